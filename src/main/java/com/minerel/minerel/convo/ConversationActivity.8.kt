package com.minerel.minerel.convo

import actions.sendMessage
import actions.sendString
import app.ui.adapter.ImageQaAdapter
import android.util.Log
import app.ui.binding.ConversationBinding
import com.minerel.minerel.R
import com.minerel.minerel.database.models.SquadMember
import com.minerel.minerel.database.models.UserConvoInformation
import app.conversation.CardActionListener
import app.conversation.ConversationHeader
import app.conversation.ConvoItem
import app.conversation.MessageItem
import app.conversation.RemoteDisconnectedSuspend
import app.conversation.SquadMemberItem
import app.dialogs.MatchesCallbacks
import items.ChatItem
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.launch
import app.coroutines.logException
import app.messaging.DateFormatting.fromDate
import app.messaging.openUserProfile
import messaging.timeFormatter
import app.style.PhotoPickerActivity
import org.threeten.bp.LocalDateTime as DateTime

class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks, CardActionListener {
    private lateinit var binding: ConversationBinding
    private lateinit var chatAdapter: ImageQaAdapter
    private val messages3: ArrayList<ChatItem> = ArrayList()

    private var userId: Long = 0L
    private var squadId: Long = 0L
    private var displayName: String? = null
    private var username: String? = null
    private var isLoading: Boolean = false
    private var squadMembers: List<SquadMember> = emptyList()
    private var icebreaker = ""
    private var reportReason: String = ""
    private var cachedImageLocation = ""
    private var connectionState2: Int = -1
    private var draftTimestamp: DateTime = DateTime.now()
    private var finishWhenDone = false

    private var nextLocalId: Long = 0L
    private var messageCount = 0
    private var defaultFilter = DateTime.now()
    private var pendingRequests = 0

    private var userConvoInfo: UserConvoInformation? = null
    private var convoClosed: Boolean = false
    private var phoneNumberSent: Boolean = false
    private var isFirstLoad = true
    private var userNames = HashMap<Long, String>()
    private var messageCache = HashMap<Long, String>()
    private var unreadCount = 0
    private var callInProgress = false

    private var mutualMatchIds = HashSet<Long>()

    private var isLoading2 = false
    private var isReady = false
    private var isBusy = false

    override fun handleAction(item: ConvoItem) {
        if (item is MessageItem) {
            // When finishWhenDone is set, tapping a message closes the screen instead of opening
            // the sender's profile.
            if (finishWhenDone) {
                finish()
            }
            else {
                openUserProfile(this, item.timestamp, item.avatarUrl, true)
            }
        }
        else if (item is ConversationHeader) {
            try {
                val userName = if (!displayName.isNullOrEmpty()) displayName else username
                // This checks username, not userName, so a missing username skips the action even
                // when a display name exists.
                if (username != null) {
                    defaultScope.launch(
                        block = AddContactAction(
                            userName,
                            item,
                            this,
                            this
                        )
                    )
                }
                else {
                    logEvent("Conversation", "Username is null", false)
                }
            } catch (ex: Exception) {
                logException(ex)
            }
        }
    }

