/*
 * Asks the list fragment for more matches each time the endless scroll listener reports that the
 * bottom was reached.
 */
package app.matches

import android.util.Log
import app.style.EndlessScrollListener
import com.minerel.minerel.MinerelApplication

class BottomReachedListener(private val fragment: ListMatchesFragment) :
        EndlessScrollListener() {
    override fun onLoadMore() {
        // Returns early whenever isCalledWithinWindow, keyed by "Bottom" with 250, returns true,
        // so that check gates every load.
        if (MinerelApplication.isCalledWithinWindow("Bottom", 250))
            return

        Log.d("Minerel", "Bottom has been reached")
        fragment.retrieveMatches(false)
    }
}
