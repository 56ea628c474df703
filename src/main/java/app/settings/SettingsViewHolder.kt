package app.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base so one adapter can hold every settings row holder type.
 */
open class SettingsViewHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * The row's view (the adapter reads it as holder.view).
 */
val SettingsViewHolder.view: View
    get() = itemView
