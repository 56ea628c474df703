/*
 * Shows a plain message as a single TextView, coloring hidden messages peach and all others gray.
 * The click listener is attached on the first bind only, while item is replaced on every bind so
 * that it names the message now shown.
 */
package app.conversation

import app.ui.binding.GeneralInfoBinding

import android.widget.TextView
import app.chat.ItemViewHolder
import app.clicks.ClickDispatcher
import app.style.ChatColors

class TextMessageViewHolder(val binding: GeneralInfoBinding) : ItemViewHolder(binding.root) {
    var item: ConvoItem? = null
    private var bound = false

    override fun bind(item: ConvoItem) {
        this.item = item
        // The cast throws if this holder is bound to anything but a PlainMessage.
        val it = item as PlainMessage
        (binding.root as TextView).text = it.body
        (binding.root as TextView).setTextColor(if (it.hidden) ChatColors.peach else ChatColors.textGray)
        if (!bound) {
            bound = true
            (binding.root as TextView).setOnClickListener(ClickDispatcher(this, 8))
        }
    }

    companion object {
        const val TEXT_FLAG_DEFAULT = 0
    }
}
