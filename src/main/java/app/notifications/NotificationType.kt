/*
 * Lists the notification kinds. Default is the value NotificationState starts with.
 */
package app.notifications

@Suppress("ClassName")
enum class NotificationType {
    Default,
    Message,
    WelcomeUser,
    Daily,
    NewDiscussion,
    PostReply,
    MutualMatch,
    UserDirectLink
}
