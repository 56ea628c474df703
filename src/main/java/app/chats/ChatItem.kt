package app.chats

import android.text.SpannableString
import org.threeten.bp.LocalDateTime as DateTime
import app.ui.holders.CardItem

class ChatItem : CardItem() {
    var name: String? = null
    var avatarUrl: String? = null
    var subtitle: String? = null
    var formattedText: SpannableString? = null
    var timestamp: String? = null
    var viewType = 1
    var status = 0
    var state = 1
    /**
     * userId -255 makes ChatEntryViewHolder open MissingConversationActivity instead of a
     * conversation.
     */
    var userId: Long = 0
    var conversationId: Long = 0
    /**
     * Unlike the other text fields, this starts as an empty string.
     */
    var message: String? = ""
    var lastActivity: DateTime? = null
}
