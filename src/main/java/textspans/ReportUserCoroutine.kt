/*
 * Sends a report with the information, or an empty string when it is null, then blocks the user,
 * posts a thank-you dialog on mainScope and removes the user from UserCache. If either api call
 * fails, the later steps are skipped, the exception is logged and a connectivity error is posted.
 */
package textspans

import app.chat.UserCache
import com.minerel.minerel.R
import com.minerel.minerel.user.UserActivity
import app.coroutines.launchJob
import app.coroutines.logException
import app.messaging.showAlertDialog
import app.messaging.showConnectivityError

suspend fun UserActivity.reportUser(uid: Long, information: String?) {
    try {
        api.reportUser(uid, information ?: "")
        api.blockUser(uid)
        mainScope.launchJob {
            this@reportUser.showAlertDialog(
                getString(R.string.report_thanks_part1),
                getString(R.string.report_thanks_final),
                getString(R.string.o_k),
                true) }
        UserCache.removeUser(uid)
    } catch (ex: Exception) { logException(ex) ; mainScope.launchJob{ this@reportUser.showConnectivityError()} }
}
