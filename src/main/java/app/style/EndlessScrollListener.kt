/*
 * Scroll listener that calls onLoadMore whenever a LinearLayoutManager list scrolls near its end.
 */
package app.style

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class EndlessScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Subclasses must override this; the base version throws.
     */
    open fun onLoadMore() {
        throw NullPointerException()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.childCount

        // Load more once the visible range comes within 8 items of the end
        val threshold = totalItemCount - 8
        // With 50 items, first visible 38 and 5 attached children, 43 ≥ 42 fires, and it fires
        // again on every scroll while this holds.
        if (lastVisibleItem + firstVisibleItem >= threshold && firstVisibleItem < totalItemCount) {
            onLoadMore()
        }
    }
}
