package com.minerel.minerel.convo

import android.util.Log
import app.analytics.logEvent
import app.analytics.trackEvent
import app.audio.AudioRecorder
import app.conversation.CardActionListener
import app.conversation.ChatAdapter
import app.conversation.ConversationItemMapper
import app.conversation.ConversationMessage
import app.coroutines.CoroutineLauncher
import app.ui.binding.ConversationBinding
import app.dialogs.MatchesCallbacks
import enums.EnumOrdinals
import app.feedback.PositiveAction
import messages.MessageFactory
import photos.PendingPhotoHolder
import app.clicks.ActivityRefs
import app.messaging.ContactFilter
import text.StringUtils
import org.threeten.bp.LocalDateTime as DateTime
import app.style.ChatColors
import app.style.PhotoPickerActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Message
import kotlin.jvm.internal.Ref.BooleanRef

// This excerpt shows one section of ConversationActivity, the outgoing-message path:
// bot replies, contact detection, local echo, and the final send result.
// Members declared in other parts that this section uses:
//   fun setDraft(text: String, force: Boolean)
//   fun isEstablishedUser(): Boolean
//   fun showSpamWarning(type: Int)
//   fun stripKnownNames(text: String): String
//   fun sendFlirtyMessage(strMessageContent: String)
//   fun startPolling()
//   fun isSafeConvo(): Boolean
//   fun isMatchCompatible(): Boolean
//   fun markUser(count: Int, time: DateTime)
//   fun showBottyReply(question: String, answer: String, isPhoto: Boolean, isLocation: Boolean)
//   fun appendMessage(message: Message)
//   fun getChatItems(): ArrayList<ConvoItem>
//   fun resolveMessages(activity: ConversationActivity, messages: ArrayList<ConversationMessage>, phone: String?): Boolean
class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks, CardActionListener {
    private var nextLocalId = 1000000L
    private var isSending: Boolean = false
    internal var unreadCount: Int = 0
    internal var isActive: Boolean = false
    private var messageCache: HashMap<Long, String> = HashMap()

    private var consecutiveSentCount: Int = 0
    private var lastCallTime: DateTime = DateTime.MIN
    private var callGuid: String? = ""

    private var isFirstLoad = false
    private var isPaused = false
    private var isTyping = false
    private var botActive = false
    private var icebreaker: String? = null
    private var messageCount: Int = 0
    private var currentSession: DateTime? = null
    private var draftTimestamp: DateTime = DateTime.MIN

    private var helper: AudioRecorder? = null
    private var quotedMessage: Message? = null
    private var userId: Long = 0
    private var squadId: Long = 0
    private var conversationType: Int = 0
    private var username: String? = null
    private var hasMore: Boolean = false
    private var statusText: String = ""
    private var connectionState: Int = 1
    private var isAtBottom: Boolean = false
    private var isBotConversation: Boolean = false
    private var callStartedAt: DateTime = DateTime.MIN
    private lateinit var chatAdapter: ChatAdapter

    private lateinit var binding: ConversationBinding

