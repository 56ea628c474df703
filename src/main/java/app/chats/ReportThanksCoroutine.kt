/*
 * Shows the report thanks dialog when attached to a context, then asks the main activity's current
 * fragment, if any, to refresh chats.
 */
package app.chats

import app.clicks.ActivityRefs
import app.messaging.showAlertDialog
import com.minerel.minerel.R

internal fun ChatsFragment.showReportThanks() {
    context?.let {
        it.showAlertDialog(getString(R.string.report_thanks_part1),
            getString(R.string.report_thanks_final), getString(R.string.o_k), false
        )
    }

    val mainActivity = ActivityRefs.mainActivityRef?.get()
    mainActivity?.currentFragment?.refreshChats()
}
