/*
 * Blocks a reported user through the API, then on the main scope shows a confirmation dialog and
 * refreshes the chats of the main activity's current fragment, and drops the user from UserCache.
 */
package app.chats

import app.clicks.ActivityRefs
import app.messaging.showAlertDialog
import app.chat.UserCache
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R

suspend fun ChatsFragment.onReportResult(
    UserID: Long
) {
    try {
        api.blockUser(UserID)
        CoroutineLauncher.launchOn(mainScope) {
            context?.let {
                it.showAlertDialog(getString(R.string.user_blocked),
                    getString(R.string.user_blocked_explanation), getString(R.string.o_k), false
                )
            }
            val m = ActivityRefs.mainActivityRef?.get().let { activity -> activity as? MainActivity }
            m?.let { main ->
                main.currentFragment?.let { fragment ->
                    fragment.refreshChats()
                }
            }
        }
        UserCache.removeUser(UserID)
    } catch (e: Exception) {
        // A failure from blockUser skips the dialog, refresh and cache removal; the error is
        // logged and a connectivity message is shown on the main scope.
        CoroutineLauncher.logException(e)
        CoroutineLauncher.launchOn(mainScope) { showConnectivityIssues() }
    }
}
