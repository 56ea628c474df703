package app.conversation

import app.ui.binding.TextRightBinding

import android.graphics.drawable.PaintDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * ViewHolder for a chat message bubble: the message text on a background
 * chosen by the message kind, and a footer line below it.
 */
class MessageViewHolder3(
    b: TextRightBinding
) : MessageViewHolder2(b.root) {

    val layout: ConstraintLayout = b.root

    val binding: TextRightBinding = b

    /**
     * Binds [item] if it is a [ConversationMessage]; other items are ignored.
     */
    override fun bind(item: ConvoItem) {

        // Anything that is not a ConversationMessage, including null, leaves the holder bound as
        // before.
        val message = item as? ConversationMessage ?: return

        // Radii are applied in dp scaled by the display density on every bind.
        applyCornerRadii(layout.resources.displayMetrics.density)
        this.item = message

        // Choose the bubble background from the message kind
        val background: PaintDrawable = when (message.kind) {
            // Kind 0 and 1 have their own backgrounds; any other value falls back to the tertiary
            // one.
            0    -> primaryBackground
            1    -> secondaryBackground
            else -> tertiaryBackground
        }

        // Media items render their content elsewhere in the layout,
        // so the text bubble is only filled for the other items.
        if (item !is ImageMessage && item !is DefaultMessageItem && item !is AudioItem) {
            // For media items the text and background are not reset, so a recycled view can keep
            // text from an earlier binding.
            binding.messageText.text = message.text
            binding.messageText.background = background
        }

        // Footer line, hidden when empty
        val displayText = message.body ?: ""

        binding.footerText.text = displayText
        if (displayText.isBlank()) {
            binding.footerText.visibility = View.GONE
        } else {
            // The footer text is drawn in the message's backgroundColor value.
            binding.footerText.setTextColor(message.backgroundColor)
            binding.footerText.visibility = View.VISIBLE
        }
    }

}
