package com.minerel.minerel.settings

import app.notifications.NotificationHelper

/**
 * Passing true asks for the dialog with enabling.
 */
internal fun NotificationInvestigationActivity.enableNotifications() = NotificationHelper.instance.showNotificationsDialog(this@enableNotifications, true)
