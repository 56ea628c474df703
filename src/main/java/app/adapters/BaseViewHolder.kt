/*
 * Base RecyclerView holder type that the adapters' concrete holders extend.
 */
package app.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
