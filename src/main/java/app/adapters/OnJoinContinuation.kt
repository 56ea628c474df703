/*
 * Joins the entry's community when invoked, first showing an indeterminate progress bar, then
 * calling joinCommunity on defaultScope.
 */
package app.adapters

import android.view.View
import android.widget.ProgressBar

import app.coroutines.CoroutineLauncher

import com.minerel.minerel.community.CommunityActivity

class OnJoinContinuation(private val activity: CommunityActivity, private val entry: CommunityItem) {
    suspend operator fun invoke() {
        (activity.binding.progressBar as ProgressBar).isIndeterminate = true
        activity.binding.progressBar.visibility = View.VISIBLE
        CoroutineLauncher.launch(activity.defaultScope) {
            try {
                activity.api.joinCommunity(entry.community?.ID ?: 0L)
                // The refresh and the flag reset run on mainScope only after the join returns
                // without throwing.
                CoroutineLauncher.launch(activity.mainScope) {
                    activity.refreshCommunities()

                    activity.selectionInProgress = false
                }
            } catch (e: Exception) {
                // On failure no refresh is queued, and the exception goes to handleError.
                CoroutineLauncher.handleError(e)
            }
        }
    }
}
