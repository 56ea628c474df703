/*
 * Binds an incoming media row: text goes into readStatus, the avatar into profilePic, and image
 * messages into imageContent. The bubble shape follows the item's place in a run, using the shapes
 * and styleBubble from the base MessageViewHolder. The image view is resized from the item's width
 * and height in dp.
 */
package app.conversation

import android.widget.ImageView

import android.view.View
import app.messaging.loadProfileImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.binding.ConvoMediaLeftBinding

class MessageRowHolder(private val binding: ConvoMediaLeftBinding) : MessageViewHolder(binding.root) {
    private val layout = binding.root

    override fun bind(aItem: ConvoItem) {
        if(aItem is ConversationMessage) {
            val m = layout.resources.displayMetrics.density
            styleBubble(m, binding.profilePic)

            val item = aItem as ConversationMessage
            val type = item.backgroundType
            // Only FIRST and MIDDLE map to their own shapes; any other value takes the tail shape.
            val background = when (type) {
                BackgroundType.FIRST -> bubbleCorners
                BackgroundType.MIDDLE -> bubbleCornersMiddle
                else -> bubbleCornersTail
            }

            this.item = item

            val content = aItem.text ?: ""
            binding.readStatus.text = content

            if (content.isBlank())
                binding.readStatus.visibility = View.GONE
            else
                binding.readStatus.visibility = View.VISIBLE

            // The avatar needs both a non-blank URL and non-empty text. Text made only of
            // whitespace hides readStatus but keeps the avatar.
            binding.profilePic.visibility =
                if (!aItem.avatarUrl.isNullOrBlank() && content.isNotEmpty()) View.VISIBLE else View.GONE
            if (!aItem.avatarUrl.isNullOrBlank()) {
                loadProfileImage(
                    aItem.avatarUrl,
                    layout,
                    binding.profilePic as ImageView,
                    (25 * m).toInt(),
                    -1
                )
            }

            if (item is ImageMessage) {
                // When needsReload is set, the thumbnail bypasses Glide's disk and memory caches;
                // otherwise cached copies are used.
                if(item.needsReload)
                    Glide.with(layout.context)
                        .load(item.thumbnailUrl2)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .transform(RoundedCorners((5 * m).toInt()))
                        .into(binding.imageContent as ImageView)
                else
                Glide.with(layout.context)
                        .load(item.thumbnailUrl2)
                        .transform(RoundedCorners((5 * m).toInt()))
                        .into(binding.imageContent as ImageView)

                binding.imageContent.background = background
                val param = binding.imageContent.layoutParams
                // Scaled by density: at density 3, a 100 by 150 item gives 300 by 450 pixels.
                param.width = (item.width * m).toInt()
                param.height = (item.height * m).toInt()
                binding.imageContent.layoutParams = param
            } else if (item is AudioItem || item is ImageMessage) {
                binding.imageContent.background = background
            }
        }

    }


}
