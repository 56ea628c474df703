/*
 * Fetches the user's search parameters through the fragment's api and keeps them in
 * searchParameters. The page is then filled by launching applySearchParameters on mainScope. Any
 * exception is reported and the connectivity message shown.
 */
package app.clicks


import com.minerel.minerel.database.*
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.database.APIResponseSearchParameters

internal suspend fun PreferencesFragment.loadSettings() {
    // Returns without fetching when initializeAPI reports failure.
    if (!initializeAPI()) {
        return
    }
    try {
        val retVal: APIResponseSearchParameters? = this.api.getSearchParameters()

        val loadedParameters = retVal?.model
        applyStoredParameters(loadedParameters)
        // A missing response or model stores null and skips the UI update below.
        this.searchParameters = loadedParameters
        // We have obtained the search parameters for this user.
        loadedParameters?.let { result ->
            CoroutineLauncher.launch(this.mainScope) {
                applySearchParameters(result)
            }
        }
    } catch (e: Exception) {
        CoroutineLauncher.reportError(e)
        showConnectivityIssues()
    }
}
