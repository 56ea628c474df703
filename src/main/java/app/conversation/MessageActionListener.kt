/*
 * Acts on the chosen menu entry for the message that the holder shows at the moment of the tap.
 * With no message bound, the choice does nothing.
 */
package app.conversation

import android.content.DialogInterface
import android.view.View
import app.clicks.ActivityRefs
import app.messaging.copyToClipboard
import app.messaging.showToast
import com.minerel.minerel.R

/**
 * The long-press menu of the user's own message (MessageViewHolder2): 0 copies the text, 1 recalls
 * the message, 2 recalls it and puts its text back into the input.
 */
class MessageActionListener(private val v: View, private val holder: MessageViewHolder2) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val item = holder.item ?: return
        when (which) {
            0 -> {
                copyToClipboard(v.context, item.body ?: "")
                v.context.showToast(v.context.getString(R.string.message_copied))
            }
            // Both recall choices go to the open conversation screen, if there is one, with a flag
            // that is set only for choice 2. Any other choice is ignored.
            1, 2 -> ActivityRefs.conversationActivityRef?.get()?.recallMessage(item.id, which == 2)
        }
    }
}
