/*
 * Erases every message exchanged with the conversation's user through the activity's api, then
 * drops that user from UserCache. The resulting UI work is posted to the activity's main scope. A
 * failure shows a connectivity error. Success shows a "conversation deleted" alert and refreshes
 * the main screen's chat list. The two nested classes are those main-scope callbacks, handed to
 * CoroutineLauncher.launch as bound invoke references.
 */
package app.conversation

import app.chats.ChatsFragment

import app.chat.UserCache
import app.clicks.ActivityRefs
import app.messaging.showAlertDialog
import app.messaging.showConnectivityError
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import app.coroutines.CoroutineLauncher

class EraseConversationCoroutine(private val concurrentActivity: ConversationActivity) {

    class CloseOnEraseError(private val concurrentActivity: ConversationActivity) {

        operator fun invoke() {
            concurrentActivity.showConnectivityError()
        }
    }

    class ShowConversationDeletedDialog(private val concurrentActivity: ConversationActivity) {

        operator fun invoke() {
            try {
                concurrentActivity.showAlertDialog(
                    concurrentActivity.getString(R.string.conversation_deleted),
                    concurrentActivity.getString(R.string.conversation_deleted_explanation),
                    concurrentActivity.getString(R.string.o_k),
                    true)

                // Refresh the chat list of the main screen, if it is still around.
                val mainActivity: MainActivity? = ActivityRefs.mainActivityRef?.get()
                // Each step of this chain may be null, such as a released activity or no current
                // fragment, and then the refresh is skipped.
                val mainFragment: ChatsFragment? = mainActivity?.currentFragment
                mainFragment?.refreshChats()
            } catch (exception: Exception) {
                // Failures in the dialog or the refresh are only logged; no error is shown at this
                // point.
                CoroutineLauncher.logError(exception)
            }
        }
    }

    suspend operator fun invoke() {
        try {
            concurrentActivity.api.eraseAllMessages(concurrentActivity.userId)
            // The cache entry is removed only after the server erase returns, so a failed erase
            // leaves the cached user in place.
            UserCache.removeUser(concurrentActivity.userId)
        } catch (exception: Exception) {
            CoroutineLauncher.logError(exception)
            CoroutineLauncher.launch(concurrentActivity.mainScope, CloseOnEraseError(concurrentActivity)::invoke)
            // Returning here keeps the "deleted" dialog from also being scheduled after a failure.
            return
        }

        try {
            // If scheduling the success dialog throws, the code falls back to the same
            // connectivity error as a failed erase.
            CoroutineLauncher.launch(concurrentActivity.mainScope, ShowConversationDeletedDialog(concurrentActivity)::invoke)
        } catch (exception: Exception) {
            CoroutineLauncher.logError(exception)
            CoroutineLauncher.launch(concurrentActivity.mainScope, CloseOnEraseError(concurrentActivity)::invoke)
        }
    }
}
