/*
 * Each load-more event from EndlessScrollListener calls MinerelApplication.isCalledWithinWindow
 * with "Bottom" and 250.
 */
package activities

import com.minerel.minerel.MinerelApplication
import app.style.EndlessScrollListener

class BottomBannerAdFragment : EndlessScrollListener() {
    override fun onLoadMore() {
        MinerelApplication.isCalledWithinWindow(
            "Bottom",
            250,
        )
    }
}
