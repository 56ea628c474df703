/*
 * Failure handler for reporting that shows the activity's connectivity error.
 */
package app.conversation

import app.messaging.showConnectivityError
import com.minerel.minerel.convo.ConversationActivity

fun reportCompleteFinish(activity: ConversationActivity) {
    activity.showConnectivityError()
}
