/*
 * Asks the api to leave the activity's squad and posts the outcome to the activity's main scope. A
 * failure shows a connectivity error. Success finishes the conversation activity and refreshes the
 * main screen's chat list. The nested classes are those main-scope callbacks, launched as bound
 * invoke references.
 */
package app.conversation

import app.chats.ChatsFragment

import app.clicks.ActivityRefs
import app.messaging.showConnectivityError
import com.minerel.minerel.MainActivity
import com.minerel.minerel.convo.ConversationActivity
import app.coroutines.CoroutineLauncher

class LeaveSquadCoroutine(private val concurrentActivity: ConversationActivity) {

    class ShowReportFailure(private val concurrentActivity: ConversationActivity) {
        operator fun invoke() {
            concurrentActivity.showConnectivityError()
        }
    }

    class FinishAndCloseDrawer(private val concurrentActivity: ConversationActivity) {
        operator fun invoke() {
            try {
                // finish() does not stop this block, so the chat list refresh below still runs
                // afterwards.
                concurrentActivity.finish()

                // Refresh the chat list of the main screen, if it is still around.
                val mainActivity: MainActivity? = ActivityRefs.mainActivityRef?.get()
                val mainFragment: ChatsFragment? = mainActivity?.currentFragment
                mainFragment?.refreshChats()
            } catch (exception: Exception) {
                // Errors while finishing or refreshing are only logged.
                CoroutineLauncher.logError(exception)
            }
        }
    }

    suspend operator fun invoke() {
        try {
            concurrentActivity.api.leaveSquad(concurrentActivity.squadId)
        } catch (exception: Exception) {
            CoroutineLauncher.logError(exception)
            CoroutineLauncher.launch(concurrentActivity.mainScope, ShowReportFailure(concurrentActivity)::invoke)
            // Returning here prevents the activity from being finished after a failed leave
            // request.
            return
        }

        try {
            // If scheduling the finish itself throws, the user sees the same connectivity error as
            // for a failed request.
            CoroutineLauncher.launch(concurrentActivity.mainScope, FinishAndCloseDrawer(concurrentActivity)::invoke)
        } catch (exception: Exception) {
            CoroutineLauncher.logError(exception)
            CoroutineLauncher.launch(concurrentActivity.mainScope, ShowReportFailure(concurrentActivity)::invoke)
        }
    }
}
