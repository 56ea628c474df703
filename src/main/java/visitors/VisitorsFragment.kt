/*
 * Shows the users who visited the profile as a list, with pull-to-refresh and swipe-to-rate on
 * each row. onCreateView builds the view binding by hand, and onViewCreated uses that binding to
 * set up the layout manager, adapter, refresh listener and swipe handler before it starts the
 * first load. refreshVisitors fetches on defaultScope and hands the built rows to mainScope, which
 * copies them into the list the adapter reads. processSwipe posts a rating and reports new matches
 * to MainActivity, and removeUserID drops one visitor row. The binding exists only between
 * onCreateView and onDestroyView.
 */
package visitors



import com.minerel.minerel.database.models.*
import com.minerel.minerel.database.*
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.MultiTypeItemAdapter
import app.analytics.logEvent
import app.chats.MatchType
import app.messaging.DateFormatting.fromDate
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import app.messaging.DateFormatting.toDate
import app.style.MinerelFragment
import app.ui.binding.MatchesFragmentBinding
import app.ui.holders.CardItem as ChatItem
import org.threeten.bp.LocalDateTime as DateTime
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Match
import com.minerel.minerel.database.models.UserViewNew
import java.util.Date
import kotlin.concurrent.withLock
import kotlinx.coroutines.launch
import visitors.toVisitor
import storage.SP
import app.coroutines.logError
import androidx.viewbinding.ViewBindings

class VisitorsFragment : MinerelFragment() {

    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var adapter: MultiTypeItemAdapter
    /**
     * This is the same list instance given to the adapter, so it is changed in place (clear, add,
     * removeAt) and never reassigned, and each change is followed by an adapter notify call on the
     * main scope.
     */
    lateinit var totalList: ArrayList<ChatItem>
    /**
     * refreshVisitors only adds or overwrites entries keyed by userID, so users from earlier loads
     * stay in the map after they drop off the list.
     */
    var visitorsById = HashMap<Long, UserViewNew>()

    /**
     * Non-null from onCreateView until onDestroyView, so work started on a coroutine reads it with
     * ?. in case the view is already gone.
     */
    private var binding: MatchesFragmentBinding? = null

    /**
     * Set before a refresh starts and cleared when the list is applied, when the fetch throws, or
     * when initializeAPI fails, so a second call in that window returns at once.
     */
    var refreshInProgress = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding!!.recyclerView.layoutManager = linearLayoutManager
        totalList = arrayListOf()

        adapter = MultiTypeItemAdapter(totalList, 2)
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.setHasFixedSize(true)
        // False here, so the first load also runs cacheProfilePic and applyPendingSummary on the
        // activity, while pull-to-refresh passes true and skips them.
        refreshVisitors(false)

