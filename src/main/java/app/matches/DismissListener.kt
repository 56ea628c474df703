package app.matches

import android.view.View

/**
 * Stack card clicks, by kind: 0 and 1 a card's picture opens the profile; otherwise the
 * no-results card's refresh button.
 */
class DismissListener(private val fragment: StackMatchesFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0, 1 -> fragment.onMatchTapped()
            else -> fragment.onRefreshClick()
        }
    }
}
