/*
 * Shared RecyclerView holder base type; it adds nothing to the platform ViewHolder.
 */
package social

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
