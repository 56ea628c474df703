/*
 * Shows a ConversationMessage as a row with an icon, a text bubble, title, subtitle, footer and
 * profile picture, and opens an actions dialog on long press. bind sets up density-based corner
 * shapes once. It then picks the top, middle or bottom shape from backgroundType and decides which
 * of two views wraps and which fills. onLongClick reads the item stored by bind to choose the menu
 * entries and hands the choice to MessageMenuClickListener.
 */
package app.conversation

import app.ui.binding.QuoteBinding

import android.graphics.drawable.PaintDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ItemViewHolder
import app.messaging.loadProfileImage
import app.style.ChatColors
import com.minerel.minerel.R

class ImageMessageHolder(private val binding: QuoteBinding) : ItemViewHolder(binding.root), View.OnLongClickListener, View.OnClickListener, MessageMenuHolder {
    /**
     * Entries depend on the item. An ImageMessage gets reload only when needsReload is set. Other
     * messages with a non-blank body get copy, translate and web translate. Every item gets mark
     * inappropriate, and non-image messages with a body also get reply last. The dialog reports a
     * tapped entry by position, so positions shift with what precedes them: an image without
     * needsReload has mark inappropriate at 0, and with it at 1.
     */
    override fun onLongClick(v: View): Boolean {
        val builder = AlertDialog.Builder(v.context)
        builder.setTitle(v.context.getString(R.string.message_actions))

        val options = ArrayList<String>()

        val isImage = item is ImageMessage
        if (isImage) {
            if ((item as ImageMessage).needsReload) {
                val nme = v.context.getString(R.string.reload_image)
                options.add(nme)
            }
        } else {
            val body = item?.body
            if (body != null && body.isNotBlank()) {
                val copyName = v.context.getString(R.string.copy_clipboard)
                options.add(copyName)
                val translateName = v.context.getString(R.string.translate)
                options.add(translateName)
                val webName = "${v.context.getString(R.string.translate_web)} (Google Translate)"
                options.add(webName)
            }
        }

        val name = v.context.getString(R.string.mark_inappropriate)
        options.add(name)
        if (!isImage) {
            val body = item?.body
            if (body != null && body.isNotBlank()) {
                val replyName = v.context.getString(R.string.reply_to_message)
                options.add(replyName)
            }
        }
        val noms = options.toTypedArray()
        // isImage is computed once above, so the listener sees the same type test that shaped the
        // list.
        builder.setItems(noms, MessageMenuClickListener(isImage, v, this))
        builder.create().show()
        // Returning true consumes the long press, so the click listener does not also fire for it.
        return true
    }

    override fun onClick(v: View?) {
        // no action on main click
    }

    /**
     * Guards the one-time setup of corner radii, which depend on screen density and are applied on
     * the first bind.
     */
    private var gradientApplied = false
    private val root: ConstraintLayout
    /**
     * Set on each bind and read by the long-press menu; before any bind it is null, and the menu
     * then offers only mark inappropriate.
     */
    override var item: ConversationMessage? = null
    override val view: View
        get() = binding.root

    /**
     * One drawable per position so each keeps its own radii; all binds of this holder reuse them
     * rather than creating new ones per item.
     */
    private val cornerDrawableTop = PaintDrawable(ChatColors.lightGray)
    private val cornerDrawableMiddle = PaintDrawable(ChatColors.lightGray)
    private val cornerDrawableBottom = PaintDrawable(ChatColors.lightGray)

    private val bubbleDrawableTop = PaintDrawable(ChatColors.white)
    private val bubbleDrawableMiddle = PaintDrawable(ChatColors.white)
    private val bubbleDrawableBottom = PaintDrawable(ChatColors.white)

    init {
        root = binding.root
        // Both listeners sit on the root, so a long press anywhere on the row opens the menu.
        binding.root.setOnLongClickListener(this)
        binding.root.setOnClickListener(this)

    }

