package app.matches

import android.view.View

/**
 * Stack card clicks, by kind: 0 the top card's picture opens the profile; 1 the like buttons
 * swipe the card right; otherwise the no-results card's edit-profile button.
 */
class LikeButtonListener(private val fragment: StackMatchesFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.onMatchTapped()
            1 -> fragment.binding?.swipeLayout?.performFullSwipe(true, 300L)
            else -> fragment.onShowExplanationClick()
        }
    }
}
