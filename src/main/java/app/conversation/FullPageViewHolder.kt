/*
 * Shows a full-page message: its text, centered when short, and the sender's image, loaded at a
 * size scaled from screen density. The image click listener is attached on the first bind only,
 * and later binds reuse it.
 */
package app.conversation

import app.ui.binding.FullPageBinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ItemViewHolder
import app.clicks.DialogActionClickListener
import app.messaging.loadProfileImage
import java.lang.ref.WeakReference

class FullPageViewHolder(private val binding: FullPageBinding) : ItemViewHolder(binding.root) {
    private val root: ConstraintLayout = binding.root
    @JvmField
    var ownerRef: WeakReference<CardActionListener?>? = null
    private var bound = false

    override fun bind(item: ConvoItem) {
        val full = item as MessageItem
        binding.fullPageText.text = full.message
        // Messages shorter than 50 characters, such as one of 12, are centered.
        if (full.message.length < 50) {
            binding.fullPageText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        if (!bound) {
            bound = true
            binding.fullPageImage.setOnClickListener(DialogActionClickListener(this, item, 4))
        }
        val img = full.sender
        // The image size is 50 dp in pixels, so at density 3.0 it is 150 px.
        val density = root.resources.displayMetrics.density
        loadProfileImage(img, root, binding.fullPageImage, (density * 50).toInt(), -1)
    }

    companion object {
        const val FLAG_DEFAULT = 0
    }

}
