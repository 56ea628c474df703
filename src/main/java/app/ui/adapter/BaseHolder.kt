/*
 * Open RecyclerView.ViewHolder base class that wraps a given item view.
 */
package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
