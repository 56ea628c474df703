/*
 * Queries password reset options for the fragment's username and stores a non-null model on the
 * fragment. UI updates are handed to the main scope. applyResetOptions is launched only on
 * success. showResetFailure is launched on every path, with a flag telling whether the query
 * returned no model or threw.
 */
package app.passwordrecovery


import com.minerel.minerel.database.*
import android.util.Log
import app.passwordrecovery.RecoverySuccessFragment as Step4PasswordFragment
import app.coroutines.CoroutineLauncher
import kotlinx.coroutines.launch

internal suspend fun loadResetOptions(fragment: Step4PasswordFragment) {
    var failure = false
    try {
        val apiResult = fragment.api.queryPasswordResetOptions(fragment.username)
        Log.d("Nimbus", "data: ${apiResult?.model}")
        if (apiResult?.model == null) {
            failure = true
        } else {
            val options = apiResult.model!!
            fragment.resetOptions = options
            fragment.mainScope.launch {
                applyResetOptions(options, fragment)
            }
        }
    } catch (e: Exception) {
        failure = true
        CoroutineLauncher.reportFailure(e)
    }
    // Runs after success too, so guideline3 is hidden in both cases; only the failure text depends
    // on the flag.
    fragment.mainScope.launch {
        showResetFailure(fragment, failure)
    }
}

/**
 * The same as a task object: the step 4 screen loads the options with it.
 */
class LoadResetOptionsCoroutine(private val fragment: Step4PasswordFragment) {
    /**
     * Wraps the call so a launcher can invoke it as a plain suspend function.
     */
    suspend operator fun invoke() = loadResetOptions(fragment)
}
