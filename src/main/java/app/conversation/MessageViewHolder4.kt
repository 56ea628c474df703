/*
 * Binds a call-style text message row. It picks one of three rounded bubble backgrounds from the
 * message's kind, fills in the footer and message text, and shows a profile picture only when a
 * name is present. The drawables and click listeners are set up once per holder, guarded by bound,
 * because a recycled holder gets bind for many items.
 */
package app.conversation

import app.ui.binding.CallLeftBinding

import android.graphics.drawable.PaintDrawable
import android.view.View
import app.chat.ItemViewHolder
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher4
import app.messaging.loadProfileImage
import app.style.ChatColors

class MessageViewHolder4(@JvmField var binding: CallLeftBinding) : ItemViewHolder(binding.root) {
    @JvmField
    var item: TextItem? = null
    var bound = false
    var layout = binding.root
    val outgoingBg = PaintDrawable(ChatColors.white)
    val incomingBg = PaintDrawable(ChatColors.white)
    val defaultBg = PaintDrawable(ChatColors.white)

    override fun bind(chatItem: ConvoItem) {
        // Non-text items return at once, leaving the previous item and its views untouched.
        if ((chatItem is TextItem))
            item = chatItem
        else
            return
        val scale = layout.resources.displayMetrics.density

        if (!bound) {
            bound = true
            val radius = 30 * scale
            val smallRadius = 8 * scale
            // Radii go in x,y pairs clockwise from top-left, so only the bottom-left corner is
            // small here; at density 2.0 that is 60 px against 16 px.
            outgoingBg.setCornerRadii(floatArrayOf(radius, radius, radius, radius, radius, radius, smallRadius, smallRadius))
            incomingBg.setCornerRadii(floatArrayOf(smallRadius, smallRadius, radius, radius, radius, radius, smallRadius, smallRadius))
            defaultBg.setCornerRadii(floatArrayOf(smallRadius, smallRadius, radius, radius, radius, radius, radius, radius))
            binding.actionButton.setOnClickListener(ClickDispatcher4(this, 6))
            binding.profilePic.setOnClickListener(ClickDispatcher(this, 7))
        }
        // A kind of 0, or an item that is not a ConversationMessage, skips fromCode and yields
        // defaultBg; FIRST maps to outgoingBg and MIDDLE to incomingBg.
        val kind = (item as? ConversationMessage)?.kind ?: 0
        val bgType = if (kind == 0) null else BackgroundType.fromCode(kind)
        val backgroundIndex = when (bgType) {
            BackgroundType.FIRST -> 1
            BackgroundType.MIDDLE -> 2
            else -> 0
        }

        val bg = when (backgroundIndex) {
            1 -> outgoingBg
            2 -> incomingBg
            else -> defaultBg
        }

        binding.footerText.text = item?.footer
        binding.bubble.setBackground(bg)

        val msg = (item as ConversationMessage)

        val text = msg.text ?: ""
        val messageText = binding.messageText
        messageText.text = text
        // Blank text hides the view so that an empty bubble takes no space.
        if (text.isBlank()) {
            messageText.visibility = View.GONE
        } else {
            messageText.setTextColor(msg.backgroundColor)
            messageText.visibility = View.VISIBLE
        }

        val profilePic = binding.profilePic
        val name = msg.name
        profilePic.visibility = if (name.isNullOrBlank()) View.GONE else View.VISIBLE
        if (!name.isNullOrBlank())
            // The image size is 25 dp converted to pixels, for example 75 at density 3.0.
            loadProfileImage(
                name, layout, profilePic, (25 * scale).toInt(), -1
            )
    }

    companion object {
        const val ZERO = 0
    }
}
