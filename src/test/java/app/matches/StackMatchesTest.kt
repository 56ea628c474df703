/*
 * Runs the matches tab in stack mode end to end under Robolectric. Each test makes users on the
 * host's server, signs in either straight through MatchesTestSupport.signIn or through the login
 * screen, waits until the stack fragment has both its matches and a drawn top card, then swipes,
 * taps or uses menus. Results are checked on the server (ratings, blocks, search results) and on
 * screen (dialogs, texts, which activity is current). As the asserts show, a right swipe or Like
 * stores rating 5 and a left swipe or Skip stores rating 2, for the card on top only. ActivityRefs
 * holds static stack counters that one test sets, so tearDown resets them before stopping the
 * host.
 */
package app.matches

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActivityRefs
import app.matches.MatchesTestSupport.advance
import app.matches.MatchesTestSupport.call
import app.matches.MatchesTestSupport.chooseView
import app.matches.MatchesTestSupport.listNames
import app.matches.MatchesTestSupport.signIn
import app.matches.MatchesTestSupport.stack
import app.matches.MatchesTestSupport.tap
import app.matches.MatchesTestSupport.uploadPhoto
import app.ui.binding.UserProfileBinding
import app.ui.binding.UserProfileBinding2
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.user.UserActivity
import java.util.Date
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
    /**
     * A new Host for every test, made in setUp and stopped in tearDown.
     */
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        // These counters are static and outlive a test; putting them back to 0 keeps the values
        // set in stackLimitCapsTheCards from reaching later tests.
        ActivityRefs.stackLimit = 0
        ActivityRefs.remainingStackResults = 0
        host.stop()
    }

    /**
     * The name comes from binding the top card's view; binding!! throws once the fragment's view
     * is gone.
     */
    private fun topName(fragment: StackMatchesFragment): String =
        UserProfileBinding.bind(fragment.binding!!.topCard).displayName.text.toString()

    /** Launches the main screen and waits for the stack to show [count] users. */
    private fun stackOf(count: Int): StackMatchesFragment {
        host.launch()
        // The matches can arrive before the cards are drawn, so the wait also needs a child in
        // topCard before a test touches the card.
        assertTrue(host.waitFor(30_000) { (stack(host)?.matches?.size ?: 0) >= count && stack(host)!!.binding!!.topCard.childCount > 0 })
        return stack(host)!!
    }

    /** Another user, with a profile photo. */
    private fun withPhoto(name: String, year: Int): Long =
        host.server.createUser(name, "x", 1, year, 1, 1).also { uploadPhoto(host, it) }

    /** [name] logs in from the launcher; waits for the stack to show [count] users. */
    private fun logInToStack(name: String, count: Int): StackMatchesFragment {
        // The password matches the pass-<name> pattern used when these tests make the signing-in
        // user.
        host.logIn(host.loginScreen(), name, "pass-$name")
        assertTrue(host.waitFor(30_000) { (stack(host)?.matches?.size ?: 0) >= count && stack(host)!!.binding!!.topCard.childCount > 0 })
        return stack(host)!!
    }

    private fun swipe(fragment: StackMatchesFragment, right: Boolean) {
        // The swipe animates over 300 ms; advance's default 500 ms runs it to its end and the
        // callbacks after it.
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
        // The rating is sent after the swipe ends, so the test waits for the server to hold 5.
        assertTrue(host.waitFor(30_000) { host.server.rating(me, newer) == 5 })
        // Only the top card is rated; the card under it has no rating at all.
        assertEquals(null, host.server.rating(me, older))
    }

    @Test
    fun twoLikesMakeAMutualMatch() {
        val me = signIn(host, "milo")
        val pia = host.server.createUser("pia", "x", 1, 1993, 3, 3)
        // The other user has already liked the signed-in user, so this right swipe completes a
        // mutual match.
        call(host, pia, "Feedback/PostRating_api", "TargetID" to me, "Rating" to 5)
        val fragment = stackOf(1)
        swipe(fragment, true)
        // The mutual match dialog opens once the server answers the like.
        assertTrue(host.waitFor(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mutualMatchText).text.toString()
        assertTrue(text, text.contains("pia"))
        // The server's own mutual list route, called as the signed-in user, names the other user
        // too.
        assertTrue(call(host, me, "Matches/ModernMutual_api").contains("\"pia\""))
        // The chats tab's header shows the new match under its Mutual tab, even while the chats
        // fetched at the start were still on their way.
        val main = host.current as com.minerel.minerel.MainActivity
        // The header is looked up anew each time because a refresh of the chats list can replace
        // the holder at position 0.
        val header = { main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0) as app.chats.LikesSection }
        assertTrue(host.waitFor(30_000) {
            // runCatching turns a missing view or a holder of another type into false, so the wait
            // keeps polling rather than failing.
            runCatching { header().filter == app.chats.MatchType.Mutual && header().displayedItems.any { it.UserID == pia } }.getOrDefault(false)
        })
        assertEquals("Mutual", (header().binding.startChat as TextView).text.toString())
    }

    @Test
    fun leftSwipeSkipsAndShowsTheNextCard() {
        val me = signIn(host, "milo")
        val nora = host.server.createUser("nora", "x", 1, 1991, 1, 1)
        val olga = host.server.createUser("olga", "x", 1, 1992, 2, 2)
        val fragment = stackOf(2)
        swipe(fragment, false)
        // Rating 2 is the skip, stored for the newest user, who was on top.
        assertTrue(host.waitFor(30_000) { host.server.rating(me, olga) == 2 })
        // CurrentActive now holds the next card, the user made first.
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
        // Position 0 is block, the first entry of the menu.
        menu.listView.performItemClick(null, 0, 0L)
        // The block shows on the server as the target's id in the signed-in user's blocked set.
        assertTrue(host.waitFor(30_000) { host.server.user(me).blocked.contains(quinn) })
    }

    @Test
    fun tooManyLeftsAsksToChangePreferences() {
        signIn(host, "milo")
        // Eight users, one per birth day, enough to leave cards after six skips.
        for (i in 1..8) host.server.createUser("user$i", "x", 1, 1990, 1, i)
        val fragment = stackOf(8)
        // The popup comes on the sixth left swipe in a row.
        repeat(6) {
            swipe(fragment, false)
            // lastSwipeTime goes back to -1 once a swipe has been handled; waiting for it keeps
            // the six swipes apart, though the wait's result isn't asserted.
            host.waitFor(30_000) { fragment.lastSwipeTime == -1L }
        }
        assertTrue(host.waitFor(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val shown = host.screenTexts().map { it.second }
        // startsWith allows the popup's text to go on past the change_prefs string.
        assertTrue(shown.toString(), shown.any { it.startsWith(host.app.getString(R.string.change_prefs)) })
        // "No thanks" closes it.
        val popup = ShadowDialog.getLatestDialog()
        val noThanks = host.app.getString(R.string.no_thanks)
        // A depth-first search of the dialog's views for the TextView whose text equals the
        // no_thanks string.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == noThanks) view
            else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // The !! fails the test when no such text is found in the popup.
        find(popup.window!!.decorView)!!.performClick()
        assertTrue(host.waitFor { !popup.isShowing })
    }

    @Test
    fun stackLimitCapsTheCards() {
        signIn(host, "milo")
        for (i in 1..4) host.server.createUser("user$i", "x", 1, 1990, 1, i)
        ActivityRefs.stackLimit = 2
        ActivityRefs.remainingStackResults = 1
        // With stackLimit 2 and remainingStackResults 1, the stack is built from 1 + 1 = 2 cards
        // out of the four users.
        val fragment = stackOf(2)
        // remaining + 1 cards are asked for and kept.
        assertEquals(2, fragment.matches.size)
        swipe(fragment, false)
        // A swipe counts the remaining results down from 1 to 0.
        assertTrue(host.waitFor(30_000) { ActivityRefs.remainingStackResults == 0 })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun searchReplacesTheStack() {
        // Users with photos, on a 360dp screen set by the qualifiers.
        withPhoto("nora", 1991)
        withPhoto("olga", 1992)
        val me = host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        // A member for over a week gets the search button.
        host.server.user(me).registered = Date(System.currentTimeMillis() - 8 * 86_400_000L)
        val fragment = logInToStack("milo", 2)
        val main = host.current as MainActivity
        // nextButton is the search button the main screen shows for such a member.
        assertTrue(host.waitFor { main.binding.nextButton.visibility == View.VISIBLE })
        main.binding.nextButton.performClick()
        fun search(term: String) {
            main.binding.searchInput.setText(term)
            // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key would.
            main.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        search("nora")
        // The cards are drawn after the matches arrive: wait for the top card to show the result.
        assertTrue(host.waitFor(30_000) {
            fragment.matches.map { it.profile?.username } == listOf("nora") && runCatching { topName(fragment) }.getOrNull() == "nora"
        })
        Thread.sleep(300)
        search("zzzz")
        // screenTexts yields pairs of view id name and text; an empty stack shows the view named
        // noResultsText.
        assertTrue(host.waitFor(30_000) { fragment.matches.isEmpty() && host.screenTexts().any { it.first == "noResultsText" } })
    }

    @Test
    fun aNewMemberHasNoSearchButtonBackFromSocial() {
        signIn(host, "milo")
        val main = host.launch() as MainActivity
        // The Social tab shows the button to anyone, so going back to Matches must hide it again
        // for a user who joined today.
        main.gotoPage(app.clicks.MainTab.Social)
        assertTrue(host.waitFor { main.binding.nextButton.visibility == View.VISIBLE })
        main.gotoPage(app.clicks.MainTab.Matches)
        assertTrue(host.waitFor { main.binding.nextButton.visibility != View.VISIBLE })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun topRightMenuPicksTheViewMode() {
        withPhoto("nora", 1991)
        host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        logInToStack("milo", 1)
        val main = host.current as MainActivity
        main.binding.menuIcon.performClick()
        host.settle()
        val menu = ShadowDialog.getLatestDialog()
        assertTrue(menu.isShowing)
        // The menu drops taps within 250 ms of its opening; a user's finger comes later.
        Thread.sleep(300)
        menu.findViewById<View>(R.id.asListButton).performClick()
        menu.findViewById<View>(R.id.saveMatch).performClick()
        host.settle()
        // The pager stays on page 1 after the save.
        assertEquals(1, main.currentPageIndex)
        assertTrue(!menu.isShowing)
        // The list shows at once; Stack and Save bring the cards back.
        assertTrue(host.waitFor(30_000) { listNames(host) == listOf("nora") })
        chooseView(host, R.id.asStackButton)
        // The stack must be shown and drawn again before its top card is read.
        assertTrue(host.waitFor(30_000) { stack(host)?.view?.isShown == true && stack(host)!!.binding!!.topCard.childCount > 0 })
        assertEquals("nora", topName(stack(host)!!))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun likeAndSkipFromAProfileRemoveTheCard() {
        val nora = withPhoto("nora", 1991)
        val olga = withPhoto("olga", 1992)
        val pia = withPhoto("pia", 1993)
        val me = host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        val fragment = logInToStack("milo", 3)
        /** Opens the top card's profile and taps one of its row's buttons with a finger. */
        fun fromProfile(name: String, button: (UserProfileBinding2) -> View) {
            // CurrentActive is the card on top after earlier cards were removed, where topCard
            // would still name the first one.
            val card = UserProfileBinding.bind(fragment.binding!!.swipeLayout.CurrentActive)
            assertEquals(name, card.displayName.text.toString())
            // A real-time pause of 300 ms comes before each finger tap, like the pause chooseView
            // makes for the menu.
            Thread.sleep(300)
            tap(host, card.displayName)
            assertTrue(host.waitFor { host.current is UserActivity })
            val profile = (host.current as UserActivity).binding
            // Every button of the row shows at 360dp and fits on the screen.
            val row = listOf(profile.skipButton, profile.skipButtonText, profile.chatButton, profile.chatButtonText,
                profile.likeButton, profile.likeButtonText)
            // Each view has a width and its right edge lies within its parent's width.
            assertTrue(row.all { it.width > 0 && it.right <= (it.parent as View).width })
            Thread.sleep(300)
            tap(host, button(profile))
        }
        fromProfile("pia") { it.likeButtonText }
        // A like from the profile rates the user 5 and closes the profile back to the main screen.
        assertTrue(host.waitFor(30_000) { host.server.rating(me, pia) == 5 && host.current is MainActivity })
        // advance runs the card's removal to its end before the next profile is opened.
        advance(host)
        fromProfile("olga") { it.skipButtonText }
        assertTrue(host.waitFor(30_000) { host.server.rating(me, olga) == 2 && host.current is MainActivity })
        advance(host)
        fromProfile("nora") { it.chatButtonText }
        assertTrue(host.waitFor { host.current is ConversationActivity })
        // Chat opens the conversation but rates no one.
        assertEquals(null, host.server.rating(me, nora))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun cardButtonsTakeTheirOwnTaps() {
        val nora = withPhoto("nora", 1991)
        val olga = withPhoto("olga", 1992)
        val me = host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        val fragment = logInToStack("milo", 2)
        val card = UserProfileBinding.bind(fragment.binding!!.topCard)
        // Every button of the row fits on the card.
        val row = listOf(card.skipButton, card.skipButtonText, card.chatButton, card.chatButtonText, card.likeButton,
            card.likeButtonText, card.bottomChatButton)
        // Each button has a width and ends within its parent, so none is cut off at 360dp.
        assertTrue(row.all { it.width > 0 && it.right <= (it.parent as View).width })
        // Skip rates olga without opening her profile.
        tap(host, card.skipButtonText)
        assertTrue(host.waitFor(30_000) { host.server.rating(me, olga) == 2 })
        assertTrue(host.current is MainActivity)
        // Chat on nora's card opens the conversation; a tap elsewhere on the card, her profile.
        advance(host)
        val next = UserProfileBinding.bind(fragment.binding!!.swipeLayout.CurrentActive)
        assertEquals("nora", next.displayName.text.toString())
        tap(host, next.chatButtonText)
        assertTrue(host.waitFor { host.current is ConversationActivity })
        // Closing the conversation returns to the same card for the next tap.
        host.current!!.finish()
        host.settle()
        tap(host, next.displayName)
        assertTrue(host.waitFor { host.current is UserActivity })
        // Neither chat nor opening the profile rated the user.
        assertEquals(null, host.server.rating(me, nora))
    }
}
