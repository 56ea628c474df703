package app.matches

import com.minerel.minerel.MainActivity

/**
 * Refreshes the hosting activity after the matches were reloaded.
 */
internal suspend fun StackMatchesFragment.refreshMatchesUiContinuation() {
    (activity as? MainActivity)?.cacheProfilePic()
    (activity as? MainActivity)?.applyPendingSummary()
}
