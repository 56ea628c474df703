/*
 * Sends the text currently in the message input as a plain-text message.
 */
package app.conversation

import com.minerel.minerel.convo.ConversationActivity

suspend fun ConversationActivity.sendClicked() {
    val msg = binding.messageInput.text.toString()
    send(isPlainText = true, element = msg, gifUrl = null)
}