    /**
     * Sends one outgoing message. Bot conversations get a local bot reply and never reach
     * MessageFactory.sendMessage; other conversations are screened, echoed locally as "sending",
     * sent, and the echo is then rewritten with the result.
     */
    suspend fun send(
        element: String,
        isPlainText: Boolean,
        gifUrl: String
    ) {
        // isSending is the re-entry guard: a second call while one is in progress returns at once.
        // Every early return below must clear it, or sending stays blocked until the activity is
        // recreated.
        if (isSending) {
            return // Prevent row doubling
        }
        isSending = true
        var strMessageContent: String = element
        if (isBotConversation) {
            if (strMessageContent.isBlank()) {
                isSending = false
                return
            }
            if (strMessageContent == this.getString(R.string.start_typing)) {
                isSending = false
                return
            }

            try {
                // The bot screen runs only while botActive is set and fewer than five replies have
                // been counted in unreadCount; from the fifth on, every message goes straight to
                // the bot reply.
                if (botActive && unreadCount < 5) {
                    val mAnswer =
                        MessageFactory.checkMessage(
                            stripKnownNames(strMessageContent),
                            userId,
                            squadId,
                            conversationType,
                            consecutiveSentCount,
                            false,
                            false,
                            null,
                            0,
                            false,
                            0,
                            false,
                            false,
                            "12.5.1",
                            currentSession
                        )
                    if (!mAnswer.isSent()) {
                        val reasonIndex = EnumOrdinals.ordinal(mAnswer.reason)
                        // Only reason ordinals 4 and 5 get a flirty follow-up and bump
                        // unreadCount; any other refusal just drops the message silently.
                        if (reasonIndex == 4 || reasonIndex == 5) {
                            CoroutineLauncher.launch(mainScope) {
                                sendFlirtyMessage(strMessageContent)
                            }
                            unreadCount++
                        }
                        isSending = false
                        return
                    }
                }
                val speechMode = PendingPhotoHolder.classify(strMessageContent)
                val r = android.support.v4.media.b_2.a(speechMode, resources)
                showBottyReply(
                    strMessageContent,
                    r,
                    speechMode == 1 || speechMode == 38,
                    speechMode == 21
                )
                // When speechMode is 1 the input is left as typed; every other mode clears it.
                if (speechMode != 1) {
                    CoroutineLauncher.launch(mainScope) { binding.messageInput.text.clear() }
                }
                CoroutineLauncher.launch(defaultScope) {
                    try {
                        api.postBottyQuestion(strMessageContent, r)
                    } catch (t: Exception) {
                        CoroutineLauncher.reportError(t)
                    }
                }
            } catch (t: Exception) {
            }
            isSending = false
            return
        } else {
            try {
                val currentGender = MinerelApplication.profile?.getGender() ?: 0
                val speaksRomanian = MinerelApplication.profile?.speaksRomanian() ?: false
                val speaksFinnish = MinerelApplication.profile?.speaksFinnish() ?: false
                val appState = MinerelApplication
                val in_debt = MinerelApplication.isCooldownActive

                // For established users a blank message is not an error: a screening call with a
                // fixed probe text decides whether to open the audio dialog instead. This check
                // runs before the generic blank check below, which it would otherwise never reach.
                if (isEstablishedUser()) {
                    if (strMessageContent.isBlank()) {
                        // Cleared before the check because this branch returns whatever the
                        // outcome.
                        isSending = false
                        if (MessageFactory.checkMessage(
                                "testABC",
                                userId,
                                squadId,
                                conversationType,
                                consecutiveSentCount,
                                isMatchCompatible(),
                                isSafeConvo(),
                                username,
                                0,
                                in_debt,
                                currentGender,
                                speaksRomanian,
                                speaksFinnish,
                                "12.5.1",
                                currentSession
                            ).isSent()
                        ) {
                            // The audio path counts as a sent message, so the same counters and
                            // session timestamp are updated as for a text send.
                            consecutiveSentCount++
                            messageCount = 0
                            currentSession = DateTime.now()
                            // The recorder is created lazily once and reused on later calls.
                            if (helper == null) {
                                helper = AudioRecorder()
                            }
                            CoroutineLauncher.launch(mainScope) {
                                try {
                                    helper?.showAudioDialog(
                                        this@ConversationActivity,
                                        userId,
                                        squadId, 120
                                    )
                                } catch (t: Exception) {
                                    CoroutineLauncher.reportError(t)
                                }
                            }
                        }
                        return
                    }
                }

                if (strMessageContent.isBlank()) {
                    isSending = false
                    return
                }

                if (strMessageContent == this.getString(R.string.start_typing)) {
                    isSending = false
                    return
                }

                val mAnswer = MessageFactory.checkMessage(
                    stripKnownNames(strMessageContent),
                    userId,
                    squadId,
                    conversationType,
                    consecutiveSentCount,
                    isMatchCompatible(),
                    isSafeConvo(),
                    username,
                    0,
                    in_debt,
                    currentGender,
                    speaksRomanian,
                    speaksFinnish,
                    "12.5.1",
                    currentSession
                )


                // A positive code raises the flirt warning count even when the message is still
                // allowed through.
                if (mAnswer.code > 0) {
                    appState.incrementFlirtWarnings()
                }

                // Refused messages never reach the server; SendResultHandler receives the answer
                // and the original text on the main scope.
                if (!mAnswer.isSent()) {
                    Log.i("NotSentReason", android.support.v4.media.d.q(mAnswer.reason))
                    CoroutineLauncher.launch(mainScope, SendResultHandler(mAnswer, this, strMessageContent)::invoke)
                    isSending = false
                    return
                }

                val mMessage = Message()
                mMessage.fromID = MinerelApplication.api.userID
                // The quote tag is only added for a quoted message with a positive id, e.g.
                // "(quote)" + letter code + "(endquote)" + text. The prefixed text is what is sent
                // and what the contact check reads.
                val letterQuoted =
                    if (quotedMessage != null && quotedMessage!!.id > 0L) "(quote)" + StringUtils.toLetterCode(
                        quotedMessage!!.id
                    ) + "(endquote)" else ""
                Log.d("Minerel", "Quote prepend is " + letterQuoted + " " + quotedMessage?.id)
                strMessageContent = letterQuoted + strMessageContent
                mMessage.text = strMessageContent

                val mlocal: ConversationMessage?

                if (!isPlainText) {
                    strMessageContent = "[gif]" + gifUrl + "&" + "If you're seeing this message, you might have an older version of the Minerel app. Please upgrade through the app store"
                    mMessage.text = strMessageContent
                    mlocal = ConversationItemMapper.createItem(
                        mMessage,
                        is_read = false,
                        sentText = 2,
                        token = MinerelApplication.api.token,
                        ownerId = MinerelApplication.api.userID,
                        toID = squadId
                    )
                    Log.d("Minerel", "mlocal is " + mlocal)
                } else {
                    appendMessage(mMessage)

                    mlocal = ConversationItemMapper.createItem(
                        message = mMessage,
                        is_read = false,
                        sentText = 2,
                        token = MinerelApplication.api.token,
                        ownerId = MinerelApplication.api.userID,
                        toID = squadId
                    )
                }

                // Local echo ids start at 1000000 and increase by one per send, keeping them apart
                // from lower ids.
                mlocal?.setId(nextLocalId++)

                // The echo shows the sending label until the server replies and it is rewritten.
                mlocal?.setText("         " + this.getString(R.string.sending))
                val mSendLocal = java.util.ArrayList<ConversationMessage>()
                if (mlocal != null) {
                    mSendLocal.add(mlocal)
                }
                CoroutineLauncher.launch(mainScope) { binding.messageInput.text.clear() }
                setDraft("", true)
                startPolling()

                // The first element of the pair is the extracted phone number, or null. Either it
                // or a contact-info match triggers the tracking event.
                val phonePair = ContactFilter.extractPhoneFromWords(mMessage.text)

                val mNote = phonePair.first
                var reloadSquads: BooleanRef = BooleanRef()
                reloadSquads.element = false

                if (mNote != null || ContactFilter.isContactInfo(mMessage.text)) {
                    Log.d("MinerelTest", "ctc")
                    trackEvent("Conversation", "Phone number sent")


                }
                Log.d("MinerelTest", "ctc2 " + phonePair + "  " + mMessage.text)

                // resolveMessages decides whether squads must reload; its result is handed to
                // AppendSideMessages.
                reloadSquads.element = resolveMessages(this, mSendLocal, mNote)

                Log.d("MinerelTest", "ctc3")
                showSpamWarning(conversationType)
                Log.d("MinerelTest", "ctc4")
                consecutiveSentCount++
                messageCount = 0
                currentSession = DateTime.now()
                markUser(consecutiveSentCount, currentSession!!)
                val list = getChatItems()


                // This is the index the echo will occupy after it is appended. With 10 chat items
                // and one echo it is 10 + 1 - 1 = 10.
                val index_to_place_at = list.size + mSendLocal.size - 1
                if (mlocal != null) {
                    CoroutineLauncher.launch(mainScope, AppendSideMessages(mSendLocal, this, index_to_place_at, reloadSquads))
                }


                // Cleared before the network call, so another message can start sending while this
                // one waits for the server reply.
                isSending = false
                Log.i("Sending", "To " + squadId + " " + userId)
                val mApiReply = MessageFactory.sendMessage(strMessageContent, squadId, userId)

                if (mApiReply.isSuccess()) {
                    if (mlocal != null) {
                        mlocal.setText(this.getString(R.string.sent) + ", " + this.getString(R.string.just_now))
                    }
                    if (mlocal != null) {
                        mlocal.setBackgroundColor(ChatColors.getTextGray())
                    }
                    Log.d("Minerel", "Requesting update of chat")
                    ActivityRefs.mainActivityRef?.get()
                        ?.updateChat(userId, squadId, strMessageContent, 2, DateTime.now())
                    // The positive-action prompt is skipped for user ids 334, 5838 and 0.
                    if(userId != 334L && userId != 5838L && userId != 0L) {
                        PositiveAction.showPositiveAction(
                            this,
                            flagShareApp = false,
                            source = "SendMessage|$conversationType"
                        )
                    }
                } else {
                    var errorMessage: String = this.getString(R.string.message_not_sent)
                    // Only code 4 adds the server error text and undoes the earlier increment of
                    // consecutiveSentCount, floored at zero. Other failures keep the count.
                    if (mApiReply.code == 4) {
                        errorMessage += this.getString(R.string.server_error)
                        logEvent("Conversation", "server_error")
                        logEvent("conversation_server_error", "server_error")
                        consecutiveSentCount--
                        if (consecutiveSentCount < 0)
                            consecutiveSentCount = 0 //Integrity
                    }
                    if (mlocal != null) {
                        mlocal.setText(errorMessage)
                    }
                    if (mlocal != null) {
                        // Dark red (0xFFAA0000)
                        mlocal.setBackgroundColor(-5636096)
                    }
                    // Puts the failed text back through SetMessageText so it can be retried.
                    CoroutineLauncher.launch(mainScope, SetMessageText(this, strMessageContent))

                }
                // Runs on both success and failure so the row at the echo's index redraws with its
                // final text and color.
                CoroutineLauncher.launch(
                    mainScope
                , UpdateMessageAt(this, index_to_place_at))

            } catch (t: Exception) {
                CoroutineLauncher.reportError(t)
            }

        }
        // Reached after a normal send or a caught exception, so the guard never stays set on the
        // non-bot path.
        isSending = false
    }
}
