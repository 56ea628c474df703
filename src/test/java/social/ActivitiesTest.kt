/*
 * setUp signs sam in through SocialSupport before every test. The tests then create other members,
 * join activities for them with host.call on the Group API, launch MainActivity and go to the
 * Activities tab. cards reads the suggestion cards off the list of the fragment held in
 * ActivityRefs, and joinedBySam asks the server, as a third member, which activities list sam
 * among their people. Sam joins through the cards' buttons or by swiping the card view, and the
 * last test checks the layout of a card that shows two members.
 */
package social

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import activities.ActivitiesFragment2
import activities.SquadMemberHolder
import app.matches.MatchesTestSupport
import app.clicks.ActivityRefs
import app.clicks.MainTab
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Host
import storage.SP

// The activities tab: the activities other users joined are suggested, and joining them from their cards
// rates those on the server.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h1200dp")
class ActivitiesTest {
    private lateinit var host: Host
    private var me = 0L

    @Before
    fun setUp() {
        host = Host()
        me = SocialSupport.signIn(host, "sam")
    }

    @After
    fun tearDown() {
        host.stop()
    }

    private fun cards(): List<SquadMemberHolder> {
        // Only attached children are read, so a card scrolled out of the list is not counted; with
        // no fragment or view yet, the list is empty.
        val list = ActivityRefs.settingsFragmentRef?.get()?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<SquadMemberHolder>()
    }

    /**
     * Two other users have joined one activity each (ids 3 and 5 of the stand-in's list: Coffee
     * and Museum); returns vic, who has joined none and sees who joined what.
     */
    private fun twoUsersJoinOneActivityEach(): Long {
        val tina = host.server.createUser("tina", "pass-word", 1, 1991, 6, 3)
        val ugo = host.server.createUser("ugo", "pass-word", 0, 1989, 2, 8)
        // vic joins nothing and only looks, so the server's answer to vic lists sam wherever sam
        // has joined.
        val vic = host.server.createUser("vic", "pass-word", 0, 1992, 9, 1)
        // A rating of 1 through PostActivityRating_api joins tina to activity 3.
        host.call(tina, "Group/PostActivityRating_api", "ActivityID" to 3, "Rating" to 1)
        host.call(ugo, "Group/PostActivityRating_api", "ActivityID" to 5, "Rating" to 1)
        return vic
    }

    @Test
    fun joiningActivitiesRatesTheOnesOnTheirCards() {
        val vic = twoUsersJoinOneActivityEach()
        val main = host.launch() as MainActivity
        main.gotoPage(MainTab.Activities)
        // Only those two are suggested, each card naming its activity and the one who joined it.
        assertTrue(host.waitFor { cards().size == 2 })
        // Maps each card's topic to its text, which names who joined.
        val shown = cards().associate { it.binding.squadSuggestionTopic.text.toString() to it.binding.squadSuggestionText.text.toString() }
        assertEquals(setOf("Coffee", "Museum"), shown.keys)
        assertTrue(shown["Coffee"]!!.contains("tina") && shown["Museum"]!!.contains("ugo"))

        // The user joins both, one after the other, from the cards as they then show.
        for (topic in listOf("Museum", "Coffee")) {
            Thread.sleep(300)
            // cards() is read afresh each time, since joining one activity changes the list and
            // its holders.
            cards().first { it.binding.squadSuggestionTopic.text.toString() == topic }.binding.squadSuggestionJoin.performClick()
            host.settle()
        }
        // The server holds the user among those who joined exactly those two activities.
        assertTrue(host.waitFor { joinedBySam(vic) == setOf("Coffee", "Museum") })
    }

    /** The activities that [viewer] is shown sam among the people of. */
    private fun joinedBySam(viewer: Long): Set<String> {
        // Asked as viewer, so the answer is what that member sees.
        val model = JSONObject(host.call(viewer, "Group/Squads_api")).getJSONArray("Model")
        // Each activity's "C" array holds its people, matched on their "G" field against sam; "B"
        // gives the activity name that the tests compare.
        return (0 until model.length()).map { model.getJSONObject(it) }.filter { activity ->
            val people = activity.getJSONArray("C")
            (0 until people.length()).any { people.getJSONObject(it).getString("G") == "sam" }
        }.map { it.getString("B") }.toSet()
    }

    @Test
    fun swipingBothCardsJoinsBothActivities() {
        val vic = twoUsersJoinOneActivityEach()
        // The card view of the tab, where the user swipes the suggested activities one by one.
        SP.putBoolean("StackMode", false)
        val main = host.launch() as MainActivity
        main.gotoPage(MainTab.Activities)
        val pages = main.binding.pager.adapter as app.clicks.MainPagerAdapter
        // Reading child can throw before it is set; runCatching turns that into "not ready yet".
        assertTrue(host.waitFor { (runCatching { pages.activitiesFragment.child }.getOrNull() as? ActivitiesFragment2)?.suggestions?.size == 2 })
        val cards = pages.activitiesFragment.child as ActivitiesFragment2
        // The top card counts as drawn only once its topic text is filled in.
        assertTrue(host.waitFor { cards.binding.topCard.findViewById<TextView>(R.id.activityTopic)?.text?.isNotEmpty() == true })
        repeat(2) {
            val layout = cards.binding.swipeLayout
            // Each swipe waits for the previous animation and its swipe callback to finish, so
            // that it lands on a new card.
            assertTrue(host.waitFor { !layout.animating && !layout.calledOnSwipe })
            // true picks the swipe direction that joins, over 300 ms.
            layout.performFullSwipe(true, 300L)
            MatchesTestSupport.advance(host)
        }
        // Both swiped cards must reach the server as joins by sam.
        assertTrue(host.waitFor { joinedBySam(vic) == setOf("Coffee", "Museum") })
    }

    @Test
    fun aCardOfTwoShowsThemInOneRowWithNoBlankBand() {
        for (name in listOf("tina", "ugo")) {
            // tina and ugo both join activity 3, so one card shows two members.
            host.call(host.server.createUser(name, "pass-word", 1, 1991, 6, 3), "Group/PostActivityRating_api", "ActivityID" to 3, "Rating" to 1)
        }
        val main = host.launch() as MainActivity
        main.gotoPage(MainTab.Activities)
        assertTrue(host.waitFor(30_000) { cards().size == 1 })
        val b = cards()[0].binding
        // The window y of a view's top edge.
        fun y(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        // The two members sit side by side, and the two unused slots leave no band above the summary.
        assertEquals(y(b.profilePicture1), y(b.profilePicture2))
        // The summary may start at most 8 dp below the bottom of the first member's name,
        // converted by the screen density; at density 2, for example, that is 16 px.
        assertTrue(y(b.squadSuggestionText) <= y(b.displayName1) + b.displayName1.height + 8 * b.root.resources.displayMetrics.density)
    }
}
