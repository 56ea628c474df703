package app.matches

import app.analytics.trackEvent

/**
 * Tracks a click on the filter in the too-many-lefts prompt.
 */
internal suspend fun StackMatchesFragment.tooManyLeftsFilterContinuation() {
    // Only records the click event; no other action happens here.
    trackEvent("Matches", "Too many lefts - Click Filter")
}
