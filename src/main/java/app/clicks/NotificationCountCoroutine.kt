/*
 * Increments the chat notification badge by one, reading the current count back from the badge's
 * own displayed text.
 */
package app.clicks

import com.minerel.minerel.MainActivity

internal fun notificationCountCoroutine(activity: MainActivity) {
    val notificationChats = activity.binding.bottomNavigationTab.notificationChats
    val text = notificationChats.text.toString()
    val Lvalue = text.toLongOrNull()
    val n: Long
    // Text that isn't a whole number, such as an empty badge, counts as 0, so the badge then shows
    // 1.
    if (Lvalue == null) {
        n = 0L
    }
    else {
        n = Lvalue.toLong()
    }
    MainActivity.setNotificationCount(activity, n + 1, notificationChats)
}
