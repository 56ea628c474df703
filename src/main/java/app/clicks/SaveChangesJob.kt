package app.clicks

import android.view.View
import app.coroutines.CoroutineLauncher
import app.messaging.showConnectivityError
import com.minerel.minerel.IdealMatch

/**
 * Saves in a fixed order: two phases, then the search preferences, then the local copy of the
 * parameters. The first exception skips every later step. Completion UI runs on mainScope only
 * while the fragment still has a context.
 */
internal suspend fun PreferencesFragment.saveChanges() {
    try {
        if (!initializeAPI()) {
            return
        }
        savePhase1()
        savePhase2()
        saveSearchPreferences()
        localUpdateParameters()

        // Without a context, saveChangesDone is skipped, but isLoaded is still set.
        if (context != null) {
            CoroutineLauncher.launch(mainScope) {
                saveChangesDone()
            }
        }
        // All results were set.
        isLoaded = true
    } catch (e: Exception) {
        CoroutineLauncher.reportError(e)
        // A failed save brings the save button back and ends the saving state.
        CoroutineLauncher.launch(mainScope) {
            binding?.saveButton?.visibility = View.VISIBLE
            (activity as? IdealMatch)?.toggleSaving(false)
            context?.showConnectivityError()
        }
    }
}
