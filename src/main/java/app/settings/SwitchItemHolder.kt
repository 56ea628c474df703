/*
 * Language row holder keeping its binding, its root constraint layout and an initialized flag.
 */
package app.settings

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.LanguageBinding

class SwitchItemHolder(val binding: LanguageBinding) : SettingsViewHolder(binding.root) {
    val layout: ConstraintLayout = binding.root
    var initialized = false
}
