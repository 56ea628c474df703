/*
 * Holds the last sent and last shown times and the notification type, which start at 0 and
 * Default.
 */
package app.notifications

class NotificationState {
    var lastSentTime = 0L
    var lastShownTime = 0L
    var type = NotificationType.Default
}
