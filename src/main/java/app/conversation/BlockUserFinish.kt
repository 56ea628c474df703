/*
 * Failure handler for blocking that shows the activity's connectivity error.
 */
package app.conversation

import app.messaging.showConnectivityError
import com.minerel.minerel.convo.ConversationActivity

fun blockUserFinish(activity: ConversationActivity) {
    activity.showConnectivityError()
}
