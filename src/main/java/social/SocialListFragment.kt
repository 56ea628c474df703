/*
 * Shows a social feed of posts, the user's own posts and comments, and a row of suggested people,
 * all filtered by a selected tag. Picking a tag sets searchTerm and selectedFilter, and refresh
 * resets paging and calls retrieveTopics. retrieveTopics fetches people and one page of posts on
 * the default scope, merges new rows with those already shown, and swaps them into totalList on
 * the main scope. The flags isLoading and isFetchingTopics keep loads from overlapping, and page
 * and hasMoreTopics carry paging from one call to the next. Intro and swipe dialogs are shown once
 * each, tracked by flags in SP.
 */
package social


import com.minerel.minerel.database.*
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.analytics.logEvent
import app.clicks.ActivityRefs
import app.clicks.ClearGroupNotificationsTask
import app.evrizo.EvriZo
import app.evrizo.EvriZoAdapter
import app.messaging.DateFormatting
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import app.messaging.showInfoDialog
import storage.SP
import app.style.MinerelFragment
import app.tags.TagAdapter
import app.tags.TagItem
import app.tags.TagType
import app.ui.binding.MatchesFragmentBinding
import app.util.AppHelpers
import app.coroutines.handleError
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Comment
import com.minerel.minerel.database.models.Topic
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import org.threeten.bp.LocalDateTime

