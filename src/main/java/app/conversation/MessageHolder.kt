/*
 * Binds an incoming conversation message row with a caption label, an avatar and an image area. It
 * picks one of the base holder's bubble shapes from the item's place in a run and loads the avatar
 * when one exists. For image messages, it loads the thumbnail with Glide and sizes the view from
 * the item's dimensions.
 */
package app.conversation

import app.ui.binding.ImageLeftBinding

import android.view.View
import app.messaging.loadProfileImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MessageHolder(private val binding: ImageLeftBinding) : MessageViewHolder(binding.root) {
    private val layout = binding.root

    override fun bind(aItem: ConvoItem) {
        if(aItem is ConversationMessage) {
            val density = layout.resources.displayMetrics.density
            styleBubble(density, binding.profilePic)

            val item = aItem as ConversationMessage
            val type = item.backgroundType
            // FIRST and MIDDLE have their own shapes; every other value gets the tail shape.
            val background = when (type) {
                BackgroundType.FIRST -> bubbleCorners
                BackgroundType.MIDDLE -> bubbleCornersMiddle
                else -> bubbleCornersTail
            }

            this.item = item

            val content = aItem.text ?: ""
            binding.nameLabel.text = content
            if (content.isBlank())
                binding.nameLabel.visibility = View.GONE
            else
                binding.nameLabel.visibility = View.VISIBLE

            // Text made only of spaces hides the label but still counts as non-empty here, so the
            // avatar can show beside a hidden caption.
            binding.profilePic.visibility =
                if (!aItem.avatarUrl.isNullOrBlank() && content.isNotEmpty()) View.VISIBLE else View.GONE
            if (!aItem.avatarUrl.isNullOrBlank()) {
                loadProfileImage(
                    aItem.avatarUrl,
                    layout,
                    binding.profilePic,
                    (25 * density).toInt(),
                    -1
                )
            }

            if (item is ImageMessage) {
                // needsReload skips both the disk and memory caches, so the thumbnail is fetched
                // afresh instead of coming from an older cached copy.
                if(item.needsReload)
                    Glide.with(layout.context)
                        .load(item.thumbnailUrl2)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .transform(RoundedCorners((5 * density).toInt()))
                        .into(binding.contentImage)
                else
                    Glide.with(layout.context)
                        .load(item.thumbnailUrl2)
                        .transform(RoundedCorners((5 * density).toInt()))
                        .into(binding.contentImage)
                binding.contentImage.background = background

                val param = binding.contentImage.layoutParams
                var w = item.width
                // Width and height are in dp: a 120 by 80 item at density 2.5 becomes 300 by 200
                // pixels.
                param.width = (w * density).toInt()
                param.height = (item.height * density).toInt()
                binding.contentImage.layoutParams = param
            } else if (item is AudioItem || item is ImageMessage) {
                binding.contentImage.background = background
            }
        }

    }


}
