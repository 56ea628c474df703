/*
 * Suspend-lambda base whose arity is fixed at 2; toString renders the lambda form when no
 * completion is attached, otherwise the continuation's text.
 */
package coroutine

import app.internal.ArityFunction
import app.internal.Reflection
import kotlin.coroutines.Continuation

abstract class SuspendLambda(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), ArityFunction<Any?> {
    final override val arity: Int = 2

    final override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
