/*
 * After api.reportUser returns, this queues the 1000 ms card swipe and the thank-you dialog on
 * mainScope, then removes the user from UserCache. If the report call throws, none of that
 * happens; connectivity issues are shown and the error is logged.
 */
package app.matches

import app.chat.UserCache
import app.coroutines.CoroutineLauncher
import app.messaging.showAlertDialog
import com.minerel.minerel.R
import com.minerel.minerel.matches.SwipeLayout

/**
 * Reports the user on the top card with the reason picked, then takes the card away as a block
 * does.
 */
suspend fun StackMatchesFragment.reportUser(uid: Long?, information: String?) {
    try {
        api.reportUser(uid ?: 0L, information ?: "")
        CoroutineLauncher.launch(mainScope) {
            (binding?.swipeLayout as SwipeLayout?)?.performFullSwipe(false, 1000L)
            activity?.showAlertDialog(getString(R.string.report_thanks_part1), getString(R.string.report_thanks_final), getString(R.string.o_k), false)
        }
        UserCache.removeUser(uid ?: 0L)
    } catch (e: Exception) {
        showConnectivityIssues()
        CoroutineLauncher.logError(e)
    }
}
