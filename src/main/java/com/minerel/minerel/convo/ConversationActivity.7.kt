package com.minerel.minerel.convo

import adapters.MessagesAdapter
import android.util.Log
import android.view.View
import androidx.core.app.NotificationManagerCompat
import app.audio.AudioRecorder
import app.style.MinerelActivity
import org.threeten.bp.LocalDateTime
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.APIResponseConvo
import com.minerel.minerel.database.models.Message
import com.minerel.minerel.database.models.SquadMember
import com.minerel.minerel.database.models.UserConvoInformation
import app.clicks.ActivityRefs
import app.conversation.CardActionListener
import app.conversation.ConversationItemMapper
import app.conversation.ConvoItem
import convoitems.DateDividerItem
import app.coroutines.CoroutineLauncher
import app.ui.binding.ConversationBinding
import app.util.AppHelpers
import app.dialogs.MatchesCallbacks
import na.c_2
import app.notifications.NotificationHelper
import storage.SP as Analytics
import app.messaging.DateFormatting
import util.ImageUrls

// Part of the ConversationActivity class: loads the conversation messages, builds the
// list of chat items, picks the notice to show and posts everything to the screen.
class ConversationActivity : MinerelActivity(), MatchesCallbacks, CardActionListener {

    var isLoadingOlder: Boolean = false
    var isBlocked: Boolean = false
    var squadMembers: List<SquadMember>? = null
    var isCurrentUserCreator: Boolean = false
    lateinit var audioRecorder: AudioRecorder
    var isTest: Boolean = false
    var lastQuestion: LocalDateTime? = null
    lateinit var messages: ArrayList<Message>
    lateinit var messagesAdapter: MessagesAdapter
    var isOptionsMenuVisible: Boolean = false
    var theirUserId: Long = 0
    lateinit var binding: ConversationBinding
    var squadId: Long = 0
    var squadName: String? = null
    var isRecording: Boolean = false
    var isPaused: Boolean = false
    var mCount: Int = 0
    var sCount: Int = 0
    var allCount: Int = 0
    var userInfo: UserConvoInformation? = null
    var isAtBottom: Boolean = false
    var isSending: Boolean = false
    var pendingText: String = ""
    lateinit var cachedImageLocation: String
    var connectionState: Int = 0
    var squadImageLocation: String? = null
    lateinit var userNames: HashMap<Long, String?>
    lateinit var displayNames: HashMap<Long, String?>
    lateinit var messageCache: HashMap<Long, String?>
    var refreshJob: c_2? = null
    var lastReadTime: LocalDateTime? = null
    var lastSeenTime: LocalDateTime? = null

