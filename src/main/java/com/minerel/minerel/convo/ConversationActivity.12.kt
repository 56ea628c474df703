package com.minerel.minerel.convo

import android.util.Log
import app.chat.ChatItem
import app.conversation.CardActionListener
import app.conversation.ConvoItem
import app.conversation.TypingIndicatorCoroutine
import app.dialogs.MatchesCallbacks
import app.coroutines.reportException
import app.coroutines.runInScope
import app.scope.ActivityScope
import app.style.PhotoPickerActivity
import org.threeten.bp.LocalDateTime as DateTime
import app.ui.binding.ConversationBinding
import app.util.AppHelpers
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Message

class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks,
    CardActionListener {
    var messages: ArrayList<Message>? = null
    lateinit var totalList: ArrayList<ConvoItem>
    lateinit var GIFList: ArrayList<ChatItem>

    private var userId: Long = 0
    private var combinedUnreadCount: Long = 0
    lateinit var binding: ConversationBinding

    private var lastReadTime: Long = 0
    private var callInProgress: Boolean = false
    private var isBlocked: Boolean = false

    private var displayName: String? = null
    private var username: String? = null

    fun resolveQuotedMessage(currentMsg: Message) {
        try {
            val msgStart = "(quote)"
            val msgEnd = "(endquote)"
            if (!currentMsg.text.contains(msgStart) || !currentMsg.text.contains(msgEnd))
                return
            // Only the first "(quote)" and first "(endquote)" are used; the marker's length is
            // added so the quoted ID starts after the tag.
            val start = currentMsg.text.indexOf(msgStart) + msgStart.length
            val end = currentMsg.text.indexOf(msgEnd)

            // An end marker placed before the start marker would make substring throw, so such
            // text is left unchanged.
            if (start < 0 || end < 0 || end < start) {
                return
            }
            val quotedContent = currentMsg.text.substring(start, end)

            // The text between the markers is read as a base-26 message ID and matched against iD
            // below.
            val code = getBase26Value(quotedContent)
            Log.d("Minerel", "Checking if quoted message $code $quotedContent exists")
            for (m in messages ?: return) {
                if (m.iD == code) {
                    Log.d("Minerel", "Quoted message was found")
                    // A sender ID of 0 is treated the same as the current user, so both are shown
                    // as "you".
                    if (m.fromID == 0L || m.fromID == currentUserId) {
                        currentMsg.quotedPerson = getString(R.string.you).uppercase()
                    } else if (m.displayName.isNotEmpty()) {
                        currentMsg.quotedPerson = m.displayName
                    } else if (m.userName.isNotEmpty()) {
                        currentMsg.quotedPerson = AppHelpers.formatUserName(m.userName)
                    } else if (!displayName.isNullOrEmpty()) {
                        currentMsg.quotedPerson = displayName
                    } else if (!username.isNullOrEmpty()) {
                        currentMsg.quotedPerson = username
                    }
                    currentMsg.quotedText = m.text
                    // The text is cut only after a matching message is found, so an unresolved
                    // quote keeps its markers. Anything before "(quote)" is dropped as well.
                    currentMsg.text = currentMsg.text.substring(end + msgEnd.length)
                    break
                }
            }
        } catch (ex: Exception) {
            ex.reportException()
        }
    }
    private var lastCallTime: DateTime? = null

    suspend fun retrieveMessages() {
        if (isBlocked) return
        // The flag stops overlapping polls; it is reset after the try/catch, so an exception still
        // clears it.
        if (callInProgress) return
        callInProgress = true
        Log.d("Minerel", "Checking for messages: {$userId}, {$combinedUnreadCount}")
        // The interval doubles on each poll up to the pendingRequests2 cap, and activity below
        // resets it lower.
        pendingRequests *= 2
        if (pendingRequests > pendingRequests2) pendingRequests = pendingRequests2
        try {
            val response = api.getLastMessageID(userId, combinedUnreadCount)
            val msgStatus = response?.model

            if (msgStatus != null) {
                val responseDetails = msgStatus.split(' ')
                // The reply is expected as "<lastId> <typing>"; any other shape is ignored.
                if (responseDetails.size == 2) {
                    var resultTime: Long? = responseDetails[0].toLongOrNull()
                    if (resultTime == null) resultTime = 0L
                    if (responseDetails[1] == "yes") {
                        mainScope.runInScope(TypingIndicatorCoroutine(true, this, null))
                        // While the other side is typing, the interval is set to 2000.
                        pendingRequests = 2000
                    } else {
                        mainScope.runInScope(TypingIndicatorCoroutine(false, this, null))
                    }
                    Log.d("Minerel", "Last ID = $resultTime")
                    // A parsed ID of 0 means no usable value; only a newer ID than the last one
                    // seen triggers work and sets the interval to 1000.
                    if (resultTime != 0L && lastReadTime < resultTime) {
                        lastReadTime = resultTime
                        pendingRequests = 1000
                        // With no messages loaded yet, lastReadTime still advances but no reload
                        // starts from here.
                        if (!messages.isNullOrEmpty()) {
                            var max: Long = 0
                            messages?.let { msgList ->
                                max = msgList.maxByOrNull { it.iD }?.iD ?: 0L
                            }
                            Log.d("Minerel", "Max ID = $max")
                            // The reload starts from the highest loaded ID, so only the messages
                            // after it are needed.
                            if (max != resultTime) {
                                Log.d("Minerel", "Refreshing convo")
                                loadConversation(this, max)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("MinerelException", e.toString())
            Log.d("MinerelException", e.stackTrace.toString())
            Log.d("MinerelException", e.message.toString())
            e.reportException()
        }
        callInProgress = false
    }


    private var isBlockedByMe = false


    private var errorHandler = ActivityScope()

    // Decodes a lowercase base-26 string ('a' = 0) into its numeric message ID.
    private fun getBase26Value(s: String): Long {
        var result = 0L
        for (char in s) {
            // Characters outside 'a'..'z' yield digit values outside 0..25 and are not rejected;
            // an empty string gives 0, and long input can overflow silently. Example: "ba" = 1*26
            // + 0 = 26.
            val charValue = char.code - 'a'.code
            result = result * 26 + charValue
        }
        return result
    }


    private var isLoading = false
    private var isPaused = false
    private var hasScrolled = false


    private var isAtBottom = false


    private var connectionState: Int = 1
    private var pendingRequests = 0
    private var pendingRequests2 = 0
    private var userNames = HashMap<Long, String>()

    private inline fun filterSideList(sideList: ArrayList<ConvoItem>, newValue: String) =
        loadSideList(
            sideList,
            newValue, false, false, false
        )

}
