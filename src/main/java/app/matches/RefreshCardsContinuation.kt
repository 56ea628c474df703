/*
 * Refills the two stacked swipe cards after a reload: the top card shows c1, or the tutorial when
 * enabled, and the main card below shows c2, or c1 during the tutorial, or is hidden when c2 is
 * null. Both cards are cleared and reinflated, get the saved point-system collapse state and
 * button bindings, then the top card becomes active.
 */
package app.matches

import android.view.View
import androidx.cardview.widget.CardView
import app.clicks.ActivityRefs
import app.common.renderProfileCard
import storage.SP as Prefs

/**
 * Rebuilds the top and main cards after the matches were reloaded.
 * When the tutorial is shown, the top card holds the tutorial instead of a profile.
 */
internal suspend fun StackMatchesFragment.refreshCardsContinuation(frag: StackMatchesFragment, c1: MatchDetails, c2: MatchDetails?) {
    val b = binding ?: return
    if (b.swipeLayout == null) return

    b.swipeLayout!!.listener = frag
    b.swipeLayout!!.swipeable = true

    // Clearing first keeps the new layouts from stacking on the old ones.
    b.topCard.removeAllViews()
    b.mainCard.removeAllViews()
    b.topCard.bringToFront()

    if (ActivityRefs.tutorialEnabled) {
        layoutInflater.inflate(com.minerel.minerel.R.layout.tutorial_step1, b.topCard, true)
    } else {
        layoutInflater.inflate(com.minerel.minerel.R.layout.user_profile, b.topCard, true)
    }
    b.topCard.setVisibility(View.VISIBLE)
    layoutInflater.inflate(com.minerel.minerel.R.layout.user_profile, b.mainCard, true)

    val collapsed = Prefs.getBoolean("PointSystemCollapsed", false)
    if (!ActivityRefs.tutorialEnabled) {
        setPointSystemVisible(!collapsed, b.topCard)
    }
    setPointSystemVisible(!collapsed, b.mainCard)

    if (!ActivityRefs.tutorialEnabled) {
        renderProfileCard(c1, b.topCard, resources, false)
    }

    if (c2 == null) {
        b.mainCard.setVisibility(View.GONE)
    } else {
        b.mainCard.setVisibility(View.VISIBLE)
        // The tutorial fills the top card, so the first profile c1 goes underneath.
        if (ActivityRefs.tutorialEnabled) renderProfileCard(c1, b.mainCard, resources, false)
        else renderProfileCard(c2, b.mainCard, resources, false)
    }

    // The tutorial card on top is left as inflated
    listOf<CardView>(b.topCard, b.mainCard).forEach { if (ActivityRefs.tutorialEnabled && it == b.topCard) { } else bindTopCardButtons(it) }

    b.swipeLayout!!.changeActiveCard(b.topCard)

    if (!ActivityRefs.tutorialEnabled) {
        // Swipe hints run only while neither swipe direction has been shown yet.
        if (Prefs.getBoolean("ShowedRightSwipe", false) == false && Prefs.getBoolean("ShowedLeftSwipe", false) == false) {
            b.swipeLayout!!.tutorialMode()
        }
    } else {
        currentIndex = -1
    }
}
