package com.minerel.minerel.convo



import com.minerel.minerel.database.models.*
import com.minerel.minerel.database.*
import activities.showGroupAddDialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.core.widget.doAfterTextChanged
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.logEvent
import app.analytics.trackEvent
import app.audio.AudioRecorder
import app.chat.ChatItem
import app.chat.NotificationImageCache
import app.chat.UserCache
import app.clicks.ActionClickListener
import app.clicks.ActivityRefs
import app.clicks.MultiActionClickListener
import app.conversation.AcceptCallWarningClickListener
import app.conversation.addGeneralInfo
import app.conversation.findGif
import app.conversation.memeSearchCoroutine
import app.conversation.ProcessTextChangedCoroutine
import app.conversation.ProcessSquadInfoCoroutine
import app.conversation.updateActiveConvo
import app.conversation.blockUser
import app.conversation.CallItem
import app.conversation.CardActionListener
import app.conversation.ChatAdapter
import app.conversation.ConversationActionClickListener
import app.conversation.ConversationControlClickListener
import app.conversation.ConversationHeader
import app.conversation.ConversationItemMapper
import app.conversation.ConversationMessage
import app.conversation.ConversationModeClickListener
import app.conversation.ConvoClickListener
import app.conversation.ConvoItem
import app.conversation.DialogDismissClickListener
import app.conversation.DismissDialogClickListener
import app.conversation.EraseConversationCoroutine
import app.conversation.FocusLogListener
import app.conversation.KickoutClickListener
import app.conversation.LeaveSquadCoroutine
import app.conversation.MessageItem
import app.conversation.PlainMessage
import app.conversation.remoteDisconnectedSuspend
import app.conversation.reportConversation
import app.conversation.showMonitoringDialogCoroutine
import app.conversation.SquadMemberItem
import app.conversation.TextChatItem
import app.conversation.TextItem
import app.conversation.typingIndicatorCoroutine
import app.coroutines.CoroutineLauncher
import app.coroutines.launchTask
import app.coroutines.logException
import app.coroutines.reportException
import app.coroutines.runInScope
import app.dialogs.MatchesCallbacks
import app.messaging.ContactFilter
import app.messaging.DateFormatting
import app.messaging.DateFormatting.fromDate

