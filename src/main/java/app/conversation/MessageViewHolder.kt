/*
 * Handles taps and long presses on a chat message row and holds three bubble shapes. A tap on an
 * image message that has not loaded opens the photo screen. A long press builds an action menu
 * whose entries depend on whether the item is an image and whether its body has text. styleBubble
 * sizes the shapes from screen density once per holder and wires the content view's click
 * dispatcher.
 */
package app.conversation

import android.content.Intent
import android.graphics.drawable.PaintDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.chat.ItemViewHolder
import app.clicks.ClickDispatcher3
import app.style.ChatColors
import com.minerel.minerel.R
import com.minerel.minerel.photos.PhotoAttachment

open class MessageViewHolder(
    override val view: View
) : ItemViewHolder(view), View.OnLongClickListener, View.OnClickListener, MessageMenuHolder {
    /**
     * These stay plain rectangles until styleBubble sets their corner radii.
     */
    val bubbleCorners = PaintDrawable(ChatColors.white)
    val bubbleCornersMiddle = PaintDrawable(ChatColors.white)
    val bubbleCornersTail = PaintDrawable(ChatColors.white)
    private var bubbleStyled = false

    override var item: ConversationMessage? = null

    init {
        view.setOnLongClickListener(this)
        view.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v ?: return
        item?.also { pf ->
            when (pf) {
                is ImageMessage -> {
                    if (!pf.loaded) {
                        val expand = Intent(v.context, PhotoAttachment::class.java)
                        // fileName is preferred, and thumbnailUrl is used only when fileName is
                        // null.
                        expand.putExtra("URL", pf.fileName ?: pf.thumbnailUrl)
                        expand.putExtra("RefreshNeeded", pf.needsReload)
                        v.context.startActivity(expand)
                    }
                }
            }
        }
    }

    /**
     * For an image, the menu gets Reload only when needsReload is set. A text with a non-blank
     * body gets copy, translate and web translate first, mark inappropriate for every item, then
     * reply last. So "hi" gives five entries, an image needing reload gives two, and a blank text
     * gives only mark inappropriate. Returning true consumes the long press.
     */
    override fun onLongClick(v: View): Boolean {
        val ab = AlertDialog.Builder(v.context)
        ab.setTitle(v.context.getString(R.string.message_actions))
        val items = mutableListOf<String>()
        val pf = item
        val isImage = pf != null && pf is ImageMessage
        if (isImage) {
            if ((pf as? ImageMessage)?.needsReload == true) {
                items += v.context.getString(R.string.reload_image)
            }
        } else {
            val m = pf?.body
            if (m != null && !m.isBlank()) {
                items += v.context.getString(R.string.copy_clipboard)
                items += v.context.getString(R.string.translate)
                items += v.context.getString(R.string.translate_web) + " (Google Translate)"
            }
        }
        items += v.context.getString(R.string.mark_inappropriate)
        if (!isImage) {
            val m = pf?.body
            if (m != null && !m.isBlank()) items += v.context.getString(R.string.reply_to_message)
        }
        ab.setItems(
            items.toTypedArray(),
            MessageMenuClickListener(isImage, v, this)
        )
        ab.create().show()
        return true
    }

    fun styleBubble(densityFactor: Float, contentHolder: View) {
        if (bubbleStyled) return
        bubbleStyled = true
        // Radii pairs run top-left, top-right, bottom-right and bottom-left. At density 2.0 the
        // large radius is 60 px and the small one 16 px, so bubbleCorners has only a small
        // bottom-left corner.
        val borderRadius = 30f
        val cornerSize = 8f
        val l = borderRadius * densityFactor
        val s = cornerSize * densityFactor
        bubbleCorners.setCornerRadii(
            floatArrayOf(
                l, l,
                l, l,
                l, l,
                s, s
            )
        )
        // The middle shape has small top-left and bottom-left corners, and the tail shape below
        // has only a small top-left corner.
        bubbleCornersMiddle.setCornerRadii(
            floatArrayOf(
                s, s,
                l, l,
                l, l,
                s, s
            )
        )
        bubbleCornersTail.setCornerRadii(
            floatArrayOf(
                s, s,
                l, l,
                l, l,
                l, l
            )
        )
        contentHolder.setOnClickListener(ClickDispatcher3(this, 4))
    }

    companion object {
        private const val FLAG_DEFAULT = 0
    }
}
