/*
 * Base class for coroutine dispatchers: a context element stored under the ContinuationInterceptor
 * key, which subclasses complete by implementing dispatch. Each intercepted continuation is
 * wrapped in a DispatchedContinuation tied to this dispatcher. releaseInterceptedContinuation
 * expects to receive such a wrapper back, then casts it and releases it.
 */
package coroutines

import dispatch.DispatchedContinuation
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey

@OptIn(ExperimentalStdlibApi::class)
abstract class CoroutineDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    /**
     * This is a polymorphic key: looking up CoroutineDispatcher in a context returns the
     * interceptor only when it is one, through a safe cast.
     */
    companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcher>(
            ContinuationInterceptor,
            { it as? CoroutineDispatcher })

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Returns true for every dispatcher except UnconfinedDispatcher.
     */
    open fun needsDispatch(): Boolean = this !is UnconfinedDispatcher

    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
            DispatchedContinuation(this, continuation)

    // Matches ContinuationInterceptor as well as polymorphic keys derived from it.
    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
            getPolymorphicElement(key)

    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
            minusPolymorphicKey(key)

    override fun toString(): String = "${javaClass.simpleName}@$hexAddress"

    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        (continuation as DispatchedContinuation<*>).release()
    }
}
