/*
 * Checkbox row holder; each switch change creates a SettingsCheckListener bound to this holder and
 * passes it the switch and new state.
 */
package app.settings

import app.ui.binding.CheckboxBinding
import app.clicks.SettingsCheckListener

class LinearItemHolder(val binding: CheckboxBinding) : SettingsViewHolder(binding.root) {
    lateinit var item: TextItem
    var initialized = false
    companion object {
        const val VIEW_TYPE = 0
    }

    fun onCheckedChanged(isChecked: Boolean) = SettingsCheckListener(this, 1).onCheckedChanged(binding.switcher, isChecked)
}