    suspend fun getConversation(
        context: ConversationActivity,
        lastMessageId: Long,
        scrollToLatest: Boolean,
        notice: String?
    ) {
        Log.d("MinerelIO", "Get Chat $theirUserId $squadId")
        if (!checkConversationAccess()) return

        var response: APIResponseConvo? = null

        try {
            response = api.getConversation(theirUserId, squadId)
        } catch (e: Exception) {
            // On a failed request, the progress bar is hidden on the main scope and nothing is
            // displayed. The existing list stays as it was.
            CoroutineLauncher.launch(mainScope) {
                binding.progressBar1.visibility = View.GONE
            }
            CoroutineLauncher.logError(e)
            return
        }

        Log.d("Minerel", "here aga")
        var lastMessage: Message? = null

        val model = response?.model
        val isSquad = squadId != 0L
        val cachedImage = cachedImageLocation
        if (model != null) {
            val userId = MinerelApplication.api.userID
            for (msg in model.threadMessages) {
                // The server leaves sender and recipient as 0 for the current user's side, so both
                // are filled with the user's ID before any comparison below. Thumbnail sizes of 0
                // fall back to 100×100.
                if (msg.fromID == 0L) msg.fromID = userId
                if (msg.toID <= 0L) msg.toID = userId
                if (msg.smallThumbnailWidth == 0) msg.smallThumbnailWidth = 100
                if (msg.smallThumbnailHeight == 0) msg.smallThumbnailHeight = 100
            }

            if (!isSquad) {
                for (msg in model.threadMessages) {
                    // This applies only to one-to-one chats. The other person's messages with no
                    // thumbnail reuse the cached image of that person. Squad messages are filled
                    // per sender further down.
                    if (msg.smallThumbnailLocation.isBlank() && msg.fromID != MinerelApplication.api.userID) {
                        msg.smallThumbnailLocation = cachedImage
                    }
                }
            }
        }

        val list = ArrayList<ConvoItem>()

        if (response?.model?.threadMessages != null) {
            val threadMessages: List<Message> = response.model?.threadMessages!!

            if (squadId > 0 && response.model != null) {
                val squadModel = response.model!!

                Log.d("MinerelSquad", "Participants = " + squadModel.participants)
                if (squadModel.participants != null) {
                    var squadTitle = ""
                    var index = 0
                    var first = true
                    var pictures = ""
                    for (participant in squadModel.participants!!) {
                        // The current user is only named when alone in the squad
                        if (!(participant.userID == currentUserId && squadModel.participants!!.size != 1)) {
                            if (first) first = false
                            else squadTitle += ", "
                            squadTitle += if (participant.displayname.length == 0) AppHelpers.capitalize(participant.username) else participant.displayname
                        }
                        val pictureLocation = participant.picture
                        // The name is added before the counter check, so the title lists at most
                        // five participants. Pictures come from only the first four.
                        index++
                        if (index > 4) break
                        if (index > 1) pictures += '&'
                        val segments = pictureLocation.split('/')
                        pictures = pictures + "Image" + index + "=" + (if (segments.size > 0) segments[segments.size - 1] else "").replace(".jpg", "")
                    }
                    val string = getString(R.string.me)
                    squadTitle = squadTitle + ", " + AppHelpers.capitalize(string)
                    var squadImageUrl = ""
                    // A squad image URL is built only when at least two pictures were collected.
                    // Otherwise the URL stays empty.
                    if (pictures != "" && index > 1) {
                        squadImageUrl = ActivityRefs.baseUrl + "PhotosSessionless/SquadImage?" + pictures
                    }
                    CoroutineLauncher.launch(mainScope) {
                        showSquadInfo(squadTitle, squadImageUrl, squadModel)
                    }

                    for (member in squadModel.participants!!) {
                        // Members without a thumbnail get a default picture chosen by gender.
                        // Gender 0 maps to profileman.jpg. Others get the resolved URL with
                        // "-200." swapped for "-100.".
                        messageCache.put(member.userID, if (member.midThumbnailLocation.length == 0) (if (member.gender == 0) "profileman.jpg" else "profilewoman.jpg") else ImageUrls.resolveImageUrl(member.midThumbnailLocation)?.replace("-200.", "-100."))
                        // Names already cached are kept. Only missing or null entries are filled
                        // from this response.
                        if (!displayNames.containsKey(member.userID) || displayNames.get(member.userID) == null) displayNames.put(member.userID, member.displayname)
                        if (!userNames.containsKey(member.userID) || userNames.get(member.userID) == null) userNames.put(member.userID, member.username)
                    }
                }
                Log.d("MinerelSquad", messageCache.toString())

                val participants = squadModel.participants
                squadMembers = participants
                if (participants != null) {
                    for (p in participants) {
                        if (p.creator == 1 && p.userID == currentUserId) {
                            isCurrentUserCreator = true
                            break
                        }
                    }
                }

                // Squad messages from others get a missing thumbnail, display name or user name
                // from the per-member caches. Fields the server already set are left alone.
                for (message in response.model!!.threadMessages) {
                    if (message.fromID != 0L && message.fromID != currentUserId && message.smallThumbnailLocation.length == 0 && messageCache.containsKey(message.fromID)) {
                        message.smallThumbnailLocation = messageCache.get(message.fromID) ?: ""
                    }
                    if (message.fromID != 0L && message.fromID != currentUserId && message.displayName.length == 0 && displayNames.containsKey(message.fromID)) {
                        message.displayName = displayNames.get(message.fromID) ?: ""
                    }
                    if (message.fromID != 0L && message.fromID != currentUserId && message.userName.length == 0 && userNames.containsKey(message.fromID)) {
                        message.userName = userNames.get(message.fromID) ?: ""
                    }
                    // This sender ID always gets this fixed thumbnail, overriding whatever was set
                    // above.
                    if (message.fromID == 5838L) {
                        message.smallThumbnailLocation = "bottyprofilepic"
                    }
                }
            }

            if (threadMessages.isEmpty()) {
                val emptyItem = loadEmptyConversationItem()
                if (emptyItem != null) list.add(emptyItem)
            }

            // messages keeps the server order, while ordered is its reverse. All indexing below,
            // including firstDate and lastMessage, uses ordered.
            messages = ArrayList(threadMessages)
            val ordered: List<Message> = threadMessages.reversed()

            val firstDate: LocalDateTime? = if (ordered.size > 0) ordered[0].sentDate?.let { DateFormatting.fromDate(it) } else null

            var responseCount = 0
            var sentCount = 0
            var count = 0
            var hasQuestion = false
            var idx = 0
            while (idx < ordered.size) {
                val text: Message = ordered[idx]
                // On an incremental load (lastMessageId > 0), messages already shown and the
                // user's own messages are skipped. The user's own skipped messages still count
                // toward count, which drives the notices.
                if (lastMessageId > 0 && (text.ID <= lastMessageId || text.fromID == 0L || text.fromID == api.userID)) {
                    if (text.fromID == 0L || text.fromID == api.userID) count++
                    idx++
                    continue
                }

                var showTail = false
                if (idx < ordered.size - 1 && ordered[idx + 1].fromID == text.fromID) {
                    val first: LocalDateTime? = text.sentDate?.let { DateFormatting.fromDate(it) }
                    val second: LocalDateTime? = ordered[idx + 1].sentDate?.let { DateFormatting.fromDate(it) }
                    if (first != null && second != null && first.plusMinutes(5L).compareTo(second) >= 0)
                        showTail = true
                }

                // Position of the message within a run from the same sender
                var fA = 1
                // fA is 1 for the first message of a run, 2 in the middle and 3 for the last. The
                // final message overall gets 2 rather than 3 when it continues a run, because
                // there is no next message to compare with.
                if (idx != 0 && text.fromID == ordered[idx - 1].fromID) {
                    if (idx < ordered.size - 1 && text.fromID != ordered[idx + 1].fromID)
                        fA = 3
                    else fA = 2
                }

                // A date divider starts the list and every new day
                var showDivider = true
                if (idx != 0) {
                    val current: LocalDateTime? = ordered[idx].sentDate?.let { DateFormatting.fromDate(it) }
                    val previous: LocalDateTime? = ordered[idx - 1].sentDate?.let { DateFormatting.fromDate(it) }
                    if (current != null && previous != null &&
                        DateFormatting.fromYmd(current.year, current.monthValue, current.dayOfMonth) == DateFormatting.fromYmd(previous.year, previous.monthValue, previous.dayOfMonth)
                    ) {
                        showDivider = false
                    }
                }

                // A divider is added when the date is null. Its text is then "empty".
                if (showDivider) {
                    val divDate: LocalDateTime? = ordered[idx].sentDate?.let { DateFormatting.fromDate(it) }
                    val text1 = DateDividerItem()
                    text1.text = if (divDate != null) DateFormatting.formatMedium(divDate) else "empty"
                    list.add(text1)
                }

                registerMessage(text)
                val messageItem = ConversationItemMapper.createItem(
                    text, showTail, fA, MinerelApplication.api.token, MinerelApplication.api.userID, squadId, null, 0, 0,
                    idx == ordered.size - 1 && MinerelApplication.isPremiumUser && (text.fromID == 0L || text.fromID == currentUserId),
                    getString(R.string.read),
                    getString(R.string.yesterday),
                    getString(R.string.you_called_user),
                    getString(R.string.user_called_you),
                    getString(R.string.user_calling_you),
                    displayName
                )

                if (messageItem != null) {
                    list.add(messageItem)
                }

                // sCount and mCount are fields, so they carry over between loads. Each one counts
                // an unbroken run and is reset by a message from the other side. allCount is never
                // reset here.
                if (text.fromID != 0L && text.fromID != MinerelApplication.api.userID) {
                    sCount = 0
                    mCount++
                    responseCount += text.text.length
                    allCount++
                    addSmartCards(list, text.text, count)
                } else {
                    sCount++
                    mCount = 0
                    lastQuestion = text.sentDate?.let { DateFormatting.fromDate(it) }
                    count++
                    sentCount += text.text.length
                    if (!hasQuestion) {
                        val text3: String? = text.text
                        var containsQuestion = false
                        if (text3 != null) {
                            // The question check matches substrings. "showed" counts because it
                            // contains "how", and "haven't" matches "have". Only the user's own
                            // messages are checked, and the first hit stops further checks.
                            if (text3.contains("?")) {
                                containsQuestion = true
                            } else {
                                val sentencePattern = text3.lowercase()
                                for (word in listOf("when", "where", "why", "which", "what", "how", "who", "did", "have", "will")) {
                                    if (sentencePattern.contains(word)) {
                                        containsQuestion = true
                                        break
                                    }
                                }
                            }
                        }

                        if (containsQuestion)
                            hasQuestion = true
                    }
                }

                idx++
            }

            if (ordered.size > 0) {
                lastMessage = ordered[ordered.size - 1]
            }

            // Notice codes: 1 none, 2 ask questions, 3 you should meet, 4 their responses are longer,
            // 5 notifications disabled, 6 notifications not arriving, 7 they sent too many messages,
            // 8 notifications restricted
            val showN: Int
            // Branches are tried in order, and the first match picks the notice. "Ask questions"
            // therefore wins over "you should meet".
            if (count > 4 && !hasQuestion) {
                showN = 2
            } else if (count > 15 && firstDate != null && firstDate.compareTo(LocalDateTime.now().minusHours(12L)) < 0 || count > 25) {
                showN = 3
            } else if (count > 0 && responseCount == 0 && sentCount > 0 && firstDate != null && firstDate.compareTo(LocalDateTime.now().minusHours(12L)) < 0) {
                showN = 1
            } else if (responseCount > 200 && sentCount > 100 && responseCount > sentCount * 3 && sentCount < 5000) {
                showN = 4
            } else {
                var notificationsWorking = true
                // Notification health is checked only when one side has sent no text at all.
                // Otherwise notifications are treated as working.
                if (sentCount == 0 || responseCount == 0) {
                    val notifEnabled: Boolean = try {
                        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                        Log.d("Minerel", "NotifEnabled = $enabled")
                        enabled
                    } catch (e: Exception) {
                        CoroutineLauncher.logError(e)
                        // If the status cannot be read, notifications are assumed enabled. The
                        // token check below then decides.
                        true
                    }
                    notificationsWorking = false
                    if (notifEnabled) {
                        var hasToken = false
                        try {
                            val lastToken = Analytics.getString("LastToken", null)
                            hasToken = !(lastToken == null || lastToken.length == 0)
                        } catch (e: Exception) {
                        }
                        // Notifications count as working only when enabled, a non-empty
                        // "LastToken" is stored, and message notifications are not turned off in
                        // settings.
                        if (hasToken && !Analytics.getBoolean("MessageNotificationsDisabled", false)) {
                            notificationsWorking = true
                        }
                    }
                }

                showN = if (!notificationsWorking) {
                    if (Analytics.getBoolean("HideNotificationPrompt", false)) 1 else 5
                } else if (sentCount != 0 && responseCount != 0 || !NotificationHelper.isBackgroundRestricted(context)) {
                    if (mCount >= 5) 7 else 1
                } else {
                    if (!Analytics.getBoolean("HideNotificationRestrictedPrompt", false)) 8 else 1
                }
            }

            var showNoticeItem = true
            // Code 3 is shown only in one-to-one chats, when the other person's gender matches the
            // profile's, the distance is under 20 miles, and the user has not hidden it for this
            // person. Otherwise no notice item is added at all, not even code 1.
            if (showN == 3) {
                Log.d("Debug", "Check should meet")
                showNoticeItem = false
                if (squadId <= 0 && userInfo != null && MinerelApplication.profile != null) {
                    Log.d("Debug", "Check should meet 2")
                    if (userInfo?.theirGender == MinerelApplication.profile?.gender) {
                        Log.d("Debug", "Check should meet 2B")
                        val info = userInfo
                        if (info != null && info.distanceInMiles < 20) {
                            val shouldMeetHidden: Boolean = Analytics.getBoolean("HideShouldMeet" + theirUserId, false)
                            if (!shouldMeetHidden) showNoticeItem = true
                        } else {
                            Log.d("Debug", "Check should meet 3")
                        }
                    }
                }
            }

            if (showNoticeItem) {
                // Code 1 maps to an empty text but still goes through showNotice. Any code outside
                // 1 to 8 throws.
                val noticeText: String = when (showN) {
                    1 -> ""
                    2 -> context.getString(R.string.ask_questions)
                    3 -> context.getString(R.string.you_should_meet)
                    4 -> context.getString(R.string.their_responses_longer)
                    5 -> context.getString(R.string.notifications_are_disabled)
                    6 -> context.getString(R.string.notifications_not_arriving)
                    7 -> context.getString(R.string.they_sent_too_many_messages)
                    8 -> context.getString(R.string.notifications_restricted_simple)
                    else -> throw NoWhenBranchMatchedException()
                }
                showNotice(
                    noticeText,
                    if (showN == 5 || showN == 6 || showN == 8) 3 else 1,
                    when (showN) {
                        3 -> 5
                        8 -> 7
                        5 -> 3
                        6 -> 4
                        else -> 1
                    }, list, false
                )
            }

            // A notice passed in by the caller is added after the computed one, with style 5.
            if (notice != null) showNotice(notice, 5, 1, list, false)

            setStatus(count, lastQuestion)
        }

        // This runs even when the response had no messages, so the screen then receives an empty
        // list and a null lastMessage.
        CoroutineLauncher.launch(mainScope) {
            displayConversation(list, lastMessageId, scrollToLatest, lastMessage, notice)
        }
    }
}
