/*
 * Forwards a click to its StackMatchesFragment by the kind fixed at construction. Kind 0 calls
 * onMatchTapped, kind 1 calls performFullSwipe(false, 300L) on swipeLayout, which is skipped when
 * the binding is gone, and any other kind calls onNoMatchesClick.
 */
package app.matches

import android.view.View

/**
 * Stack card clicks, by kind: 0 a tap on the card behind opens the profile; 1 the skip buttons
 * swipe the card left; otherwise the no-results card's view-liked button.
 */
class SkipButtonListener(private val fragment: StackMatchesFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.onMatchTapped()
            1 -> fragment.binding?.swipeLayout?.performFullSwipe(false, 300L)
            else -> fragment.onNoMatchesClick()
        }
    }
}
