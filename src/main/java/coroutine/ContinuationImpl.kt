/*
 * Continuation base that stores a coroutine context and lazily wraps itself with that context's
 * interceptor. The context is taken from the completion or passed in explicitly. intercepted()
 * caches the wrapped continuation, or this object itself if there is no interceptor.
 * releaseIntercepted() hands a distinct wrapper back to the interceptor and then stores
 * CompletedContinuation, so later intercepted() calls return that marker rather than a fresh
 * wrapper.
 */
package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContinuationImpl : BaseContinuation {
    private val _context: CoroutineContext?

    constructor(completion: Continuation<Any?>?) : super(completion) {
        this._context = completion?.context
    }

    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        this._context = context
    }

    /**
     * Throws if no context was given and the completion was null.
     */
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> {
        var tmp = intercepted
        if (tmp == null) {
            val context = context
            val interceptor = context[ContinuationInterceptor]
            tmp = interceptor?.interceptContinuation(this) ?: this
            intercepted = tmp
        }
        return tmp
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            val context = context
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
