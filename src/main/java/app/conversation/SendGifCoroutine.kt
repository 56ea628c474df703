/*
 * Sends the tapped item's GIF URL through the activity's shared send path.
 */
package app.conversation

import com.minerel.minerel.convo.ConversationActivity
import app.chat.ChatItem

suspend fun ConversationActivity.sendGIFClicked(chatItem: ChatItem) {
    send(isPlainText = false, element = "test", gifUrl = chatItem.gifUrl)
}
