package app.conversation

import android.widget.TextView
import app.ui.binding.GeneralInfoBinding
import app.chat.ItemViewHolder
import app.clicks.ClickDispatcher
import app.style.ChatColors

class TextMessageViewHolder(private val binding: GeneralInfoBinding) : ItemViewHolder(binding.root) {
    private var item: ChatItem? = null
    private var bound = false

    override fun bind(item: ChatItem) {
        this.item = item
        // The cast throws if this holder is bound to anything but a GeneralInfoItem.
        val it = item as GeneralInfoItem
        (binding.root as TextView).text = it.text
        (binding.root as TextView).setTextColor(if (it.isHighlighted) ChatColors.accentRed else ChatColors.textGray)
        // The listener is set once per holder, not once per bound item.
        if (!bound) {
            bound = true
            (binding.root as TextView).setOnClickListener(ClickDispatcher(this, 8))
        }
    }

    companion object {
        const val TEXT_FLAG_DEFAULT = 0
    }
}
