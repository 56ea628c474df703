/*
 * Drives the matches tab end to end through Host and its server. Each test creates its users,
 * communities, ratings and groups with direct server calls, then logs one user in from the
 * launcher. It then taps real views and waits with host.waitFor until the list shows the expected
 * names. A fresh Host per test and host.stop afterwards keep server data and activities from
 * carrying over between tests. The 300 ms sleeps before taps space the app's calls past the 250 ms
 * window in which it drops repeated ones.
 */
package app.matches

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ConstraintViewHolder
import app.matches.MatchesTestSupport.call
import app.matches.MatchesTestSupport.chooseView
import app.matches.MatchesTestSupport.listNames
import app.chats.LikesSection
import app.clicks.MainTab
import app.conversation.ConversationMessage
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.community.CommunityActivity
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.user.UserActivity
import java.util.Date
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Host

// The matches tab in list mode: a chosen community and a search each reload the list; the Liked,
// Mutual and Group views list the users liked, the mutual matches and the groups.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-xhdpi")
class ListMatchesTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    /**
     * Each member gets a photo and joins one community; members never log in, so their password is
     * not used.
     */
    private fun member(name: String, year: Int, community: Long): Long =
        host.server.createUser(name, "x", 1, year, 1, 1).also {
            MatchesTestSupport.uploadPhoto(host, it)
            call(host, it, "Community/JoinCommunity_api", "CommunityID" to community)
        }

    /** [name] logs in from the launcher and waits for the stack of cards. */
    private fun logIn(name: String): MainActivity {
        host.logIn(host.loginScreen(), name, "pass-$name")
        // Login counts as done only once the card stack's top card has a child view; the 30-second
        // limit covers the login and the first loads.
        assertTrue(host.waitFor(30_000) { MatchesTestSupport.stack(host)?.binding?.topCard?.childCount ?: 0 > 0 })
        return host.current as MainActivity
    }

    @Test
    fun chosenCommunityFiltersTheList() {
        member("nora", 1991, 1)
        member("olga", 1992, 2)
        // Milo joins both communities, so the community screen lists two joined rows to choose
        // from.
        val me = host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        call(host, me, "Community/JoinCommunity_api", "CommunityID" to 1)
        call(host, me, "Community/JoinCommunity_api", "CommunityID" to 2)
        val main = logIn("milo")
        for ((community, name) in listOf(1L to "nora", 2L to "olga")) {
            Thread.sleep(300)
            // Tapping the title opens the community screen.
            main.binding.titleText.performClick()
            // Finds the visible joined row for this community; returns null while the community
            // screen is not on top or the row is not laid out yet.
            fun row(): ConstraintViewHolder? {
                val list = (host.current as? CommunityActivity)?.findViewById<RecyclerView>(R.id.recyclerView) ?: return null
                return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                    .filterIsInstance<ConstraintViewHolder>().firstOrNull { it.item.joined && it.item.community?.ID == community }
            }
            assertTrue(host.waitFor { row() != null })
            Thread.sleep(300)
            // Tapping the joined row's button picks that community, after which the list should
            // hold only that community's member.
            row()!!.binding.joinCommunity.performClick()
            assertTrue(host.waitFor(30_000) { host.current is MainActivity && listNames(host) == listOf(name) })
        }
    }

    @Test
    fun searchReloadsTheList() {
        member("nora", 1991, 1)
        member("olga", 1992, 1)
        val me = host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        // A member for over a week gets the search button.
        host.server.user(me).registered = Date(System.currentTimeMillis() - 8 * 86_400_000L)
        val main = logIn("milo")
        chooseView(host, R.id.asListButton)
        // The expected order is exact: olga before nora.
        assertTrue(host.waitFor(30_000) { listNames(host) == listOf("olga", "nora") })
        // Waited for separately, since the list can show before the button does.
        assertTrue(host.waitFor { main.binding.nextButton.visibility == View.VISIBLE })
        main.binding.nextButton.performClick()
        fun search(term: String) {
            Thread.sleep(300)
            main.binding.searchInput.setText(term)
            // The search runs on the keyboard's search action, not on each typed change.
            main.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        search("nora")
        assertTrue(host.waitFor(30_000) { listNames(host) == listOf("nora") })
        search("olga")
        assertTrue(host.waitFor(30_000) { listNames(host) == listOf("olga") })
        search("zzzz")
        assertTrue(host.waitFor(30_000) {
            // With no match, the list holds a single MatchSearchState item and no names.
            listNames(host) == emptyList<String>() && MatchesTestSupport.list(host)!!.totalList.single() is MatchSearchState
        })
    }

    @Test
    fun likedMutualAndGroupViewsListTheirMatches() {
        val ann = member("ann", 1991, 1)
        val bea = member("bea", 1992, 1)
        val cat = member("cat", 1993, 1)
        // Dora is in milo's plain list only.
        member("dora", 1994, 1)
        val me = host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        // Each like is a rating of 5 sent by the rater.
        fun like(from: Long, to: Long) = call(host, from, "Feedback/PostRating_api", "TargetID" to to, "Rating" to 5)
        // Milo likes three; ann and cat like him back and each other, and ann makes a group of the three.
        for (liked in listOf(ann, bea, cat)) like(me, liked)
        // Ann and cat like milo and each other, so milo's mutual matches are ann and cat, while
        // bea is only liked.
        for ((a, b) in listOf(ann to me, cat to me, ann to cat, cat to ann)) like(a, b)
        call(host, ann, "Message/MakeSquadFromMM_api", "User1" to me, "User2" to cat)
        // single also asserts that the group call made exactly one squad.
        val squad = host.server.squads().single().id
        // Ann posts her message into the squad before milo logs in, so the group conversation
        // already holds it when opened.
        call(host, ann, "Message/SendMessageNoDupes_api", "ToID" to 0, "SquadID" to squad, "Text" to "hello group", "GUID" to UUID.randomUUID())
        val main = logIn("milo")
        fun rows() = MatchesTestSupport.listItems(host)
        fun open(item: MatchItem) {
            val list = MatchesTestSupport.list(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            val row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .filterIsInstance<MatchCardHolder>().first { it.matchItem === item }
            MatchesTestSupport.tap(host, row.itemView)
        }
        fun openProfile(item: MatchItem, userId: Long) {
            open(item)
            // The profile counts as open once UserActivity's intent carries the expected UserID
            // extra.
            assertTrue(host.waitFor { (host.current as? UserActivity)?.intent?.getLongExtra("UserID", 0) == userId })
            @Suppress("DEPRECATION") host.current!!.onBackPressed()
            assertTrue(host.waitFor { host.current === main })
        }

        chooseView(host, R.id.asLikedButton)
        // Compared as sets, so the order of the liked rows does not matter.
        assertTrue(host.waitFor(30_000) { rows()?.map { it.userId }?.toSet() == setOf(ann, bea, cat) })
        openProfile(rows()!!.first { it.userId == bea }, bea)

        chooseView(host, R.id.asMutualButton)
        assertTrue(host.waitFor(30_000) { rows()?.map { it.userId }?.toSet() == setOf(ann, cat) })
        // The first mutual row must carry the mutual-match icon.
        assertEquals(app.chats.MatchIcon.MutualMatch, rows()!![0].matchState)
        openProfile(rows()!!.first { it.userId == ann }, ann)

        // The group shows by its members' names and opens Ann's group with her message, here and
        // from the Group tab of the chats header; the server still holds the one squad.
        fun opensTheGroup() = assertTrue(host.waitFor(30_000) {
            (host.current as? ConversationActivity)?.let { c -> c.squadId == squad && c.items.any { (it as? ConversationMessage)?.body == "hello group" } } == true
        })
        chooseView(host, R.id.asMutualGroup)
        // The single group row's bio names its members, compared in lowercase and joined by a
        // comma and a space.
        assertTrue(host.waitFor(30_000) { rows()?.map { it.bio.lowercase() } == listOf("ann, cat") })
        open(rows()!![0])
        opensTheGroup()
        @Suppress("DEPRECATION") host.current!!.onBackPressed()
        assertTrue(host.waitFor { host.current === main })
        main.gotoPage(MainTab.Chats)
        // A function rather than a value, so every check looks up the holder at position 0 again
        // after the list rebinds.
        val chats = { main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0) as? LikesSection }
        assertTrue(host.waitFor(30_000) { chats()?.groupMutualItems?.isNotEmpty() == true })
        Thread.sleep(300)
        chats()!!.binding.keepSwiping.performClick()
        // The tap should switch the header's filter to GroupMutual and leave exactly one row, the
        // group.
        assertTrue(host.waitFor { chats()!!.filter == app.chats.MatchType.GroupMutual && (chats()!!.binding.layoutContainer as RecyclerView).childCount == 1 })
        (chats()!!.binding.layoutContainer as RecyclerView).getChildAt(0).performClick()
        opensTheGroup()
        // Opening the group from two places must not create a second squad on the server.
        assertEquals(1, host.server.squads().size)
    }
}
