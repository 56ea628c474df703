package app.settings

import app.ui.binding.CheckboxBinding

/**
 * Holds a checkbox row; its VIEW_TYPE is also 0.
 */
class LinearItemHolder(val binding: CheckboxBinding) : SettingsViewHolder(binding.root) {
    var expanded: TextItem? = null
    var enabled = false
    companion object {
        const val VIEW_TYPE = 0
    }
}
