package app.matches


import com.minerel.minerel.database.*
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.logEvent
import app.chats.MatchIcon
import app.chats.MatchType
import app.clicks.ActivityRefs
import app.coroutines.logError
import app.evrizo.OnlineStatus
import app.messaging.DateFormatting
import app.messaging.resolveProfilePictureUrl
import app.style.MinerelFragment
import app.ui.binding.MatchesFragmentBinding
import app.ui.holders.CardItem
import com.minerel.minerel.IdealMatch
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.database.models.ComplexMutualMatch
import com.minerel.minerel.database.models.Match
import com.minerel.minerel.database.models.SearchParameters
import com.minerel.minerel.editprofile.EditProfileActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDateTime
import storage.SP as Prefs

/**
 * The matches tab in list mode: rows of matches, paged as the list scrolls; a swipe right likes,
 * a swipe left skips, a tap opens the profile.
 */
class ListMatchesFragment : MinerelFragment(), MatchActionListener {

    var totalList: ArrayList<CardItem> = ArrayList()
    var matchesById = HashMap<Long, Match>()
    var searchParameters: SearchParameters = SearchParameters()
    var searchTerm: String = ""
    var page = 0
    var loading = false
    var hasMoreMatches = true
    private lateinit var adapter: MatchesAdapter

    private var binding: MatchesFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = MatchesFragmentBinding.inflate(inflater, container)
        binding = contentView
        return contentView.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentBinding = binding!!
        currentBinding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = MatchesAdapter(totalList, WeakReference(this))
        currentBinding.recyclerView.adapter = adapter
        currentBinding.recyclerView.addOnScrollListener(BottomReachedListener(this))
        ItemTouchHelper(MatchSwipeCallback(this, requireContext())).attachToRecyclerView(currentBinding.recyclerView)
        currentBinding.swipeRefresh.setOnRefreshListener { retrieveMatches(true) }
        retrieveMatches(true)

