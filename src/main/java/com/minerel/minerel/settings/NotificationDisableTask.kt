package com.minerel.minerel.settings

import app.notifications.NotificationHelper

/**
 * Passing false asks for the dialog about notifications that are turned off.
 */
internal fun NotificationInvestigationActivity.showNotificationsDisabledDialog() = NotificationHelper.instance.showNotificationsDialog(this@showNotificationsDisabledDialog, false)
