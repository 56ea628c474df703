/*
 * Leaves the entry's community when invoked. It makes the progress bar indeterminate and visible
 * and calls leaveCommunity on defaultScope. Whatever the outcome, it then switches to mainScope to
 * refresh the communities and clear selectionInProgress. A null community sends ID 0L.
 */
package app.adapters

import android.view.View
import android.widget.ProgressBar

import app.coroutines.CoroutineLauncher

import com.minerel.minerel.community.CommunityActivity

class LongClickContinuation(private val activity: CommunityActivity, private val entry: CommunityItem) {
    suspend operator fun invoke() {
        (activity.binding.progressBar as ProgressBar).isIndeterminate = true
        activity.binding.progressBar.visibility = View.VISIBLE
        CoroutineLauncher.launch(activity.defaultScope) {
            try {
                activity.api.leaveCommunity(entry.community?.ID ?: 0L)
            } catch (_: Exception) {
                // A failed leave still reloads the list below
            }
            CoroutineLauncher.launch(activity.mainScope) {
                activity.refreshCommunities()
                activity.selectionInProgress = false
            }
        }
    }
}
