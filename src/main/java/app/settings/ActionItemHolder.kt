package app.settings

import app.ui.binding.DialogIconBinding
import app.clicks.ClickDispatcher3
import app.clicks.ClickDispatcher4

/**
 * Holds an icon row; its VIEW_TYPE is also 0.
 */
class ActionItemHolder(val binding: DialogIconBinding) : SettingsViewHolder(binding.root) {
    var state: ReferenceItem? = null
    var visible = false
    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * Accept all: reported to the row's owner through the shared click handler.
     */
    fun closeBtn() = ClickDispatcher3(this, 20).onClick(binding.firstButton)

    /**
     * Accept only the required consents.
     */
    fun deleteBtn() = ClickDispatcher4(this, 20).onClick(binding.secondButton)
}
