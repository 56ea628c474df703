package app.settings

import app.util.ButtonBinding

/**
 * Holds a button row; VIEW_TYPE is 0, the same value as the other holders.
 */
class ConstraintItemHolder(val binding: ButtonBinding) : SettingsViewHolder(binding.root) {
    var item: ButtonItem? = null
    var selected = false
    companion object {
        const val VIEW_TYPE = 0
    }
}
