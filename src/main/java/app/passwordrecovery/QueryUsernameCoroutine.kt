/*
 * Recovers a forgotten username from the display name, birth date and city entered on step 2. The
 * query runs in the calling coroutine. A result carrying a model is passed to the Recovery
 * activity. An empty result or an exception hides the progress on the main scope again, so the
 * form can be retried.
 */
package app.passwordrecovery


import com.minerel.minerel.database.*
import android.util.Log
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.passwordreset.Recovery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun queryUsername(fragment: Step2RecoveryFragment) {
    try {
        val displayName = fragment.binding!!.myDisplayName.text.toString()
        val year = fragment.binding!!.recoveryDOBPicker.year
        // DatePicker months are zero-based, so March (2) becomes 3. Parts are not zero-padded, so
        // 7 March 2005 gives "2005-3-7".
        val month = fragment.binding!!.recoveryDOBPicker.month + 1
        val day = fragment.binding!!.recoveryDOBPicker.dayOfMonth
        val dob = "$year-$month-$day"
        val city = fragment.binding!!.myCity.text.toString()
        Log.d(
            "Nimbus",
            "About to recover for ${fragment.binding!!.myDisplayName.text} with $displayName $dob $city "
        )
        val queryTokens = fragment.api.queryForgottenUsername(displayName, dob, city)
        Log.d("Nimbus", "Found the following username candidates: $queryTokens")
        // The recovery activity only takes over when a model came back; otherwise the progress
        // is hidden.
        if (queryTokens?.model != null) {
            val activity = fragment.activity
            // If the host is not a Recovery activity, nothing handles the result and the progress
            // is not hidden here.
            when (activity) {
                is Recovery -> activity.handleQueryTokens(queryTokens)
            }
        } else {
            fragment.mainScope.launch {
                hideRecoverProgress(fragment)
            }
        }
    } catch (e: Exception) {
        // The binding!! reads above throw once the view is gone. hideRecoverProgress uses safe
        // calls, so it stays harmless in that case.
        fragment.mainScope.launch {
            hideRecoverProgress(fragment)
        }
        CoroutineLauncher.reportFailure(e)
    }
}

/**
 * The same as a block for launch (ClickDispatcher case 16).
 */
internal class QueryUsernameCoroutine(private val fragment: Step2RecoveryFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the work runs in whichever scope launches this block.
     */
    override suspend fun invoke(scope: CoroutineScope) = queryUsername(fragment)
}
