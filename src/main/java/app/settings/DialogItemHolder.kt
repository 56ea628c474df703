package app.settings

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.AddContactBinding
import app.clicks.ClickDispatcher2
import app.clicks.ClickDispatcher3
import app.clicks.ClickDispatcher4

/**
 * Exposes the root as a ConstraintLayout and tracks the bound comment item; its VIEW_TYPE is also
 * 0.
 */
class DialogItemHolder(val binding: AddContactBinding) : SettingsViewHolder(binding.root) {
    val layout: ConstraintLayout = binding.root
    lateinit var state: PrivacyItem
    var initialized = false
    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun onAcceptClicked() = ClickDispatcher2(this, 21).onClick(binding.firstView)

    fun onRefuseClicked() = ClickDispatcher3(this, 21).onClick(binding.secondView)

    /**
     * The settings button (personalised ads, location) goes to the same owner callback; the owner
     * opens the outside settings page for those rows.
     */
    fun onSettingsClicked() = ClickDispatcher4(this, 21).onClick(binding.thirdView)
}
