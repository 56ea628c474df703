/*
 * Confirms a successful block with an OK dialog, then asks the main activity's current fragment to
 * refresh its chats. Any exception is logged and not rethrown.
 */
package app.conversation

import app.clicks.ActivityRefs
import app.messaging.showAlertDialog
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import app.coroutines.logError

fun notifyBlocked(activity: ConversationActivity) {
    try {
        val title = activity.getString(R.string.user_blocked)
        val message = activity.getString(R.string.user_blocked_explanation)
        val positive = activity.getString(R.string.o_k)
        activity.showAlertDialog(title, message, positive, true)
        // The dialog is already showing, so a missing main activity or current fragment just ends
        // the call without a refresh.
        val mainActivity: MainActivity = ActivityRefs.mainActivityRef?.get() ?: return
        val currentFragment = mainActivity.currentFragment ?: return
        currentFragment.refreshChats()
    } catch (e: Exception) {
        logError(e)
    }
}
