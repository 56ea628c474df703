package app.conversation

import android.widget.TextView
import androidx.fragment.app.k0_2
import app.chat.ItemViewHolder
import app.clicks.ClickDispatcher
import app.style.ChatColors

class TextMessageViewHolder(private val binding: k0_2) : ItemViewHolder(binding.o()) {
    private var item: ChatItem? = null
    private var bound = false

    override fun bind(item: ChatItem) {
        this.item = item
        // The cast throws if this holder is bound to anything but a GeneralInfoItem.
        val it = item as GeneralInfoItem
        (binding.o as TextView).text = it.text
        (binding.o as TextView).setTextColor(if (it.isHighlighted) ChatColors.accentRed else ChatColors.textGray)
        // The listener is set once per holder, not once per bound item.
        if (!bound) {
            bound = true
            (binding.o as TextView).setOnClickListener(ClickDispatcher(this, 8))
        }
    }

    companion object {
        const val TEXT_FLAG_DEFAULT = 0
    }
}