        binding!!.swipeRefresh.setOnRefreshListener { refreshVisitors(true) }
        // The offsets are given in dp and scaled to pixels by screen density; at density 2.0 the
        // spinner starts at 80 px and ends at 240 px.
        binding!!.swipeRefresh.setProgressViewOffset(false, 
            (40 * resources.displayMetrics.density).toInt(),
            (120 * resources.displayMetrics.density).toInt()
        )
        val callback = VisitorSwipeHandler(this, requireContext())
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding!!.recyclerView)

    }

    /**
     * A rating above 3 counts as a like. For rating 4 it logs "like" and swipe_right_list, posts
     * the rating with the profile username (or "" without a profile), and then queues a Liked
     * addMatch. A server model of "mutual", in any case, also shows the mutual dialog and queues a
     * Mutual addMatch. Null pic, DisplayName and Opener are passed on as "". Exceptions are logged
     * and not rethrown.
     */
    suspend fun processSwipe(
        nTargetID: Long,
        rating: Int,
        uname: String,
        pic: String?,
        DisplayName: String?,
        Opener: String?,
        m: Match
    ) {
        var likeSkip = "skip"
        if (rating > 3) likeSkip = "like"
        try {
            logEvent("post_rating", likeSkip, "Visitors")
            if (rating > 3) {
                logEvent("swipe_right_list", "", "")
            } else {
                logEvent("swipe_left_list", "", "")
            }
            val response = api.postRating(
                nTargetID,
                rating,
                MinerelApplication.profile?.username ?: ""
            )
            if (response?.model?.lowercase() == "mutual") {
                mainScope.launch {
                    try {
                        showMutualMatchDialog(nTargetID, uname, pic ?: "", DisplayName ?: "", Opener ?: "")
                        (activity as? MainActivity)?.addMatch(m, MatchType.Mutual)
                    } catch (ex: Exception) {
                        Log.e("Error", ex.toString())
                        ex.logError()
                    }
                }
            }
            // For an Int, rating >= 4 is the same test as rating > 3, so a mutual like queues both
            // a Mutual and a Liked addMatch call.
            if (rating >= 4) {
                mainScope.launch {
                    (activity as? MainActivity)?.addMatch(m, MatchType.Liked)
                }
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    fun refreshVisitors(skipConsume: Boolean) {
        // Guards against overlapping refreshes; the flag is cleared on the main thread after
        // the list is applied, in the catch block, or when initializeAPI fails.
        if (refreshInProgress) return
        refreshInProgress = true
        defaultScope.launch {
            if (!initializeAPI()) {
                refreshInProgress = false
                mainScope.launch {
                    binding?.progressBar?.visibility = View.INVISIBLE
                    binding?.swipeRefresh?.isRefreshing = false
                }
                return@launch
            }
            if (activity != null && !skipConsume) {
                mainScope.launch {
                    (activity as? MainActivity)?.cacheProfilePic()
                    (activity as? MainActivity)?.applyPendingSummary()
                }
            }
            try {
                val response = api.getVisitors()
                // A null response or a null visitor list throws here, and the catch below handles
                // it as a connectivity issue.
                val visitors = response?.model?.visitors!!
                val items = ArrayList<VisitorBase>()
                if (visitors.any()) {
                    // The stored timestamp is read under the SP lock; a stored value of
                    // zero and a missing key both give the epoch, so every visitor counts as newer
                    // than the last view.
                    val latestViewed = SP.lock.withLock {
                        val v = SP.prefs?.getLong("LatestVisit", 0) ?: 0
                        if (v == 0L) {
                            Date(0L)
                        } else {
                            Date(v)
                        }
                    }
                    // Each row is flagged against the time of the last view, and the current time
                    // is stored after the loop, so the next refresh compares against this load.
                    for (user in visitors) {
                        visitorsById[user.userID] = user
                        items.add(user.toVisitor(latestViewed, resources, MinerelApplication.isPremiumUser))
                    }
                    SP.putDate("LatestVisit", Date())
                } else {
                    // Reason is 0 when the profile is shorter than 200 or missing. Length 150
                    // gives no_visitors_case1 with fill_out_profile. Length 300 with registration
                    // three days ago gives no_visitors_case2 with no_visitors_goto_matches. If
                    // that registration was two hours ago, the title stays empty.
                    val reason =
                        if ((MinerelApplication.profile?.length() ?: 0) < 200) 0 else 1
                    var titleResult = ""
                    var subTitleResult = ""
                    val isNew =
                        ((MinerelApplication.profile?.registrationTime?.let { fromDate(it) }) ?: DateTime.MIN) > DateTime.now()
                            .plusDays(-1L)
                    if (reason == 0) {
                        titleResult = getString(R.string.no_visitors_case1)
                    } else if (!isNew) {
                        titleResult = getString(R.string.no_visitors_case2)
                    }

                    subTitleResult = getString(
                        if (reason == 0) {
                            R.string.fill_out_profile
                        } else {
                            R.string.no_visitors_goto_matches
                        }
                    )
                    val sectionLayout = VisitorSection()
                    sectionLayout.title = titleResult
                    sectionLayout.subtitle = subTitleResult
                    // The empty-state section stores the reason in position, so the holder can
                    // tell the profile-too-short case (0) from the other case (1).
                    sectionLayout.position = reason
                    items.add(sectionLayout)
                }
                // The rows are applied on the main scope because the adapter and the views must be
                // touched there, and the refresh flag is cleared only after that.
                mainScope.launch {
                    totalList.clear()
                    for (item in items) {
                        totalList.add(item)
                    }
                    adapter.notifyDataSetChanged()
                    binding?.progressBar?.visibility = View.INVISIBLE
                    binding?.swipeRefresh?.isRefreshing = false
                    refreshInProgress = false

                    // show flirt dialog
                    var numLiked = 0
                    visitors.forEach { if (it.myRating > 3) numLiked++ }

                    // Eligible only when the user rated more than 3 for at least one visitor and
                    // there are more than five visitors; for example, 6 visitors with 2 such
                    // ratings qualifies.
                    if (numLiked > 0 && visitors.size > 5) {
                        (activity)?.let { activity ->
                            if (activity.isFinishing) return@let
                            if (numLiked > 0) {
                                val lastShown =
                                    SP.getDateTime("MatchesWhoLikeMe", DateTime.MIN)
                                var displayFlirtDialog = false
                                // Once per day at most: the first check compares against
                                // DateTime.MIN and passes. The new time is saved before the dialog
                                // is shown, so a failure while showing it still waits a day.
                                if ((DateTime.now()
                                        .minusDays(1)) > lastShown
                                ) {
                                    SP.putDate(
                                        "MatchesWhoLikeMe",
                                        toDate(DateTime.now())
                                    )
                                    displayFlirtDialog = true
                                }
                                if (displayFlirtDialog) {
                                    activity.showFlirtDialogDefaults(
                                        R.drawable.peoplethumbsup,
                                        getString(R.string.visitors_like_you_title),
                                        getString(
                                            R.string.visitors_like_you_text,
                                            numLiked.toString()
                                        ),
                                        getString(R.string.o_k)
                                    )
                                    logEvent(
                                        "visitors_who_like_me_shown",
                                        numLiked.toString(),
                                        ""
                                    )
                                }

                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // Cleared here at once on the background coroutine, so a new refresh can start
                // while the spinners are still being hidden.
                refreshInProgress = false
                ex.logError()
                showConnectivityIssues()
                // The UI reset runs only if the view still exists, and its own try keeps a failure
                // there from escaping the main-scope coroutine.
                if (binding != null) {
                    mainScope.launch {
                        try {
                            binding?.progressBar?.visibility = View.INVISIBLE
                            binding?.swipeRefresh?.isRefreshing = false
                        } catch (ex: Exception) {
                            ex.logError()
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans for the first Visitor row with this userId, and does nothing when none is found (index
     * -1). The list change and the notify are posted together to the main scope.
     */
    fun removeUserID(userId: Long) {
        var index = -1
        for (i in 0 until totalList.count()) {
            val item = totalList[i]
            if (item is Visitor && item.userId == userId) {
                index = i
                break
            }
        }
        Log.d("Minerel", "Found user to remove at index $index")
        if (index >= 0) {
            mainScope.launch {
                totalList.removeAt(index)
                adapter.notifyItemRemoved(index + 1)

                binding!!.recyclerView.scrollBy(0, 1)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_visitors, container, false)
        // missingId tracks the lookup being tried, so the exception names the first view not
        // found. If only the recycler view is absent, the message names recyclerView.
        var missingId = R.id.progressBar
        val progressBar = ViewBindings.findChildViewById(view, R.id.progressBar) as ProgressBar?
        if (progressBar != null) {
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView) as RecyclerView?
            if (recyclerView != null) {
                missingId = R.id.swipeRefresh
                val swipeRefresh = ViewBindings.findChildViewById(view, R.id.swipeRefresh) as SwipeRefreshLayout?
                if (swipeRefresh != null) {
                    // The layout root must be a ConstraintLayout for this cast to succeed.
                    binding = MatchesFragmentBinding(view as ConstraintLayout, progressBar, recyclerView, swipeRefresh, 1)
                    return binding!!.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference; coroutines that finish after this see a null binding and skip
        // their UI updates.
        binding = null
    }

    companion object {
        fun newInstance() = VisitorsFragment()
    }
}
