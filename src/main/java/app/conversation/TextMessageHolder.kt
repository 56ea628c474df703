/*
 * Binds a ConversationMessage into a text row and ignores any other item. The bubble shape follows
 * backgroundType, the footer hides when its text is blank, and the profile picture loads from the
 * message's name.
 */
package app.conversation

import android.view.View
import app.messaging.loadProfileImage
import app.ui.binding.TextRightBinding

class TextMessageHolder(private val binding: TextRightBinding) : MessageViewHolder(binding.root) {
    private val root = binding.root

    override fun bind(chatItem: ConvoItem) {
        if (chatItem !is ConversationMessage) {
            return
        }
        val mul = root.resources.displayMetrics.density

        styleBubble(mul, binding.profilePic)

        // Ordinal 0 picks bubbleCorners and 1 bubbleCornersMiddle; null or any other ordinal picks
        // bubbleCornersTail.
        val bgDrawable = when (chatItem.backgroundType?.ordinal) {
            0 -> {
                bubbleCorners
            }
            1 -> {
                bubbleCornersMiddle
            }
            else -> {
                bubbleCornersTail
            }
        }

        item = chatItem

        // Body and background are set only for messages that are neither ImageMessage nor
        // TextItem.
        if (chatItem !is ImageMessage && chatItem !is ImageMessage && chatItem !is TextItem) {
            binding.messageText.text = chatItem.body
            binding.messageText.background = bgDrawable
        }

        val text = chatItem.text ?: ""
        binding.footerText.text = text
        if (text.isBlank()) {
            binding.footerText.visibility = View.GONE
        } else {
            binding.footerText.visibility = View.VISIBLE
        }

        // The picture shows only when name is non-blank and footer text is non-empty, yet the
        // image still loads whenever name is non-blank.
        binding.profilePic.visibility = if (chatItem.name?.isNotBlank() == true && text.isNotEmpty()) View.VISIBLE else View.GONE
        if (chatItem.name?.isNotBlank() == true) {
            loadProfileImage(chatItem.name, root, binding.profilePic, (25 * mul).toInt(), -1)
        }
    }
}
