/*
 * Binds a call item into a bot-styled row: the title in a bubble whose corner shape follows
 * backgroundType, the profile picture, the name, and two answer buttons whose visibility follows
 * answered. The three corner shapes and the click listeners are built on the first bind and reused
 * afterwards.
 */
package app.conversation

import app.ui.binding.BottyTextBinding

import android.graphics.drawable.PaintDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ItemViewHolder
import app.clicks.ClickDispatcher2
import app.clicks.ClickDispatcher3
import app.clicks.ClickDispatcher4
import app.messaging.loadProfileImage
import app.style.ChatColors

class ProfileViewHolder(@JvmField val binding: BottyTextBinding) : ItemViewHolder(binding.root) {
    @JvmField
    val root: ConstraintLayout = binding.root
    private val avatarCorners = PaintDrawable(ChatColors.white)
    private val middleCorners = PaintDrawable(ChatColors.white)
    private val tailCorners = PaintDrawable(ChatColors.white)
    @JvmField
    var item: CallItem? = null
    private var bound = false

    override fun bind(item: ConvoItem) {
        // Any item other than CallItem is ignored, leaving the previous contents shown.
        if (item !is CallItem) return
        val d = root.resources.displayMetrics.density
        // One-time setup. Radii pairs run top-left, top-right, bottom-right and bottom-left, so at
        // density 3.0 the large radius is 90 px and the small one 24 px.
        if (!bound) {
            bound = true
            val borderRadius = 30f
            val cornerSize = 8f
            val l = borderRadius * d
            val s = cornerSize * d
            avatarCorners.setCornerRadii(
                floatArrayOf(
                    l, l,
                    l, l,
                    l, l,
                    s, s
                )
            )
            // The middle shape has small top-left and bottom-left corners, and the tail shape has
            // only a small top-left corner.
            middleCorners.setCornerRadii(
                floatArrayOf(
                    s, s,
                    l, l,
                    l, l,
                    s, s
                )
            )
            tailCorners.setCornerRadii(
                floatArrayOf(
                    s, s,
                    l, l,
                    l, l,
                    l, l
                )
            )
            binding.profilePic.setOnClickListener(ClickDispatcher2(this, 7))
            binding.positiveButton.setOnClickListener(ClickDispatcher3(this, 5))
            binding.negativeButton.setOnClickListener(ClickDispatcher4(this, 7))
        }
        val bottyItem = item as CallItem
        // the first two positions get their own corner shapes, everything else the tail shape
        val bt = bottyItem.backgroundType?.ordinal
        val bg = when (bt) {
            0 -> avatarCorners
            1 -> middleCorners
            else -> tailCorners
        }
        this.item = bottyItem
        if (item !is ImageMessage && item !is ImageMessage && item !is TextItem) {
            binding.messageText.text = bottyItem.title
            binding.messageText.background = bg
        }
        // When answered is true only the positive button shows, when false only the negative one,
        // and when null both show.
        val opt = bottyItem.answered
        binding.positiveButton.visibility = if (opt != null && opt != true) View.GONE else View.VISIBLE
        binding.negativeButton.visibility = if (opt == null || opt == false) View.VISIBLE else View.GONE
        binding.nameText.visibility = View.VISIBLE
        binding.profilePic.visibility = View.VISIBLE
        // A null or blank avatarUrl skips loading. Otherwise the image loads at 25 dp, for example
        // 75 px at density 3.0.
        val img = bottyItem.avatarUrl
        if (img != null && !img.isBlank()) {
            loadProfileImage(img, root, binding.profilePic, (d * 25).toInt(), -1)
        }

    }

    companion object {
        const val FLAG_DEFAULT = 0
    }
}
