package app.coroutines

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction0
import kotlin.reflect.KSuspendFunction0

/**
 * Starts the screens' background and UI work on a given scope and records caught errors
 * (logcat and Crashlytics). Java passes its blocks as `(scope, continuation) -> fn(args, continuation)`.
 */
object CoroutineLauncher {

    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /**
     * For a task object passed as `Task(args)::invoke`.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, task: KSuspendFunction0<Unit>): Job = scope.launch { task() }

    @JvmStatic
    @JvmName("launchFunction")
    fun launch(scope: CoroutineScope, task: KFunction0<Unit>): Job = scope.launch { task() }

    @JvmStatic
    fun launchOn(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = launch(scope, block)

    @JvmStatic
    fun launchAsync(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = launch(scope, block)

    /**
     * Not tied to any screen: the work outlives the caller.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @JvmStatic
    fun launchSuspend(block: suspend CoroutineScope.() -> Unit) {
        GlobalScope.launch(block = block)
    }

    @JvmStatic
    fun <T> async(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(block = block)

    /**
     * A fresh parent job for a scope that is rebuilt, e.g. on every resume.
     */
    @JvmStatic
    fun defaultContext(): Job = Job()

    @JvmStatic
    fun context(): Job = Job()

    @JvmStatic
    fun logException(e: Throwable) {
        Log.e("Minerel", e.toString(), e)
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    @JvmStatic
    fun logError(e: Throwable) = logException(e)

    @JvmStatic
    fun handleException(e: Throwable) = logException(e)

    @JvmStatic
    fun handleError(e: Throwable) = logException(e)

    @JvmStatic
    fun reportError(e: Throwable) = logException(e)

    @JvmStatic
    fun reportException(e: Throwable) = logException(e)

    @JvmStatic
    fun reportFailure(e: Throwable) = logException(e)
}

fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(scope, block)

fun launch(scope: CoroutineScope, task: KSuspendFunction0<Unit>): Job = CoroutineLauncher.launch(scope, task)

@JvmName("launchFunction")
fun launch(scope: CoroutineScope, task: KFunction0<Unit>): Job = CoroutineLauncher.launch(scope, task)

fun launchTask(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(scope, block)

fun launchOn(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(scope, block)

fun modifyBackground(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(scope, block)

fun onAdapterUiThread(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(scope, block)

@JvmName("launchTaskOn")
fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(this, block)

fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(this, block)

fun CoroutineScope.runInScope(block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(this, block)

fun CoroutineScope.launchJob(block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(this, block)

fun logException(e: Throwable) = CoroutineLauncher.logException(e)

fun logError(e: Throwable) = CoroutineLauncher.logException(e)

fun handleException(e: Throwable) = CoroutineLauncher.logException(e)

fun handleError(e: Throwable) = CoroutineLauncher.logException(e)

fun reportError(e: Throwable) = CoroutineLauncher.logException(e)

fun reportException(e: Throwable) = CoroutineLauncher.logException(e)

fun recordException(e: Throwable) = CoroutineLauncher.logException(e)

fun report(e: Throwable) = CoroutineLauncher.logException(e)

@JvmName("logExceptionOf")
fun Throwable.logException() = CoroutineLauncher.logException(this)

@JvmName("logErrorOf")
fun Throwable.logError() = CoroutineLauncher.logException(this)

@JvmName("reportExceptionOf")
fun Throwable.reportException() = CoroutineLauncher.logException(this)

@JvmName("reportOf")
fun Throwable.report() = CoroutineLauncher.logException(this)

fun Throwable.reportToFirebase() = CoroutineLauncher.logException(this)

fun Throwable.ReportError() = CoroutineLauncher.logException(this)

fun Throwable.sendLog() = CoroutineLauncher.logException(this)
