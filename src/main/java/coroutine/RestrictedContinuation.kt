/*
 * Continuation base that accepts a completion only when its context is EmptyCoroutineContext,
 * throwing IllegalArgumentException otherwise, and always reports that empty context itself.
 */
package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation implementation for coroutines with restricted suspension
 */
abstract class RestrictedContinuation(completion: Continuation<Any?>?) : BaseContinuation(completion) {
    init {
        // A null completion passes this check.
        require(completion == null || completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }

    final override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