    override fun bind(chatItem: ConvoItem) {
        if (chatItem !is ConversationMessage) {
            return
        }
        val mul = root.resources.displayMetrics.density
        if (!gradientApplied) {
            gradientApplied = true
            // setCornerRadii takes four x/y pairs clockwise from top-left. At density 2, large is
            // 60px and small 16px. The top shape has a small bottom-left corner, the middle has
            // small top-left and bottom-left corners, and the bottom has only a small top-left
            // corner.
            val largeRadius = 30 * mul
            val smallRadius = 8 * mul
            cornerDrawableTop.setCornerRadii(floatArrayOf(largeRadius, largeRadius, largeRadius, largeRadius, largeRadius, largeRadius, smallRadius, smallRadius))
            cornerDrawableMiddle.setCornerRadii(floatArrayOf(smallRadius, smallRadius, largeRadius, largeRadius, largeRadius, largeRadius, smallRadius, smallRadius))
            cornerDrawableBottom.setCornerRadii(floatArrayOf(smallRadius, smallRadius, largeRadius, largeRadius, largeRadius, largeRadius, largeRadius, largeRadius))

            // Text bubbles keep square top corners. Top and middle share the same radii with a
            // small bottom-left corner, while bottom rounds both lower corners fully.
            bubbleDrawableTop.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, largeRadius, largeRadius, smallRadius, smallRadius))
            bubbleDrawableMiddle.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, largeRadius, largeRadius, smallRadius, smallRadius))
            bubbleDrawableBottom.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, largeRadius, largeRadius, largeRadius, largeRadius))
        }

        item = chatItem
        // Ordinal 0 picks the top shapes and 1 the middle ones; null or any later ordinal falls to
        // the bottom shapes, for both the icon and the text background.
        val bgDrawable = when (chatItem.backgroundType?.ordinal) {
            0 -> {
                cornerDrawableTop
            }
            1 -> {
                cornerDrawableMiddle
            }
            else -> {
                cornerDrawableBottom
            }
        }
        val textBgDrawable = when (chatItem.backgroundType?.ordinal) {
            0 -> {
                bubbleDrawableTop
            }
            1 -> {
                bubbleDrawableMiddle
            }
            else -> {
                bubbleDrawableBottom
            }
        }

        binding.extraControl.text = chatItem.body
        binding.titleText.text = chatItem.avatarUrl
        binding.subtitleText.text = chatItem.thumbnailUrl
        val text = chatItem.text ?: ""
        binding.secondaryButton.text = text
        if (text.isBlank()) {
            binding.secondaryButton.visibility = View.GONE
        } else {
            // The footer takes the message's backgroundColor only when it is shown.
            binding.secondaryButton.setTextColor(chatItem.backgroundColor)
            binding.secondaryButton.visibility = View.VISIBLE
        }

        binding.iconView.background = bgDrawable
        binding.extraControl.background = textBgDrawable

        // When body is longer than avatarUrl, extraControl wraps and titleText fills; otherwise
        // the reverse. Nulls count as length 0, so body "hello" (5) against a null avatarUrl (0)
        // makes extraControl wrap, and equal lengths make it fill.
        if ((chatItem.body?.length ?: 0) > (chatItem.avatarUrl?.length ?: 0)) {
            (binding.extraControl.layoutParams as ConstraintLayout.LayoutParams).width = ViewGroup.LayoutParams.WRAP_CONTENT
            (binding.titleText.layoutParams as ConstraintLayout.LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            (binding.extraControl.layoutParams as ConstraintLayout.LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
            (binding.titleText.layoutParams as ConstraintLayout.LayoutParams).width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // The widths change in place, so both are measured again rather than kept from the row's last bind.
        binding.titleText.requestLayout()
        binding.extraControl.requestLayout()
        // A null or blank name hides the picture and skips loading; otherwise it loads with 25 *
        // density as its size argument.
        binding.profilePic.visibility = if (chatItem.name?.isNotBlank() == true) View.VISIBLE else View.GONE
        if (chatItem.name?.isNotBlank() == true) {
            loadProfileImage(chatItem.name, root, binding.profilePic, (25 * mul).toInt(), -1)
        }
    }
}
