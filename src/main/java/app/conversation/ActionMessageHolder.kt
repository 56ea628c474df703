/*
 * Binds a call entry in the conversation list: a bubble with one of three rounded backgrounds, the
 * sender's avatar, and yes and no buttons. Corner shapes and click listeners are set up once per
 * holder, on its first bind. The listeners read currentItem when tapped, so they act on whichever
 * item was bound last. Answers go to the hosting ConversationActivity through processSendAnswer.
 */
package app.conversation

import app.chat.ItemViewHolder

import app.ui.binding.BottyLegendBinding

import android.graphics.drawable.PaintDrawable
import android.view.View
import app.messaging.loadProfileImage
import app.messaging.openUrl
import app.style.ChatColors
import com.minerel.minerel.convo.ConversationActivity

class ActionMessageHolder(@JvmField val binding: BottyLegendBinding) : ItemViewHolder(binding.root) {

    val root = binding.root

    /**
     * Replaced on every bind. The yes and no listeners use !! on it and on its text, so both must
     * be non-null at tap time.
     */
    @JvmField
    var currentItem: CallItem? = null
    private var cornersApplied = false
    private val leftBackground = PaintDrawable(ChatColors.white)
    private val middleBackground = PaintDrawable(ChatColors.white)
    private val rightBackground = PaintDrawable(ChatColors.white)

    companion object {
        const val DEFAULT_STATE = 0
    }


    override fun bind(aItem: ConvoItem) {
        if(aItem is CallItem) {
            val item = aItem as CallItem
            val density = root.resources.displayMetrics.density

            if (!cornersApplied) {
                cornersApplied = true
                // Radii are in pixels: at density 2, 30 dp gives 60 and 8 dp gives 16. The eight
                // values are x,y pairs for top-left, top-right, bottom-right and bottom-left. So
                // the left shape has only its bottom-left corner small, the middle shape has both
                // left corners small, and the right shape has only its top-left corner small.
                val bigRadius = 30 * density
                val smallRadius = 8 * density

                leftBackground.setCornerRadii(floatArrayOf(bigRadius, bigRadius, bigRadius, bigRadius, bigRadius, bigRadius, smallRadius, smallRadius))
                middleBackground.setCornerRadii(floatArrayOf(smallRadius, smallRadius, bigRadius, bigRadius, bigRadius, bigRadius, smallRadius, smallRadius))
                rightBackground.setCornerRadii(floatArrayOf(smallRadius, smallRadius, bigRadius, bigRadius, bigRadius, bigRadius, bigRadius, bigRadius))

                binding.profilePic.setOnClickListener {
                    currentItem?.avatarUrl?.let { url ->
                        (root.context as ConversationActivity).openUrl(url)
                    }
                }

                // Shows No and hides Yes before sending, then swaps them back if processSendAnswer
                // returns false.
                binding.optionYes.setOnClickListener {
                        binding.optionNo.visibility =  View.VISIBLE
                        binding.optionYes.visibility =  View.GONE
                        if (!(root.context as ConversationActivity).processSendAnswer(currentItem!!.text!!, true))
                        {
                            binding.optionNo.visibility =  View.GONE
                            binding.optionYes.visibility =  View.VISIBLE

                        }
                }

                // The send result is not checked on this path. The hint stays hidden until the
                // next bind shows it again.
                binding.optionNo.setOnClickListener {
                    binding.optionYes.visibility = View.VISIBLE
                    binding.optionNo.visibility = View.GONE
                    (root.context as ConversationActivity).processSendAnswer(currentItem!!.text!!, false)
                    binding.hint.visibility = View.GONE
                }
            }

            val backgroundType = aItem.backgroundType
            val background = when (backgroundType) {
                BackgroundType.FIRST -> leftBackground
                BackgroundType.MIDDLE -> middleBackground
                else -> rightBackground
            }

            currentItem = item

            if (aItem !is ImageMessage && aItem !is ImageMessage && aItem !is AudioItem) {
                binding.container.background = background
            }


            // A null answer shows both buttons; true leaves only Yes, and false leaves only No.
            binding.optionYes.visibility =
                if (aItem.answered == true || aItem.answered == null) View.VISIBLE else View.GONE
            binding.optionNo.visibility =
                if (aItem.answered == false || aItem.answered == null) View.VISIBLE else View.GONE

            binding.hint.visibility = View.VISIBLE
            binding.profilePic.visibility = View.VISIBLE

            if (!aItem.avatarUrl.isNullOrBlank()) {
                loadProfileImage(
                    aItem.avatarUrl,
                    root,
                    binding.profilePic,
                    (25 * density).toInt(),
                    -1
                )
            }
        }
    }
}
