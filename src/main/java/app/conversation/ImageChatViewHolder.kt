/*
 * Binds a ConversationMessage into a right-aligned media row. A background is picked from
 * backgroundType, and the caption is shown, coloured by backgroundColor, only when its text is not
 * blank. For ImageMessage items the picture comes from in-memory bytes through Glide with rounded
 * corners if bytes exist, otherwise from thumbnailUrl2 via loadProfileImage. The image view is
 * then sized from the item's width and height. applyCornerRadii, item and the three backgrounds
 * are inherited from MessageViewHolder2.
 */
package app.conversation

import app.ui.binding.MediaRightBinding

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.messaging.loadProfileImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class ImageChatViewHolder(private val binding: MediaRightBinding) : MessageViewHolder2(binding.root) {
    private val rootLayout: ConstraintLayout = binding.root

    override fun bind(chatItem: ConvoItem) {
        // Items that are not messages leave the recycled row exactly as its previous binding left
        // it.
        if (chatItem !is ConversationMessage) {
            return
        }

        val density: Float = rootLayout.resources.displayMetrics.density
        applyCornerRadii(density)

        this.item = chatItem

        // Ordinal 0 selects the primary background and 1 the secondary; a null type or any other
        // ordinal falls to the tertiary one.
        val background: Drawable = when (chatItem.backgroundType?.ordinal) {
            0 -> primaryBackground
            1 -> secondaryBackground
            else -> tertiaryBackground
        }

        val text: String = chatItem.text ?: ""
        binding.caption.text = text

        if (text.isBlank()) {
            binding.caption.visibility = View.GONE
        } else {
            val textColor: Int = chatItem.backgroundColor
            binding.caption.setTextColor(textColor)
            binding.caption.visibility = View.VISIBLE
        }


        if (chatItem is ImageMessage) {
            val bytes: ByteArray? = chatItem.imageBytes
            if (bytes != null) {
                // Corner radius is 5 dp in pixels, truncated; at density 2.0 that is 10 px.
                val radius: Int = (5 * density).toInt()
                val radiusTransformation = RoundedCorners(radius)
                val options: RequestOptions = RequestOptions().transform(radiusTransformation)

                Glide.with(rootLayout.context)
                    .load(bytes)
                    .apply(options)
                    .into(binding.imageContent)

                Log.d("MinerelImage", "Loading into " + chatItem.width + " x " + chatItem.height)
            } else {
                val topCornerRadius: Int = (5 * density).toInt()
                val bottomCornerRadius: Int = -1
                val imageUrl: String? = chatItem.thumbnailUrl2

                loadProfileImage(
                    imageUrl,
                    rootLayout,
                    binding.imageContent,
                    topCornerRadius,
                    bottomCornerRadius)
            }

            binding.imageContent.background = background

            val layoutParams: ViewGroup.LayoutParams = binding.imageContent.layoutParams
            // Sizes are in dp and scaled to pixels here, truncated toward zero; width 120 at
            // density 2.75 gives 330 px.
            layoutParams.width = (chatItem.width * density).toInt()
            layoutParams.height = (chatItem.height * density).toInt()
            binding.imageContent.layoutParams = layoutParams
        }
    }
}
