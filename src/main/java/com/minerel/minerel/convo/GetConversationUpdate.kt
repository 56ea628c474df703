/*
 * Applies a loaded batch of conversation items to the activity's list, then passes the latest
 * message on to the main screen. Items replace the list when a user was just added and are
 * appended otherwise. The list is then redrawn, scrolled to the end when asked, and the progress
 * bar is hidden. The last message is read from a shared Ref box when invoke runs, not when the
 * object is built.
 */
package com.minerel.minerel.convo

import android.view.View
import app.clicks.ActivityRefs
import app.conversation.ConvoItem
import org.threeten.bp.LocalDateTime.now
import app.messaging.DateFormatting.fromDate
import com.minerel.minerel.database.models.Message
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class GetConversationUpdate(
    private val userJustAdded: String?,
    private val activity: ConversationActivity,
    private val sideList: ArrayList<ConvoItem>,
    private val MaxID: Long,
    private val scroll: Boolean,
    private val LastMessage: Ref.ObjectRef<Message?>
) {
    operator fun invoke() {
        if (userJustAdded != null) {
            activity.items.clear()
        }
        sideList.forEach {
            activity.items.add(it)
        }
        activity.adapter.notifyDataSetChanged()

        if (MaxID > 0 || scroll) {
            activity.binding.recyclerView.scrollToPosition(activity.items.size - 1)
        }
        activity.binding.progressBar1.setVisibility(View.INVISIBLE)
        val message = LastMessage.element

        if (MaxID > 0 && message != null) try {
            val mainActivityRef = ActivityRefs.mainActivityRef
            if (mainActivityRef != null) {
                val mainActivity = mainActivityRef.get()
                // The direction argument is 2 when fromID is 0 or equals the signed-in user's id,
                // and 1 for any other sender. A missing sentDate falls back to the current time.
                if (mainActivity != null) mainActivity.updateChat(
                    activity.userId,
                    activity.squadId,
                    message.text,
                    if (message.fromID != 0L && message.fromID != activity.api.userID) 1 else 2,
                    if (message.sentDate != null) fromDate(message.sentDate) else now()
                )
            }
        } catch (ex: Exception) {
        }
        // Runs whether the chat update was skipped, sent or threw.
        activity.displayNames.clear()
    }
}
