/*
 * Contract for a job stored in a coroutine context under its companion Key. It offers cancellation
 * with a cause, completion callbacks, child attachment, an activity flag and an explicit start.
 */
package coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

interface Job : CoroutineContext.Element {

    companion object Key : CoroutineContext.Key<Job> {
        val START = 0
    }

    fun cancel(cause: CancellationException?)

    fun invokeOnCompletion(
        onCancelling: Boolean = false,
        invokeImmediately: Boolean = true,
        handler: (Throwable?) -> Unit
    ): DisposeHandle

    fun attachChild(child: ChildJob): ChildHandle

    val isActive: Boolean

    val cancellationException: CancellationException

    fun start(): Boolean
}
