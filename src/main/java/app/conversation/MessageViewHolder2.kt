/*
 * Base holder for message rows. It listens for clicks and long clicks on the row and keeps the
 * bound message in item. It also owns three bubble backgrounds that subclasses pick from after
 * calling applyCornerRadii. A long click offers message actions, and a click on an image message
 * opens the photo viewer.
 */
package app.conversation

import android.content.Intent
import android.graphics.drawable.PaintDrawable
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.chat.ItemViewHolder
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.photos.PhotoAttachment

open class MessageViewHolder2(view: View): ItemViewHolder(view), View.OnLongClickListener, View.OnClickListener {
    val primaryBackground: PaintDrawable
    val secondaryBackground: PaintDrawable
    val tertiaryBackground: PaintDrawable
    var item: ConversationMessage? = null
    var cornersApplied = false

    override fun onLongClick(v: View): Boolean {
        Log.d("RecyclerView", "LONG CLICK!")
        val builder = AlertDialog.Builder(v.context)
        builder.setTitle(v.context.getString(R.string.message_actions))
        // Option order matters because the listener gets the tapped index. Copy is always 0, and
        // the recall entries are 1 and 2 only when a profile exists with recall enabled.
        val options = mutableListOf<String>()
        options.add(v.context.getString(R.string.copy_clipboard))
        val profile = MinerelApplication.profile
        if (profile != null && profile.recallEnabled()) {
            options.add(v.context.getString(R.string.recall_message))
            options.add(v.context.getString(R.string.recall_and_edit))
        }
        builder.setItems(options.toTypedArray(), MessageActionListener(v, this))
        val dialog = builder.create()
        dialog.show()
        // Returning true consumes the long press, so the regular click handler does not also fire.
        return true
    }

    override fun onClick(v: View?) {
        v ?: return
        // Local copy so the smart cast to ImageMessage holds despite the mutable property.
        val item = item
        if (item is ImageMessage) {
            // Only image messages not yet loaded open the viewer, passing fileName, or else
            // thumbnailUrl2, as the URL extra.
            if (!item.loaded) {
                val intent = Intent(v.context, PhotoAttachment::class.java)
                intent.putExtra(
                    "URL",
                    item.fileName ?: item.thumbnailUrl2
                )
                v.context.startActivity(intent)
            }
        }
    }

    fun applyCornerRadii(density: Float) {
        if (cornersApplied) return
        cornersApplied = true
        val round = 30 * density
        val flat = 8f * density
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left. Primary
        // flattens only bottom-right, secondary flattens both right corners, and tertiary flattens
        // only top-right. At density 2, round is 60 px and flat is 16 px.
        primaryBackground.setCornerRadii(floatArrayOf(round,round, round,round, flat,flat, round,round))
        secondaryBackground.setCornerRadii(floatArrayOf(round,round, flat,flat, flat,flat, round,round))
        tertiaryBackground.setCornerRadii(floatArrayOf(round,round, flat,flat, round,round, round,round))
    }

    init {
        view.setOnLongClickListener(this)
        view.setOnClickListener(this)
        val deliveredColor = -13947582
        primaryBackground = PaintDrawable(deliveredColor)
        secondaryBackground = PaintDrawable(deliveredColor)
        tertiaryBackground = PaintDrawable(deliveredColor)
    }

    companion object {
        const val NO_STATE = 0
    }
}
