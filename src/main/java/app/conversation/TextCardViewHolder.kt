/*
 * Binds a text card that expects a TextChatItem. It shows the item's text, or an empty string when
 * the text is null, and keeps the item so the card button's click dispatcher can reach it. The
 * button listener is attached only on the first bind.
 */
package app.conversation

import app.ui.binding.UrlCardBinding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.ItemViewHolder
import app.clicks.ClickDispatcher2

internal class TextCardViewHolder(binding: UrlCardBinding) : ItemViewHolder(binding.root) {
    private val binding: UrlCardBinding = binding
    @JvmField val root : ConstraintLayout = binding.root
    var item: ConvoItem? = null
    private var actionAttached = false

    companion object {
        const val VIEW_TYPE = 0
    }

    override fun bind(item: ConvoItem) {
        this.item = item
        (binding.cardText as TextView).text = (item as TextChatItem).text ?: ""
        if (!actionAttached){
            (binding.cardButton as Button).setOnClickListener(ClickDispatcher2(this, 9))
            actionAttached = true
        }
    }
}
