/*
 * Ends the main screen's loading state: it shows bottom navigation, clears isLoading and hides the
 * footer, after priming a matches page with a negative index.
 */
package app.clicks

import android.view.View
import app.matches.StackMatchesFragment
import com.minerel.minerel.MainActivity

internal fun MainActivity.runOnCreateTask() {
    val container = (binding.pager.adapter as? MainPagerAdapter)?.getContainerFragment()
    val matches = container?.currentFragment as? StackMatchesFragment
    // Skipped when either cast above gives null.
    if (matches != null && matches.currentIndex < 0) {
        matches.onLoadingChanged(true)
        matches.pendingTutorial = true
    }
    binding.bottomNavigationTab.navTab.visibility = View.VISIBLE
    isLoading = false
    binding.footerLayout.visibility = View.GONE
}
