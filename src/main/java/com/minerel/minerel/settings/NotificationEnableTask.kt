package com.minerel.minerel.settings

import app.notifications.NotificationHelper

/**
 * Passing true asks for the dialog about the background restriction.
 */
internal fun NotificationInvestigationActivity.showNotificationsRestrictedDialog() = NotificationHelper.instance.showNotificationsDialog(this@showNotificationsRestrictedDialog, true)
