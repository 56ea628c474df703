/*
 * Blocks a user through the API in a coroutine, then on the main scope swipes the card away and
 * shows an alert, and drops the user from the cache; any exception shows connectivity issues and
 * is logged.
 */
package app.matches

import app.chat.UserCache
import app.messaging.showAlertDialog
import com.minerel.minerel.R
import com.minerel.minerel.matches.SwipeLayout
import app.coroutines.CoroutineLauncher

fun StackMatchesFragment.blockUser(uid: Long?) : Unit = CoroutineLauncher.launchSuspend {
    try {
        // A null uid is sent as 0L here and in the cache removal.
        api.blockUser(uid ?: 0L)
        CoroutineLauncher.launch(mainScope) {
            (binding?.swipeLayout as SwipeLayout?)?.performFullSwipe(false, 1000L)
            activity?.showAlertDialog(getString(R.string.user_blocked), getString(R.string.user_blocked_explanation), getString(R.string.o_k), false)
        }
        // Runs only if the API call did not throw.
        UserCache.removeUser(uid ?: 0L)
    } catch (e: Exception) {
        showConnectivityIssues()
        CoroutineLauncher.logError(e)
    }
}
