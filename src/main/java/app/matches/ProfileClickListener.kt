/*
 * Forwards a click to the StackMatchesFragment it holds, chosen by the kind fixed at construction:
 * 0 calls onMatchTapped and every other value calls onViewLikedClick.
 */
package app.matches

import android.view.View

/**
 * Stack card clicks, by kind: 0 a tap on the top card opens the profile; otherwise the
 * no-results card's change-preferences button.
 */
class ProfileClickListener(private val fragment: StackMatchesFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.onMatchTapped()
            else -> fragment.onViewLikedClick()
        }
    }
}
