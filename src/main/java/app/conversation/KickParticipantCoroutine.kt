/*
 * Removes a participant from the squad through the API, then closes both dialogs and reloads the
 * conversation and the main screen's chat list. Any exception, including a null dialog in dlg, is
 * logged and reported as a connectivity error on the UI scope.
 */
package app.conversation

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.clicks.ActivityRefs
import app.coroutines.launchOn
import app.coroutines.logException
import kotlin.jvm.internal.Ref.ObjectRef
import app.messaging.showConnectivityError
import com.minerel.minerel.convo.ConversationActivity

suspend fun ConversationActivity.kickParticipantCoroutine(
    toKick: Long,
    it: DialogInterface,
    dlg: ObjectRef<AlertDialog>,
    actual: ConversationActivity
) {
    try {
        // The steps after this call run only if it returns without throwing.
        api.kickoutFromSquad(toKick, squadId)
        it.dismiss()
        dlg.element!!.dismiss()
        getConversation(actual, -1, true, "")
        ActivityRefs.mainActivityRef?.get()?.currentFragment?.refreshChats()
    } catch (e: Exception) {
        e.logException()
        launchOn(uiScope) { showConnectivityError() }
    }
}
