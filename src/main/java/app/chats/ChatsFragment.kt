/*
 * Shows the user's conversations in a RecyclerView, with header rows of likes, mutual matches and
 * group matches, and reloads them on view creation and on pull-to-refresh. refreshChats does the
 * heavy work on a background scope: it fetches the messages, sorts them by a stored preference,
 * and drops outbox-only threads when told to. It then builds the header lists, leaving out users
 * who already have a conversation, and may insert a "conversation removed" marker. A single
 * main-scope step then refills the lists that onViewCreated handed to ChatListAdapter, so those
 * list instances must be cleared and refilled, never reassigned. isRefreshing keeps refreshes from
 * overlapping, and refreshAgain lets addMatch request one follow-up refresh when a match arrives
 * mid-refresh.
 */
package app.chats


import com.minerel.minerel.database.*
import android.os.Bundle
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.logEvent
import app.chat.UserCache
import app.ui.holders.CardItem as ChatListItem
import app.clicks.ActivityRefs
import app.clicks.CheckExtraMenuButtonTask
import app.clicks.MainTab
import app.dialogs.MatchesCallbacks
import app.evrizo.EvriZo
import app.messaging.DateFormatting
import app.messaging.clamp
import app.style.MinerelFragment
import org.threeten.bp.LocalDateTime as DateTime
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.APIResponseChats
import com.minerel.minerel.database.models.Match
import com.minerel.minerel.database.models.Message
import flirt.FlirtDetectorStandard
import app.ui.binding.FragmentChatsBinding
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import storage.SP
import app.coroutines.launch
import app.coroutines.reportError

/**
 * Receives row actions from ChatListAdapter through ChatActionListener and the chosen option of a
 * report or delete dialog through MatchesCallbacks.
 */
class ChatsFragment : MinerelFragment(), ChatActionListener, MatchesCallbacks {
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var adapter: ChatListAdapter
    /**
     * The same instance is passed to ChatListAdapter in onViewCreated, so refreshes clear and
     * refill it in place.
     */
    lateinit var totalList: ArrayList<ChatListItem>
    /**
     * This and the three lists below are shared with the adapter in the same way as totalList and
     * are refilled only on the main scope.
     */
    lateinit var allLikes: ArrayList<EvriZo>
    lateinit var allMutuals: ArrayList<EvriZo>
    lateinit var allGroupMutuals: ArrayList<EvriZo>
    lateinit var allTheyLikeMe: ArrayList<EvriZo>
    private var binding: FragmentChatsBinding? = null
    /**
     * Set at the start of refreshChats and cleared when that refresh finishes or stops early;
     * while it is true, further refreshChats calls return at once.
     */
    private var isRefreshing = false
    /** Set when a match arrives while a refresh is under way, whose fetch may have missed it. */
    private var refreshAgain = false
    /**
     * Saved after each fetch and reused by refreshChats(fast = true); while it is still null, a
     * fast refresh fetches as usual.
     */
    private var lastResponse: APIResponseChats? = null
    private val refreshLock = ReentrantLock()


    companion object {
        fun newInstance() = ChatsFragment()
    }

    /**
     * Counts both the prepared list and the adapter's allChats, with a null allChats counted as
     * zero, so six prepared items give true. It needs onViewCreated to have run first, because
     * reading an unset lateinit property throws.
     */
    fun isListLong(): Boolean {
        return totalList.size > 5 || (adapter.allChats?.size ?: 0) > 5
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentChatsBinding.inflate(inflater, container, false)
        val root: View = binding!!.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets late callbacks, which reach views through binding?., do
        // nothing once the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(context)
        linearLayoutManager = layoutManager
        binding!!.recyclerView.layoutManager = layoutManager
        // The lists must exist before the adapter is built from them, and the refresh at the end
        // of this method needs both.
        totalList = ArrayList()
        allLikes = ArrayList()
        allMutuals = ArrayList()
        allTheyLikeMe = ArrayList()
        allGroupMutuals = ArrayList()
        adapter = ChatListAdapter(totalList, allLikes, allMutuals, allGroupMutuals, allTheyLikeMe)
        binding!!.recyclerView.adapter = adapter
        // A WeakReference means the adapter's hold on the fragment does not keep it from being
        // garbage collected.
        adapter.listener = WeakReference(this)
        binding!!.swipeRefresh.setOnRefreshListener {
            refreshChats()
        }
        // Turns 40 dp and 120 dp into pixels for the spinner's start and end offsets; at density
        // 2.0 they come to 80 and 240 px.
        val lToT = (40 * resources.displayMetrics.density).toInt();
        val uToT = (120 * resources.displayMetrics.density).toInt();
        binding!!.swipeRefresh.setProgressViewOffset(false, lToT, uToT)
        refreshChats()
    }

