/*
 * Blocks a user through the activity's api, posts the confirmation dialog on mainScope, then drops
 * the user from UserCache. Any exception is logged and a connectivity error is posted instead, and
 * the cache is left as it was.
 */
package textspans

import app.chat.UserCache
import com.minerel.minerel.R
import com.minerel.minerel.user.UserActivity
import app.coroutines.launchJob
import app.coroutines.logException
import app.messaging.showAlertDialog
import app.messaging.showConnectivityError

suspend fun UserActivity.reportBlock(uid: Long) {
    try {
        api.blockUser(uid)
        mainScope.launchJob {
            this@reportBlock.showAlertDialog(getString(R.string.user_blocked), getString(R.string.user_blocked_explanation), getString(R.string.o_k), false)
        }
        UserCache.removeUser(uid)
    } catch (ex: Exception) { logException(ex) ; mainScope.launchJob{ this@reportBlock.showConnectivityError()} }
}
