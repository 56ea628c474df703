/*
 * Common RecyclerView holder type that EvriZoAdapter casts each bound holder to.
 */
package app.evrizo

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