    /**
     * Switches to the Matches tab and passes toggleView 3 for Mutual, 4 for GroupMutual and 2 for
     * any other type. It does nothing if the host is not a MainActivity.
     */
    override fun onChatAction(chatItem: EvriZo, matchType: MatchType) {
        Log.d("Mingle", "Action taken!!")
        val a = (activity as? MainActivity) ?: return
        a.gotoPage(MainTab.Matches)
        a.toggleView(
            when (matchType) {
                MatchType.Mutual -> 3
                MatchType.GroupMutual -> 4
                else -> 2
            }
        )
    }

    /**
     * Both ids have to be set before the dialog is shown; onDialogOptionSelected copies them into
     * locals before launching any work.
     */
    var pendingMatchId = 0L
    var pendingThreadId = 0L

    /**
     * Option 1 calls onReportResult, 2 calls reportResult with the submessage, and 3 deletes the
     * conversation. Any other id only dismisses the dialog.
     */
    override fun onDialogOptionSelected(optionId: Long, submessage: String?, dialog: AlertDialog) {
        val id = optionId.toInt()
        val matchId = pendingMatchId
        val threadId = pendingThreadId
        dialog.dismiss()
        when (id) {
            1 -> {
                launch(defaultScope) { onReportResult(matchId) }
            }
            2 -> {
                launch(defaultScope) { reportResult(matchId, submessage) }
            }
            3 -> {
                // The background deletion and the main-scope removal from the list run side by
                // side, so the row disappears without waiting for the deletion to finish.
                launch(defaultScope) { deleteConversation(matchId, threadId) }
                launch(mainScope) { removeConversation(threadId, matchId) }
            }
        }
    }

    /**
     * Shows a new match in the header at once, since a refresh under way (or just made) may have
     * fetched the chats before it. Called before the refresh that follows a match, so only a
     * refresh already under way is followed by another one.
     */
    fun addMatch(match: Match, type: MatchType) {
        // isRefreshing is read on the caller's thread, and only a refresh already running gets a
        // follow-up.
        if (isRefreshing) refreshAgain = true
        launch(mainScope) {
            val profile = match.profile
            // Returns quietly when the views are not set up yet, since the lists are lateinit, or
            // when the match carries no profile.
            if (!::allMutuals.isInitialized || profile == null) return@launch
            val list = if (type == MatchType.Mutual) allMutuals else allLikes
            // Mutual matches go to allMutuals and every other type to allLikes, at the front. The
            // user-ID check stops a repeated match from adding a second row.
            if (list.none { it.UserID == profile.userID }) list.add(0, EvriZo(match, type == MatchType.Mutual))
            // As at the start of a refresh, so the header redraws its row of matches.
            ActivityRefs.loggedIn = true
            adapter.notifyItemChanged(0)
        }
    }

