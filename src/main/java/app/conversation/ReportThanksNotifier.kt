/*
 * Thanks the user for a report with an OK dialog, then asks the main activity's current fragment
 * to refresh its chats. Exceptions are logged, not thrown.
 */
package app.conversation

import app.clicks.ActivityRefs
import app.messaging.showAlertDialog
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import app.coroutines.logError

fun notifyReportThanks(activity: ConversationActivity) {
    try {
        val title = activity.getString(R.string.report_thanks_part1)
        val message = activity.getString(R.string.report_thanks_final)
        val button = activity.getString(R.string.o_k)
        activity.showAlertDialog(title, message, button, true)
        // Without a live main activity or current fragment, the dialog still shows but nothing is
        // refreshed.
        val mainActivity: MainActivity = ActivityRefs.mainActivityRef?.get() ?: return
        val currentFragment = mainActivity.currentFragment ?: return
        currentFragment.refreshChats()
    } catch (e: Exception) {
        logError(e)
    }
}
