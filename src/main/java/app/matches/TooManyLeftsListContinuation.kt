package app.matches

import app.analytics.trackEvent

/**
 * Tracks the choice to view matches as a list in the too-many-lefts prompt.
 */
internal suspend fun StackMatchesFragment.tooManyLeftsListContinuation() {
    // Only records the list choice; no other action happens here.
    trackEvent("Matches", "Too many lefts - View as list")
}
