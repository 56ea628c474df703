package app.clicks

import app.coroutines.CoroutineLauncher

internal suspend fun PreferencesFragment.saveChanges() {
    try {
        if (!initializeAPI()) {
            return
        }
        // The save steps run in this order; any exception stops the rest and skips the done
        // callback.
        savePhase1()
        savePhase2()
        saveSearchPreferences()
        localUpdateParameters()

        if (context != null) {
            CoroutineLauncher.launch(mainScope) {
                saveChangesDone()
            }
        }
        // All results were set.
        isLoaded = true
    } catch (e: Exception) {
        CoroutineLauncher.reportError(e)
    }
}