import app.messaging.loadProfileImage
import app.messaging.openUrl
import app.messaging.openUserProfile
import app.messaging.showAlertDialog
import app.messaging.showConnectivityError
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import app.notifications.NotificationHelper
import app.style.ChatColors
import app.style.MinerelActivity
import app.style.PhotoPickerActivity
import app.ui.adapter.ImageQaAdapter
import app.ui.binding.ConversationBinding
import app.util.AppHelpers
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.conversation.NoCrashLinearLayoutManager
import com.minerel.minerel.database.APIResponseConvo
import com.minerel.minerel.database.APIResponseSimple
import com.minerel.minerel.database.models.Message
import com.minerel.minerel.database.models.SquadMember
import com.minerel.minerel.database.models.UserConvoInformation
import app.conversation.TextItem2
import app.ui.binding.DialogAcceptNewTermsBinding
import app.feedback.showPositiveAction
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import messages.MessageFactory
import okhttp3.MediaType
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalDateTime as DateTime
import app.media.PendingPhotoHolder
import solletec.SolleTec
import storage.SP
import storage.SP as AppStorage
import app.messaging.toLetterCode
import app.messaging.resolveImageUrl
import app.ui.ViewFactory.createButton
import app.ui.ViewFactory.createTextView
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks, CardActionListener {

    // === State ===

    var isBotConversation: Boolean = false
    /**
     * Holds the number of the user's own messages in the last loaded thread, set by setStatus.
     * Other code compares it with thresholds: above 5 picks the darkSurface colour for the photo
     * button, 4 or more lets isEstablishedUser check the profile, above 3 lets markUser record.
     * send passes it to checkMessage and to showSpamWarning as the spam count.
     */
    var conversationType: Int = 0
    /**
     * Set only in showUserInfo. While null, isSafeConvo and isMatchCompatible return false,
     * getDisplayName falls back to the intent names, and the area-code sentence and the
     * should-meet notice are left out.
     */
    var userConvoInfo: UserConvoInformation? = null
    var messageCount: Int = 0
    /**
     * Counts accepted sends and is handed to checkMessage and markUser. A server reply with code 4
     * takes one back, never below 0; the blank-text recording path in send also counts one.
     */
    var consecutiveSentCount: Int = 0
    /**
     * In the bot conversation this counts texts passed on through sendFlirtyMessage; the
     * checkMessage screening there runs only while it is below 5.
     */
    var unreadCount: Int = 0
    @JvmField
    var connectionState: Int = 1
    var currentPage: Int = 1
    var selectedPosition: Int = -1
    var retryDelayMs: Int = 1000
    var pollIntervalMs: Int = 10000
    var panelVisibility: Int = 8
    // === Feature flags ===

    var isPaused: Boolean = false
    var needsRefresh: Boolean = false
    // === UI state ===

    var isBlocked: Boolean = false
    /**
     * Used by handleTooManyMessages as a once flag: while false the explanation dialog is shown
     * and the flag set; afterwards a refusal only adds an inline error row.
     */
    var isAtBottom: Boolean = false
    /**
     * True when a squad participant with creator 1 is the current user. getConversation only ever
     * sets it, while showMembersDialog recomputes it from scratch before deciding whether to show
     * the kick and add-user buttons.
     */
    @JvmField
    var isCurrentUserCreator: Boolean = false
    /**
     * Set when onStart shows the first-run monitoring tutorial; in the bot conversation it turns
     * on the checkMessage screening in send.
     */
    var botActive: Boolean = false
    /**
     * From the BypassMonitoring extra; when true onStart never shows the tutorial, so botActive
     * stays false.
     */
    var bypassMonitoring: Boolean = false
    /**
     * Becomes true only when an addBottyWarning call with otherGuys true gets through; from then
     * on addBottyWarning returns false without adding anything.
     */
    var hasMore: Boolean = false
    /**
     * Written by setDraft: false when the last change was saved, true when it was skipped as too
     * small or too soon. onRemoteDisconnected uses it to force the pending draft into storage.
     */
    var isFirstLoad: Boolean = false
    /**
     * From the IsMutualMatch extra; getEmptyConvo uses it to choose the liked-each-other header
     * instead of the topic opener or a blank header.
     */
    var isLoading: Boolean = false
    /**
     * Last typing state sent by notifyWritingText, so that only changes and slow repeats reach the
     * server.
     */
    var isActive: Boolean = false
    var isBotTyping: Boolean = false
    var isReplyMode: Boolean = false
    var isReady: Boolean = false
    var isTyping: Boolean = false
    var isUISetup: Boolean = false
    var isShellMode: Boolean = false
    var isEmojiPanelOpen: Boolean = false
    /**
     * Holds the first number of the last getLastMessageID reply that was higher than the one
     * before; a higher value resets the poll delay and starts an incremental reload.
     */
    var lastReadTime: Long = 0L
    var disappearingEnabled: Boolean = false
    var partnerName: String? = null
    var partnerPhotoUrl: String? = null
    var draftText: String = ""
    var replyText: String = ""
    var searchQuery: String = ""
    var lastMessageText: String = ""
    var lastSenderName: String = ""
    var typingUserName: String = ""
    var lastSeenAt: DateTime? = null
    var lastTypingAt: DateTime = DateTime.MIN
    var lastActivityAt: DateTime = DateTime.MIN
    var lastTypingSentAt: Long = 0L
    var pageCursor: Long = 1L
    var selectedMessage: Message? = null
    // === Call state ===

    var callInProgress: Boolean = false
    var callConnected: Boolean = false
    /**
     * Room number of the outgoing call started by startCall. launchCallTimer keeps polling while
     * it is not blank and clears it on answer or timeout; onResume starts fast polling while it is
     * set.
     */
    @JvmField
    var callGuid: String = ""
    /**
     * Room hash that goes with callGuid; both go into the call page URL once the call is answered.
     */
    @JvmField
    var callHash: String = ""
    /**
     * Start time of the outgoing call; launchCallTimer gives up 120 seconds after it.
     */
    var callStartedAt: DateTime = DateTime.MIN
    // === Other ===

    @JvmField
    var squadId: Long = 0
    // === Collections & Adapters ===

    lateinit var binding: ConversationBinding
    /**
     * Backing list of ChatAdapter, created in onCreate. Additions are made in mainScope coroutines
     * and followed by the matching notify call, so indexes in it are the adapter's positions.
     */
    lateinit var items: ArrayList<ConvoItem>
    /**
     * Usernames of squad participants by user ID; getConversation never replaces an existing
     * non-null entry and copies these into messages that lack a userName.
     */
    var userNames: HashMap<Long, String> = HashMap()
    /**
     * Display names of squad participants, kept under the same rule as userNames and used to fill
     * empty message displayName fields.
     */
    var displayNames: HashMap<Long, String> = HashMap()
    /**
     * Thumbnail location per squad participant: a default picture name by gender when the
     * participant has none, otherwise the resolved URL with '-200.' turned into '-100.'. It fills
     * messages that arrived without a thumbnail.
     */
    var messageCache: HashMap<Long, String?> = HashMap()
    /**
     * Texts of the side messages added with msg type 1.
     */
    var seenMessageTexts: HashSet<String> = HashSet()
    /**
     * User IDs from the AllUsersToAddToSquad extra. When not empty, onCreate skips the partner
     * info load and runs getSquadFromMM before the conversation; that call does nothing with fewer
     * than two IDs.
     */
    var mutualMatchIds: HashSet<Long> = HashSet()
    // === Background work ===

    // Each scope runs on its own job
    var primaryJob: Job = Job()
    var primaryScope: CoroutineScope = CoroutineScope(Dispatchers.Main.plus(primaryJob))
    var secondaryJob: Job = Job()
    var secondaryScope: CoroutineScope = CoroutineScope(Dispatchers.Main.plus(secondaryJob))
    /**
     * Main-thread handler for the search debounce; scheduleUpdate removes every callback and
     * message on it before each post, so anything else posted here can be dropped.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Source of IDs for rows made on the device, starting at 1000000; each use advances it.
     * addChat assigns a fresh one even when the item already has one, so the call echo in
     * startCall consumes three values.
     */
    var nextLocalId = 1000000L
    /**
     * Re-entry guard for send. Every early return clears it, and it is also cleared just before
     * the network send, so it covers screening and the echo but not the upload.
     */
    var isSending: Boolean = false
    /**
     * Time of the last accepted send; passed to checkMessage and stored by markUser.
     */
    var currentSession: DateTime? = null
    /**
     * Voice recorder, created on demand (onCreate, the recording path in send, permission code
     * 451) and dropped in onPause after recording stops.
     */
    var helper: AudioRecorder? = null
    /**
     * Message being replied to. send prefixes its ID as a quote tag when the ID is above 0;
     * hideQuoteView clears it together with the quote bar.
     */
    var quotedMessage: Message? = null
var isEstablished = false
    var selectedIndex = 0
    var hasLoaded = false
    /**
     * Text of the last side message accepted by addSideMessage; the same text twice in a row is
     * dropped.
     */
    var statusText: String? = null
    /**
     * Partner in a one-to-one chat and 0 in a squad chat, which onCreate and getSquadFromMM
     * enforce. The value 5838 marks the bot conversation.
     */
    @JvmField
    var userId: Long = 0
    /**
     * The JVM names keep this property's accessors from clashing with the getDisplayName()
     * function below, which has the same JVM signature as the default getter.
     */
    @get:JvmName("displayNameValue")
    @set:JvmName("setDisplayNameValue")
    var displayName: String? = null
    /**
     * Partner's username from the Username extra; addContactAction builds the profile link from it
     * and needs it non-null, which handleAction checks first.
     */
    @JvmField
    var username: String? = null
    var retryCount = 0
    var scrollOffset = 0
    var scrollPosition = 0
    /**
     * Last draft text written to storage by setDraft; new text is compared with it to decide
     * whether to save again.
     */
    var draft: String = ""
    /**
     * Time of the last saved draft and also of the last typing notice; setDraft and
     * notifyWritingText both write it, so each one shifts the other's timing rules.
     */
    var draftTimestamp: LocalDateTime? = null
    var lastRefreshTime: LocalDateTime? = null
    /**
     * Participants from the last squad load; showMembersDialog lists them and the empty squad
     * placeholder carries them.
     */
    var squadMembers: List<SquadMember>? = null
    /**
     * Stop flag for timerCoroutine, checked once per tick; the loop resets it to false when it
     * starts.
     */
    var isTimerStopped = false
    /**
     * -1 until addSideMessage reads the per-conversation removedbotty value from storage; while it
     * is 1, every side message is dropped.
     */
    var pendingCount: Int = -1
    /**
     * Delay in ms between polls, copied from pendingRequests after each tick; 0 until the first
     * tick.
     */
    var timerInterval: Int = 0
    /**
     * Current poll delay in ms. retrieveMessages doubles it on each check up to pendingRequests2,
     * e.g. 1000, 2000, 4000, 8000, then 16000; a new message or a send sets it back to 1000, and a
     * typing partner to 2000.
     */
    var pendingRequests: Int = 0
    lateinit var adapter: ChatAdapter
    var lastCallTime: LocalDateTime? = null
    var warningActive = false
    /**
     * Adapter of the media result list over messages3, created once by initChatList;
     * resetConversation clears and refreshes it.
     */
    lateinit var GIFAdapter: ImageQaAdapter
    var checkingSmartCard = false
    /**
     * Keeps the spam dialog to one showing per screen; passWarningShown does the same for the
     * password card.
     */
    var spamWarningShown: Boolean = false
    var passWarningShown: Boolean = false
    /**
     * Set once sendFlirtyMessage has sent; later flirty texts only get an error row.
     */
    var convoClosed: Boolean = false
    var currentFilter: DateTime? = null
    /**
     * Partner picture location: from the Picture extra, then replaced by showUserInfo's resolved
     * URL in one-to-one chats. It fills missing partner thumbnails, becomes the smart card image
     * and fills the placeholder's sender field.
     */
    var cachedImageLocation: String = ""
    var idToText: HashMap<Long, String>? = null
    var idToLabel: HashMap<Long, String>? = null
    var isLoadingOlder: Boolean = false
    var isTest: Boolean = false
    /**
     * Send time of the user's last message in the loaded thread; the loop overwrites it for each
     * own message and setStatus stores the final one.
     */
    var lastQuestion: LocalDateTime? = null
    var isOptionsMenuVisible: Boolean = false
    var squadName: String? = null
    var isRecording: Boolean = false
    /**
     * Run counters across loaded messages: mCount counts partner messages since the user's last
     * one, sCount the user's messages since the partner's last one, allCount all partner messages.
     * They are fields, so they carry on from one load to the next; an mCount of 5 or more picks
     * notice 7.
     */
    var mCount: Int = 0
    var sCount: Int = 0
    var allCount: Int = 0
    var pendingText: String = ""
    var squadImageLocation: String? = null
    var refreshJob: CoroutineScope? = null
    var lastSeenTime: LocalDateTime? = null
    var messages3: ArrayList<ChatItem> = ArrayList()
    /**
     * Conversation opener: from the Opener extra, or from sharedConvoAndStats while still empty;
     * added to the empty-chat header when not blank.
     */
    var icebreaker = ""
    var reportReason: String = ""
    /** 1 while no call runs here (an incoming call may be joined), 3 once one is joined. */
    @JvmField
    var connectionState2: Int = 1
    /**
     * When set, tapping a profile row closes this screen instead of opening the profile.
     */
    var finishWhenDone = false
    var defaultFilter = DateTime.now()
    /**
     * Set once sendPhoneNumberMessage has sent; later texts only get an error row.
     */
    var phoneNumberSent: Boolean = false
    var isLoading2 = false
    var isBusy = false
    /**
     * Scope of the call-answer poll; every launchCallTimer call creates a new one.
     */
    lateinit var mScope: CoroutineScope
    lateinit var linearLayoutManager : NoCrashLinearLayoutManager
    var heightMeasured = false // Have we measures the height yet?
    var status=""
    /**
     * Input line limit picked in onCreate from the screen height in dp: below 480 gives 4, below
     * 600 gives 6, otherwise 8, which is only recorded while the view keeps its layout value. The
     * first text change can lower it once more from the measured chat height.
     */
    var maxLines=0
    var fromUserWithSameUID=false
    var theirName: String? = null
    var theirTitle: String? = null
    /**
     * Set on each onResume from CoroutineLauncher.defaultContext(); errorHandler runs the polling
     * loop on it, and onPause cancels the Job in errorHandler's context.
     */
    lateinit var job3: Job
    lateinit var errorHandler: CoroutineScope
    /**
     * Raw messages of the last load, in server order; resolveQuotedMessage looks quotes up here
     * and retrieveMessages takes its highest ID. appendMessage adds sent ones, which does nothing
     * while it is null.
     */
    var messages: ArrayList<Message>? = null
    var combinedUnreadCount: Long = 0
    var isBlockedByMe = false
    var hasScrolled = false
    /**
     * Upper bound in ms for the poll delay.
     */
    var pendingRequests2 = 16000

    /**
     * Appends the echo and any cards built by send, then notifies the adapter.
     * nCurrentMessageIndex is the position of the last appended item, which send computes from the
     * list size before the append.
     */
    private fun appendSideMessages(
        sideList: ArrayList<ConvoItem>,
        nCurrentMessageIndex: Int,
        numberAdded: Ref.BooleanRef
    ) {
        for (itemToAppend in sideList) {
            items.add(itemToAppend)
        }

        // Short conversations are refreshed as a whole, longer ones only at the new position
        if (nCurrentMessageIndex < 9) {
            adapter.notifyDataSetChanged()
        } else {
            // numberAdded means resolveMessages put a phone card after the echo, so two rows start
            // one before the index. With 10 rows before the send the index is 11 and rows 10 and
            // 11 are announced; without a card the index is 10 and one row is announced.
            if (numberAdded.element) {
                adapter.notifyItemRangeInserted(nCurrentMessageIndex - 1, 2)
            } else {
                adapter.notifyItemInserted(nCurrentMessageIndex)
            }

        }
        // Scrolls to the last appended row.
        binding.recyclerView.scrollToPosition(nCurrentMessageIndex)
    }

    /**
     * The info comes from the server, so a missing name shows as '(not found)' rather than blank.
     */
    private fun applyUserConvoInfo(info: UserConvoInformation) =
        showUserInfo(info, false)

    private fun setMessageText(strMessageContent: String) {
        binding.messageInput.setText(strMessageContent)
    }

    /**
     * Only shows the connectivity error; nothing is fetched again.
     */
    private fun reloadConversation() {
        this.showConnectivityError()
    }

    private fun updateMessageAt(nCurrentMessageIndex: Int) {
        adapter.notifyItemChanged(nCurrentMessageIndex)
        binding.recyclerView.scrollToPosition(nCurrentMessageIndex)
    }

    /**
     * The server call takes the texts in the order content, answer, useful. sendReport passes the
     * reporter email as useful, the reason as content and the note as answer; processSendAnswer
     * passes yes or no as useful with an empty answer. Failures are only logged.
     */
    private suspend fun sendBottyFeedback(useful: String,
                                          strMessageContent: String?,
                                          answer: String) {
        try {
            Log.d("Minerel", "Botty feedback $useful")
            api.postBottyQuestion(strMessageContent, answer, useful)

        } catch (e: Exception) {
            CoroutineLauncher.logException(e)
        }
    }

    fun hideQuoteView() {
        binding.quoteLayout.visibility = View.GONE
        quotedMessage = null
    }

    private fun showCallFailedDialog() =
        this.showAlertDialog(getString(R.string.call_failed),
                             getString(R.string.call_failed_unable_to_reach), getString(R.string.o_k), false)

    private fun showCallUnreachableDialog() =
        this.showAlertDialog(getString(R.string.call_failed),
            getString(R.string.call_failed_unable_to_reach), getString(R.string.o_k), false)

    /**
     * Saves the partner as a device contact through SolleTec.createContact. Only handleAction
     * calls it, with a ConversationHeader and only when username is set, which the cast and the !!
     * rely on. The header's hint, which addSmartCards fills with the extracted phone number, is
     * the second argument.
     */
    private suspend fun addContactAction(name: String?,
                                         chat: ConvoItem,
                                         act: ConversationActivity) {
        val displayName = "$name (Minerel)"
        val photoUrl = (chat as ConversationHeader).hint
        // Profile link built from the username; only spaces are encoded, as %20.
        val speedDial = "${ActivityRefs.baseUrl}User/App/${username!!.replace(" ", "%20")}"
        val added = SolleTec.createContact(displayName, photoUrl, speedDial,
                                               username!!, act, mainScope)
        // On success the confirmation dialog is posted to the main scope and half a second later
        // the positive-action prompt runs; a failure is only counted in analytics.
        if (added) {
            trackEvent("Conversation", "Manual contact added")
            CoroutineLauncher.launchOn(mainScope) {
                showAlertDialog(getString(R.string.contact_added),
                    getString(R.string.contact_added_explanation),
                    getString(R.string.o_k), false)
            }
            delay(500)

            try {
                this.showPositiveAction(false, "AddContact")
            } catch (e: Exception) {
                CoroutineLauncher.logException(e)
            }

        } else {
            trackEvent("Conversation", "Manual contact failed to be added")

        }
    }

    private fun initAppOnCreate() {
        MinerelApplication.appState.touchAppState()
    }

    /**
     * Sends one message from the input; isPlainText false means a GIF at gifUrl. The bot
     * conversation gets a local canned answer instead of a real send. Otherwise the text is
     * screened, echoed, checked for phone numbers and posted, and the echo is updated with the
     * result on the main scope.
     */
    suspend fun send(
        element: String,
        isPlainText: Boolean,
        gifUrl: String?
    ) {
        if (isSending) {
            return // Prevent row doubling
        }
        isSending = true
        var strMessageContent: String = element
        if (isBotConversation) {
            // Blank text, or text equal to the start_typing string, is ignored in the bot
            // conversation.
            if (strMessageContent.isBlank()) {
                isSending = false
                return
            }
            if (strMessageContent == this.getString(R.string.start_typing)) {
                isSending = false
                return
            }

            try {
                // Screening in the bot conversation runs only after the tutorial set botActive,
                // and stops once five flirty texts have gone through.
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
                    if (!mAnswer.isSent) {
                        val reasonIndex = mAnswer.reason.ordinal
                        // Refusals with reason ordinal 4 or 5 are still sent, through
                        // sendFlirtyMessage on the main scope, and counted; every other refusal
                        // drops the text without any message.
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
                // The text is classified locally and the answer taken from resources. Modes 1 and
                // 38 make the answer a saved, non-botty item, mode 21 marks it as video, and mode
                // 1 leaves the text in the input.
                val speechMode = PendingPhotoHolder.classify(strMessageContent)
                val r = android.support.v4.media.BottyTextComponents.getBottyText(speechMode, resources)
                addBottyExchange(
                    strMessageContent,
                    r,
                    speechMode == 1 || speechMode == 38,
                    speechMode == 21
                )
                if (speechMode != 1) {
                    CoroutineLauncher.launch(mainScope) { binding.messageInput.text.clear() }
                }
                // The question and canned answer are also posted to the server in the background;
                // an error there does not touch the shown exchange.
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
                // Profile-based arguments for checkMessage; without a profile they default to 0
                // and false.
                val currentGender = MinerelApplication.profile?.gender ?: 0
                val speaksRomanian = MinerelApplication.profile?.speaksRomanian() ?: false
                val speaksFinnish = MinerelApplication.profile?.speaksFinnish() ?: false
                val appState = MinerelApplication
                val in_debt = MinerelApplication.isCooldownActive

                // An established user with empty input gets the voice recorder: a probe text is
                // screened with the real arguments, and only if it is allowed do the send counters
                // move and the audio dialog open for this chat. isSending is cleared first, so
                // this path always returns with it false.
                if (isEstablishedUser()) {
                    if (strMessageContent.isBlank()) {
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
                            ).isSent
                        ) {
                            consecutiveSentCount++
                            messageCount = 0
                            currentSession = DateTime.now()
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

                // Blank text and text equal to the start_typing string are never sent.
                if (strMessageContent.isBlank()) {
                    isSending = false
                    return
                }

                if (strMessageContent == this.getString(R.string.start_typing)) {
                    isSending = false
                    return
                }

                // Screening sees the text with the partner's names removed by stripKnownNames,
                // while the unmodified text is what gets sent.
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


                // Any positive code counts a flirt warning, even when the text is still allowed.
                if (mAnswer.code > 0) {
                    appState.incrementFlirtWarnings()
                }

                // A refusal hands the unmodified text to SendResultHandler on the main scope and
                // stops here; nothing is echoed.
                if (!mAnswer.isSent) {
                    Log.i("NotSentReason", mAnswer.reason.toString())
                    CoroutineLauncher.launch(mainScope) { SendResultHandler(mAnswer, this@ConversationActivity, Ref.ObjectRef<String>().also { it.element = strMessageContent })() }
                    isSending = false
                    return
                }

                val mMessage = Message()
                mMessage.fromID = MinerelApplication.api.userID
                // Reply tag: '(quote)', the quoted ID in letters and '(endquote)' in front of the
                // text; resolveQuotedMessage reads it back with getBase26Value. IDs of 0 or below
                // get no tag.
                val letterQuoted =
                    if (quotedMessage != null && quotedMessage!!.ID > 0L) "(quote)" + quotedMessage!!.ID.toLetterCode(
                    ) + "(endquote)" else ""
                Log.d("Minerel", "Quote prepend is " + letterQuoted + " " + quotedMessage?.ID)
                strMessageContent = letterQuoted + strMessageContent
                mMessage.text = strMessageContent

                val mlocal: ConversationMessage?

                if (!isPlainText) {
                    // A GIF is sent as '[gif]', the URL, '&' and a notice for clients that cannot
                    // show it. This replaces the whole content, so a quote tag built above is not
                    // kept for GIFs.
                    strMessageContent = "[gif]" + gifUrl + "&" + "If you're seeing this message, you might have an older version of the Minerel app. Please upgrade through the app store"
                    mMessage.text = strMessageContent
                    mlocal = ConversationItemMapper.createItem(
                        mMessage,
                        false,
                        2,
                        MinerelApplication.api.token,
                        MinerelApplication.api.userID,
                        squadId
                    )
                    Log.d("Minerel", "mlocal is " + mlocal)
                } else {
                    // The tagged message is kept in messages so that later quotes of it resolve.
                    appendMessage(mMessage)

                    // The row shows a reply as a loaded one does, through resolveQuotedMessage: the
                    // quoted message above it and no tag. mMessage keeps the tagged text.
                    val shownMessage = mMessage.copy().also { resolveQuotedMessage(it) }
                    mlocal = ConversationItemMapper.createItem(
                        message = shownMessage,
                        hideSender = false,
                        FirstMessage = 2,
                        APIToken = MinerelApplication.api.token,
                        userID = MinerelApplication.api.userID,
                        squadID = squadId
                    )
                }

                mlocal?.id = nextLocalId++

                mlocal?.text = "         " + this.getString(R.string.sending)
                // Holds the echo first; resolveMessages may add a phone card after it.
                val mSendLocal = java.util.ArrayList<ConvoItem>()
                if (mlocal != null) {
                    mSendLocal.add(mlocal)
                }
                // The input and the stored draft are cleared (forced, so the saved key is
                // emptied), and polling goes back to the short delay.
                CoroutineLauncher.launch(mainScope) { binding.messageInput.text.clear() }
                setDraft("", true)
                startPolling()

                // The phone search runs on the text with the quote tag; first is the number found,
                // or null.
                val phonePair = ContactFilter.extractPhoneFromWords(mMessage.text)

                val mNote = phonePair.first
                var reloadSquads: BooleanRef = BooleanRef()
                reloadSquads.element = false

                // Contact details are only counted in analytics here; the warning card comes from
                // resolveMessages.
                if (mNote != null || ContactFilter.isContactInfo(mMessage.text)) {
                    Log.d("MinerelTest", "ctc")
                    trackEvent("Conversation", "Phone number sent")


                }
                Log.d("MinerelTest", "ctc2 " + phonePair + "  " + mMessage.text)

                // True when a phone card was added, which tells appendSideMessages to announce two
                // rows.
                reloadSquads.element = resolveMessages(this, mSendLocal, mNote)

                Log.d("MinerelTest", "ctc3")
                // The spam counter runs with conversationType as its count and is skipped once
                // that reaches 5.
                showSpamWarning(conversationType)
                Log.d("MinerelTest", "ctc4")
                // Counters move before the upload, so a failed send still counts unless the server
                // answers with code 4.
                consecutiveSentCount++
                messageCount = 0
                currentSession = DateTime.now()
                // markUser stores the time for this partner only past its thresholds.
                markUser(consecutiveSentCount, currentSession!!)
                val list = items


                // This is the index the last appended item will occupy. With 10 chat items and
                // one echo it is 10 + 1 - 1 = 10.
                val index_to_place_at = list.size + mSendLocal.size - 1
                // Without an echo nothing is appended, though the later row update still runs with
                // the computed index.
                if (mlocal != null) {
                    CoroutineLauncher.launch(mainScope) { appendSideMessages(mSendLocal, index_to_place_at, reloadSquads) }
                }


                // Cleared before the network call, so another send can start while this one
                // uploads.
                isSending = false
                Log.i("Sending", "To " + squadId + " " + userId)
                // Arguments are squad then user; in a squad chat userId is 0.
                val mApiReply = MessageFactory.sendMessage(strMessageContent, squadId, userId)

                // On success the echo shows sent, just now in gray, the main chat list gets the
                // new last message, and the positive-action prompt runs except for partner IDs
                // 334, 5838 and 0.
                if (mApiReply.isSent) {
                    if (mlocal != null) {
                        mlocal.text = this.getString(R.string.sent) + ", " + this.getString(R.string.just_now)
                    }
                    if (mlocal != null) {
                        mlocal.backgroundColor = ChatColors.textGray
                    }
                    Log.d("Minerel", "Requesting update of chat")
                    ActivityRefs.mainActivityRef?.get()
                        ?.updateChat(userId, squadId, strMessageContent, 2, DateTime.now())
                    if(userId != 334L && userId != 5838L && userId != 0L) {
                        showPositiveAction(
                            false,
                            "SendMessage|$conversationType"
                        )
                    }
                } else {
                    var errorMessage: String = this.getString(R.string.message_not_sent)
                    // Code 4 adds the server-error text, logs it twice and takes back the send
                    // count, never below 0.
                    if (mApiReply.code == 4) {
                        errorMessage += this.getString(R.string.server_error)
                        logEvent("Conversation", "server_error")
                        logEvent("conversation_server_error", "server_error")
                        consecutiveSentCount--
                        if (consecutiveSentCount < 0)
                            consecutiveSentCount = 0 //Integrity
                    }
                    if (mlocal != null) {
                        mlocal.text = errorMessage
                    }
                    if (mlocal != null) {
                        // Dark red (0xFFAA0000)
                        mlocal.backgroundColor = -5636096
                    }
                    // The unsent text goes back into the input so it can be sent again.
                    CoroutineLauncher.launch(mainScope) { setMessageText(strMessageContent) }

                }
                // Position of the echo: index minus list size plus one. With index 11 and two
                // items (echo and card) this gives 10, the echo's row.
                CoroutineLauncher.launch(
                    mainScope
                ) { updateMessageAt(index_to_place_at - mSendLocal.size + 1) }

            } catch (t: Exception) {
                CoroutineLauncher.reportError(t)
            }

        }
        isSending = false
    }

    /** Start a regular or video call. On first call only show the dialog about terms of service. */
    fun startCall(VideoEnabled: Boolean) {
        // A second call within 250 ms under the key CallAudio is ignored, so a double tap starts
        // one call.
        if (MinerelApplication.isCalledWithinWindow("CallAudio", 250))
            return
        // Until the call terms are accepted, the terms dialog shows instead, set to return to the
        // call afterwards; nothing else runs.
        if (!SP.getBoolean("AcceptedExperimentalCallWarningNew", false)) {
            trackEvent("Call", "Showing call warning", false)
            showCallWarning(VideoEnabled, true)
        } else {
            trackEvent("Audio Call", "Requesting permissions", false)

            // Calls need an established user; others get an explanation and nothing starts.
            if (!isEstablishedUser()) {
                this.showAlertDialog(getString(R.string.audio_call_experiment),
                    getString(R.string.audio_call_too_early),
                    getString(R.string.o_k), false
                )
                trackEvent("Audio Call", "Too early", false)
                return
            }

            // Video needs videoCallingEnabled 1 in the partner info; without info yet, video is
            // refused without a message.
            if (VideoEnabled && !canStartVideoCall(userConvoInfo, this))
                return

            //refuse to start the call if user shouldn't send messages in this convo
            if (!MessageFactory.checkMessage(
                    "emptytext", userId, squadId, conversationType, consecutiveSentCount, null, false, 0, false, false,
                    "meme"
                ).isSent
            ) {
                // A refusal goes through the same too-many-messages handling as text, with
                // '[Call]' as the text.
                handleTooManyMessages("[Call]")
                return
            }
            trackEvent("Audio Call", "Proceeding", false)

            defaultScope.launchTask {
                try {
                    // The last argument is 1 for video and 0 for audio.
                    val conferenceResponse =
                        api.startConference(userId, squadId, if (VideoEnabled) 1 else 0)
                    Log.d("Minerel", "StartCall returned ${conferenceResponse?.model}")
                    val conference = conferenceResponse?.model
                    // A call counts as started only with a non-blank room hash.
                    if (conferenceResponse != null && conference != null && !conference.roomHash.isNullOrBlank()) {
                        //add message as feedback

                        val currentUserId = getCurrentUserId()
                        // The echo text is a conference tag with room number, hash and video flag,
                        // shown with a calling footer when the item is a TextItem.
                        val content = "[conference ${conference.roomNumber} ${conference.roomHash} ${conference.videoEnabled}]"

                        val message = Message( nextLocalId++,
                            getCurrentUserId(), text = content)
                        val conversationMessage = ConversationItemMapper.createItem(
                            message, true,
                            2, MinerelApplication.api.token, MinerelApplication.api.userID
                        )
                        conversationMessage?.id = nextLocalId++
                        val textMessage = conversationMessage as? TextItem
                        if (textMessage != null) {
                            textMessage.footer = getString(R.string.calling_user, displayName ?: username)
                        }
                        addChat(conversationMessage)
                        // Storing the room and start time arms launchCallTimer, which polls until
                        // an answer or two minutes.
                        callHash = conference.roomHash ?: ""
                        callGuid = conference.roomNumber ?: ""
                        callStartedAt = LocalDateTime.now()

                        launchCallTimer()
                    } else {
                        // A reply without a room hash shows call_failed; an exception shows
                        // call_unreachable.
                        mainScope.launchTask {
                            this@ConversationActivity.showAlertDialog(getString(R.string.call_experiment_dialog_title),
                                getString(R.string.call_failed), getString(R.string.o_k), false
                            )
                            trackEvent("Call", "Failed to start conf", false)
                        }
                    }
                } catch (e: Exception) {
                    e.logException()
                    mainScope.launchTask {
                        this@ConversationActivity.showAlertDialog(getString(R.string.call_experiment_dialog_title),
                            getString(R.string.call_unreachable),
                            getString(R.string.o_k), false
                        )
                        trackEvent("Call", "Parse error call", false)
                    }
                }
            }
        }
    }

    /** Show a dialog about the call terms */
    fun showCallWarning(videoEnabled: Boolean, returnToStartCall: Boolean) {
        // Builds the terms dialog on the main scope. The accept button gets the dialog, the video
        // choice and returnToStartCall; neverMind dismisses; suspendAccount goes to
        // ConvoClickListener mode 3.
        mainScope.launchTask {
            AlertDialog.Builder(this@ConversationActivity).apply {
                val view =
                    layoutInflater.inflate(R.layout.dialog_accept_new_terms, null, false)
                val bindingDialog = DialogAcceptNewTermsBinding.bind(view)
                setView(bindingDialog.root)
                val dlg = create()
                dlg.show()
                bindingDialog.deleteAccountButton.setOnClickListener(
                    AcceptCallWarningClickListener(
                        dlg, returnToStartCall,
                        this@ConversationActivity, videoEnabled
                    )
                )
                bindingDialog.neverMind.setOnClickListener(DismissDialogClickListener(dlg, 0))
                bindingDialog.suspendAccount.setOnClickListener(ConvoClickListener(this@ConversationActivity,
                    3
                ))
            }
        }
    }

    /**
     * Saves the draft under the key 'sq<squadId>_u<userId>'. Because && binds tighter than ||, it
     * saves when forced, when the text is empty, or when the length changed by more than 5 and the
     * last save is over a second old. Typing 'h' into an empty draft changes the length by 1, so
     * it is skipped and isFirstLoad becomes true.
     */
    fun setDraft(draftToSet: String, forceDraft: Boolean) {
        try {
            Log.d("MineRel", "Trying to set draft")
            if (this.draft == draftToSet && !forceDraft) {
                return
            } else {
                Log.d("MineRel", "Setting draft")
                val oldDraftLength = this.draft.length
                val newDraftLength = draftToSet.length
                val now = LocalDateTime.now()
                if (forceDraft || Math.abs(newDraftLength - oldDraftLength) > 5 && now.plusSeconds(-1).compareTo(draftTimestamp ?: LocalDateTime.MIN)
                        > 0 || draftToSet.isEmpty()
                ) {
                    val key = "sq" + squadId + "_u" + userId
                    SP.putString(key, draftToSet)
                    Log.d("Minerel", "Saving draft $draftToSet for key $key")
                    this.draft = draftToSet
                    draftTimestamp = now

                    isFirstLoad = false
                }
                else {
                    isFirstLoad = true
                }
            }
        } catch (e: Exception) {
            e.logException()
        }

    }

    /**
     * Sets up the media result list once; a second call returns because the adapter is already
     * set.
     */
    fun initChatList() {
        //skip reinit if it's already done
        if (binding.messageList.adapter != null)
            return
        val llm = LinearLayoutManager(
            this, LinearLayout.VERTICAL,
            false
        )
        llm.scrollToPosition(0)
        binding.messageList.layoutManager =
            llm

        //init chat list
        messages3 = ArrayList()
        // messages3 is a ChatItem list passed on as a list of Any; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        GIFAdapter = ImageQaAdapter(messages3 as ArrayList<Any>, 0)
        binding.messageList.adapter = GIFAdapter
        binding.messageList.setHasFixedSize(false)

        // Buttons of the media panel, each a click listener with this screen and a mode number.
        binding.sendButton.setOnClickListener(
            ConvoClickListener(
                this,
                2
            )
        )

        binding.quickSettingsButton.setOnClickListener(
            ConversationModeClickListener(
                this,
                4
            )
        )

        binding.skipMessageButton.setOnClickListener(
            ConversationActionClickListener(
                this,
                3
            )
        )

        binding.messageModeButton.setOnClickListener(
            ConversationControlClickListener(
                this,
                3
            )
        )
    }

    /** Shown when you get removed from the mutual match group */
    fun showMutualMatchRemovedDialog() {
        this.showAlertDialog(getString(R.string.mutual_match_removed),
            getString(R.string.mutual_match_removed_explanation),
            getString(R.string.o_k), true
        )
    }

    /**
     * Builds the squad member dialog by hand: a row per member with picture (opens the profile),
     * username with the display name in brackets, and a kick button for the creator; then a
     * spacer, an add-user button for the creator, and OK.
     */
    fun showMembersDialog() {
        // Ignored when repeated within 250 ms; nothing shows without members.
        if (MinerelApplication.isCalledWithinWindow("ShowParts", 250))
            return
        if (squadMembers != null && (squadMembers?.size ?: 0) > 0) {

            // The dialog is held in a Ref filled only after create(), while the kick and OK
            // listeners receive the Ref earlier; they see the dialog when clicked.
            val dlg = Ref.ObjectRef<AlertDialog>()

            val BUTTON_BACKGROUND_COLOR = ChatColors.darkSurface

            //create OK button
            val okButton = createButton(
                getString(R.string.o_k),
                this,
                BUTTON_BACKGROUND_COLOR, 0
            )
            //create main holder.
            val linLay = LinearLayout(this)
            linLay.orientation = LinearLayout.VERTICAL

            //create message view holder
            linLay.addView(
                createTextView(
                    getString(R.string.current_group_chat_members) + "\n", this
                )
            )

            // 10 dp in pixels; the padding is twice this and the name column 14 times it, i.e. 140
            // dp.
            val spacing = (10 * resources.displayMetrics.density).toInt()
            linLay.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing * 2)

            // Recomputed here each time from creator 1 and the current user.
            isCurrentUserCreator = false
            //show kicking interface if user is creator
            for (member in squadMembers!!) {
                if (member.creator == 1 && member.userID == getCurrentUserId())
                    isCurrentUserCreator = true

            }

            //create member view holder
            for (member in squadMembers!!) {
                val mLay = LinearLayout(this)
                //create picture view
                val picView = ImageView(this)
                picView.contentDescription = "Member picture"
                picView.scaleType = ImageView.ScaleType.FIT_END
                picView.layoutParams =
                    ViewGroup.LayoutParams(
                        (50 * resources.displayMetrics.density).toInt(),
                        (50 * resources.displayMetrics.density).toInt()
                    )
                picView.adjustViewBounds = true
                loadProfileImage(
                    member.midThumbnailLocation, picView, picView,
                    (25 * resources.displayMetrics.density).toInt(), -1
                )
                mLay.addView(picView)
                picView.setOnClickListener(
                    ActionClickListener(
                        this@ConversationActivity,
                        member.username,
                        1
                    )
                )
                //create button
                val userButton =
                    createTextView(
                        member.username + (if (member.displayname.isEmpty()) "" else " (${member.displayname})"), this
                    )
                userButton.layoutParams =
                    LinearLayout.LayoutParams(
                        spacing * 14,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply { gravity = Gravity.CENTER
                        leftMargin = spacing
                        rightMargin = spacing
                        topMargin = spacing }
                userButton.setOnClickListener(
                    MultiActionClickListener(
                        this@ConversationActivity,
                        member.username,
                        2
                    )
                )
                mLay.addView(userButton)
                //show kicking if user is creator
                if (isCurrentUserCreator) {
                    // The creator gets no kick button on their own row.
                    if (member.userID != getCurrentUserId()) {
                        val kickButton =
                            createButton(
                                getString(R.string.kick_out), this, BUTTON_BACKGROUND_COLOR,
                                0
                            )
                        mLay.addView(kickButton)
                        // The kick listener gets the display name or username, a fresh empty Ref,
                        // the member ID and the dialog Ref.
                        kickButton.setOnClickListener(
                            KickoutClickListener(
                                this,
                                if (member.displayname.isEmpty()) member.username else member.displayname,
                                Ref.ObjectRef<AlertDialog>(),
                                member.userID,
                                dlg,
                                this
                            )
                        )
                    }
                }
                linLay.addView(mLay)

            }
            //add separator
            linLay.addView(Space(this).apply {
                this.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (10 * resources.displayMetrics.density).toInt()
                    )
            })
            //add "add user" button if you're the creator
            if (isCurrentUserCreator) {
                // Only the creator sees the add-user button, which leads to
                // ConversationModeClickListener mode 3.
                val convoSettingsButton = createButton(getString(R.string.add_user_to_convo),
                    this, ChatColors.lightGray, -7681754
                )
                linLay.addView(convoSettingsButton)
                convoSettingsButton.setOnClickListener(
                    ConversationModeClickListener(
                        this@ConversationActivity,
                        3
                    )
                )

            }
            linLay.addView(okButton)
            //create alert object.
            val alertBuilder = AlertDialog.Builder(this, R.style.FastDialog)
            alertBuilder.setView(linLay)

            dlg.element = alertBuilder.create()

            okButton.setOnClickListener(DialogDismissClickListener(dlg, 0))

            dlg.element.show()
        }

    }

    // runs the periodic tick until isTimerStopped is set
    suspend fun timerCoroutine() {
        // Clearing the flag first means a stop set before this start does not end the new loop.
        isTimerStopped = false
        Log.d("Chatter", "Beginning timer coroutine")
        while (!isTimerStopped) {
            // Each tick checks for messages and sets timerInterval, so the wait after a tick is
            // the value that tick chose.
            onTimerTick()
            Log.d("Chatter", "Will wait for $timerInterval")
            delay(timerInterval.toLong())
        }
        Log.d("Chatter", "Timer co-routine has ended")
    }

    /**
     * Switches the send button between send and record icons and shows or hides the picture and
     * GIF buttons. Null means the current input is read.
     */
    fun updateSendButton(updatedText: String?) {
        var text: CharSequence? = updatedText
        if (text == null) {
            text = binding.messageInput.text
        }

        val defaultVoiceButtonColor: Int
        if (conversationType > 5) {
            defaultVoiceButtonColor = ChatColors.darkSurface
        } else {
            defaultVoiceButtonColor = ChatColors.textGray
        }
        binding.sendPicture.setTextColor(defaultVoiceButtonColor)

        // Text counts as entered when not blank and not equal to the input's hint; then only the
        // send icon shows.
        if (!text.isNullOrBlank() && text != binding.messageInput.hint) {
            binding.send.setText(R.string.icon_send)
            binding.send.setTextColor(ChatColors.darkSurface)

            binding.sendPicture.visibility = View.GONE
            binding.sendGIF.visibility = View.GONE
        } else {
            // With empty input, established users get the record icon and others a grey send icon.
            if (isEstablishedUser()) {
                binding.send.setText(R.string.icon_record_mi)
                binding.send.setTextColor(ChatColors.darkSurface)
            } else {
                binding.send.setText(R.string.icon_send)
                binding.send.setTextColor(ChatColors.textGray)
            }

            // Attachment buttons show only in text mode (connectionState 1) and never in the bot
            // conversation.
            if (connectionState == 1 && !isBotConversation) {
                binding.sendPicture.visibility = View.VISIBLE
                binding.sendGIF.visibility = View.VISIBLE
            } else {
                binding.sendPicture.visibility = View.GONE
                binding.sendGIF.visibility = View.GONE
            }
        }
    }

    fun isGifMessage(text: String): Boolean {
        return text.startsWith("[gif]") && text.findGif() != null
    }

    /**
     * Uploads a picked photo as a message. Bytes are read on the background scope, a temporary
     * echo is made on the main scope through sendPhotoMessage, and the file goes up with a fresh
     * GUID. A null uri throws at uri!! and ends in the connectivity error.
     */
    override fun onPhotoReceived(uri: Uri?) {
        var tempMessage: ConversationMessage? = null

        Log.i("Chatter", "Photo selected at $uri - sending as attachment")

        defaultScope.launch {
            try {
                val photoData = contentResolver.openInputStream(uri!!)?.buffered()?.use {
                    it.readBytes()
                }
                mainScope.launch {
                    // The echo is made in a separate main-scope coroutine; tempMessage is set when
                    // that coroutine runs.
                    tempMessage = Ref.ObjectRef<ConversationMessage?>().also { sendPhotoMessage(it, photoData ?: ByteArray(0)) }.element
                }
                Log.d("Chatter", "calling api upload file")
                // Upload fields are the target user, the squad and a random GUID, and the image is
                // scaled; a null media type returns without uploading.
                val response = api.uploadFile(
                    method = "Message/SaveMessagePhoto_api",
                    fileName = "image1.jpg",
                    uri = uri,
                    context = this@ConversationActivity,
                    mediaType = "image/jpg".toMediaTypeOrNull() ?: return@launch,
                    extraData = mapOf(
                        Pair("TargetID", userId.toString()),
                        Pair("SquadID", squadId.toString()),
                        Pair("GUID", UUID.randomUUID().toString())
                    ),
                    bytes =  photoData?.clone(),
                    scaleImage = true
                ) as String

                Log.d("Chatter", "Save message photo response is: $response")

                // Only a reply starting with OK in double quotes marks the echo as sent; any other
                // reply leaves it unchanged.
                if(response.startsWith("\"OK\"")) {
                    // Update UI to show photo sent success
                    tempMessage?.text = getString(R.string.sent) + ". " + getString(R.string.just_now)
                }

                // Polling goes back to the short delay after any reply.
                mainScope.launch {
                    startPolling()
                }
            } catch (ex: Exception) {
                CoroutineLauncher.logError(ex)
                mainScope.launch {
                    showConnectivityError()
                }
            }
        }
    }

    // creates a botty question and answer
    fun addBottyExchange(Question: String, Answer: String, savedMessage: Boolean, hasVideo: Boolean) {

        // creates a question chat item
        val messageQuestion = Message(sentDate = DateFormatting.toDate(LocalDateTime.now()))
        // Question row: from the current user, dated now.
        val app = MinerelApplication
        messageQuestion.fromID = app.api.userID
        messageQuestion.text = Question
        val chatQuestionItem: ConversationMessage? = ConversationItemMapper.createItem(
            messageQuestion, false, 2,
            app.api.token, app.api.userID)
        chatQuestionItem?.id = nextLocalId++

        // creates an answer chat item

        val messageAnswer = Message(sentDate = DateFormatting.toDate(LocalDateTime.now()))
        // Answer row: from user 5838 with the bot picture; it is a botty item unless the answer is
        // saved.
        messageAnswer.fromID = 5838L
        messageAnswer.toID = api.userID
        messageAnswer.text = Answer
        messageAnswer.smallThumbnailLocation = "bottyprofilepic"
        val chatAnswerItem: ConversationMessage? = ConversationItemMapper.createItem(
            messageAnswer,
            false,
            2,
            app.api.token,
            app.api.userID,
            botty = !savedMessage
        )

        // When the mapper returns a call item, the question and answer become its subtitle and
        // title and hasVideo is set.
        if (chatAnswerItem is CallItem) {
            chatAnswerItem.subtitle = Question
            chatAnswerItem.title = Answer
            chatAnswerItem.hasVideo = hasVideo
        }

        chatAnswerItem?.id = nextLocalId++
        mainScope.launch {
            // Both rows are added together on the main scope by AddBottyQuestionAndAnswer.
            AddBottyQuestionAndAnswer(chatQuestionItem, chatAnswerItem, this@ConversationActivity)()
        }
    }

    fun addChat(chatItem: ConvoItem?) {
        // Adds one row at the end of items. Null is ignored, and the item always gets a new local
        // ID.
        if(chatItem == null) {
            return
        }
        chatItem.id = nextLocalId++;

        mainScope.launch {
            // The index is read inside the main-scope coroutine at the moment of the add, so it
            // matches the row's real position.
            val newMessageIndex = items.size
            items.add(chatItem)
            adapter.notifyItemInserted(newMessageIndex)
            binding.recyclerView.scrollToPosition(newMessageIndex)
        }
    }

    // add error messages to the chat as an error view
    fun addErrorMessage(strMessageContent: String, errorMessageBody: String?) {

        //creates a question chat item
        val messageQuestion = Message()
        // Builds a row as if the user had sent strMessageContent, then replaces its text with the
        // error body and colours it light gray.
        val app = MinerelApplication
        messageQuestion.fromID = app.api.userID
        messageQuestion.text = strMessageContent
        val chatQuestionItem: ConversationMessage? = ConversationItemMapper.createItem(
            messageQuestion, false, 2,
            app.api.token, app.api.userID)
        chatQuestionItem?.id = nextLocalId++
        val messageError = chatQuestionItem
        if (messageError != null) {
            messageError.text = errorMessageBody
        }
        if (messageError != null) {
            messageError.backgroundColor = ChatColors.lightGray
        }

        mainScope.launch {
            AddErrorMessage(messageError, this@ConversationActivity)()
        }
    }

    // add side messages to the chat
    fun addSideMessage(
        s: String,
        msg: Int,
        clickthrough: Int,
        sideList: ArrayList<ConvoItem>,
        deferAdd: Boolean
    ) {
        // Adds one side message (notice or card) to sideList, or posts it through addGeneralInfo
        // when deferAdd. The removed flag is read once per screen and cached in pendingCount.
        if (pendingCount == -1) {
            pendingCount = SP.getInt("removedbotty_${userId}_$squadId", 0)
        }

        // 1 means side messages are turned off for this chat.
        if (pendingCount == 1) {
            return
        }

        // The same text as the previous side message is dropped, e.g. the same notice on two loads
        // in a row.
        if (s == statusText) {
            return
        }

        statusText = s

        val m = PlainMessage()
        m.body = s
        // msg 3 and 4 make the item hidden; clickthrough becomes its view type.
        m.hidden = (msg == 3 || msg == 4)
        m.viewType = clickthrough
        m.id = nextLocalId++

        if (!deferAdd) {
            // Not deferred: the caller later adds the whole list to the chat.
            sideList.add(m)
        } else if (deferAdd) {
            // Deferred: added directly on the main scope.
            mainScope.launch {
                addGeneralInfo(m)
            }
        }

        if (msg == 1) {
            seenMessageTexts.add(s)
        }
    }

    /**
     * Adds a botty warning to the side list. Returns true only when the generic warning was used.
     */

    fun addBottyWarning(sideList: ArrayList<ConvoItem>, url: String?, otherGuys: Boolean, phone: Boolean, isSingleSocial: Boolean): Boolean {
        // Check if we should actually be sending the message
        var fallAwayHappened = false
        // Once hasMore is set by an otherGuys warning, every later call returns false here without
        // adding.
        if (hasMore) {
            return false
        }
        hasMore = otherGuys
        Log.d("MinerelExc", "here")

        var bodyText: String
        var messageType: Int
        val IS_NOTIFICATION = 4
        val IS_BOTTY = 6
        // isSingleSocial gives the phone warning as a type 4 notification, which addSideMessage
        // hides; every other case becomes type 6.
        if (isSingleSocial) {
            bodyText = this@ConversationActivity.getString(R.string.phone_warning)
            messageType = IS_NOTIFICATION
        } else {
            // phone gives the pyramid-scheme text, otherGuys the they've-sent-you text with a
            // state name when one is found, and the rest the generic text, the only case that
            // returns true.
            if (phone) {
                bodyText = this@ConversationActivity.getString(R.string.pyramid_scheme)
            } else if (otherGuys) {
                bodyText = this@ConversationActivity.getString(R.string.theyve_sent_you)
                // Look up the state of a ten digit number by its area code
                var state: String? = null
                if (!url.isNullOrBlank()) {
                    val digits = url.replace(" ", "").replace("+", "")
                    // Spaces and plus signs are removed and exactly 10 digits are needed; '+1 205
                    // 555 0100' keeps 11 and gets no state.
                    if (digits.length == 10) {
                        val areaCode = digits.substring(0, 3)
                        // Each table line is a name, a tab and comma-separated codes. contains is
                        // a plain substring test, so the first line holding the three digits wins
                        // and its text before the tab is taken; '2055550100' gives area 205,
                        // matched by the Alabama line.
                        for (line in "Alabama\t205, 251, 256, 334, 938\n    Alaska\t907\n    American Samoa\t684\n    Arizona\t480, 520, 602, 623, 928\n    Arkansas\t479, 501, 870\n    California\t209, 213, 310, 323, 408, 415, 424, 442, 510, 530, 559, 562, 619, 626, 628, 650, 657, 661, 669, 707, 714, 747, 760, 805, 818, 831, 858, 909, 916, 925, 949, 951\n    Colorado\t303, 719, 720, 970\n    Connecticut\t203, 475, 860, 959\n    Delaware\t302\n    Florida\t239, 305, 321, 352, 386, 407, 561, 727, 754, 772, 786, 813, 850, 863, 904, 941, 954\n    Georgia\t229, 404, 470, 478, 678, 706, 762, 770, 912\n    Guam\t671\n    Hawaii\t808\n    Idaho\t208\n    Illinois\t217, 224, 309, 312, 331, 618, 630, 708, 773, 779, 815, 847, 872\n    Indiana\t219, 260, 317, 463, 574, 765, 812, 930\n    Iowa\t319, 515, 563, 641, 712\n    Kansas\t316, 620, 785, 913\n    Kentucky\t270, 364, 502, 606, 859\n    Louisiana\t225, 318, 337, 504, 985\n    Maine\t207\n    Maryland\t240, 301, 410, 443, 667\n    Massachusetts\t339, 351, 413, 508, 617, 774, 781, 857, 978\n    Michigan\t231, 248, 269, 313, 517, 586, 616, 734, 810, 906, 947, 989\n    Minnesota\t218, 320, 507, 612, 651, 763, 952\n    Mississippi\t228, 601, 662, 769\n    Missouri\t314, 417, 573, 636, 660, 816\n    Montana\t406\n    Nebraska\t308, 402, 531\n    Nevada\t702, 725, 775\n    New Hampshire\t603\n    New Jersey\t201, 551, 609, 732, 848, 856, 862, 908, 973\n    New Mexico\t505, 575\n    New York\t212, 315, 332, 347, 516, 518, 585, 607, 631, 646, 680, 716, 718, 845, 914, 917, 929, 934\n    North Carolina\t252, 336, 704, 743, 828, 910, 919, 980, 984\n    North Dakota\t701\n    Northern Mariana Islands\t670\n    Ohio\t216, 220, 234, 330, 380, 419, 440, 513, 567, 614, 740, 937\n    Oklahoma\t405, 539, 580, 918\n    Oregon\t458, 503, 541, 971\n    Pennsylvania\t215, 267, 272, 412, 484, 570, 610, 717, 724, 814, 878\n    Puerto Rico\t787, 939\n    Rhode Island\t401\n    South Carolina\t803, 843, 854, 864\n    South Dakota\t605\n    Tennessee\t423, 615, 629, 731, 865, 901, 931\n    Texas\t210, 214, 254, 281, 325, 346, 361, 409, 430, 432, 469, 512, 682, 713, 737, 806, 817, 830, 832, 903, 915, 936, 940, 956, 972, 979\n    Utah\t385, 435, 801\n    Vermont\t802\n    Virgin Islands\t340\n    Virginia\t276, 434, 540, 571, 703, 757, 804\n    Washington\t206, 253, 360, 425, 509\n    Washington, DC\t202\n    West Virginia\t304, 681\n    Wisconsin\t262, 414, 534, 608, 715, 920\n    Wyoming\t307".split('\n')) {
                            if (line.contains(areaCode)) {
                                state = line.split('\t')[0].trim()
                                break
                            }
                        }
                    }
                }
                // The sentence naming the state and the partner's location is added only when
                // partner info is loaded; a null location uses the hidden text.
                if (url != null && state != null && userConvoInfo != null) {
                    val theirLocation = userConvoInfo?.theirLocation ?: getString(R.string.hidden)
                    bodyText = bodyText + ' ' + getString(R.string.this_is_aw_aphone_number, state, theirLocation)
                }
            } else {
                bodyText = this.getString(R.string.it_looks_like)
                fallAwayHappened = true
            }
            messageType = IS_BOTTY
        }
        // Every warning gets clickthrough 2.
        addSideMessage(bodyText, messageType, 2, sideList, false)
        return fallAwayHappened
    }

    /**
     * Adds a hidden URL notice and up to five cards. Only entries starting with http: or https:
     * become cards, so from seven URLs the first five are looked at and an ftp: one among them is
     * skipped.
     */
    fun addUrlCards(sideList: ArrayList<ConvoItem>, urlCard: List<String>) {
        val NOTIFICATION = 3
        val bodyText = this.getString(R.string.u_rl_sent)
        addSideMessage(bodyText, NOTIFICATION, 1, sideList, false)
        val candidates = if (urlCard.size > 5) urlCard.subList(0, 5) else urlCard
        for (url in candidates) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                val card = TextChatItem()
                card.text = url
                card.id = nextLocalId++
                sideList.add(card)
            }
        }
    }

    /**
     * Counts a spam warning and, once enough have piled up, shows the spam explanation dialog once.
     */

    fun showSpamWarning(spamCount: Int) {
        val NOT_IDENTIFIED = 0
        val MIN_SPAM = 2
        // Nothing is counted once the dialog has shown, or when spamCount is 5 or more.
        if (spamWarningShown || spamCount >= 5) {
            return
        }
        // The stored count is read before this call adds to it: starting from none, calls 1 to 3
        // within a week store 1, 2 and 3, and the fourth reads 3, which is above 2, and shows the
        // dialog once for good.
        if (SP.getInt("SpamWarnings", NOT_IDENTIFIED) > MIN_SPAM
                && !SP.getBoolean("WarnedAboutSpam", false)) {
            // Explain the warnings once, after more than two of them
            val title = getString(R.string.spam_notification)
            val message = getString(R.string.spam_notification_explanation)
            val cancelButton = getString(R.string.got_it)
            val moreInfo = getString(R.string.learn_more)
            this@ConversationActivity.showFlirtDialogDefaults(0,
                    title,
                    message,
                    cancelButton,
                    0,
                    0,
                    moreInfo,
                    "${ActivityRefs.baseUrl}Blog/Phones")
            SP.putBoolean("WarnedAboutSpam", true)
            spamWarningShown = true
        }
        // Default date used when no warning time is stored.
        val LEAST_WARN_DATE = DateFormatting.fromYmd(23, 1, 1)
        val oldSpam = SP.getDateTime("LastSpamWarning", LEAST_WARN_DATE)
        // The count starts over when the last warning is older than a week
        val newSpam = (if (oldSpam >= DateTime.now().minusDays(7L)) {
            // Within a week of the last warning the count grows; after a longer gap it restarts,
            // e.g. a 10-day gap with a stored 3 stores 1.
            SP.getInt("SpamWarnings", 0)
        } else {
            0
        }) + 1
        SP.putInt("SpamWarnings", newSpam)
        // The warning time is stored on every counted call.
        SP.putDate("LastSpamWarning", DateFormatting.toDate(DateTime.now()))
    }

    /**
     * Checks a sent message for phone numbers, contact info, password sharing and links, and adds the
     * matching side cards.
     */
    fun addSmartCards(sideList: ArrayList<ConvoItem>, url: String, spamCount: Int) {
        // The checks run in order and only the first match acts: phone number, other contact info,
        // password phrases, then links.
        val pair = ContactFilter.extractPhoneFromWords(url)
        if (pair.first != null) {
            // For a phone number the warning is the short notification while spamCount is below 5.
            addBottyWarning(sideList, null, false, true,
                    spamCount < 5)

            // Card image: an http location as it is, an upload path for other names, and empty for
            // default profile pictures.
            val image = if (cachedImageLocation.startsWith("http")) {
                cachedImageLocation
            } else {
                if (!cachedImageLocation.lowercase(Locale.ROOT).startsWith("profile")) {
                    ActivityRefs.baseUrl + "Content/uploads/" + cachedImageLocation
                } else {
                    ""
                }
            }

            Log.d("Minerel", "Checking if convo smart card needed")
            // One-to-one chats with spamCount 5 or more also get a header card whose hint is the
            // phone number; handleAction turns a tap on it into addContactAction.
            if (userId > 0 && squadId == 0L) {
                if (spamCount >= 5) {
                    val name = getDisplayName()
                    val smartCard = ConversationHeader()
                    userConvoInfo?.theirGender
                    smartCard.subtitle = name ?: ""
                    smartCard.hint = pair.first ?: ""
                    smartCard.id = nextLocalId++
                    smartCard.headline = image
                    sideList.add(smartCard)
                }
            }
        } else if (ContactFilter.isContactInfo(url)) {
            // Other contact info gets the otherGuys warning with an empty number, so no state is
            // looked up.
            addBottyWarning(sideList, "", true, true,
                    spamCount < 5)
        } else {
            // Warn against any potential password sharing
            val resource = url.lowercase(Locale.ROOT)
                    .replace("passage", "")
                    .replace("passport", "")
            // 'passage' and 'passport' are removed first so they do not count as 'pass'; 'your
            // passport' becomes 'your ' and matches nothing. The phrases include Russian,
            // Portuguese, Greek and French forms.
            if (resource.contains("your password") || resource.contains("your pass") ||
                    resource.contains("твой пароль") || resource.contains("ur pass") ||
                    resource.contains("ваш пароль") || resource.contains("sua senha") ||
                    resource.contains("τον κωδικό σου") || resource.contains("votre mot de pass")) {
                // The password card is added at most once per screen.
                if (!passWarningShown) {
                    passWarningShown = true
                    val bodyText = this@ConversationActivity.getString(R.string.botty_your_pass)
                    addSideMessage(bodyText, 3, 1, sideList, false)
                }
            } else {
                val urlPair = ContactFilter.extractUrls(url)
                // Links with spamCount over 10 get URL cards; at 10 or below only the notice,
                // through an empty list. GIF messages get neither.
                if (urlPair != null && urlPair.isNotEmpty() && spamCount > 10) {
                    if (!isGifMessage(url)) {
                        val urlCard = ContactFilter.extractUrls(url)
                        if (urlCard != null) {
                            addUrlCards(sideList, urlCard)
                        }
                    }
                } else {
                    val artworks = ContactFilter.extractUrls(url)
                    if (artworks != null && artworks.isNotEmpty() && spamCount <= 10) {
                        if (!isGifMessage(url)) {
                            addUrlCards(sideList, emptyList())
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the display name and the username from the text.
     */
    fun stripKnownNames(snippet: String): String {
        // Removes the lowercase leading letters of the display name and of the username when they
        // are longer than 3. replace is case sensitive, so a display name 'Anna Lee' removes
        // 'anna' from 'hi anna' but leaves 'Anna'; 'Bob' gives 'bob' and is kept.
        val name = displayName
        val cleanableName = if (name != null) leadingLetters(name) else null

        // Names of three letters or fewer are left in
        var ignoredWord: String
        if (cleanableName != null && cleanableName.length > 3) {
            ignoredWord = snippet.replace(cleanableName, "")
        } else {
            ignoredWord = snippet
        }

        val uname = username
        if (uname != null) {
            val cleaned = leadingLetters(uname)
            if (cleaned.length > 3) {
                ignoredWord = ignoredWord.replace(cleaned, "")
            }
        }
        Log.d("Minerel", "Cleaning up $snippet based on $displayName and $username returns $ignoredWord")
        return ignoredWord
    }

    /**
     * Clears the GIF results and runs the search again from the first page.
     * It also closes the media panel and brings back the text field.
     */
    fun resetConversation() {
        // Clearing messages3 and then notifying empties the result list before the new search;
        // with connectionState 1, processInput runs ProcessTextChangedCoroutine.
        messages3.clear()
        GIFAdapter.notifyDataSetChanged()
        connectionState = 1
        binding.mediaPanel.visibility = View.GONE
        binding.inputRow.visibility = View.VISIBLE
        binding.actionRow.visibility = View.VISIBLE
        updateSendButton(null)
        binding.gifStatusView.visibility = View.GONE
        processInput(binding.gifSearchInput.text.toString())
    }

    // True for a long enough profile that is verified or registered more than three days ago
    fun isEstablishedUser(): Boolean {
        // Only when the current user's ID is 544, 334 or 2706, or conversationType is 4 or more,
        // is the profile checked; otherwise the result is false. With conversationType 4, profile
        // length 80, not verified and registered 5 days ago it is true; registered 2 days ago it
        // is false.
        if (api.userID == 544L || api.userID == 334L || api.userID == 2706L || conversationType >= 4) {
            val authenticated = MinerelApplication.profile
            if (authenticated != null && authenticated.length() > 50) {
                // verifiedNormal 1 or 2 skips the age rule; a missing registration time gives
                // false.
                if (authenticated.verifiedNormal != "1" && authenticated.verifiedNormal != "2") {
                    val registrationTime = authenticated.registrationTime ?: return false
                    if (DateFormatting.fromDate(registrationTime) >= DateTime.now().minusDays(3L)) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Loads the thread and builds its rows. lastMessageId -1 is a full load; 0 or more only adds
     * newer partner messages, as retrieveMessages does with the highest loaded ID. notice, when
     * given, is added as a type 5 side message.
     */
    suspend fun getConversation(
        context: ConversationActivity,
        lastMessageId: Long,
        scrollToLatest: Boolean,
        notice: String? = null
    ) {
        Log.d("MinerelIO", "Get Chat $userId $squadId")
        if (!checkConversationAccess()) return

        var response: APIResponseConvo? = null

        // On a failed fetch the progress bar is hidden and nothing else changes; no update is
        // posted.
        try {
            response = api.getConversation(userId, squadId)
        } catch (e: Exception) {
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
            // Fills gaps: a missing sender or receiver becomes the current user and a 0 thumbnail
            // size becomes 100, so after this no message has fromID 0.
            for (msg in model.threadMessages) {
                if (msg.fromID == 0L) msg.fromID = userId
                if (msg.toID <= 0L) msg.toID = userId
                if (msg.smallThumbnailWidth == 0) msg.smallThumbnailWidth = 100
                if (msg.smallThumbnailHeight == 0) msg.smallThumbnailHeight = 100
            }

            // In one-to-one chats, partner messages without a thumbnail use the cached partner
            // picture.
            if (!isSquad) {
                for (msg in model.threadMessages) {
                    if (msg.smallThumbnailLocation.isBlank() && msg.fromID != MinerelApplication.api.userID) {
                        msg.smallThumbnailLocation = cachedImage
                    }
                }
            }
        }

        val list = ArrayList<ConvoItem>()

        if (response?.model?.threadMessages != null) {
            val threadMessages: List<Message> = response.model?.threadMessages!!

            // Squad: builds a title and a combined picture URL, then fills the picture and name
            // maps.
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
                        if (!(participant.userID == getCurrentUserId() && squadModel.participants!!.size != 1)) {
                            if (first) first = false
                            else squadTitle += ", "
                            // An empty display name falls back to the capitalised username.
                            squadTitle += if (participant.displayname.length == 0) AppHelpers.capitalize(participant.username) else participant.displayname
                        }
                        // Pictures come from the first four participants as Image1=...&Image2=...,
                        // each the last path segment without '.jpg'. The loop breaks at the fifth
                        // participant after adding its name.
                        val pictureLocation = participant.midThumbnailLocation
                        index++
                        if (index > 4) break
                        if (index > 1) pictures += '&'
                        val segments = pictureLocation.split('/')
                        pictures = pictures + "Image" + index + "=" + (if (segments.size > 0) segments[segments.size - 1] else "").replace(".jpg", "")
                    }
                    val string = getString(R.string.me)
                    // The capitalised me string is always appended, e.g. 'Ann, Bo' becomes 'Ann,
                    // Bo, ' followed by it.
                    squadTitle = squadTitle + ", " + AppHelpers.capitalize(string)
                    var squadImageUrl = ""
                    // A combined picture URL needs more than one participant; otherwise it stays
                    // empty.
                    if (pictures != "" && index > 1) {
                        squadImageUrl = ActivityRefs.baseUrl + "PhotosSessionless/SquadImage?" + pictures
                    }
                    CoroutineLauncher.launch(mainScope) {
                        ProcessSquadInfoCoroutine(this@ConversationActivity, Ref.ObjectRef<String>().also { it.element = squadTitle }, Ref.ObjectRef<String>().also { it.element = squadImageUrl }, squadModel)()
                    }

                    for (member in squadModel.participants!!) {
                        messageCache.put(member.userID, if (member.midThumbnailLocation.length == 0) (if (member.gender == 0) "profileman.jpg" else "profilewoman.jpg") else member.midThumbnailLocation.resolveImageUrl()?.replace("-200.", "-100."))
                        if (!displayNames.containsKey(member.userID) || displayNames.get(member.userID) == null) displayNames.put(member.userID, member.displayname)
                        if (!userNames.containsKey(member.userID) || userNames.get(member.userID) == null) userNames.put(member.userID, member.username)
                    }
                }
                Log.d("MinerelSquad", messageCache.toString())

                val participants = squadModel.participants
                squadMembers = participants
                if (participants != null) {
                    for (p in participants) {
                        // This sets the creator flag but never clears it.
                        if (p.creator == 1 && p.userID == getCurrentUserId()) {
                            isCurrentUserCreator = true
                            break
                        }
                    }
                }

                // Messages from others get thumbnail, display name and username from the maps when
                // empty; bot messages always get the bot picture.
                for (message in response.model!!.threadMessages) {
                    if (message.fromID != 0L && message.fromID != getCurrentUserId() && message.smallThumbnailLocation.length == 0 && messageCache.containsKey(message.fromID)) {
                        message.smallThumbnailLocation = messageCache.get(message.fromID) ?: ""
                    }
                    if (message.fromID != 0L && message.fromID != getCurrentUserId() && message.displayName.length == 0 && displayNames.containsKey(message.fromID)) {
                        message.displayName = displayNames.get(message.fromID) ?: ""
                    }
                    if (message.fromID != 0L && message.fromID != getCurrentUserId() && message.userName.length == 0 && userNames.containsKey(message.fromID)) {
                        message.userName = userNames.get(message.fromID) ?: ""
                    }
                    if (message.fromID == 5838L) {
                        message.smallThumbnailLocation = "bottyprofilepic"
                    }
                }
            }

            // An empty thread starts the list with the placeholder from getEmptyConvo.
            if (threadMessages.isEmpty()) {
                val emptyItem = getEmptyConvo()
                if (emptyItem != null) list.add(emptyItem)
            }

            messages = ArrayList(threadMessages)
            // Reversed order: the loop treats ordered[0] as the earliest message (firstDate) and
            // the last as the newest (lastMessage).
            val ordered: List<Message> = threadMessages.reversed()

            val firstDate: LocalDateTime? = if (ordered.size > 0) ordered[0].sentDate?.let { DateFormatting.fromDate(it) } else null

            var responseCount = 0
            var sentCount = 0
            var count = 0
            var hasQuestion = false
            var idx = 0
            while (idx < ordered.size) {
                val text: Message = ordered[idx]
                // On an incremental load (lastMessageId >= 0; -1 is a full load), messages already shown and the
                // user's own messages are skipped. The user's own skipped messages still count
                // toward count, which drives the notices.
                if (lastMessageId >= 0 && (text.ID <= lastMessageId || text.fromID == 0L || text.fromID == api.userID)) {
                    if (text.fromID == 0L || text.fromID == api.userID) count++
                    idx++
                    continue
                }

                // A tail shows when the next message has the same sender and is at most 5 minutes
                // later: 10:00 then 10:04 shows it, 10:06 does not.
                var showTail = false
                if (idx < ordered.size - 1 && ordered[idx + 1].fromID == text.fromID) {
                    val first: LocalDateTime? = text.sentDate?.let { DateFormatting.fromDate(it) }
                    val second: LocalDateTime? = ordered[idx + 1].sentDate?.let { DateFormatting.fromDate(it) }
                    if (first != null && second != null && first.plusMinutes(5L).compareTo(second) >= 0)
                        showTail = true
                }

                // Position of the message within a run from the same sender
                var fA = 1
                // fA is 1 at the start of a run, 2 inside it or when last in the list, 3 at its
                // end before another sender. For A A A B this gives 1, 2, 3, then 1 for B.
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
                    // The same calendar day as the previous message means no divider.
                    if (current != null && previous != null &&
                        DateFormatting.fromYmd(current.year, current.monthValue, current.dayOfMonth) == DateFormatting.fromYmd(previous.year, previous.monthValue, previous.dayOfMonth)
                    ) {
                        showDivider = false
                    }
                }

                if (showDivider) {
                    val divDate: LocalDateTime? = ordered[idx].sentDate?.let { DateFormatting.fromDate(it) }
                    val text1 = TextItem2()
                    // A message without a date gets a divider reading 'empty'.
                    text1.text = if (divDate != null) DateFormatting.formatMedium(divDate) else "empty"
                    list.add(text1)
                }

                // Quote tags become quotedPerson and quotedText before the row is made.
                resolveQuotedMessage(text)
                // The read mark is asked for only on the newest message, for premium users, when
                // the user sent it.
                val messageItem = ConversationItemMapper.createItem(
                    text, showTail, fA, MinerelApplication.api.token, MinerelApplication.api.userID, squadId, null, 0, 0,
                    idx == ordered.size - 1 && MinerelApplication.isPremiumUser && (text.fromID == 0L || text.fromID == getCurrentUserId()),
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

                // Partner message: adds its length and runs the smart card checks with count, the
                // number of own messages seen so far.
                if (text.fromID != 0L && text.fromID != MinerelApplication.api.userID) {
                    sCount = 0
                    mCount++
                    responseCount += text.text.length
                    allCount++
                    addSmartCards(list, text.text, count)
                } else {
                    // Own message: counts it, adds its length and keeps its time for setStatus.
                    sCount++
                    mCount = 0
                    lastQuestion = text.sentDate?.let { DateFormatting.fromDate(it) }
                    count++
                    sentCount += text.text.length
                    // Question test on own messages until one is found: a '?' or any listed word
                    // as a substring, so 'whatever' also counts.
                    if (!hasQuestion) {
                        val text3: String? = text.text
                        var containsQuestion = false
                        if (text3 != null) {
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
            // Notice choice, first match wins. 6 own messages and no question give 2; more than 15
            // own messages with the thread's first message over 12 hours old, or more than 25,
            // give 3; own messages, no partner text and a first message over 12 hours old give 1;
            // partner text over three times as long gives 4.
            if (count > 4 && !hasQuestion) {
                showN = 2
            } else if (count > 15 && firstDate != null && firstDate.compareTo(LocalDateTime.now().minusHours(12L)) < 0 || count > 25) {
                showN = 3
            } else if (count > 0 && responseCount == 0 && sentCount > 0 && firstDate != null && firstDate.compareTo(LocalDateTime.now().minusHours(12L)) < 0) {
                showN = 1
            } else if (responseCount > 200 && sentCount > 100 && responseCount > sentCount * 3 && sentCount < 5000) {
                showN = 4
            } else {
                // When one side has sent nothing, notifications count as working only if the
                // system allows them, a token is stored and message notifications are not turned
                // off; an error reading the system setting counts as allowed.
                var notificationsWorking = true
                if (sentCount == 0 || responseCount == 0) {
                    val notifEnabled: Boolean = try {
                        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                        Log.d("Minerel", "NotifEnabled = $enabled")
                        enabled
                    } catch (e: Exception) {
                        CoroutineLauncher.logError(e)
                        true
                    }
                    notificationsWorking = false
                    if (notifEnabled) {
                        var hasToken = false
                        try {
                            val lastToken = SP.getString("LastToken", null)
                            hasToken = !(lastToken == null || lastToken.length == 0)
                        } catch (e: Exception) {
                        }
                        if (hasToken && !SP.getBoolean("MessageNotificationsDisabled", false)) {
                            notificationsWorking = true
                        }
                    }
                }

                // Not working gives 5 unless the prompt was hidden. Working with both sides active
                // or no background restriction gives 7 when mCount is 5 or more, else 1. Otherwise
                // 8 unless hidden.
                showN = if (!notificationsWorking) {
                    if (SP.getBoolean("HideNotificationPrompt", false)) 1 else 5
                } else if (sentCount != 0 && responseCount != 0 || !NotificationHelper.isBackgroundRestricted(context)) {
                    if (mCount >= 5) 7 else 1
                } else {
                    if (!SP.getBoolean("HideNotificationRestrictedPrompt", false)) 8 else 1
                }
            }

            // The should-meet notice shows only in one-to-one chats with info and profile loaded,
            // the same gender on both, under 20 miles and not hidden for this partner.
            var showNoticeItem = true
            if (showN == 3) {
                Log.d("Debug", "Check should meet")
                showNoticeItem = false
                if (squadId <= 0 && userConvoInfo != null && MinerelApplication.profile != null) {
                    Log.d("Debug", "Check should meet 2")
                    if (userConvoInfo?.theirGender == MinerelApplication.profile?.gender) {
                        Log.d("Debug", "Check should meet 2B")
                        val info = userConvoInfo
                        if (info != null && info.distanceInMiles < 20) {
                            val shouldMeetHidden: Boolean = SP.getBoolean("HideShouldMeet" + userId, false)
                            if (!shouldMeetHidden) showNoticeItem = true
                        } else {
                            Log.d("Debug", "Check should meet 3")
                        }
                    }
                }
            }

            if (showNoticeItem) {
                // Code 1 gives an empty text, which addSideMessage still adds unless the previous
                // side message was also empty.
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
                // Notification notices (5, 6, 8) are hidden type 3; the click codes map 3 to 5, 8
                // to 7, 5 to 3, 6 to 4 and the rest to 1.
                addSideMessage(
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

            if (notice != null) addSideMessage(notice, 5, 1, list, false)

            // In both kinds of load, count ends as the number of own messages in the reply and
            // becomes conversationType.
            setStatus(count, lastQuestion)
        }

        // The list is posted even when the reply had no thread, then as an empty list;
        // GetConversationUpdate also gets the load kind and the newest message.
        CoroutineLauncher.launch(mainScope) {
            GetConversationUpdate(notice, this@ConversationActivity, list, lastMessageId, scrollToLatest, Ref.ObjectRef<Message?>().also { it.element = lastMessage })()
        }
    }

    override fun handleAction(item: ConvoItem) {
        // A MessageItem tap opens the profile with the partner ID that getEmptyConvo keeps in
        // timestamp and the username it keeps in avatarUrl; with finishWhenDone the screen closes
        // instead. A header tap adds the partner as a contact, named by display name or username.
        if (item is MessageItem) {
            if (finishWhenDone) {
                finish()
            }
            else {
                this.openUserProfile(item.timestamp, item.avatarUrl, true)
            }
        }
        else if (item is ConversationHeader) {
            try {
                val userName = if (!displayName.isNullOrEmpty()) displayName else username
                if (username != null) {
                    defaultScope.launch {
                        addContactAction(
                            userName,
                            item,
                            this@ConversationActivity
                        )
                    }
                }
                else {
                    trackEvent("Conversation", "Username is null", false)
                }
            } catch (ex: Exception) {
                logException(ex)
            }
        }
    }

    suspend fun getEmptyConvo(): ConvoItem? {
        // Builds the placeholder for a thread with no messages. Squads get a SquadMemberItem with
        // the members, one-to-one chats a MessageItem with a header built from
        // sharedConvoAndStats; a negative squadId gives null.
        var emptyItem: ConvoItem? = null
        var header = ""
        if (squadId != 0L) {
            if (squadId > 0L) {
                // Mutual-match squads get the liked-each-other line, others the topic opener with
                // the icebreaker.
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
                val statsAndConvo = api.sharedConvoAndStats(userId)?.model
                if (icebreaker.isEmpty() && statsAndConvo != null) {
                    icebreaker = statsAndConvo.opener
                }

                if (statsAndConvo != null) {
                    val userName =
                        if (!displayName.isNullOrBlank()) displayName
                        else if (!statsAndConvo.displayname.isBlank()) statsAndConvo.displayname
                        else username

                    // The new-user line needs a registration within the last 7 days and a profile
                    // length of 200 or more.
                    if (statsAndConvo.registrationTime != null &&
                        fromDate(statsAndConvo.registrationTime).compareTo(DateTime.now().minusDays(7)) > 0 &&
                            statsAndConvo.profileLength >= 200) {
                        header += "\n" + getString(R.string.this_is_anew_user) + "\n"
                    }

                    // With no received messages the header says the user is first, plus a line
                    // when the partner's notifications are on.
                    if (statsAndConvo.receivedMessages == 0) {
                        val profileText =
                            if (statsAndConvo.notificationsActive) getString(R.string.they_have_notifs_enabled)
                            else ""

                        header += "\n${getString(R.string.you_are_first_message, userName)} $profileText\n"
                    }
                    else {
                        var addedText = false
                        var added = ""

                        // Reply rate: above 60% gives almost always, above 40% very often, above
                        // 25% often. 7 replies to 10 messages is almost always; 3 replies is 3 >
                        // 2.5, often; 2 gives no line and no timing.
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

                        if (added.isNotEmpty()) {
                            // An average reply under 12 hours, 36 hours or a week picks the timing
                            // phrase; slower ends with '. '.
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

                        // Last online within an hour, a day or a week adds a line; older adds only
                        // a line break.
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

                        // A blocked message setting wins. Otherwise, with a rate line,
                        // notifications on and an average under a week, the expected reply time is
                        // now plus 1.5 times the average, e.g. 120 minutes gives now plus 3 hours.
                        // Otherwise the no-reply line needs notifications off, last online over 60
                        // days ago and no replies.
                        if (userConvoInfo?.messageAllowed == 0) {
                            added += "\n\n" + getString(R.string.dont_allow_message)
                        }
                        else if (addedText && statsAndConvo.notificationsActive && statsAndConvo.averageMinutesToResponse < 7*24*60) {
                            val estimatedResponseTime = DateTime.now().plusMinutes((statsAndConvo.averageMinutesToResponse*1.5).toLong())
                            val responseTime = estimatedResponseTime.format(ConversationItemMapper.dateFormatter)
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
                // A failed stats call keeps the header built so far, and the placeholder is still
                // returned.
                logException(ex)
            }

            // Placeholder item shown while the conversation has no messages
            emptyItem = MessageItem().apply {
                // ID -149 marks the placeholder; its fields carry the partner ID, picture,
                // username and header under other names.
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
        // Needs at least two matched IDs; the current user's ID is left out and the others are
        // sent as User1, User2 and so on.
        if (mutualMatchIds.size < 2) return
        else {
            val newUserList = HashMap<String, String>()
            var num = 1
            for (mUserId in mutualMatchIds) {
                if (mUserId != getCurrentUserId()) {
                    newUserList.put("User${num++}", mUserId.toString())
                }
            }
            try {
                val newSquadId = api.makeSquadFromMutualMatches(newUserList)?.model
                // The reply is trimmed of braces and spaces, e.g. '{123}' gives 123. It becomes
                // the squad, with userId 0, only while no squad is set; otherwise, or with no
                // reply, the removed dialog shows.
                if (newSquadId != null) {
                    // The new squad id comes back wrapped in braces
                    val parsedId = newSquadId.trim('{', '}', ' ').toLongOrNull()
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
                // Errors schedule GetSquadRefresh on the main scope.
                logException(ex)
                mainScope.launch { GetSquadRefresh(this@ConversationActivity)() }
            }
        }
    }

    suspend fun getUserConvoInformation(userId: Long) {
        try {
            // The partner info is applied on the main scope unless the screen is closing; an error
            // shows the connectivity message.
            if (!checkConversationAccess()) return
            val userConvoInfoFull = api.getUserConvoInformation(userId)
            if (userConvoInfoFull != null && userConvoInfoFull.model != null) {
                if (!isFinishing) mainScope.launch { applyUserConvoInfo(userConvoInfoFull.model!!) }
            }
        } catch (ex: Exception) {
            mainScope.launch { reloadConversation() }
            logException(ex)
        }
    }

    fun sendReport(reportReason: String, reportNote: String, reporterEmail: String) {
        defaultScope.launch { sendBottyFeedback(reporterEmail, reportReason, reportNote) }
    }

    fun onRemoteDisconnected() {
        // Acts only while a call is joined (connectionState2 not 1): resets it and runs the
        // disconnect handling on the main scope. A draft skipped by setDraft is saved in any case.
        if (connectionState2 != 1) {
            Log.d("Chatora", "OnRemoteDisconnected called")
            connectionState2 = 1
            mainScope.launch { remoteDisconnectedSuspend() }
        }
        if (isFirstLoad) setDraft(binding.messageInput.text.toString(), true)
    }

    fun sendFlirtyMessage(strMessageContent: String) {
        // Only the first flirty text is sent, to the squad or the partner; later ones become error
        // rows. Every attempt is tracked with its text.
        if (convoClosed) addErrorMessage(strMessageContent, getString(R.string.not_sent_flirty))
        else {
            sendMessage(strMessageContent, if (squadId == 0L) userId else squadId)
            convoClosed = true
        }
        trackEvent("Flirty Message", strMessageContent)
    }

    fun sendPhoneNumberMessage(strMessageContent: String) {
        // The same once rule for phone numbers, kept in phoneNumberSent.
        if (phoneNumberSent) addErrorMessage(strMessageContent, getString(R.string.phone_numbers_too_early))
        else {
            sendMessage(strMessageContent, if (squadId == 0L) userId else squadId)
            phoneNumberSent = true
        }
        trackEvent("Phone number - too early", strMessageContent)
    }

    fun handleTooManyMessages(strMessageContent: String) {
        // isAtBottom acts as a dialog-already-shown flag. Literal backslash-n sequences in the
        // description become real line breaks. Every refusal is also reported through showMessage.
        if (isAtBottom) {
            addErrorMessage(strMessageContent, getString(R.string.too_many_messages))
        } else {
            showFlirtDialogDefaults(
                0,
                getString(R.string.too_many_messages_title),
                getString(R.string.too_many_messages_description)
                    .replace("\\n", "\n"),
                getString(R.string.o_k),
                0,
                0,
                getString(R.string.learn_more),
                ActivityRefs.baseUrl + "Blog/TooManyMessages"
            )

            isAtBottom = true
        }

        showMessage("Too many messages", strMessageContent)
    }

    fun startPolling() {
        // Unblocks polling and sets the delay back to 1000 ms on the main scope; a running loop
        // picks it up after its current wait.
        mainScope.launch {
            resumeBlocker()
            recordMessageUpdate()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the normal back handling, a joined call is marked ended and a skipped draft saved.
        onRemoteDisconnected()
    }

    fun isSafeConvo(): Boolean {
        val convoInfo = userConvoInfo ?: return false
        if (MinerelApplication.profile == null) return false

        // Needs partner info and a profile; true only when the info's isSafeConvo field is 1.
        return convoInfo.isSafeConvo == 1
    }

    fun isMatchCompatible(): Boolean {
        val convoInfo = userConvoInfo ?: return false
        val userProfile = MinerelApplication.profile ?: return false

        // Same gender, and both orientations at most 1
        return convoInfo.theirGender == userProfile.gender && convoInfo.myOrientation <= 1 && convoInfo.theirOrientation <= 1
    }

    fun launchCallTimer() {
        // Run the timer on the default dispatcher, tied to the activity's job.
        mScope = CoroutineScope(Dispatchers.Default + job)

        // Checks once a second while callGuid is set. After 120 seconds the call is dropped and
        // updateActiveConvo(false) runs; on 'yes' the call page opens and updateActiveConvo(true)
        // runs.
        mScope.launch {
            try {
                Log.d("Minerel", "Launched call timer scope")
                while (callGuid.isNotBlank()) {
                    if (DateTime.now() > callStartedAt.plusSeconds(120L)) {
                        // Cancel the call after a certain # of seconds have elapsed since the request was placed
                        callGuid = ""
                        callHash = ""

                        mainScope.launch {
                            updateActiveConvo(false)
                        }

                        return@launch
                    }

                    val response = api.checkCallAnswered(callGuid)
                    // A null reply or model becomes the text 'null', which never matches 'yes'.
                    val model = (response?.model ?: "null")
                    Log.d("Minerel", "Call answered returned $model")

                    if (model == "yes") {
                        // Open URL
                        var mediaUrl = ActivityRefs.baseUrl + "Media/Call?GUID=" + callGuid + "&Hash=" + callHash
                        val profile = MinerelApplication.profile
                        val myName = profile?.name()

                        // Append client name to audio call
                        if (!myName.isNullOrBlank()) {
                            // The user's name is URL-encoded, so 'Ann Lee' is added as
                            // Extra=Ann+Lee.
                            mediaUrl += "&Extra=" + URLEncoder.encode(myName, "utf-8")
                        }

                        this@ConversationActivity.openUrl(mediaUrl)

                        callGuid = ""
                        callHash = ""

                        mainScope.launch {
                            updateActiveConvo(true)
                        }

                        return@launch
                    }

                    delay(1000)
                }
            } catch (e: Exception) {
                // Cancellation of the loop is not logged.
                if (e !is CancellationException) {
                    CoroutineLauncher.logError(e)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the screen up from the intent and starts loading. With mutual-match IDs,
        // getSquadFromMM runs before the first load; otherwise the partner info (one-to-one only)
        // and the conversation load side by side.
        super.onCreate(savedInstanceState)
        var myTrace:Trace?=null
        try {
            // The load trace runs only with analytics enabled and stops after the first
            // conversation load.
            if (MinerelApplication.isFirebaseAnalyticsEnabled()) {
                myTrace = FirebasePerformance.getInstance().newTrace("GetConversation")
                myTrace.start()
            }
        }
        catch (ex: Exception) {
            CoroutineLauncher.reportError(ex)
        }

        // Light status bar appearance
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        val inflater = layoutInflater
        binding = ConversationBinding.inflate(inflater)
        setContentView(binding.root)
        Log.i("chatsactivity","Chats On create")

        linearLayoutManager = NoCrashLinearLayoutManager(this )

        // Add a listener to the back button
        binding.back.setOnClickListener(ConversationActionClickListener(this, 0))

        // Add a listener to the user name
        binding.userName.setOnClickListener(ConversationModeClickListener(this, 0))

        ActivityRefs.conversationActivityRef= WeakReference(this)

        // Add a listener to the profile picture
        binding.profilePicture.setOnClickListener(ConversationActionClickListener(this, 1))

        // Measure the height of the screen
        val heightPixels=resources.displayMetrics.heightPixels
        // Screen height in dp, e.g. 1280 px at density 2 is 640 dp, which gives 8 lines.
        val height=heightPixels.toFloat()/resources.displayMetrics.density
        Log.d("Minerel", "Chats height $height")
        if (height<480) {
            binding.messageInput.maxLines=4
            maxLines =4
        }
        else if (height<600) {
            binding.messageInput.maxLines=6
            maxLines =6
        }
        else {
            maxLines = 8
        }

        // Add a listener to the more button
        binding.moreButton.setOnClickListener(ConversationControlClickListener(this, 1))

        // Get the bundle from the intent
        val extras = intent.extras
        if (extras!=null) {

            // Get the user ID of the user we're chatting with
            userId=extras.getLong("UserID")
            squadId = extras.getLong("SquadID")

            // If the squadId is > 0, then the userId is 0
            if (squadId>0) {
                // A squad chat ignores the user ID.
                userId = 0
            }

            bypassMonitoring = extras.getBoolean("BypassMonitoring")
            // User 5838 is the bot conversation.
            isBotConversation = userId == 5838L

            username = extras.getString("Username")?:""
            displayName = extras.getString("DisplayName")?:""
            icebreaker=extras.getString("Opener")?:""
            isLoading=extras.getBoolean("IsMutualMatch")
            fromUserWithSameUID= extras.getBoolean("fromUserWithSameUID")

            // Check if we have a list of users to add to the squad
            val allUsersToAdd=extras.getString("AllUsersToAddToSquad","")
            // Comma-separated IDs; entries that are not numbers are skipped, so '12,abc,34' gives
            // 12 and 34.
            if (!allUsersToAdd.isNullOrEmpty()) {
                val users=allUsersToAdd.split(',')
                mutualMatchIds= HashSet()


                for (user in users) {
                    val userId=user.toLongOrNull()
                    if (userId!=null) {
                        mutualMatchIds.add(userId)
                    }
                }
            }

            // Maybe load the user's picture
            val picture=(extras.getString("Picture")?:"")

            // Placeholder partner info from the extras, shown at once with defaultInfo true so
            // that missing names stay blank.
            val info = UserConvoInformation()
            info.theirDisplayname=displayName?:""
            info.theirUsername=username?:""
            info.theirPic=picture
            cachedImageLocation=picture

            // If there are no users to add to the squad
            if (mutualMatchIds.size==0) {
                CoroutineLauncher.launch(mainScope) {
                    showUserInfo(info, true)
                }
            }

            Log.i("Convo", "$userId $squadId")
        }

        // On a fresh start, restore the saved draft
        if (savedInstanceState==null) {
            Log.d("MineRel", "Retrieving draft")
            // The draft key combines squad and user IDs, so a draft is per conversation; for a
            // squad chat userId is already 0 here, e.g. squad 12 gives "sq12_u0", and a one-to-one
            // chat with user 34 gives "sq0_u34".
            val shirt="sq${squadId}_u${userId}"
            // The draft is restored on a fresh start only.
            val x= AppStorage.getString(shirt, "")?:""
            Log.d("MineRel", "Retrieved draft $x for $shirt")
            binding.messageInput.setText(x)
            draft=x
        }
        binding.messageInput.onFocusChangeListener = FocusLogListener.INSTANCE
        binding.messageInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            // Each change updates the button, may save the draft, may tell the server about
            // typing, and queues a media search, which scheduleUpdate ignores in text mode.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    val text=s.toString()
                    updateSendButton(text)
                    setDraft(text, false)
                    notifyWritingText()
                    scheduleUpdate(text)

                    // Measure the height to see if we need to adjust the max lines
                    if (!heightMeasured) {
                        // Measured once on the first change: a chat area under 250 dp caps the
                        // lines at 4, under 300 dp at 6; it only ever lowers the limit.
                        heightMeasured = true
                        val height = binding.chatsConstraintLayout.height
                        val convoHeight=height.toFloat()/ (resources?.displayMetrics?.density ?: 0.001f)
                        Log.d("Minerel", "Constraint layout height is $convoHeight")
                        if (convoHeight < 250 && maxLines > 4) {
                            maxLines = 4
                            CoroutineLauncher.launch(mainScope) {
                                binding.messageInput.maxLines = maxLines
                            }
                        } else if (convoHeight < 300 && maxLines > 6) {
                            maxLines = 6
                            CoroutineLauncher.launch(mainScope) {
                                binding.messageInput.maxLines = maxLines
                            }
                        }
                    }
                }
                catch (ex: Exception) {
                    CoroutineLauncher.reportError(ex)
                }
            }
            override fun afterTextChanged(s: Editable) {
            }
        })

        // The media panel's own field runs its search (GIFs, stickers or memes) as the user types.
        binding.gifSearchInput.doAfterTextChanged { scheduleUpdate(it.toString()) }

        // Add a listener to the send button
        binding.send.setOnClickListener(ConversationModeClickListener(this, 1))

        // Add a listener to the phone call button
        binding.phoneCallButton.setOnClickListener(ConversationActionClickListener(this, 2))

        // Add a listener to the video call button
        binding.videoCallButton.setOnClickListener(ConversationControlClickListener(this, 2))

        // Add a listener to the speaker button
        binding.speakerButton.setOnClickListener(ConvoClickListener(this, 1))

        // Add a listener to the unquote button
        binding.unquoteButton.setOnClickListener(ConversationModeClickListener(this, 2))

        // Add a listener to the GIF button
        binding.sendGIF.setOnClickListener(ConversationControlClickListener(this, 0))

        // Add a listener to send the image
        binding.sendPicture.setOnClickListener(ConvoClickListener(this, 0))

        // Attach the layout manager
        binding.recyclerView.setLayoutManager(linearLayoutManager)
        // New rows start from the bottom, as in a chat.
        linearLayoutManager.stackFromEnd = true

        // Create the message items
        items=ArrayList()

        // If there are no users to add to the squad
        if (mutualMatchIds.size==0) {

            // If we DO NOT have a SquadID
            if (squadId==0L) {

                // Get the full user's information
                CoroutineLauncher.launch(defaultScope) {
                    Log.i("MinerelIO", "Get User Convo")
                    // Wait for this call to finish
                    getUserConvoInformation(userId)
                    CoroutineLauncher.launch(mainScope) {
                        userConvoInfo?.let { showUserInfo(it, false) }
                    }
                    Log.i("MinerelID", "User convo info retrieved")
                }

            }

            // Load the conversation
            CoroutineLauncher.launch(defaultScope) {
                getConversation(this@ConversationActivity, -1, true)
                myTrace?.stop()
            }
        }

        // Otherwise, get the squad info first, then the messages
        else {
            CoroutineLauncher.launch(defaultScope) {
                getSquadFromMM()

                Log.d("Minerel", "Generate squad ID is $squadId")
                getConversation(this@ConversationActivity, -1, true)
                myTrace?.stop()
            }
        }

        Log.i("chatsactivity","Chats On create DONE")
        // The adapter wraps the same items list and reaches the screen through a weak reference.
        adapter= ChatAdapter(items)
        adapter.host= WeakReference(this)

        binding.recyclerView.setAdapter(adapter)

        // Create the helper if needed
        if (helper==null) {
            helper= AudioRecorder()
        }

        // Update display names
        updateSendButton(null)

        trackEvent("Opened conversation", "$userId | $squadId", true)

        // If the app is not active
        if (!MinerelApplication.isActive) {
            // When the app is not active, a polling loop starts here as well; onResume starts
            // another one.
            CoroutineLauncher.launch(defaultScope) {
                timerCoroutine()
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference so other code stops reaching this screen.
        ActivityRefs.conversationActivityRef = null
    }

    override fun onPause() {
        super.onPause()
        try {
            // Blocks polling and cancels the Job of errorHandler, which ends the loop started in
            // onResume; errors here are ignored.
            isBlocked = true
            val job = errorHandler.coroutineContext.get(Job)
                ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $errorHandler")
            job.cancel(CancellationException("Paused"))
        } catch (e: Exception) {
        }
        try {
            // Recording stops and the recorder is dropped; it is re-created on demand.
            helper?.stopRecording(this)
            helper = null
        } catch (e: Exception) {
            CoroutineLauncher.logError(e)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // Code 451 prepares the recorder; code 23232 (REQUEST_CODE) starts a video call when
            // the first permission was granted.
            if (requestCode == 451) {
                if (helper == null) // Use the class-level helper
                    helper = AudioRecorder()
                if (requestCode == 1200) {
                    for (aResult in grantResults) {
                        if (aResult == PackageManager.PERMISSION_DENIED) {
                            break
                        }
                    }
                }
            } else if (requestCode == 23232) {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCall(true)
                }
            }
        } catch (e: Exception) {
            CoroutineLauncher.logError(e)
        }
    }

    override fun onResume() {
        super.onResume()

        val log = "Relaunching timerscope"
        Log.d("Minerel", log)

        // Each resume sets up a new scope on the default context's Job and a 1000 ms first delay.
        job3 = CoroutineLauncher.defaultContext() as Job
        pendingRequests = 1000
        errorHandler = CoroutineScope(Dispatchers.Default.plus(job3))

        CoroutineLauncher.launch(errorHandler) {
            try {
                Log.d("Minerel", "Relaunched timerscope")
                isBlocked = false
                // The loop clears isBlocked and callInProgress before running, so a check still
                // marked as running from before the pause cannot stall it.
                callInProgress = false
                timerCoroutine()
            } catch (e: Exception) {
                if (e !is CancellationException) CoroutineLauncher.logError(e)
            }
        }
        // An outgoing call in progress gets fast polling.
        if (!callGuid.isBlank())
            startPolling()
    }

    override fun onStart() {
        super.onStart()

        // Show the first-time conversation tutorial
        if (!bypassMonitoring) {
            // Shown once ever through a stored flag, and that first showing turns on bot screening
            // through botActive.
            val hasSeenConvoTutorial = SP.getBoolean(
                "ShowedConvoTutorial",
                false
            )

            if (!hasSeenConvoTutorial && !isFinishing) {
                SP.putBoolean("ShowedConvoTutorial", true)
                botActive = true
                CoroutineLauncher.launch(mainScope) { showMonitoringDialogCoroutine() }
            }
        }
    }

    fun markUser(type: Int, createdAt: LocalDateTime?) {
        Log.d("Minerel", "MarkUser $userId $type $conversationType")
        // Stores the send time for this partner in UserCache when the send count and
        // conversationType are above 3 and the partner ID is above 5838; only a new or changed
        // time marks the cache dirty.
        if (type > 3 && conversationType > 3 && userId > 5838L && createdAt != null) {
            if (userId > 0L && (!UserCache.users.containsKey(userId) || UserCache.users[userId] != createdAt)) {
                UserCache.users[userId] = createdAt
                UserCache.dirty = true
            }
        }
    }

    override fun onDialogOptionSelected(optionId: Long, optionTitle: String?, dialog: AlertDialog) {
        dialog.dismiss()
        // Options: 0 adds to a group, 1 blocks, 2 reports with the option title, 3 leaves the
        // squad or erases the one-to-one conversation.
        when (optionId.toInt()) {
            0 -> {
                showGroupAddDialog(userId, squadId)
            }
            1 -> {
                CoroutineLauncher.launch(
                    defaultScope
                ) { blockUser(this@ConversationActivity) }
            }
            2 -> {
                CoroutineLauncher.launch(
                    defaultScope
                ) { reportConversation(this@ConversationActivity, optionTitle) }
            }
            3 -> {
                if (squadId > 0L) CoroutineLauncher.launch(
                    defaultScope,
                    LeaveSquadCoroutine(this)::invoke
                )
                else CoroutineLauncher.launch(
                    defaultScope,
                    EraseConversationCoroutine(this)::invoke
                )
            }
        }
    }

    fun matchesToken(userId: Long, squadId: Long): Boolean {
        Log.d("MinerelToken", "Comparing $userId and ${this.userId} as well as $squadId and ${this.squadId}")
        // True when a non-zero squad matches this one, or when both squads are 0 and the user IDs
        // match. (34, 0) against a one-to-one chat with 34 is true; (34, 0) against squad 12 is
        // false.
        if (squadId != 0L && squadId == this.squadId)
            return true
        if (squadId == 0L || squadId == this.squadId) {
            if (this.squadId != squadId) return false
            if (this.userId != userId)
                return false
            return true
        }
        return false
    }

    fun notifyWritingText() {
        var bIsTypingTarget = true
        // Typing means the input is not empty.
        if (binding.messageInput.text.isEmpty())
            bIsTypingTarget = false

        // Notify only on a state change, or every few seconds while still typing
        val isNow = bIsTypingTarget
        // Sends only on a change of state, or while still typing once draftTimestamp, which
        // setDraft also sets, is more than four minutes old.
        if ((isNow != isActive) || (isNow && (draftTimestamp!!.plusMinutes(4L).compareTo(LocalDateTime.now())) < 0)) {
            isActive = bIsTypingTarget
            draftTimestamp = LocalDateTime.now()
            CoroutineLauncher.launch(defaultScope) {
                try {
                    api.notifyIAmTyping(userId, squadId, bIsTypingTarget)
                } catch (e: Exception) {
                    CoroutineLauncher.logError(e)
                }
            }
        }
    }

    fun showUserInfo(info: UserConvoInformation, defaultInfo: Boolean) {
        // Time zones above -50 are shown as GMT with a sign and four digits from the hours times
        // 100: -5 becomes 'GMT-0500'.
        if (info.theirTimeZone > -50) {
            var tempTI = info.theirTimeZone * 100
            if (tempTI < 0)
                tempTI = -tempTI
            binding.theirClock.timeZone =
                "GMT" + (if (info.theirTimeZone < 0) "-" else "+") + String.format(
                    "%04d",
                    tempTI
                )
            binding.theirClock.visibility = View.VISIBLE
        }
        Log.i("Timezone", "Their timezone is " + binding.theirClock.timeZone)
        // Status 1 and 3 each get their own colour and other non-zero values a third; 0 leaves the
        // status views as they are.
        if (info.onlineStatus != 0) {
            binding.onlineStatus.visibility = View.VISIBLE
            binding.onlineIndicator.visibility = View.VISIBLE
            binding.onlineStatus.setTextColor(if (info.onlineStatus == 1) -16724992 else -12627531)
            if (info.onlineStatus == 3)
                binding.onlineStatus.setTextColor(-2441217)
        }
        var location = info.theirLocation
        // The location is cut at the first comma: 'Austin, TX' shows as 'Austin'.
        if (!(
                location
            ).isBlank() && location.contains(",")
        )
            location = location.substring(0, location.indexOf(","))
        // Title: display name, else username, else blank for default info or '(not found)'; line
        // breaks are removed and the location follows after a comma.
        var title =
            (
                if (info.theirDisplayname.isBlank()) (if ((
                        info.theirUsername
                    ).isBlank()) {
                    (if (defaultInfo) "" else "(not found)")
                } else info.theirUsername) else info.theirDisplayname).replace("\n", ""
            )
        theirName = title
        if (!location.isBlank())
            title += ", $location"
        binding.titleText.text = title
        theirTitle = title

        var pic = info.theirPic
        // Without a picture a default by gender is used; a path ending in '/' is not loaded.
        if (pic.isBlank()) pic =
            if (info.theirGender == 0) "profileman.jpg" else "profilewoman.jpg"
        val resolvedPic = pic.resolveImageUrl()
        if (resolvedPic != null)
            pic = resolvedPic

        if (!pic.endsWith("/")) {
            loadProfileImage(
                pic,
                binding.profilePicture,
                binding.profilePicture,
                (20 * resources.displayMetrics.density).toInt(),
                -1
            )

            // In one-to-one chats the picture is cached and, unless it is a default profile
            // picture, saved for notifications.
            if (squadId == 0L) {
                cachedImageLocation = pic
                if (!pic.contains("profile")) {
                    try {
                        if (!isFinishing)
                            NotificationImageCache.saveNotificationImage(
                                applicationContext,
                                pic,
                                userId,
                                squadId
                            )
                    } catch (e: Exception) {
                        CoroutineLauncher.logError(e)
                    }
                }
            }
        }
        userConvoInfo = info
    }

    fun scheduleUpdate(str: String) {
        // Text mode (connectionState 1) runs no search at all.
        if (connectionState == 1) return
        try {
            // Debounce: only the latest request within 300 ms runs
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ processInput(str) }, 300L)
        } catch (e: Exception) {
            CoroutineLauncher.logError(e)
        }
    }

    // Helpers

    fun getDisplayName(): String? {
        // Name fallback: the partner display name from the info, then the intent display name,
        // then the username; a blank value counts as missing.
        var name: String? = userConvoInfo?.theirDisplayname
        if (name == null || name.isBlank()) name = displayName
        if (name == null || name.isBlank()) name =
            username
        return name
    }

    fun recallMessage(ID: Long, edit: Boolean) {
        // Negative IDs are never recalled, and repeats within 250 ms are ignored. On 'OK' the row
        // whose id equals ID is removed on the main scope; with no such row nothing changes.
        if (ID < 0L)
            return
        if (MinerelApplication.isCalledWithinWindow("Recall", 250)) return
        CoroutineLauncher.launch(defaultScope) {
            var response: APIResponseSimple? = null
            try {
                response = api.recallMessage(ID)
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
                return@launch
            }
            try {
                Log.d("MinerelRecall", response?.model.toString())
                if (response?.model == "OK") {
                    var i = -1
                    for (j in items.indices) {
                        if (items[j].id == ID) {
                            i = j
                            break
                        }
                    }
                    if (i >= 0) {
                        CoroutineLauncher.launch(mainScope) { removeRecalledMessage(edit, Ref.IntRef().also { it.element = i }) }
                    }
                } else {
                    // Message recall failed on server
                    CoroutineLauncher.launch(mainScope) { showRecallFailed() }
                }
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
        }
    }

    fun leadingLetters(message: String): String {
        // Lowercased letters up to the first non-letter: 'Anna_88' gives 'anna' and '_x' gives ''.
        val sb = StringBuilder()
        val lower = message.lowercase(Locale.ROOT)
        for (i in lower.indices) {
            val c: Char = lower[i]
            if (!Character.isLetter(c)) break
            sb.append(c)
        }
        val result = sb.toString()
        return result
    }

    fun showMessage(title: String, message: String) {
        CoroutineLauncher.launch(defaultScope, ReportIssue(title, this, message)::invoke)
    }

    fun resolveQuotedMessage(currentMsg: Message) {
        try {
            val msgStart = "(quote)"
            val msgEnd = "(endquote)"
            // Needs both markers; the letters between them are decoded and looked up in messages.
            // A found message sets quotedPerson (you, display name, username, then the partner
            // names) and quotedText, and the text keeps only what follows the end marker;
            // otherwise, or with messages null, the text stays unchanged.
            if (!currentMsg.text.contains(msgStart) || !currentMsg.text.contains(msgEnd))
                return
            val start = currentMsg.text.indexOf(msgStart) + msgStart.length
            val end = currentMsg.text.indexOf(msgEnd)

            if (start < 0 || end < 0 || end < start) {
                return
            }
            // '(quote)ba(endquote)hi' gives 'ba' and code 26; if message 26 is loaded, the text
            // becomes 'hi'.
            val quotedContent = currentMsg.text.substring(start, end)

            val code = getBase26Value(quotedContent)
            Log.d("Minerel", "Checking if quoted message $code $quotedContent exists")
            for (m in messages ?: return) {
                if (m.ID == code) {
                    Log.d("Minerel", "Quoted message was found")
                    if (m.fromID == 0L || m.fromID == getCurrentUserId()) {
                        currentMsg.quotedPerson = getString(R.string.you).uppercase()
                    } else if (m.displayName.isNotEmpty()) {
                        currentMsg.quotedPerson = m.displayName
                    } else if (m.userName.isNotEmpty()) {
                        currentMsg.quotedPerson = AppHelpers.capitalize(m.userName)
                    } else if (!displayName.isNullOrEmpty()) {
                        currentMsg.quotedPerson = displayName
                    } else if (!username.isNullOrEmpty()) {
                        currentMsg.quotedPerson = username
                    }
                    currentMsg.quotedText = m.text
                    currentMsg.text = currentMsg.text.substring(end + msgEnd.length)
                    break
                }
            }
        } catch (ex: Exception) {
            ex.reportException()
        }
    }

    suspend fun retrieveMessages() {
        // One poll, skipped while paused or while another check runs. The reply is the last ID and
        // 'yes' or 'no', the second word telling whether the partner is typing.
        if (isBlocked) return
        if (callInProgress) return
        callInProgress = true
        Log.d("Minerel", "Checking for messages: {$userId}, {$combinedUnreadCount}")
        // The delay doubles first and may be reset below: from 4000 it becomes 8000, or 2000 when
        // the partner types, or 1000 on a new message.
        pendingRequests *= 2
        if (pendingRequests > pendingRequests2) pendingRequests = pendingRequests2
        try {
            val response = api.getLastMessageID(userId, squadId)
            val msgStatus = response?.model

            if (msgStatus != null) {
                val responseDetails = msgStatus.split(' ')
                if (responseDetails.size == 2) {
                    var resultTime: Long? = responseDetails[0].toLongOrNull()
                    if (resultTime == null) resultTime = 0L
                    if (responseDetails[1] == "yes") {
                        mainScope.runInScope { typingIndicatorCoroutine(true) }
                        pendingRequests = 2000
                    } else {
                        mainScope.runInScope { typingIndicatorCoroutine(false) }
                    }
                    Log.d("Minerel", "Last ID = $resultTime")
                    // A new, higher last ID reloads from the highest loaded ID unless that already
                    // equals it; with no loaded messages only lastReadTime moves.
                    if (resultTime != 0L && lastReadTime < resultTime) {
                        lastReadTime = resultTime
                        pendingRequests = 1000
                        if (!messages.isNullOrEmpty()) {
                            var max: Long = 0
                            messages?.let { msgList ->
                                max = msgList.maxByOrNull { it.ID }?.ID ?: 0L
                            }
                            Log.d("Minerel", "Max ID = $max")
                            if (max != resultTime) {
                                Log.d("Minerel", "Refreshing convo")
                                getConversation(this, max, false)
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
        // Also cleared after errors, since exceptions are caught above.
        callInProgress = false
    }

    // Decodes a lowercase base-26 string ('a' = 0) into its numeric message ID.
    private fun getBase26Value(s: String): Long {
        // 'ba' gives 1 * 26 + 0 = 26; an empty string gives 0.
        var result = 0L
        for (char in s) {
            val charValue = char.code - 'a'.code
            result = result * 26 + charValue
        }
        return result
    }

    /**
     * With otherGuys, phone and isSingleSocial all false this adds the generic warning and returns
     * true, unless hasMore blocks it.
     */
    private inline fun filterSideList(sideList: ArrayList<ConvoItem>, newValue: String) =
        addBottyWarning(
            sideList,
            newValue, false, false, false
        )

    // Members the callers above name that no piece declared.

    companion object {
        /** Request code of the permission asked before a video call (see onRequestPermissionsResult). */
        const val REQUEST_CODE = 23232
    }

    /** Set once the self-harm warning has been shown; later hits only get the inline warning. */
    var selfHarmSent = false
    /** Set once an obscene message has been let through; later ones are refused. */
    var obsceneWarningShown = false
    /** Set once the URL warning dialog has been shown. */
    var urlWarningShown = false

    /** Video calls need the server's leave for this conversation (both sides have written). */
    fun canStartVideoCall(info: UserConvoInformation?, activity: ConversationActivity): Boolean =
        info?.videoCallingEnabled == 1

    /** An answer to an assistant (Botty) prompt goes to the server as feedback; false when dropped as a repeat tap. */
    fun processSendAnswer(question: String, yes: Boolean): Boolean {
        if (MinerelApplication.isCalledWithinWindow("BottyAnswer", 250)) return false
        // yes or no goes as the useful field with an empty answer.
        defaultScope.launch { sendBottyFeedback(if (yes) "yes" else "no", question, "") }
        return true
    }

    /** Sending an image starts with the verification check, then the gallery. */
    fun sendImage() = checkVerification()

    /** Runs the media panel's search for [text]: GIFs (state 2), stickers (3) or memes (4). */
    fun processInput(text: String) {
        CoroutineLauncher.launch(defaultScope) {
            // State 4 runs the meme search; every other state, including 1 as set by
            // resetConversation, runs ProcessTextChangedCoroutine.
            if (connectionState == 4) memeSearchCoroutine(text, this@ConversationActivity)
            else ProcessTextChangedCoroutine(text, this@ConversationActivity)()
        }
    }

    /** A conversation needs a user or a squad and a screen that is not closing. */
    fun checkConversationAccess(): Boolean = (userId > 0L || squadId > 0L) && !isFinishing

    /**
     * Keeps the number of the user's own messages in the loaded thread, as the conversation's level
     * (conversationType: photos above 5, audio and calls from 4), and the time of the last one.
     */
    fun setStatus(count: Int, lastQuestion: LocalDateTime?) {
        conversationType = count
        // getConversation calls setStatus from a background scope, so the button update goes
        // through runOnUiThread.
        this.lastQuestion = lastQuestion
        // The Photo button's colour and the microphone follow the level.
        runOnUiThread { updateSendButton(null) }
    }

    /** One polling step: checks for new messages, then waits as long as retrieveMessages decided. */
    suspend fun onTimerTick() {
        retrieveMessages()
        // retrieveMessages has already doubled or reset pendingRequests, so the wait after this
        // tick is that value, e.g. 1000 after a new message.
        timerInterval = pendingRequests
    }

    /** Lets polling run again after a pause. */
    fun resumeBlocker() {
        isBlocked = false
    }

    /** After a send the next polls come quickly again. */
    fun recordMessageUpdate() {
        pendingRequests = 1000
        timerInterval = pendingRequests
    }

    /** Keeps the sent message among the thread's messages, so a quote of it can be resolved. */
    fun appendMessage(message: Message) {
        // Before the first load messages is null and nothing is kept.
        messages?.add(message)
    }

    /** A sent phone number gets the phone warning card after the echo; true when a card was added. */
    fun resolveMessages(activity: ConversationActivity, messages: ArrayList<ConvoItem>, phone: String?): Boolean {
        if (phone == null) return false
        val before = messages.size
        // The phone warning is the short hidden notification; the result is false when it was
        // dropped by hasMore or by addSideMessage's rules.
        activity.addBottyWarning(messages, phone, false, true, true)
        return messages.size > before
    }

    /** Sends [text] without screening; [target] is the squad in a squad chat, else the user. */
    fun sendMessage(text: String, target: Long) {
        CoroutineLauncher.launch(defaultScope) {
            try {
                // Squad chats pass (target, 0) and one-to-one chats (0, target), the same
                // squad-then-user order that send uses.
                val reply = MessageFactory.sendMessage(text, if (squadId != 0L) target else 0L, if (squadId != 0L) 0L else target)
                CoroutineLauncher.launch(mainScope) {
                    // Unlike send there is no pending echo: a row appears only after success, with
                    // its quote resolved, and a failure adds an error row instead.
                    if (reply.isSent) {
                        val message = Message(fromID = api.userID, text = text, sentDate = DateFormatting.toDate(LocalDateTime.now()))
                        resolveQuotedMessage(message)
                        addChat(ConversationItemMapper.createItem(message, false, 2, api.token, api.userID, squadId))
                        binding.messageInput.text.clear()
                        setDraft("", true)
                    } else {
                        addErrorMessage(text, getString(R.string.message_not_sent))
                    }
                }
            } catch (e: Exception) {
                CoroutineLauncher.reportError(e)
            }
        }
    }
}
