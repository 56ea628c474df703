/*
 * Abstract base that leaves onSwiped to subclasses. It fixes swipes to left and right with no drag
 * directions and refuses every move.
 */
package app.matches

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe handling shared by the list of matches and the list of visitors: rows swipe left (skip)
 * or right (like) and never move. Position 0 is the list's header, which does not swipe.
 */
abstract class SwipeActionCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * A holder no longer bound reports RecyclerView.NO_POSITION (-1), so it also gets no swipe
     * directions, just as the header at 0 does.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder.bindingAdapterPosition <= 0) 0 else super.getSwipeDirs(recyclerView, viewHolder)
}
