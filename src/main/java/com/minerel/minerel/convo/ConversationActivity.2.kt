package com.minerel.minerel.convo

import app.ui.adapter.ImageQaAdapter
import android.os.Handler
import android.os.Looper
import app.audio.AudioRecorder
import app.ui.binding.ConversationBinding
import chat.ChatItem
import com.minerel.minerel.conversation.NoCrashLinearLayoutManager
import com.minerel.minerel.database.models.Message
import com.minerel.minerel.database.models.SquadMember
import com.minerel.minerel.database.models.UserConvoInformation
import app.conversation.CardActionListener
import app.conversation.ChatAdapter
import app.conversation.ConvoItem
import app.dialogs.MatchesCallbacks
import scopefactory.Scopes
import scopes.TaskScope
import app.style.PhotoPickerActivity
import taskfactory.TaskHandles
import tasks.TaskContexts
import tasks.TaskHandleImpl
import org.threeten.bp.LocalDateTime as DateTime

/**
 * The activity is itself the callback target for match dialogs and card actions.
 */
class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks, CardActionListener {

    // === State ===

    var isBotConversation: Boolean = false
    var conversationType: Int = 0
    var userConvoInfo: UserConvoInformation? = null
    var messageCount: Int = 0
    var consecutiveSentCount: Int = 0
    var unreadCount: Int = 0
    var connectionState: Int = 1
    var currentPage: Int = 1
    /**
     * -1 is never a valid list index, so no item starts out selected.
     */
    var selectedPosition: Int = -1
    var retryDelayMs: Int = 1000
    var pollIntervalMs: Int = 10000
    /**
     * 8 equals View.GONE, so the panel starts hidden.
     */
    var panelVisibility: Int = 8

    // === Feature flags ===

    var isPaused: Boolean = false
    var needsRefresh: Boolean = false

    // === UI state ===

    var isBlocked: Boolean = false
    var isAtBottom: Boolean = false
    var isCurrentUserCreator: Boolean = false

    var botActive: Boolean = false
    var bypassMonitoring: Boolean = false
    var hasMore: Boolean = false

    var isFirstLoad: Boolean = false
    var isLoading: Boolean = false
    var isActive: Boolean = false
    var isBotTyping: Boolean = false
    var isReplyMode: Boolean = false
    var isReady: Boolean = false
    var isTyping: Boolean = false
    var isUISetup: Boolean = false
    var isShellMode: Boolean = false
    var isEmojiPanelOpen: Boolean = false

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
    /**
     * DateTime.MIN keeps these timestamps non-null before any typing or activity is recorded,
     * unlike lastSeenAt, which starts as null.
     */
    var lastTypingAt: DateTime = DateTime.MIN
    var lastActivityAt: DateTime = DateTime.MIN
    /**
     * Held as a raw Long rather than a DateTime, and 0 until a typing event is sent.
     */
    var lastTypingSentAt: Long = 0L
    var pageCursor: Long = 1L

    var selectedMessage: Message? = null

    // === Call state ===

    var callInProgress: Boolean = false
    var callConnected: Boolean = false
    var callGuid: String = ""
    var callHash: String = ""
    var callStartedAt: DateTime = DateTime.MIN

    // === Other ===

    var squadId: Long = 0

    // === Collections & Adapters ===

    lateinit var binding: ConversationBinding
    /**
     * Each lateinit field below throws UninitializedPropertyAccessException if read before it is
     * assigned, so any code run before setup must not touch them.
     */
    lateinit var audioRecorder: AudioRecorder
    lateinit var layoutManager: NoCrashLinearLayoutManager
    lateinit var chatAdapter: ImageQaAdapter
    lateinit var messageAdapter: ChatAdapter
    lateinit var messages: ArrayList<Message>
    lateinit var convoItems: ArrayList<ConvoItem>
    lateinit var chatItems: ArrayList<ChatItem>
    /**
     * These maps and sets are created with the activity, so unlike the lateinit lists they are
     * usable, though empty, before setup.
     */
    var userNames: HashMap<Long, String> = HashMap()
    var displayNames: HashMap<Long, String> = HashMap()
    var messageCache: HashMap<Long, String> = HashMap()
    var seenMessageTexts: HashSet<String> = HashSet()

    var mutualMatchIds: HashSet<Long> = HashSet()
    lateinit var squadMembers: List<SquadMember>

    // === Background work ===

    // Each scope runs on its own job
    var primaryJob: TaskHandleImpl = TaskHandles.create() as TaskHandleImpl
    /**
     * Each scope is built from the base context plus its own job, which keeps the two scopes on
     * separate handles.
     */
    var primaryScope: TaskScope = Scopes.fromContext(TaskContexts.base.plus(primaryJob)) as TaskScope
    var secondaryJob: TaskHandleImpl = TaskHandles.create() as TaskHandleImpl
    var secondaryScope: TaskScope = Scopes.fromContext(TaskContexts.base.plus(secondaryJob)) as TaskScope

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whatever thread
     * posts it.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())
}