        // The list layout is explained once per install.
        if (!Prefs.getBoolean("ShowedListLayoutHint", false)) {
            Prefs.putBoolean("ShowedListLayoutHint", true)
            showListLayoutHint()
        }
    }

    /**
     * Loads the next page of matches, or the first one again when [clear] is set.
     */
    fun retrieveMatches(clear: Boolean) {
        if (loading || (!clear && !hasMoreMatches)) return
        loading = true
        if (clear) {
            page = 0
            hasMoreMatches = true
        }
        val term = searchTerm
        // The view picked for the Matches tab: 2 the users liked, 3 the mutual matches, 4 the group
        // matches, otherwise the list.
        val view = (activity as? MainActivity)?.currentPageIndex ?: 1
        defaultScope.launch {
            try {
                if (!initializeAPI()) {
                    mainScope.launch {
                        binding?.progressBar?.visibility = View.INVISIBLE
                        binding?.swipeRefresh?.isRefreshing = false
                        loading = false
                    }
                    return@launch
                }
                val items = ArrayList<CardItem>()
                val matches = when (view) {
                    2 -> api.getLikedMatches(page)?.model
                    3 -> api.getMutualMatches(page, 0)?.model?.RegularMatches
                    4 -> {
                        api.getMutualMatches(page, 1)?.model?.MultiMatches?.forEach {
                            if (!it.allMatches.isNullOrEmpty()) items.add(toGroupItem(it))
                        }
                        null
                    }
                    else -> listMatches(term)
                } ?: ArrayList()
                for (match in matches) {
                    val profile = match.profile ?: continue
                    val userId = profile.userID ?: continue
                    matchesById[userId] = match
                    items.add(toMatchItem(match).also { if (view == 3) it.matchState = MatchIcon.MutualMatch })
                }
                mainScope.launch {
                    // A page asked for before a new search term is dropped: the new term's load is under way.
                    if (term != searchTerm) return@launch
                    if (clear) {
                        totalList.clear()
                    }
                    totalList.addAll(items)
                    if (totalList.isEmpty()) {
                        totalList.add(MatchSearchState(ActivityRefs.describeSearch(resources, searchParameters)))
                    }
                    adapter.notifyDataSetChanged()
                    binding?.progressBar?.visibility = View.INVISIBLE
                    binding?.swipeRefresh?.isRefreshing = false
                    hasMoreMatches = items.isNotEmpty()
                    page++
                    loading = false
                }
            } catch (ex: Exception) {
                ex.logError()
                showConnectivityIssues()
                mainScope.launch {
                    binding?.progressBar?.visibility = View.INVISIBLE
                    binding?.swipeRefresh?.isRefreshing = false
                    loading = false
                }
            }
        }
    }

    private suspend fun listMatches(term: String): List<Match>? {
        searchParameters.loadSelections()
        return api.getListMatches(
            page,
            searchParameters.radiusSelection,
            searchParameters.lastOnline,
            searchParameters.filledProfiles,
            searchParameters.inMyCountry,
            searchParameters.verifiedOnly,
            searchParameters.responseSpeed,
            24,
            MinerelApplication.profile?.country ?: "",
            term,
            Prefs.getLong("CommunityID")
        )?.model
    }

    /** A row for a group of mutual matches, by its members' names; a tap opens the group's conversation. */
    private fun toGroupItem(group: ComplexMutualMatch): MatchItem {
        val item = MatchItem()
        item.bio = group.name
        item.displayName = group.simplePicture.ifEmpty { group.allMatches!![0].resolveProfilePictureUrl() }
        item.squadUserIds = group.allIDs
        item.matchState = MatchIcon.MutualMatch
        return item
    }

    private fun toMatchItem(match: Match): MatchItem {
        val profile = match.profile!!
        val details = app.common.buildProfileDetails(profile, resources)
        val item = MatchItem()
        item.userId = profile.userID ?: 0
        item.username = profile.username
        item.bio = profile.name()
        item.displayName = profile.resolveProfilePictureUrl()
        item.photoUrl = listOfNotNull(details.genderAge, details.location).filter { it.isNotEmpty() }.joinToString(", ")
        item.infoText = profile.aboutMe
        item.age = match.CFScore.toInt()
        val lastAction = profile.lastAction?.let { DateFormatting.fromDate(it) }
        val now = LocalDateTime.now()
        item.sortOrder = when {
            lastAction != null && lastAction.plusHours(1) > now -> OnlineStatus.ONLINE_NOW
            lastAction != null && lastAction.plusDays(1) > now -> OnlineStatus.ONLINE_TODAY
            lastAction != null && lastAction.plusDays(7) > now -> OnlineStatus.ONLINE_OK_SOWHAT
            profile.notificationsActive -> OnlineStatus.ONLINE_OFF_NOTIFS_EN
            else -> OnlineStatus.ONLINE_OFFLINE
        }
        item.matchState = if ((profile.rating ?: 0) >= 4) MatchIcon.ILikeThem else MatchIcon.None
        return item
    }

    suspend fun processSwipe(
        nTargetID: Long,
        rating: Int,
        uname: String,
        pic: String,
        DisplayName: String,
        Opener: String,
        m: Match
    ) {
        try {
            logEvent("post_rating", if (rating > 3) "like" else "skip", "ListMatches")
            val response = api.postRating(nTargetID, rating, MinerelApplication.profile?.username ?: "")
            if (response?.model?.lowercase() == "mutual") {
                mainScope.launch {
                    try {
                        showMutualMatchDialog(nTargetID, uname, pic, DisplayName, Opener)
                        (activity as? MainActivity)?.addMatch(m, MatchType.Mutual)
                    } catch (ex: Exception) {
                        Log.e("Error", ex.toString())
                        ex.logError()
                    }
                }
            }
            if (rating >= 4) {
                mainScope.launch {
                    (activity as? MainActivity)?.addMatch(m, MatchType.Liked)
                }
            }
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * Takes the user's row out of the list (a swipe, or a rating from the profile screen).
     */
    fun removeUserId(userId: Long) {
        for (i in 0 until totalList.size) {
            val item = totalList[i]
            if (item is MatchItem && item.userId == userId) {
                removeItemAt(i)
                return
            }
        }
    }

    fun removeItemAt(index: Int) {
        if (index < 0 || index >= totalList.size) return
        totalList.removeAt(index)
        // The header row comes first.
        adapter.notifyItemRemoved(index + 1)
    }

    override fun onNoMatchesClick() {
        (activity as? MainActivity)?.showTab(2)
    }

    override fun onViewLikedClick() {
        context?.startActivity(Intent(context, IdealMatch::class.java))
    }

    override fun onShowExplanationClick() {
        context?.startActivity(Intent(context, EditProfileActivity::class.java))
    }

    override fun onRefreshClick() {
        retrieveMatches(true)
    }
}
