package app.settings

import app.ui.binding.RvSettingsNoNotifsBinding
import app.clicks.ClickDispatcher

/**
 * Its item view is the one returned by the fragment's o().
 */
class FragmentItemHolder(val binding: RvSettingsNoNotifsBinding) : SettingsViewHolder(binding.root) {
    lateinit var state: TextBubbleItem
    var enabled = false
    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * The row's tap opens the notification troubleshooting screen through the shared click handler.
     */
    operator fun invoke() = ClickDispatcher(this, 22).onClick(binding.button)
}
