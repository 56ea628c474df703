/*
 * Reloads the user, builds profile details from the cached profile and renders them into the
 * fragment's view in editing mode.
 */
package app.editprofile

import app.common.buildProfileDetails
import app.common.renderProfileCard
import app.coroutines.CoroutineLauncher
import app.editprofile.UserProfileFragment as PreviewProfileFragment
import com.minerel.minerel.MinerelApplication

suspend fun PreviewProfileRefreshTask(fragment: PreviewProfileFragment) {
    if (fragment.context == null)
        return

    try {
        MinerelApplication.appState.refreshUser()
        val profile = MinerelApplication.profile
        // Context and view are checked again before each use, since the fragment may detach while
        // this work runs.
        if (profile != null && fragment.context != null) {
            val details = buildProfileDetails(profile, fragment.resources)
            if (fragment.view != null && fragment.context != null) {
                // Rendering touches views, so it is posted to the fragment's main scope.
                CoroutineLauncher.launch(fragment.mainScope) {
                    try {
                        if (fragment.context != null) {
                            renderProfileCard(details, fragment.requireView(), fragment.resources, forEditing = true)
                        }
                    } catch (e: Exception) {
                        fragment.showConnectivityIssues()
                        CoroutineLauncher.logException(e)
                    }
                }
            }
        }
    } catch (e: Exception) {
        CoroutineLauncher.logException(e)
    }
}
