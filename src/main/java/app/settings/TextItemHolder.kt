package app.settings

import app.ui.binding.ImageItemBinding

/**
 * Shares ImageItemBinding with ProfileItemHolder but also tracks state.
 */
class TextItemHolder(val binding: ImageItemBinding) : SettingsViewHolder(binding.root) {
    var state: BottyItem? = null
    var enabled = false
}
