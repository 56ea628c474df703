package app.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base so one adapter can hold every settings row holder type.
 */
open class SettingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val view: View
        get() = itemView
}
