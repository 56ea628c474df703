package app.settings

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.AddContactBinding

/**
 * Exposes the root as a ConstraintLayout and tracks the bound comment item; its VIEW_TYPE is also
 * 0.
 */
class DialogItemHolder(val binding: AddContactBinding) : SettingsViewHolder(binding.root) {
    val layout: ConstraintLayout = binding.root
    var state: TextCommentItem? = null
    var enabled = false
    companion object {
        const val VIEW_TYPE = 0
    }
}