class SocialListFragment : MinerelFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so background work reaches it only through
     * null-checked access.
     */
    private var binding: MatchesFragmentBinding? = null

    /**
     * The rows the feed shows, handed to SocialFeedAdapter; the refill step rebuilds it on the
     * main scope.
     */
    private lateinit var totalList: ArrayList<TopicPlaceholder>
    private lateinit var adapter: SocialFeedAdapter

    /**
     * Set by refresh and cleared when a fetch ends or bails out, so a second refresh is ignored
     * while one is running.
     */
    private var isLoading = false
    /**
     * Stops a second topic fetch from starting while one is running.
     */
    private var isFetchingTopics = false
    private val allTopicTypes = HashMap<TagType, Boolean>()
    /**
     * Turns false once a page adds no rows, and refresh turns it back on.
     */
    private var hasMoreTopics = true
    /**
     * Written by pickTag and read by getPeople and retrieveTopics on their next run.
     */
    var searchTerm = ""
    var selectedFilter = TagType.Hot
    private lateinit var allTags: ArrayList<TagItem>
    /**
     * Zero-based page index sent to the API; refresh resets it and a fetch that adds rows advances
     * it.
     */
    private var page = 0
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * The same list instance is handed to SocialFeedAdapter and refilled in place by getPeople.
     */
    private lateinit var allPeople: ArrayList<EvriZo>

    /**
     * Fetches up to 24 people for the current filter, then replaces allPeople on the main scope
     * and notifies the adapter held in ActivityRefs.feedFragmentRef.
     */
    suspend fun getPeople(term: String, menuProfileFilter: TagType) {
        try {
            var gender = 0

            // The gender value is passed as radiusSelect: 5 for MalesOnly, 7 for FemalesOnly, and
            // 0 for every other filter.
            when (menuProfileFilter) {
                TagType.MalesOnly -> gender = 5
                TagType.FemalesOnly -> gender = 7
                else -> {}
            }

            var search = ""

            // The search term is sent only with the General filter; every other filter searches
            // with an empty string.
            if (menuProfileFilter == TagType.General)
                search = term

            Log.d("Minerel", "Retrieving quick matches with $gender and search term $search $gender")

            // Gives up without changing the list if the API can't be set up.
            if (!initializeAPI()) return

            val matches = api.getStackMatches(
                radiusSelect = gender, onlineSelect = 0, removeEmptyProfiles = 1, withinMyCountry = 0,
                verifiedOnly = 0, fastOnly = 0,
                pageSize = 24,
                currentCountry = MinerelApplication.profile?.country ?: "",
                searchTerm = search, sort = 6,
                forSocialPage = 1, communityID = SP.getLong("CommunityID")
            )

            // A null response or model leaves the current people in place.
            if (matches?.model != null) {
                mainScope.launch {
                    allPeople.clear()

                    matches.model.forEach {
                        val person = EvriZo(it, false)
                        person.OpenProfileInsteadOfConvo = true
                        allPeople.add(person)
                    }

                    (ActivityRefs.feedFragmentRef?.get() as EvriZoAdapter?)?.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            // Errors from the request or the list update are reported and not rethrown.
            handleError(e)
        }
    }

    /**
     * Builds the binding by hand and registers this fragment as ActivityRefs.chatFragmentRef
     * through a weak reference.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ActivityRefs.chatFragmentRef = WeakReference(this)
        val v = inflater.inflate(R.layout.fragment_social, container, false)
        // id tracks the last view looked up, so the exception names whichever of the progress bar,
        // recycler view or swipe layout is missing.
        var id = R.id.progressBar
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(v, id)
        if (progressBar != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(v, id)
            if (recyclerView != null) {
                id = R.id.swipeRefresh
                val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(v, id)
                if (swipeRefresh != null) {
                    binding = MatchesFragmentBinding(v as ConstraintLayout, progressBar, recyclerView, swipeRefresh, 1)
                    return v
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that coroutines finishing after the view is gone skip their UI updates.
        binding = null
    }

    /**
     * The lists are created before the adapter so it gets the same instances that later loads
     * refill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        linearLayoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.layoutManager = linearLayoutManager
        totalList = ArrayList<TopicPlaceholder>()
        allTags = ArrayList<TagItem>()
        allPeople = ArrayList<EvriZo>()

        val build = AppHelpers.buildSocialTopics(resources)
        for (b in build) {
            // Each pair from buildSocialTopics is passed in reverse order, with its second value
            // first.
            allTags.add(TagItem(b.second, 0, b.first))
        }
        adapter = SocialFeedAdapter(totalList, allTags, allPeople)
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.setHasFixedSize(true)
        binding!!.swipeRefresh.setOnRefreshListener { refresh(false) }

        // The pull indicator's start and end offsets are 40 and 120 dp converted to pixels; at a
        // density of 2.0 they are 80 and 240 px.
        binding!!.swipeRefresh.setProgressViewOffset(false, 
            (40 * resources.displayMetrics.density).toInt(),
            (120 * resources.displayMetrics.density).toInt())

        // Starts the first load before the scroll listener is attached.
        refresh(false)

        binding!!.recyclerView.addOnScrollListener(BottomScrollListener(this))
    }

    /**
     * Selects the first tag of type MyPosts; if there is none, nothing changes.
     */
    fun selectMyPostsTag() {
        for (tag in allTags) {
            if (tag.type == TagType.MyPosts) {
                pickTag(tag)
                break
            }
        }
    }

    /**
     * Selects exactly clickedTag, compared with equals, and clears every other tag. It does not
     * reload topics itself.
     */
    fun pickTag(clickedTag: TagItem) {
        val dirtyTags = ArrayList<Int>()

        searchTerm = clickedTag.name
        selectedFilter = clickedTag.type

        for (tx in 0..<allTags.size) {
            val oldState = allTags[tx].selected
            if (allTags[tx] == clickedTag) {
                Log.d("Minerel", "Selected $tx ${clickedTag.selected}")
                allTags[tx].selected = true
            } else {
                allTags[tx].selected = false
            }

            // Records each index whose state flipped. If tag 0 was selected and tag 3 is clicked,
            // the list is [0, 3].
            if (allTags[tx].selected != oldState) dirtyTags.add(tx)
        }
        Log.d("Minerel", "Selected ${dirtyTags}")

        // The tag adapter held in ActivityRefs.searchFragmentRef is notified only if some tag
        // changed.
        if (dirtyTags.size > 0) {
            mainScope.launch {
                (ActivityRefs.searchFragmentRef?.get() as TagAdapter?)?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Restarts paging from page 0 and replaces the list instead of appending to it.
     */
    fun refresh(showSpinner : Boolean) {
        // A refresh that arrives while one is loading is dropped, not queued.
        if (isLoading) return

        isLoading = true
        page = 0
        hasMoreTopics = true

        if (showSpinner)
            binding?.swipeRefresh?.isRefreshing = true

        retrieveTopics(true)
    }

    /**
     * Loads the next page for the current filter. With clearList set the page replaces the shown
     * rows, otherwise it is appended after them.
     */
    fun retrieveTopics(clearList: Boolean) {
        Log.d("Minerel", "Retrieve Topics called - page is $page")

        // Once a page has come back with nothing new, further calls do nothing until refresh
        // resets the flag.
        if (!hasMoreTopics)
            return

        mainScope.launch {
            binding?.swipeRefresh?.isRefreshing = true
        }

        // People are fetched in their own coroutine, alongside the topic fetch and regardless of
        // its guard.
        defaultScope.launch {
            getPeople(searchTerm, selectedFilter)
        }

        defaultScope.launch {
            Log.d("Minerel", "Retrieve Topics called again, page is $page")

            // The people fetch above still runs when this returns early.
            if (isFetchingTopics) return@launch

            isFetchingTopics = true
            // The refill of the shown list, which runs on the main scope.
            var refill: Job? = null
            try {
                // Baseline row count used at the end to decide whether this page added anything.
                val existingMessages = if (clearList) 0 else totalList.size
                val tri = initializeAPI()

                // Without an API the flags are cleared so later calls can try again.
                if (!tri) {
                    isFetchingTopics = false
                    isLoading = false
                    return@launch
                }

                val messages = ArrayList<TopicPlaceholder>()

                // MyPosts merges the user's comments and topics into one list, while every other
                // filter queries social posts.
                if (selectedFilter == TagType.MyPosts) {
                    try {
                        val resp = api.getMyPosts(pageNumber = page)

                        if (!clearList)
                            messages.addAll(totalList)

                        // Comment IDs are stored negated so they never collide with topic IDs
                        val existingIDs = LinkedHashSet<Long>()

                        messages.forEach {
                            if (it is TopicItem) {
                                it.topic?.let { existingIDs.add(it.ID) }
                            } else if (it is CommentItem) {
                                it.comment?.let { existingIDs.add(-it.ID) }
                            }
                        }

                        // Comments and topics are paired with their post date so the two kinds can
                        // be sorted together. A missing date becomes LocalDateTime.MIN.
                        val comments = ArrayList<Pair<LocalDateTime, Any>>()

                        if (resp?.model?.comments != null) {
                            resp.model!!.comments!!.forEach {
                                comments.add(Pair(it.postDate?.let { date -> DateFormatting.fromDate(date) } ?: LocalDateTime.MIN, it))
                            }
                        }

                        if (resp?.model?.topics != null) {
                            resp.model!!.topics!!.forEach {
                                comments.add(Pair(it.postDate?.let { date -> DateFormatting.fromDate(date) } ?: LocalDateTime.MIN, it))
                            }
                        }

                        // Sorted newest first, with undated items last.
                        if (comments.size > 1) {
                            comments.sortWith(Comparator { a, b ->
                                compareValues(b.first, a.first)
                            })
                        }

                        comments.forEach { cm ->
                            val ap = cm.second

                            if (ap is Comment) {
                                // A comment already shown is skipped, looked up by its negated ID.
                                if (-ap.ID !in existingIDs) {
                                    // Each new comment is set to depth 0 and marked as shown in
                                    // the social tab before it is wrapped.
                                    ap.depth = 0
                                    ap.shownInSocialTab = true

                                    // A photo comment takes its text, timestamp and two size
                                    // values from the parsed tag. If parsing returns null, the
                                    // comment is dropped.
                                    if (ap.text.contains("[photo")) {
                                        parsePhotoTag(ap.text)?.let {
                                            ap.text = it.third

                                            val comment = PhotoCommentItem()
                                            comment.comment = ap
                                            comment.timestamp = it.first.toLong()

                                            comment.localWeight = it.second.first.toInt()
                                            comment.weightHeight = it.second.second.toInt()
                                            messages.add(comment)
                                        }
                                    } else if (ap.text.contains("[audio")) {
                                        // An audio comment gets an empty text plus a timestamp and
                                        // a length in seconds. If parsing returns null, it is
                                        // dropped.
                                        parseAudioTag(ap.text)?.let {
                                            ap.text = ""

                                            val comment = SocialCommentAudio()
                                            comment.comment = ap
                                            comment.timestamp = it.first.toLong()
                                            comment.seconds = it.second.toInt()
                                            messages.add(comment)
                                        }
                                    } else {
                                        val comment = PlaceholderViewHolder()
                                        comment.comment = ap
                                        messages.add(comment)
                                    }
                                }
                            }

                            if (ap is Topic) {
                                if (ap.ID !in existingIDs) {
                                    messages.add(MessageItemFactory.createItem(ap))
                                }
                            }
                        }

                        (activity as? MainActivity)?.let {
                            // Loading the user's posts zeroes the unseen group reply count and
                            // clears group notifications, but only when the host is MainActivity.
                            it.lastUnseenGroupReplies = 0
                            it.mainScope.launch { ClearGroupNotificationsTask(it).run() }
                        }
                    } catch (e: Exception) {
                        // Any failure in this branch drops the whole page and clears both flags.
                        isFetchingTopics = false
                        isLoading = false
                        showConnectivityIssues()
                        handleError(e)
                        return@launch
                    }
                } else {
                    var search = ""

                    // Only the General, City and Country filters send the search term as Tag.
                    if (selectedFilter == TagType.General || selectedFilter == TagType.City || selectedFilter == TagType.Country)
                        search = searchTerm

                    val list = try {
                        val community = SP.getLong("CommunityID")
                        // The filter is mapped onto the request: DiscussionLocation is 1 for Near
                        // and 2 otherwise, Sort is 2 for New and 0 otherwise, and the Anonymous,
                        // Photos and Audio filters each set their own flag to 1.
                        val resp = api.getSocialPosts(
                            Page = page,
                            DiscussionLocation = if (selectedFilter == TagType.Near) 1 else 2,
                            Sort = if (selectedFilter == TagType.New) 2 else 0,
                            AnonymousOnly = if (selectedFilter == TagType.Anonymous) 1 else 0,
                            Tag = search,
                            PhotosOnly = if (selectedFilter == TagType.Photos) 1 else 0,
                            AudioOnly = if (selectedFilter == TagType.Audio) 1 else 0,
                            CommunityID = community
                        )
                        val model = resp?.model

                        Log.d("Minerel", "Queried for community ID $community Tag = ${search}")
                        Log.d("Minerel", "All direct = $model")
                        model
                    } catch (e: Exception) {
                        isFetchingTopics = false
                        isLoading = false

                        // The spinner is stopped only while a view exists.
                        if (binding != null) {
                            mainScope.launch {
                                binding?.progressBar?.visibility = View.INVISIBLE
                                binding?.swipeRefresh?.isRefreshing = false
                            }
                        }

                        showConnectivityIssues()
                        handleError(e)
                        return@launch
                    }

                    // This set of topic IDs already in the list keeps pages that overlap from
                    // adding the same post twice.
                    val existingMessages = LinkedHashSet<Long>()

                    if (!clearList)
                        messages.addAll(totalList)

                    messages.forEach {
                        if (it is TopicItem) {
                            it.topic?.let { existingMessages.add(it.ID) }
                        }
                    }

                    list?.let {
                        it.forEach {
                            if (it.ID !in existingMessages) {
                                messages.add(MessageItemFactory.createItem(it))
                            }
                        }
                    }
                }

                // A detached fragment skips the refill, leaving refill null, but paging below
                // still advances.
                context?.let {
                    // Tags are rebuilt on this thread so the main-scope block only compares and
                    // copies them.
                    val tags = AppHelpers.buildSocialTopics(resources)

                    refill = mainScope.launch {
                        try {
                            // If the number of tags has changed, allTags is rebuilt and its first
                            // tag selected, replacing the earlier selection.
                            if (tags.size != allTags.size) {
                                Log.d("Minerel", "Regenerate tags")

                                allTags.clear()

                                tags.forEach {
                                    allTags.add(TagItem(it.second, 0, it.first))
                                }

                                if (allTags.size > 0) allTags[0].selected = true
                            }

                            // messages already holds the old rows when appending, so clearing
                            // totalList and refilling it from messages replaces the list in one
                            // step.
                            totalList.clear()

                            // An empty result still shows a single ThreadItem row.
                            if (messages.size == 0) {
                                val spacer = ThreadItem()
                                messages.add(spacer)
                            }

                            messages.forEach {
                                totalList.add(it)
                            }

                            adapter.notifyDataSetChanged()

                            context?.let {
                                binding?.let {
                                    it.progressBar.visibility = View.INVISIBLE
                                    it.swipeRefresh.isRefreshing = false
                                }
                            }
                        } catch (e: Exception) {
                            handleError(e)
                        }
                    }
                }

                Log.d("Minerel", "Precount vs sidelist ${existingMessages} ${messages.size}")

                // With 20 rows shown, a page that brings the total to 25 advances page. If the
                // total stays at 20, hasMoreTopics turns false.
                if (existingMessages != messages.size)
                    page++
                else
                    hasMoreTopics = false
            } catch (e: Exception) {
                handleError(e)
            }

            // The next page is fetched only once this one is in the list, since it starts from the
            // rows the list holds.
            refill?.join()
            // The flags are cleared only after the refill has finished, so the next fetch sees the
            // updated list.
            isFetchingTopics = false
            isLoading = false
        }
    }

    /**
     * Sends the resulting vote on a topic; the first vote in each direction also explains it.
     */
    fun PostVote(vote: Int, topicId: Long) {
        activityScope.launch { invoke(vote, topicId, true) }
    }

    /**
     * Shows the social welcome dialog once; the flag in SP is set on the first call, and later
     * calls return.
     */
    fun showSocialIntro() {
        if (activity != null && activity?.isFinishing != true) {
            val v = SP.getBoolean("ShowedSocialWelcome", false)
            val showIntro = true

            if (!v) {
                SP.putBoolean("ShowedSocialWelcome", true)
            }

            if (v)
                return

            if (showIntro) {
                // If the activity is gone when this block runs, no dialog appears, but the flag
                // stays set.
                mainScope.launch {
                    activity?.let {
                        it.showFlirtDialogDefaults(
                            R.drawable.worldpeople,
                            getString(R.string.welcome_social),
                            getString(R.string.welcome_social_explanation),
                            getString(R.string.o_k)
                        )
                    }
                }

                // Logged each time the intro is shown, which happens at most once per stored flag.
                logEvent("welcome_to_social", "", "")
            }
        }
    }

    /**
     * Explains an upvote on the first right swipe and a downvote on the first left swipe, each
     * tracked by its own SP flag.
     */
    fun showSwipeLayout(rightSwipe: Boolean) {
        when (rightSwipe) {
            true -> {
                val v = SP.getBoolean("ShowedSocialRightSwipe", false)

                if (!v) {
                    SP.putBoolean("ShowedSocialRightSwipe", true)

                    mainScope.launch {
                        context?.let {
                            // The replace turns literal backslash-n pairs in the string resource
                            // into real line breaks.
                            showInfoDialog(
                                it, "\ue316", R.drawable.circle_green,
                                getString(R.string.upvoted),
                                getString(R.string.upvote_explanation).replace("\\n", "\n"),
                                getString(R.string.o_k)
                            )
                        }
                    }
                }
            }
            else -> {
                // The left swipe works like the right one, with its own flag, icon and texts.
                val v = SP.getBoolean("ShowedSocialLeftSwipe", false)

                if (!v) {
                    SP.putBoolean("ShowedSocialLeftSwipe", true)

                    mainScope.launch {
                        context?.let {
                            showInfoDialog(
                                it, "\ue313", R.drawable.circle_red,
                                getString(R.string.downvoted),
                                getString(R.string.downvote_explanation).replace("\\n", "\n"),
                                getString(R.string.o_k)
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
    }
}
