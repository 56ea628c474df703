/*
 * Sends an analytics event under the given title, with the message tagged by the user id and a
 * fixed bracketed label.
 */
package com.minerel.minerel.convo

import app.analytics.trackEvent

class ReportIssue(
    private val title: String,
    private val activity: ConversationActivity,
    private val message: String
) {
    suspend operator fun invoke() {
        trackEvent(
            title, "[${activity.userId}][12.5.1] $message",
            true
        )
    }
}
