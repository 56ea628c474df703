/*
 * Binds a TextItem into the call-row layout and ignores other ConvoItem types, which leaves the
 * previous bind in place. The first bind shapes three rounded PaintDrawables and hooks a click
 * handler. After that, each bind picks one drawable by backgroundType, sets it behind the
 * dialogTitle image and fills the footer and body text.
 */
package app.conversation

import app.ui.binding.CallRightBinding

import android.graphics.drawable.PaintDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ItemViewHolder
import app.clicks.ClickDispatcher2
import app.style.ChatColors
import com.minerel.minerel.ui.MaterialIconTextButton

class MessageViewHolder5(@JvmField val binding: CallRightBinding) : ItemViewHolder(binding.root) {
    @JvmField
    var currentItem: TextItem? = null
    @JvmField
    val root: ConstraintLayout = binding.root

    /**
     * Gates the first-bind setup of the corner radii and the click listener.
     */
    private var listenersInitialized = false

    private val bubbleDefault = PaintDrawable(ChatColors.darkBackground)
    private val bubbleMiddle = PaintDrawable(ChatColors.darkBackground)
    private val bubbleEnd = PaintDrawable(ChatColors.darkBackground)

    override fun bind(item: ConvoItem) {
        if (item !is TextItem) {
            return
        }

        val model: TextItem = item
        currentItem = model

        val density = root.resources.displayMetrics.density
        if (!listenersInitialized) {
            listenersInitialized = true

            val maxRadius = density * 30
            val minRadius = density * 8

            // Radii go in (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the bottom-right corner is tight; at density 2.0 that is 60px against 16px.
            val radii: FloatArray = arrayOf(maxRadius, maxRadius, maxRadius, maxRadius, minRadius, minRadius, maxRadius, maxRadius).toFloatArray()
            bubbleDefault.setCornerRadii(radii)
            bubbleMiddle.setCornerRadii(arrayOf(maxRadius, maxRadius, minRadius, minRadius, minRadius, minRadius, maxRadius, maxRadius).toFloatArray())
            bubbleEnd.setCornerRadii(arrayOf(maxRadius, maxRadius, minRadius, minRadius, maxRadius, maxRadius, maxRadius, maxRadius).toFloatArray())

            (binding.dialogImage as MaterialIconTextButton).setOnClickListener(ClickDispatcher2(this, 6))
        }

        val background: PaintDrawable
        val type = model.backgroundType?.ordinal

        // A null backgroundType has no ordinal, so it falls to the else branch along with every
        // ordinal above 1 and gets bubbleEnd.
        when (type) {
            1 -> background = bubbleMiddle
            0 -> background = bubbleDefault
            else -> background = bubbleEnd
        }

        val timestampView = binding.dialogText
        timestampView.text = currentItem?.footer

        val avatarView = binding.dialogTitle as ImageView
        avatarView.background = background

        val text = model.text ?: ""

        val textView = binding.suspendAccountButton as TextView
        textView.text = text

        // The colour is set only on the visible path, so a hidden view keeps whatever colour an
        // earlier bind left.
        if (text.isBlank() || model.style == 6) {
            textView.visibility = View.GONE
        } else {
            val color = model.backgroundColor
            textView.setTextColor(color)
            textView.visibility = View.VISIBLE
        }
    }

    companion object {
        const val NONE = 0
    }
}
