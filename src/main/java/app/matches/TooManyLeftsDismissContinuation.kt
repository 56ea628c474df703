package app.matches

import app.analytics.trackEvent

/**
 * Tracks dismissing the too-many-lefts prompt.
 */
internal suspend fun StackMatchesFragment.tooManyLeftsDismissContinuation() {
    // Only records the dismissal; no other action happens here.
    trackEvent("Matches", "Too many lefts - Dismiss")
}
