package com.minerel.minerel.settings

import app.notifications.NotificationHelper

/**
 * Passing false asks for the dialog without enabling.
 */
internal fun NotificationInvestigationActivity.disableNotifications() = NotificationHelper.instance.showNotificationsDialog(this@disableNotifications, false)
