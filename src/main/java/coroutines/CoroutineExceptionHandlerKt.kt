/*
 * Reports a coroutine exception to each CoroutineExceptionHandler found once through
 * ServiceLoader, and then always to the current thread's uncaught exception handler with the
 * context attached as a suppressed ContextException.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.util3.CoroutineUtils
import java.util.ServiceLoader

internal val handlers: List<CoroutineExceptionHandler> =
        ServiceLoader.load(
            CoroutineExceptionHandler::class.java,
            CoroutineExceptionHandler::class.java.classLoader
        ).iterator().asSequence().toList()

internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    for(handler in handlers) {
        try {
            handler.handleException(context, exception)
        } catch (t: Throwable) {
            val currentThread = Thread.currentThread()
            currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception.let {
                if (exception === t) exception else {
                    RuntimeException(
                        "Exception while trying to handle coroutine exception",
                        t
                    ).apply { addSuppressed(exception) }
                }
            })
        }
    }

    val currentThread = Thread.currentThread()
    try {
        exception.addSuppressed(ContextException(context))
    } catch (e: Throwable) {
        CoroutineUtils.wrapException(e)
    }
    currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
}
