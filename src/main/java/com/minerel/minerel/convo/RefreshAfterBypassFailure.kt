/*
 * Shows the connectivity error when reporting a bypass attempt fails.
 */
package com.minerel.minerel.convo

import app.messaging.showConnectivityError

class RefreshAfterBypassFailure(
    private val activity: ConversationActivity
) {
    operator fun invoke() {
        activity.showConnectivityError()
    }
}
