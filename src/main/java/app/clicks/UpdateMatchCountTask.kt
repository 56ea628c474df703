package app.clicks

import com.minerel.minerel.MainActivity

/**
 * Match-count update path: subtracts 1 from the raw count, clamps at zero,
 * and routes through [MainActivity.setMatchCountView].
 */
internal fun MainActivity.updateMatchCountTask(count: Int) {
    // A raw count of 0 or 1 both show 0.
    val adjustedNumber = maxOf(0, count - 1).toLong()
    setMatchCountView(adjustedNumber, binding.bottomNavigationTab.notificationMatches)
}
