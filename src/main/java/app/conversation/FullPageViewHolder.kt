package app.conversation

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CommunityBinding
import app.chat.ItemViewHolder
import app.clicks.DialogActionClickListener
import app.messaging.loadProfileImage
import java.lang.ref.WeakReference

class FullPageViewHolder(private val binding: CommunityBinding) : ItemViewHolder(binding.root) {
    private val root: ConstraintLayout = binding.root
    private var ownerRef: WeakReference<ChatListener>? = null
    private var bound = false

    override fun bind(item: ChatItem) {
        val full = item as FullPageItem
        binding.fullPageText.text = full.text
        // Texts shorter than 50 characters are centered; alignment is never reset to the default
        // for longer texts.
        if (full.text.length < 50) {
            binding.fullPageText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        // The click listener is attached only on the first bind; later binds reuse it.
        if (!bound) {
            bound = true
            binding.fullPageImage.setOnClickListener(DialogActionClickListener(this, item, 4))
        }
        val img = full.imageUrl
        val density = root.resources.displayMetrics.density
        // The image size is 50 dp in pixels, so at density 2.0 it is 100 px.
        loadProfileImage(img, root, binding.fullPageImage, (density * 50).toInt(), -1)
    }

    companion object {
        private const val FLAG_DEFAULT = 0
    }

}
