/*
 * Reacts to a failed squad refresh by showing the connectivity error.
 */
package com.minerel.minerel.convo

import app.messaging.showConnectivityError

class GetSquadRefresh(
    private val activity: ConversationActivity
) {
    operator fun invoke() {
        activity.showConnectivityError()
    }
}