    /**
     * For a squad conversation (positive squadId) this returns a member list, and for a direct one
     * (squadId 0) a message placeholder. A negative squadId yields null.
     */
    suspend fun getEmptyConvo(): ConvoItem? {
        var emptyItem: ConvoItem? = null
        var header = ""
        if (squadId != 0L) {
            if (squadId > 0L) {
                if (isLoading) {
                    header = getString(R.string.you_all_liked_each_other) + "\n"
                }
                else header = getString(R.string.suggested_topic_opener, icebreaker) + "\n"

                emptyItem = SquadMemberItem()
                    .apply { name = header }
                    .also {
                    it.members = squadMembers
                }
            }
        }
        else {
            header = if (isLoading) getString(R.string.you_liked_each_other) else ""

            try {
                val statsAndConvo = retrofitAPI.sharedConvoAndStats(userId)?.model
                // A non-empty icebreaker is kept, so the server opener only fills a missing one.
                if (icebreaker.isEmpty() && statsAndConvo != null) {
                    icebreaker = statsAndConvo.opener
                }

                if (statsAndConvo != null) {
                    val userName =
                        if (!displayName.isNullOrBlank()) displayName
                        else if (!statsAndConvo.displayname.isBlank()) statsAndConvo.displayname
                        else username

                    // A user counts as new when registered within the last 7 days and their
                    // profile length is at least 200.
                    if (statsAndConvo.registrationTime != null &&
                        fromDate(statsAndConvo.registrationTime).compareTo(DateTime.now().minusDays(7)) > 0 &&
                            statsAndConvo.profileLength >= 200) {
                        header += "\n" + getString(R.string.this_is_anew_user) + "\n"
                    }

                    // When nothing has been received yet, the reply-rate bands are skipped
                    // entirely.
                    if (statsAndConvo.receivedMessages == 0) {
                        val profileText =
                            if (statsAndConvo.notificationsActive) getString(R.string.they_have_notifs_enabled)
                            else ""

                        header += "\n${getString(R.string.you_are_first_message, userName)} $profileText\n"
                    }
                    else {
                        var addedText = false
                        var added = ""

                        // The first band that matches wins. With 10 received and 7 responded, 7 >
                        // 6 gives "almost always". With 5 responded, 5 > 4 gives "very often".
                        // With 3 responded, 3 > 2.5 gives "often".
                        if (statsAndConvo.respondedToMessages > statsAndConvo.receivedMessages *.6) {
                            added += getString(R.string.user_almost_always_replied, userName)
                            addedText = true
                        }
                        else if (statsAndConvo.respondedToMessages > statsAndConvo.receivedMessages *.4) {
                            added += getString(R.string.user_replies_very_often, userName)
                            addedText = true
                        }
                        else if (statsAndConvo.respondedToMessages > statsAndConvo.receivedMessages *.25) {
                            added += getString(R.string.user_replies_often, userName)
                            addedText = true
                        }

                        // Response speed is only described when one of the reply-rate bands
                        // matched.
                        if (added.isNotEmpty()) {
                            // These limits are in minutes: 720 is 12 hours, 2160 is 36 hours and
                            // 10080 is a week. Slower averages just end the sentence.
                            if (statsAndConvo.averageMinutesToResponse < 12*60) {
                                added += getString(R.string.and_within_hours)
                            }
                            else if (statsAndConvo.averageMinutesToResponse < 36*60) {
                                added += getString(R.string.and_within_aday)
                            }
                            else if (statsAndConvo.averageMinutesToResponse < 7*24*60) {
                                added += getString(R.string.and_within_aweek)
                            }
                            else {
                                added += ". "
                            }
                        }

                        if (statsAndConvo.lastOnline != null) {
                            added += "\n"
                            if (fromDate(statsAndConvo.lastOnline).compareTo(DateTime.now().minusHours(1)) > 0) {
                                added += getString(R.string.theyre_online_now)
                            }
                            else if (fromDate(statsAndConvo.lastOnline).compareTo(DateTime.now().minusDays(1)) > 0) {
                                added += getString(R.string.theyre_online_today)
                            }
                            else if (fromDate(statsAndConvo.lastOnline).compareTo(DateTime.now().minusDays(7)) > 0) {
                                added += getString(R.string.theyre_online_this_week)
                            }
                        }

                        // A messageAllowed value of 0 takes priority over both the expected-reply
                        // and the no-reply notes.
                        if (userConvoInfo?.messageAllowed == 0) {
                            added += "\n\n" + getString(R.string.dont_allow_message)
                        }
                        else if (addedText && statsAndConvo.notificationsActive && statsAndConvo.averageMinutesToResponse < 7*24*60) {
                            // The estimate pads the average by half. An average of 120 minutes
                            // gives now plus 180 minutes.
                            val estimatedResponseTime = DateTime.now().plusMinutes((statsAndConvo.averageMinutesToResponse*1.5).toLong())
                            val responseTime = estimatedResponseTime.format(timeFormatter)
                            added += "\n\n" + getString(R.string.minerel_expects,responseTime)
                        }
                        else if (!statsAndConvo.notificationsActive &&
                            (statsAndConvo.lastOnline?.let {
                                fromDate(it).compareTo(DateTime.now().minusDays(60)) < 0} == true) &&
                            statsAndConvo.respondedToMessages == 0) {
                            added += "\n\n" + getString(R.string.minerel_no_reply)
                        }

                        header += "\n$added\n"
                    }
                }

                if (!icebreaker.isBlank()) header += "\n" + getString(R.string.their_icebreaker) + " $icebreaker\n"
            } catch (ex: Exception) {
                logException(ex)
            }

            // Placeholder item shown while the conversation has no messages
            emptyItem = MessageItem().apply {
                // These fields carry non-message values as they stand: timestamp holds the user
                // id, sender holds the cached image location and avatarUrl holds the username.
                id = -149L
                timestamp = userId
                sender = cachedImageLocation
                avatarUrl = username ?: ""
                message = header
            }
        }

        return emptyItem
    }

