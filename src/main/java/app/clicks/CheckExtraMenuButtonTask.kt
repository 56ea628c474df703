/*
 * Sets the main screen's next and previous header buttons and its info icon from the current tab,
 * each time run() is called. Chats shows a plus button only when the current fragment reports a
 * long list, and Social always shows it. Matches shows a search button once the account is more
 * than seven days old, and other tabs hide it. The previous button is hidden in every branch. On
 * Matches, a positive decision is saved in shared preferences, so later runs skip the profile
 * check.
 */
package app.clicks

import android.view.View
import storage.SP
import app.messaging.DateFormatting
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import org.threeten.bp.LocalDateTime

class CheckExtraMenuButtonTask(private val activity: MainActivity) {
    fun run() {
        if (activity.currentTab == MainTab.Chats) {
            val fragment = activity.currentFragment
            // A null fragment makes this false, so the button is hidden.
            if (fragment?.isListLong() == true) {
                activity.binding.nextButton.visibility = View.VISIBLE
                activity.binding.nextButton.text = activity.getString(R.string.icon_plus)
            } else {
                activity.binding.nextButton.visibility = View.INVISIBLE
            }
            activity.binding.prevButton.visibility = View.INVISIBLE
        }
        else if (activity.currentTab == MainTab.Social) {
            activity.binding.nextButton.visibility = View.VISIBLE
            activity.binding.nextButton.text = activity.getString(R.string.icon_plus)
            activity.binding.prevButton.visibility = View.INVISIBLE
        }
        else if (activity.currentTab == MainTab.Matches) {
            // The topic search button appears once the account is older than a week; this is remembered.
            var show = SP.getBoolean("ShowSearchByTopic", false)
            if (!show) {
                val profile = MinerelApplication.profile
                // If there is no profile or no registration time, joined is null. The button then
                // stays hidden, nothing is saved, and the next run checks again.
                var joined = profile?.registrationTime?.let(DateFormatting::fromDate)
                // Strictly earlier than seven days ago. For example, an account registered eight
                // days ago qualifies, while one registered six days ago does not.
                if (joined != null && joined < LocalDateTime.now().minusDays(7)) {
                    show = true
                    SP.putBoolean("ShowSearchByTopic", true)
                }
            }
            // When show is false, the Matches tab hides the search button.
            if (show) {
                activity.binding.nextButton.visibility = View.VISIBLE
                activity.binding.nextButton.text = activity.getString(R.string.icon_search)
            } else {
                activity.binding.nextButton.visibility = View.INVISIBLE
            }
            activity.binding.prevButton.visibility = View.INVISIBLE
        }
        else {
            activity.binding.nextButton.visibility = View.INVISIBLE
            activity.binding.prevButton.visibility = View.INVISIBLE
        }
        activity.binding.infoIconView.visibility =
            if (activity.currentTab == MainTab.Social && activity.lastUnseenGroupReplies != 0L)
                View.VISIBLE
            else
                View.INVISIBLE
    }
}
