/*
 * Maps one head message to a chats-list row. The session's user id decides whether the message was
 * received, and the squad id decides whether the row opens a group or a one-to-one chat.
 */
package app.chats

import android.content.res.Resources
import android.text.SpannableString
import app.conversation.cleanText
import app.messaging.DateFormatting
import app.messaging.resolveImageUrl
import app.util.AppHelpers
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Message
import org.threeten.bp.LocalDateTime

/**
 * The chats-list row for the head message of one conversation, in the fields ChatListAdapter and
 * ChatEntryViewHolder read: subtitle the other side's name, message their username, name their
 * picture, formattedText the message preview, status the unread count, state the online marker
 * (1 none, 2 online now, 3 online today, 4 notifications on), userId and conversationId (squad)
 * for opening the conversation.
 */
fun toChatItem(m: Message, resources: Resources): ChatItem {
    val me = MinerelApplication.api.userID
    // A message with no sender id (0) counts as sent, so it gets the sent view type and no unread
    // count.
    val received = m.fromID != 0L && m.fromID != me
    val item = ChatItem()
    item.conversationId = m.squadID
    // For a one-to-one row the other side is the sender when the message was received and the
    // recipient when it was sent. A squad row has no single user.
    item.userId = if (m.squadID != 0L) 0L else if (received) m.fromID else m.toID
    item.message = m.userName
    val members = m.squadMembers
    // Squad members other than the user are listed by display name, or by the capitalised username
    // when that is empty, joined with ", ". A squad with no member list falls back to the
    // message's own name fields.
    item.subtitle = if (m.squadID != 0L && !members.isNullOrEmpty())
        members.filter { it.userID != me }.joinToString(", ") { it.displayname.ifEmpty { AppHelpers.capitalize(it.username) } }
    else m.displayName.ifEmpty { AppHelpers.capitalize(m.userName) }
    item.avatarUrl = m.location
    item.name = if (m.smallThumbnailLocation.isBlank()) (if (m.gender == 0) "profileman.jpg" else "profilewoman.jpg")
                else m.smallThumbnailLocation.resolveImageUrl() ?: m.smallThumbnailLocation
    item.formattedText = SpannableString(m.text.cleanText())
    item.viewType = if (received) 1 else 2
    item.status = if (received) m.unreadThreadMessages else 0
    val sent = m.sentDate?.let { DateFormatting.fromDate(it) }
    item.lastActivity = sent
    item.timestamp = DateFormatting.formatChatDate(sent, LocalDateTime.now(), resources.getString(R.string.yesterday))
    val lastOnline = m.lastOnline?.let { DateFormatting.fromDate(it) }
    // The checks run in order, so someone active within the last hour gets 2 even if notifications
    // are on. State 4 applies only when there is no activity in the last day.
    item.state = when {
        lastOnline != null && lastOnline > LocalDateTime.now().minusHours(1) -> 2
        lastOnline != null && lastOnline > LocalDateTime.now().minusDays(1) -> 3
        m.notificationsEnabled -> 4
        else -> 1
    }
    return item
}
