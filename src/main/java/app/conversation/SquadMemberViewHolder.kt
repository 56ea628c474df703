/*
 * Shows a TextItem2's text in a divider row, with null text shown as empty.
 */
package app.conversation

import app.ui.binding.DayDividerBinding

import app.chat.ItemViewHolder

class SquadMemberViewHolder(val binding: DayDividerBinding): ItemViewHolder(binding.root) {
    override fun bind(item: ConvoItem) {
        // Any other item type throws ClassCastException here.
        item as TextItem2
        val text = item.text ?: ""
        binding.text.text = text
    }
}
