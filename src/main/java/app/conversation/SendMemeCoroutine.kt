/*
 * Sends a meme message through the activity's API and, when the reply is well formed, appends a
 * local sent-message row to the conversation list. run() builds the request, splits the reply into
 * three space-separated tokens and maps a Message to a ConversationMessage. It then updates the
 * list and closes the dialog inside a launched coroutine.
 */
package app.conversation


import com.minerel.minerel.database.*
import androidx.appcompat.app.AlertDialog
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.database.APIResponseSimple
import com.minerel.minerel.database.models.Message
import java.util.UUID

class SendMeme(
    private val activity: ConversationActivity,
    private val memeID: String,
    private val topText: String,
    private val bottomText: String,
    private val width: Int,
    private val height: Int,
    private val dlg: AlertDialog
) {
    suspend fun run() {

        try {
            val api = activity.api
            val groupId = activity.squadId
            // A nonzero squadId targets the group with chat id 0; otherwise the message goes to
            // activity.userId with group id 0.
            val chatId = if (groupId != 0L) 0L else activity.userId
            val id = UUID.randomUUID().toString()
            val response: APIResponseSimple? = api.sendMessageMeme(chatId, groupId, memeID, topText, bottomText, width, height, id)
            // A null response or model returns quietly and leaves the dialog open.
            val text = response?.model ?: return
            val parts = text.split(' ')
            if (parts.size != 3) {

                // Invalid API response
                return
            }
            if (parts[0].all { it.isLetterOrDigit() || it == '.' }) {

                val otherUserId = (activity.getCurrentUserId())
                // A reply of "abc 300 200" becomes "[meme abc 300 200]".
                val text2 = "[" + "meme" + " " + parts[0] + " " + parts[1] + " " + parts[2] + "]"
                val message = Message(
                    ID = activity.nextLocalId++,
                    fromID = otherUserId,
                    text = text2
                )
                val item: ConversationMessage? = ConversationItemMapper.createItem(
                    message,
                    false,
                    2,
                    MinerelApplication.appState.api.token,
                    MinerelApplication.appState.api.userID
                )

                if (item != null) {
                    // nextLocalId advances twice per send: the Message takes n and the item is
                    // renumbered to n+1.
                    item.id = activity.nextLocalId++
                }

                val text3 =
                    activity.getString(R.string.sent) + ", " + activity.getString(R.string.just_now)

                if (item != null) {
                    // Replaces the item's text with the R.string.sent and R.string.just_now status
                    // line.
                    item.text = text3
                }
                CoroutineLauncher.launch(activity.scope) {
                    // The dialog is dismissed only when mapping produced an item.
                    if (item != null) {
                        activity.items.add(item)
                        activity.adapter.notifyDataSetChanged()
                        activity.binding.recyclerView.scrollToPosition(activity.items.size - 1)
                        dlg.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            CoroutineLauncher.handleError(e)
        }
    }
}
