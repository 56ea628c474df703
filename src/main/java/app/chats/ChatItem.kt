/*
 * Mutable model for one chat row, read by ChatEntryViewHolder; the @JvmField members are exposed
 * to Java as plain fields.
 */
package app.chats

import android.text.SpannableString
import org.threeten.bp.LocalDateTime as DateTime
import app.ui.holders.CardItem

class ChatItem : CardItem() {
    @JvmField
    var name: String? = null
    var avatarUrl: String? = null
    @JvmField
    var subtitle: String? = null
    var formattedText: SpannableString? = null
    var timestamp: String? = null
    var viewType = 1
    var status = 0
    @JvmField
    var state = 1
    /**
     * A value of -255 sends a tap to the missing-conversation screen.
     */
    @JvmField
    var userId: Long = 0
    @JvmField
    var conversationId: Long = 0
    @JvmField
    var message: String? = ""
    var lastActivity: DateTime? = null
}
