/*
 * Common RecyclerView.ViewHolder base for the squad holders, adding no members.
 */
package activities

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {


}
