/*
 * Keeps the row view and its type code, both exposed to Java callers as plain fields through
 * @JvmField.
 */
package home

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Header row whose tap ClickDispatcher4's default branch handles: type 0 opens the user's own
 * profile, any other type shows the Matches tab.
 */
open class HeaderViewHolder(@JvmField val view: View, @JvmField val type: Int) : RecyclerView.ViewHolder(view) {
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
