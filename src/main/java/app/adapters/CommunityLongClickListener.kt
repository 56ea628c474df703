/*
 * Forwards a long press to the listener reached through the row's current item. It always reports
 * the press as consumed, even when that listener is gone.
 */
package app.adapters

import android.view.View

/**
 * Long press on any part of a community row (join button, description, name): hands the row's
 * item to its CommunityActionListener, if that is still alive.
 */
class CommunityLongClickListener(private val holder: ConstraintViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        holder.item.listener?.get()?.onItemLongClick(holder.item)
        return true
    }
}
