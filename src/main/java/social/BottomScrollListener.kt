/*
 * Asks the owning fragment for more topics when endless scrolling reaches the bottom, unless
 * appState reports a "Bottom" call within its 250 window, so bursts of end signals trigger one
 * fetch.
 */
package social

import android.util.Log
import app.style.EndlessScrollListener
import com.minerel.minerel.MinerelApplication

class BottomScrollListener(private val fragment: SocialListFragment) : EndlessScrollListener() {

    override fun onLoadMore() {
        if (MinerelApplication.appState.isCalledWithinWindow("Bottom", 250)) { return }
        Log.d("Minerel", "Bottom has been reached")
        fragment.retrieveTopics(false)
    }
}
