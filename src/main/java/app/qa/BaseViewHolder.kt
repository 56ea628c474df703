/*
 * Open RecyclerView.ViewHolder that only passes the item view up; subclasses carry their bindings.
 */
package app.qa

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder : RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView)
}
