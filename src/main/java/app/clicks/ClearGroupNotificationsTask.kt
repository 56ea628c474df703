/*
 * Hides the bottom navigation's notification badge and the header info icon together.
 */
package app.clicks

import android.view.View
import com.minerel.minerel.MainActivity

class ClearGroupNotificationsTask(private val activity: MainActivity) {
    fun run() {
        activity.binding.bottomNavigationTab.notificationBadge.visibility = View.INVISIBLE
        activity.binding.infoIconView.visibility = View.INVISIBLE
    }
}
