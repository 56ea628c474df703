package app.conversation

import com.minerel.minerel.convo.ConversationActivity
import app.gif.ChatItem

suspend fun ConversationActivity.sendGIFClicked(chatItem: ChatItem) {
    // Sends the GIF URL with sms false, with the fixed text "test".
    send(sms = false, text = "test", gif = chatItem.gifUrl)
}
