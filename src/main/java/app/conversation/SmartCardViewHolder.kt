/*
 * Binds a conversation header card: it shows the subtitle and hint text, loads the picture from
 * the item's headline field, and wires the add-contact button once. Items of any other type are
 * ignored.
 */
package app.conversation

import app.ui.binding.AddContactBinding

import android.util.Log
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ItemViewHolder
import app.clicks.DialogClickListener3
import app.messaging.loadProfileImage
import java.lang.ref.WeakReference

internal class SmartCardViewHolder(private val binding: AddContactBinding) : ItemViewHolder(binding.root) {
    private val root : ConstraintLayout = binding.root
    /**
     * Set on the first header bind, so the add-contact listener is attached only once and later
     * binds keep the one built with the first item.
     */
    private var listenerAttached = false
    @JvmField
    var listener: WeakReference<CardActionListener?>? = null

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind(item: ConvoItem) {
            Log.d("Minerel", "Binding convo smart card")
            if (item is  ConversationHeader) {
                binding.friendSubtitle.text = item.subtitle
                binding.addContactText.text = item.hint
                if (!listenerAttached) {
                    listenerAttached = true
                    binding.addContact.setOnClickListener(DialogClickListener3(this, item, 3))
                }
                loadProfileImage(item.headline, root, binding.addContactPicture as ImageView, 0, -1)
        }
    }
}
