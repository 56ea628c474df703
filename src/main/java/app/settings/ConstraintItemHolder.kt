package app.settings

import app.util.ButtonBinding
import app.clicks.ClickDispatcher

/**
 * Holds a button row; VIEW_TYPE is 0, the same value as the other holders.
 */
class ConstraintItemHolder(val binding: ButtonBinding) : SettingsViewHolder(binding.root) {
    lateinit var item: ButtonItem
    var selected = false
    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * The button's tap: the shared click handler hands it to the row's owner with its count.
     */
    operator fun invoke() = ClickDispatcher(this, 21).onClick(binding.button)
}
