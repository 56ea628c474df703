/*
 * Reports a suspected communication bypass to the API, with the current user id and the message
 * text. On failure it logs the error and shows a connectivity error through the activity's
 * mainScope.
 */
package com.minerel.minerel.convo

import app.coroutines.launchTask
import app.coroutines.logError
import kotlin.jvm.internal.Ref

class NotifyCommBypassAttempt(
    private val activity: ConversationActivity,
    private val strMessageContent: Ref.ObjectRef<String>
) {
    suspend operator fun invoke() {
        try {
            activity.api.notifyCommBypassAttempt(activity.userId, strMessageContent.element)
        } catch (e: Exception) {
            e.logError()
            activity.mainScope.launchTask {
                RefreshAfterBypassFailure(activity).invoke()
            }
        }
    }
}