    suspend fun getSquadFromMM() {
        // A squad needs at least two mutual matches. With fewer, nothing is requested.
        if (mutualMatchIds.size < 2) return
        else {
            val newUserList = HashMap<String, String>()
            var num = 1
            for (mUserId in mutualMatchIds) {
                // The current user is left out, and the others are keyed User1, User2 and so on in
                // the set's iteration order.
                if (mUserId != currentUserId) {
                    newUserList.put("User${num++}", mUserId.toString())
                }
            }
            try {
                val newSquadId = retrofitAPI.makeSquadFromMutualMatches(newUserList)?.model
                if (newSquadId != null) {
                    // The new squad id comes back wrapped in braces
                    val parsedId = newSquadId.trim('{', '}', ' ').toLongOrNull()
                    // The new squad is only adopted if no squad is set yet. Clearing userId
                    // afterwards makes later sends go to the squad.
                    if (squadId == 0L && parsedId != null) {
                        squadId = parsedId
                        userId = 0L
                    }
                    else showMutualMatchRemovedDialog()
                }
                else {
                    showMutualMatchRemovedDialog()
                }
            } catch (ex: Exception) {
                logException(ex)
                // On failure the refresh runs on the main scope, since the catch may execute on a
                // background thread.
                mainScope.launch(block = GetSquadRefresh(this@ConversationActivity))
            }
        }
    }


    suspend fun getUserConvoInformation(userId: Long) {
        try {
            // This returns before any network call when the conversation is not allowed.
            if (!checkConvoAllowed()) return
            val userConvoInfoFull = retrofitAPI.getUserConvoInformation(userId)
            if (userConvoInfoFull != null && userConvoInfoFull.model != null) {
                // The result is applied on the main scope, and only if the activity is not
                // finishing.
                if (!isFinishing) mainScope.launch(block = ApplyUserConvoInfo(this@ConversationActivity, userConvoInfoFull.model))
            }
        } catch (ex: Exception) {
            // Any failure while fetching triggers a full reload of the conversation.
            mainScope.launch(block = ReloadConversation(this@ConversationActivity))
            logException(ex)
        }
    }

    fun sendReport(reportReason: String, reportNote: String, reporterEmail: String) {
        defaultScope.launch(block = SendBottyFeedback(reporterEmail, this@ConversationActivity, reportReason, reportNote))
    }

    fun onRemoteDisconnected() {
        // The connectionState2 guard means the disconnect handling is launched only once until the
        // state changes. The draft below is still saved on every call while isFirstLoad holds.
        if (connectionState2 != 1) {
            Log.d("Chatora", "OnRemoteDisconnected called")
            connectionState2 = 1
            mainScope.launch(block = RemoteDisconnectedSuspend(this@ConversationActivity))
        }
        if (isFirstLoad) setDraft(binding.messageInput.text.toString(), true)
    }

    fun sendFlirtyMessage(strMessageContent: String) {
        // Only one flirty message goes out, because convoClosed blocks later ones. The event is
        // tracked either way.
        if (convoClosed) showUnsentMessage(strMessageContent, getString(R.string.not_sent_flirty))
        else {
            // The target is the squad when one is set, and the user otherwise.
            sendMessage(strMessageContent, if (squadId == 0L) userId else squadId)
            convoClosed = true
        }
        trackEvent("Flirty Message", strMessageContent)
    }

    fun sendPhoneNumberMessage(strMessageContent: String) {
        // After one phone-number message, later ones are shown as unsent. The event is tracked
        // either way.
        if (phoneNumberSent) showUnsentMessage(strMessageContent, getString(R.string.phone_numbers_too_early))
        else {
            sendString()
            phoneNumberSent = true
        }
        trackEvent("Phone number - too early", strMessageContent)
    }

}
