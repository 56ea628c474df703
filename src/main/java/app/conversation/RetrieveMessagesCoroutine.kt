/*
 * A suspending wrapper that just calls the activity's retrieveMessages.
 */
package app.conversation

import com.minerel.minerel.convo.ConversationActivity

suspend fun ConversationActivity.retrieveMessagesCoroutine() {
    retrieveMessages()
}
