/*
 * Image-item row holder that also carries its TitleValueItem and an initialized flag.
 */
package app.settings

import app.ui.binding.ImageItemBinding

class TextItemHolder(val binding: ImageItemBinding) : SettingsViewHolder(binding.root) {
    lateinit var item: TitleValueItem
    var initialized = false
}
