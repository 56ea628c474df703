package app.settings

import androidx.fragment.app.k0_2

/**
 * Its item view is the one returned by the fragment's o().
 */
class FragmentItemHolder(val fragment: k0_2) : SettingsViewHolder(fragment.o()) {
    var state: TextBubbleItem? = null
    var enabled = false
    companion object {
        const val VIEW_TYPE = 0
    }
}
