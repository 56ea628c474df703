package app.matches

import android.widget.TextView
import app.clicks.ActivityRefs
import app.matches.MatchesTestSupport.advance
import app.matches.MatchesTestSupport.call
import app.matches.MatchesTestSupport.signIn
import app.matches.MatchesTestSupport.stack
import app.ui.binding.UserProfileBinding
import com.minerel.minerel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.Host

// The matches tab in stack mode: the cards come from the server, a swipe rates the top card.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StackMatchesTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        ActivityRefs.stackLimit = 0
        ActivityRefs.remainingStackResults = 0
        host.stop()
    }

    private fun topName(fragment: StackMatchesFragment): String =
        UserProfileBinding.bind(fragment.binding!!.topCard).displayName.text.toString()

    /** Launches the main screen and waits for the stack to show [count] users. */
    private fun stackOf(count: Int): StackMatchesFragment {
        host.launch()
        assertTrue(host.waitFor(30_000) { (stack(host)?.matches?.size ?: 0) >= count && stack(host)!!.binding!!.topCard.childCount > 0 })
        return stack(host)!!
    }

    private fun swipe(fragment: StackMatchesFragment, right: Boolean) {
        fragment.binding!!.swipeLayout.performFullSwipe(right, 300L)
        advance(host)
    }

    @Test
    fun rightSwipeLikesTheTopCard() {
        val me = signIn(host, "milo")
        val older = host.server.createUser("nora", "x", 1, 1991, 1, 1)
        val newer = host.server.createUser("olga", "x", 1, 1992, 2, 2)
        val fragment = stackOf(2)
        // Newest first: the top card is the last user made.
        assertEquals("olga", topName(fragment))
        swipe(fragment, true)
        assertTrue(host.waitFor(30_000) { host.server.rating(me, newer) == 5 })
        assertEquals(null, host.server.rating(me, older))
    }

    @Test
    fun twoLikesMakeAMutualMatch() {
        val me = signIn(host, "milo")
        val pia = host.server.createUser("pia", "x", 1, 1993, 3, 3)
        call(host, pia, "Feedback/PostRating_api", "TargetID" to me, "Rating" to 5)
        val fragment = stackOf(1)
        swipe(fragment, true)
        assertTrue(host.waitFor(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mutualMatchText).text.toString()
        assertTrue(text, text.contains("pia"))
        assertTrue(call(host, me, "Matches/ModernMutual_api").contains("\"pia\""))
        // The main screen takes the new match into the chats tab's list of mutual matches.
        val main = host.current as com.minerel.minerel.MainActivity
        assertTrue(host.waitFor(30_000) {
            runCatching { main.currentFragment!!.allMutuals.any { it.UserID == pia } }.getOrDefault(false)
        })
    }

    @Test
    fun leftSwipeSkipsAndShowsTheNextCard() {
        val me = signIn(host, "milo")
        val nora = host.server.createUser("nora", "x", 1, 1991, 1, 1)
        val olga = host.server.createUser("olga", "x", 1, 1992, 2, 2)
        val fragment = stackOf(2)
        swipe(fragment, false)
        assertTrue(host.waitFor(30_000) { host.server.rating(me, olga) == 2 })
        assertEquals("nora", UserProfileBinding.bind(fragment.binding!!.swipeLayout.CurrentActive).displayName.text.toString())
        assertEquals(null, host.server.rating(me, nora))
    }

    @Test
    fun blockFromTheCardReachesTheServer() {
        val me = signIn(host, "milo")
        val quinn = host.server.createUser("quinn", "x", 1, 1990, 5, 5)
        val fragment = stackOf(1)
        UserProfileBinding.bind(fragment.binding!!.topCard).reportUser.performClick()
        host.settle()
        // The menu: block, report, delete.
        val menu = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        menu.listView.performItemClick(null, 0, 0L)
        assertTrue(host.waitFor(30_000) { host.server.user(me).blocked.contains(quinn) })
    }

    @Test
    fun tooManyLeftsAsksToChangePreferences() {
        signIn(host, "milo")
        for (i in 1..8) host.server.createUser("user$i", "x", 1, 1990, 1, i)
        val fragment = stackOf(8)
        // The popup comes on the sixth left swipe in a row.
        repeat(6) {
            swipe(fragment, false)
            host.waitFor(30_000) { fragment.lastSwipeTime == -1L }
        }
        assertTrue(host.waitFor(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val shown = host.screenTexts().map { it.second }
        assertTrue(shown.toString(), shown.any { it.startsWith(host.app.getString(R.string.change_prefs)) })
    }

    @Test
    fun stackLimitCapsTheCards() {
        signIn(host, "milo")
        for (i in 1..4) host.server.createUser("user$i", "x", 1, 1990, 1, i)
        ActivityRefs.stackLimit = 2
        ActivityRefs.remainingStackResults = 1
        val fragment = stackOf(2)
        // remaining + 1 cards are asked for and kept.
        assertEquals(2, fragment.matches.size)
        swipe(fragment, false)
        assertTrue(host.waitFor(30_000) { ActivityRefs.remainingStackResults == 0 })
    }
}
