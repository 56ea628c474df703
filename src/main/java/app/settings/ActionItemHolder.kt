package app.settings

import app.ui.binding.DialogIconBinding

/**
 * Holds an icon row; its VIEW_TYPE is also 0.
 */
class ActionItemHolder(val binding: DialogIconBinding) : SettingsViewHolder(binding.root) {
    var state: ReferenceItem? = null
    var visible = false
    companion object {
        const val VIEW_TYPE = 0
    }
}