    /**
     * Produces Java overloads for each prefix of the default parameters.
     */
    @JvmOverloads
    fun refreshChats(fast: Boolean = false, skipConsume: Boolean = false, fullHistory: Boolean = false) {
        // A call that appState reports as within 250 ms of an earlier "RefreshChats" call is
        // dropped.
        if (MinerelApplication.appState.isCalledWithinWindow("RefreshChats", 250)) {
            return
        }
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        ActivityRefs.loggedIn = true
        launch(defaultScope){
            // Stop if the API can't be initialized
            if (!initializeAPI()) {
                launch(mainScope) {
                    binding?.progressBar?.visibility = View.INVISIBLE
                    binding?.swipeRefresh?.isRefreshing = false
                    isRefreshing = false
                }
                return@launch
            }

            // Refresh profile picture and summary data on main thread
            if(activity !=null && !skipConsume) {
                launch(mainScope) {
                    (activity as? MainActivity)?.cacheProfilePic()
                    (activity as? MainActivity)?.applyPendingSummary()
                }
            }

            // Reuse the last response in fast mode, otherwise fetch the messages
            val apiResponse = if(fast) lastResponse else null
            // In fast mode with no saved response, the elvis falls through to a real fetch.
            // fullHistory is passed on to getMessages.
            val call = apiResponse ?: try {
                api.getMessages(fullHistory)
            } catch (e: Exception) {
                // On a failed fetch, lastResponse keeps its old value, and the spinners and the
                // isRefreshing flag are reset on the main scope.
                showConnectivityIssues()
                launch(mainScope) {
                    try {
                        binding?.progressBar?.visibility = View.INVISIBLE
                        binding?.swipeRefresh?.isRefreshing = false
                        isRefreshing = false
                    } catch (e: Exception) {
                        reportError(e)
                    }
                }
                return@launch
            }

            // Stop if the fragment is no longer attached; the page made again refreshes anew
            if (context == null) { isRefreshing = false; return@launch }

            lastResponse = call;
            // With nothing stored, the order setting is 0 (newest first) and the outbox is shown.
            val orderSetting = SP.getInt("chatsorder", 0)
            val showOutbox = SP.getBoolean("chatsoutbox", true)

            // Senders and recipients are collected so that likes and matches with an existing
            // thread stay out of the header. allChatUsers and earliestMessage feed the
            // missing-user check.
            val chatUsers = HashSet<Long>()
            val chatRecipientUsers = HashSet<Long>()
            val allChatUsers = HashSet<Long>()
            var earliestMessage = DateTime.MAX

            val preparedItems: ArrayList<ChatListItem>?
            // --- Background: Build prepared items ---
            run {
                val backgroundInbox = call?.model?.messages
                if (backgroundInbox != null) {
                    val allConvos = backgroundInbox.toList()

                    // Collect chat users before sorting
                    for (m in allConvos) {
                        chatUsers.add(m.fromID)
                        chatRecipientUsers.add(m.toID)
                        allChatUsers.add(m.fromID)
                        allChatUsers.add(m.toID)

                        m.sentDate?.let {
                            val date = DateFormatting.fromDate(it)
                            if (date < earliestMessage) earliestMessage = date
                        }
                    }

                    // Sets the look-back window for UserCache.getMissingUsers. With no dated
                    // message it is now minus 7 days; an earliest message 2 days ago widens it to
                    // 3 days ago, while one 5 days ago is kept as is.
                    if (earliestMessage == DateTime.MAX) {
                        earliestMessage = DateTime.now().minusDays(7)
                    } else if (earliestMessage > DateTime.now().minusDays(3)) {
                        earliestMessage = earliestMessage.minusDays(1)
                    }

                    // Sort based on user preference
                    val sorted = when (orderSetting) {
                        1 -> { // Most unread first
                            // Threads whose last message was sent by the user count as 0 unread.
                            // Clamping to 1..100000 makes 0 and 1 tie, and comparing o2 before o1
                            // puts more unread first, so 5 unread sorts ahead of 0 while 1 and 0
                            // fall back to newest first.
                            val selfUnreadCount = Comparator<Message> { o1, o2 ->
                                val other = if (o2.fromID == api.userID) 0 else o2.unreadThreadMessages
                                compareValues(other.clamp(1, 100_000), (if (o1.fromID == api.userID) 0 else o1.unreadThreadMessages).clamp(1, 100_000))
                            }
                            allConvos.sortedWith { o1, o2 ->
                                val c = selfUnreadCount.compare(o1, o2)
                                if (c == 0) {
                                    compareValues(o2.sentDate, o1.sentDate)
                                } else {
                                    c
                                }
                            }
                        }
                        2 -> { // Most unread first, then received before sent
                            val selfUnreadCount = Comparator<Message> { o1, o2 ->
                                val other = if (o2.fromID == api.userID) 0 else o2.unreadThreadMessages
                                compareValues(other.clamp(1, 100_000), (if (o1.fromID == api.userID) 0 else o1.unreadThreadMessages).clamp(1, 100_000))
                            }
                            val unreadMessages = Comparator<Message> { o1, o2 ->
                                val c = selfUnreadCount.compare(o1, o2)
                                if (c == 0) {
                                    // When unread counts tie, threads last sent by someone else
                                    // come before those last sent by the user.
                                    val other = if (o2.fromID != api.userID) 1 else 0
                                    val self = if (o1.fromID != api.userID) 1 else 0
                                    compareValues(other, self)
                                } else {
                                    c
                                }
                            }
                            allConvos.sortedWith { o1, o2 ->
                                val c = unreadMessages.compare(o1, o2)
                                if (c == 0) {
                                    compareValues(o2.sentDate, o1.sentDate)
                                } else {
                                    c
                                }
                            }
                        }
                        // compareValues ranks null below any value, so with o2 compared first,
                        // threads with no sentDate sort last.
                        0, in 4..Int.MAX_VALUE -> { // Newest first
                            allConvos.sortedWith { o1, o2 ->
                                compareValues(o2.sentDate, o1.sentDate)
                            }
                        }
                        else -> allConvos // 3 and negative values keep the server order
                    }

                    // Build prepared items
                    val items = ArrayList<ChatListItem>()
                    if (context != null) {
                        for (m in sorted) {
                            // With the outbox hidden, a thread is skipped when its last message
                            // came from the user (or from id 0 with squadID 0), it is not
                            // bidirectional, and its recipient has not sent any message in the
                            // list.
                            if (!showOutbox && (m.fromID == api.userID || (m.fromID == 0L && m.squadID==0L)) && !m.bidirectional && !chatUsers.contains(m.toID)) continue
                            // Checked for each item because the fragment can detach during the
                            // loop, and toChatItem reads resources.
                            if (context != null) {
                                items.add(toChatItem(m, resources))
                            }
                        }
                    }

                    preparedItems = items
                } else {
                    preparedItems = null
                }
            }

            if (!::allLikes.isInitialized) {
                allLikes = ArrayList<EvriZo>()
            }
            val likes = ArrayList<EvriZo>()
            if (call?.model?.likes != null) {
                for (match in call.model?.likes!!) {
                    // A like is shown only when its user neither sent nor received any of the
                    // listed messages; the mutuals loop below applies the same rule.
                    if (match.profile != null && !chatUsers.contains(match.profile.userID) && !chatRecipientUsers.contains(
                            match.profile.userID
                        )
                    ) {
                        likes.add(EvriZo(match, false))
                    }
                }
            }
            if (!::allMutuals.isInitialized) {
                allMutuals = ArrayList<EvriZo>()
            }
            val mutuals = ArrayList<EvriZo>()
            if (call?.model?.matches != null) {
                for (match in call.model?.matches!!) {
                    if (match.profile != null && !chatUsers.contains(match.profile.userID) && !chatRecipientUsers.contains(
                            match.profile.userID
                        )
                    ) {
                        mutuals.add(EvriZo(match, true))
                    }
                }
            }

            if (!::allGroupMutuals.isInitialized) {
                allGroupMutuals = ArrayList<EvriZo>()
            }
            val groupMutuals = ArrayList<EvriZo>()
            if (call?.model?.complexMatches != null) {
                val cs = call.model?.complexMatches!!
                for (match in cs) {
                    if (match.allMatches == null) continue
                    // Only complex matches with more than one entry become group rows, built from
                    // the match's name, date, picture and id lists.
                    if (match.allMatches?.size!! > 1) {
                        val profile = EvriZo()
                        profile.DisplayName = match.name
                        profile.RatingDate = match.matchDate
                        profile.ImagePath = match.simplePicture
                        profile.IsMutualMatchThread = MatchType.GroupMutual
                        profile.AllUsersToAdd = match.allUsersToAdd
                        profile.CUID = match.allIDs

                        groupMutuals.add(profile)
                    }
                }
            }

            // Check for missing users and remove stale cache entries before the single UI update below,
            // so the "conversation removed" marker can be inserted at the right position
            Log.d("Mingle", "missing users ${FlirtDetectorStandard.enabled}")
            // The marker step runs only when HideMissingConvoMessage is unset and
            // FlirtDetectorStandard is enabled; any exception in it is reported and the refresh
            // goes on.
            if (!SP.getBoolean("HideMissingConvoMessage", false) && FlirtDetectorStandard.enabled) {
                try {
                    val missingUsers = UserCache.getMissingUsers(allChatUsers, earliestMessage)
                    val prepered = preparedItems;
                    Log.d("Mingle", "Missing users $missingUsers")
                    if (missingUsers.isNotEmpty() && prepered != null && prepered.isNotEmpty()) {

                        // Find the missing user with the latest date
                        var topId = -1L
                        var topDate:DateTime = DateTime.MIN
                        for (mu in missingUsers) {
                            if (mu.value > topDate) {
                                topDate = mu.value
                                topId = mu.key
                            }
                        }
                        if (topId > 0) {
                            // Insert a "conversation removed" marker where the missing conversation would have been
                            val firstMessage = prepered[0]
                            // When the missing conversation is newer than the first row, the
                            // marker goes on top. userId -255 tags the row as this system notice.
                            if(firstMessage is ChatItem && topDate > firstMessage.lastActivity){
                                Log.d("mingle", "missing alpha")
                                val sys = ChatItem()
                                sys.formattedText =
                                    SpannableString(getString(R.string.conversation_removed))
                                sys.subtitle = getString(R.string.conversation_removed_title)
                                sys.userId = -255
                                prepered.add(0,sys)
                            }
                            else{
                                var index = -1
                                if(prepered.size>=2){
                                    val size = prepered.size
                                    // Looks for adjacent rows whose lastActivity brackets topDate
                                    // in descending order: rows at 10:00 and 08:00 with topDate
                                    // 09:00 give index 1, putting the marker between them. With no
                                    // such pair, as can happen with unread-first orders, no marker
                                    // is inserted.
                                    for (i in 1 until size) {
                                        val old = prepered[i]
                                        val o = old
                                        val p = prepered[i -1]
                                        if (o is ChatItem&&p is ChatItem) {
                                            val oDate = p.lastActivity
                                            val newDate = o.lastActivity
                                            if (oDate!=null &&newDate!=null&& oDate >= topDate && topDate >= newDate) {
                                                index = i;
                                                break;
                                            }
                                        }

                                    }
                                }
                                if (index > 0 && index < prepered.size) {
                                    Log.d("mingle", "missing beta")
                                    val sys = ChatItem()
                                    sys.formattedText =
                                        SpannableString(getString(R.string.conversation_removed))
                                    sys.subtitle = getString(R.string.conversation_removed_title)
                                    sys.userId = -255
                                    prepered.add(index,sys)
                                }
                            }
                            Log.d("Mingle", "Clearing missing users")
                            // Every missing user is removed from UserCache, not only the one that
                            // placed the marker.
                            for (mu in missingUsers) {
                                UserCache.removeUser(mu.key)
                            }
                        }
                        // Logged whenever there were missing users and prepared rows, even if no
                        // marker was placed.
                        logEvent("missing_users", "missing_convo", missingUsers.size.toString())
                    }
                    Log.d("Mingle", "done Missing users top ID")
                }
                catch (e: Exception){
                    Log.d("Mingle", "exception Missing users top ID")
                    reportError(e)
                }
            }

            // --- UI thread: replace the list ---
            if (context == null) {
                isRefreshing = false
                return@launch
            }

            launch(mainScope) {
                // The header lists are always replaced, but the chat rows are replaced only when
                // the response had messages.
                allLikes.clear()
                allLikes.addAll(likes)
                allMutuals.clear()
                allMutuals.addAll(mutuals)
                allGroupMutuals.clear()
                allGroupMutuals.addAll(groupMutuals)
                if (preparedItems != null) {
                    totalList.clear()
                    // Resets the adapter's search state (filtered rows, allChats and the last
                    // query) so an old filter is not applied to the new rows.
                    adapter.filteredChats.clear()
                    adapter.allChats=null
                    adapter.lastQuery = ""
                    for (item in preparedItems) {
                        totalList.add(item)
                    }
                }
                try {
                    // The whole data set changed, so a full notify is used instead of item-level
                    // updates.
                    adapter.notifyDataSetChanged()
                    binding?.progressBar?.visibility = View.INVISIBLE
                    binding?.swipeRefresh?.isRefreshing = false
                } catch (e: Exception) {
                    reportError(e)
                }

                // Cleared before the follow-up is scheduled, so that refreshChats is not turned
                // away by the in-progress check. If the view is already gone, binding is null and
                // no follow-up is posted.
                isRefreshing = false
                if (refreshAgain) {
                    refreshAgain = false
                    // Past the 250 ms window of this refresh's call, so the new one isn't dropped.
                    binding?.root?.postDelayed({ refreshChats() }, 300)
                }
                val a = activity as? MainActivity
                if (a != null) {
                    // Runs CheckExtraMenuButtonTask on the activity's scope after each refresh
                    // that reaches this point.
                    launch(a.scope, CheckExtraMenuButtonTask(a)::run)
                }
            }
        }
    }
}
