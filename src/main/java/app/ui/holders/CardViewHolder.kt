/*
 * Open RecyclerView view holder that only wraps the given item view.
 */
package app.ui.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class CardViewHolder(v: View) : RecyclerView.ViewHolder(v) {}
