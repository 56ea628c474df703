/*
 * Binds a conversation message into an image-bubble row. It shapes the base class's backgrounds
 * once and picks one by background type. It shows or hides the caption, and for image messages it
 * loads the picture and sizes the image view. Storing the item in the base field lets the base
 * click handler open the photo later.
 */
package app.conversation

import app.ui.binding.ImageRightBinding

import android.util.Log
import androidx.core.view.isGone
import app.messaging.loadProfileImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class ImageMessageViewHolder(val binding: ImageRightBinding): MessageViewHolder2(binding.root) {
    val layout = binding.root

    override fun bind(item: ConvoItem) {
        if (item !is ConversationMessage) return
        val density = layout.resources.displayMetrics.density
        applyCornerRadii(density)
        this.item = item

        // The first two background types pick their own corner shapes; all others share the third.
        val backgroundType = item.backgroundType
        // A null background type has no ordinal, so it falls through to the third background.
        val background = when (backgroundType?.ordinal) {
            0 -> primaryBackground
            1 -> secondaryBackground
            else -> tertiaryBackground
        }
        val messageText = item.text ?: ""
        binding.text.text = messageText
        // Both branches set visibility because holders are recycled and an earlier bind may have
        // hidden the text.
        if (messageText.isBlank()) {
            binding.text.isGone = true
        }
        else {
            binding.text.setTextColor(item.backgroundColor)
            binding.text.isGone = false
        }

        if (item is ImageMessage) {
            val imageBytes = item.imageBytes
            if (imageBytes != null) {
                // The corner rounding is 5 dp converted to pixels, for example 10 px at density 2.
                val options = RequestOptions().transform(RoundedCorners((5 * density).toInt()))
                Glide.with(layout.context)
                    .load(imageBytes)
                    .apply(options)
                    .into(binding.imageContent)
                Log.d("MinerelImage", "Loading into ${item.width} x ${item.height}")
            }
            else {
                loadProfileImage(item.thumbnailUrl2, layout, binding.imageContent, (5 * density).toInt(), -1)
            }

            binding.imageContent.setBackground(background)
            val params = binding.imageContent.layoutParams
            // Message sizes are in dp, so a 150-wide image at density 2 becomes 300 px wide.
            params.width = (item.width * density).toInt()
            params.height = (item.height * density).toInt()
            binding.imageContent.setLayoutParams(params)
        }
    }
}
