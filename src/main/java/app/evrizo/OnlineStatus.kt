package app.evrizo

/**
 * How recently a user was around, as the online dot shows it: offline, within the hour, within
 * the day, within the week, or offline with notifications turned on.
 */
enum class OnlineStatus {
    ONLINE_OFFLINE,
    ONLINE_NOW,
    ONLINE_TODAY,
    ONLINE_OK_SOWHAT,
    ONLINE_OFF_NOTIFS_EN
}
