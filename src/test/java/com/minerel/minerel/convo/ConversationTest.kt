/*
 * Drives the app end to end under Robolectric. Each test builds a fresh Host with the users alice
 * and bob, logs Alice in through the launcher, and steers the chats tab and the conversation
 * screen by clicks. Assertions check both screen state (model items, bindings, laid-out bounds,
 * drawn pixels) and what the server records. Server data is mostly set up beforehand through
 * host.call, as the other user's app would, so Alice's first load already sees it. Waits go
 * through host.waitFor, with longer timeouts where the screen must learn of news by its own
 * polling; screeningRules calls MessageFactory directly with no screen.
 */
package com.minerel.minerel.convo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.chats.ChatItem
import app.clicks.MainTab
import app.matches.MatchesTestSupport
import app.conversation.ConversationMessage
import app.conversation.MessageViewHolder
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import messages.MessageFactory
import messages.SendResult
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.Host
import java.util.UUID

// Chats and the conversation screen, run through the app against the stand-in server.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConversationTest {
    /**
     * Made anew in every setUp and stopped in every tearDown, so no server data or activity
     * carries over from one test to the next.
     */
    private lateinit var host: Host
    /**
     * Server user ids returned by createUser in setUp; every helper and route call addresses users
     * by these, so they are 0 until setUp has run.
     */
    private var alice = 0L
    private var bob = 0L

    @Before
    fun setUp() {
        // A new host per test means each test starts with an empty server and no open activity.
        host = Host()
        // Alice is the only user the app itself logs in as; Bob appears only through direct server
        // calls made in his name.
        alice = host.server.createUser("alice", "secret-1", 1, 1990, 5, 17)
        bob = host.server.createUser("bob", "secret-2", 0, 1988, 3, 2)
    }

    @After
    fun tearDown() {
        // JUnit runs @After whether the test passed or failed, so the host is always stopped.
        host.stop()
    }

    /** Bob writes to Alice through the server, as his own app would. */
    private fun bobSends(text: String) {
        // Each call gets a fresh random GUID, so two sends of the same text go out with different
        // GUIDs.
        host.call(bob, "Message/SendMessageNoDupes_api", "ToID" to alice, "SquadID" to 0, "Text" to text,
            "GUID" to UUID.randomUUID())
    }

    /** Alice logs in from the launcher and lands on the main screen. */
    private fun aliceOnMain(): MainActivity {
        // The wait needs both conditions: the main activity alone does not mean the api object the
        // conversation relies on is initialized yet.
        host.logIn(host.loginScreen(), "alice", "secret-1")
        // The main screen has started the app's session with the server, which the conversation uses.
        assertTrue(host.waitFor { host.current is MainActivity && com.minerel.minerel.MinerelApplication.api.initialized })
        // The cast holds because the wait just asserted that the current activity is a
        // MainActivity.
        return host.current as MainActivity
    }

    /** Alice opens her conversation with Bob (or the chat [which] picks) from the chats tab. */
    private fun openChatWithBob(main: MainActivity = aliceOnMain(), which: (ChatItem) -> Boolean = { it.userId == bob }): ConversationActivity {
        // The default predicate picks Bob's one-to-one row; callers pass another predicate to open
        // a squad row instead.
        main.gotoPage(MainTab.Chats)
        // The chats list fills asynchronously from the server, so the test waits for a matching
        // ChatItem before reading an index from it.
        assertTrue(host.waitFor { main.currentFragment?.totalList?.any { it is ChatItem && which(it) } == true })
        val fragment = main.currentFragment!!
        // An index into totalList, which is shifted by one when used as an adapter position; e.g.
        // a chat at totalList index 0 is adapter position 1.
        val row = fragment.totalList.indexOfFirst { it is ChatItem && which(it) }
        // Row 0 of the list is the matches header, so the chat rows start at 1.
        val recycler = fragment.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.minerel.minerel.R.id.recyclerView)
        // Scrolling first gets the row bound; findViewHolderForAdapterPosition returns null for
        // rows with no attached view, hence the wait after it.
        recycler.scrollToPosition(row + 1)
        assertTrue(host.waitFor { recycler.findViewHolderForAdapterPosition(row + 1) != null })
        // Tapping the row's item view is what opens the conversation, as a user's tap would.
        recycler.findViewHolderForAdapterPosition(row + 1)!!.itemView.performClick()
        assertTrue(host.waitFor { host.current is ConversationActivity })
        return host.current as ConversationActivity
    }

    /**
     * Checks the screen's model list rather than views, so a message counts as shown even when its
     * row is scrolled off.
     */
    private fun shows(screen: ConversationActivity, text: String) =
        screen.items.any { it is ConversationMessage && it.body == text }

    /**
     * After the thread's first poll (which sets the typing line), the header names the chat once,
     * and each of its texts reads on one line between the picture and the CALL button.
     */
    private fun headerReadsOnce(screen: ConversationActivity) {
        // A lastReadTime above 0 is used as the sign that the first poll has run; the title must
        // also be filled before the layout is measured.
        assertTrue(host.waitFor { screen.lastReadTime > 0 && screen.binding.titleText.text.isNotEmpty() })
        // Settling lets the header lay out again after the text changes, so the bounds read below
        // are current.
        host.settle()
        val b = screen.binding
        // Left edge in window coordinates, so views under different parents can be compared
        // directly.
        fun x(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0]
        // Only texts that are shown and non-empty take part; a hidden or blank status line cannot
        // fail the checks.
        val texts = listOf(b.titleText, b.statusText, b.onlineStatus, b.timeSince, b.theirClock).filter { it.isShown && it.text.isNotEmpty() }
        // Exactly one of the header texts equals the title, so the chat's name repeated in a
        // status or time line fails here.
        assertEquals(1, texts.count { it.text.toString() == b.titleText.text.toString() })
        // Each text must fit on one line, start at or right of the picture's right edge, and end
        // at or left of the call button's left edge; the failing text is the message.
        for (t in texts) assertTrue("${t.text}", t.lineCount == 1 && x(t) >= x(b.profilePicture) + b.profilePicture.width &&
            x(t) + t.width <= x(b.phoneCallButton))
    }

    /** [user]'s own app posts [route] to the server; answers the envelope. */
    private fun call(user: Long, route: String, vararg params: Pair<String, String>) =
        JSONObject(host.call(user, route, *params))

    /** [a] and [b] like each other, each from their own app: a mutual match. */
    private fun likeEachOther(a: Long, b: Long) {
        // This helper takes String pairs, so ids and the rating go as strings here, unlike direct
        // host.call uses elsewhere that pass raw values.
        call(a, "Feedback/PostRating_api", "TargetID" to "$b", "Rating" to "5")
        call(b, "Feedback/PostRating_api", "TargetID" to "$a", "Rating" to "5")
    }

    /** On the chats tab Alice long-presses the row, picks the last option (delete or leave) and confirms. */
    private fun deleteFromChats(main: MainActivity, which: (ChatItem) -> Boolean) {
        // The same row lookup as in openChatWithBob, but ending in a long press instead of a tap.
        main.gotoPage(MainTab.Chats)
        assertTrue(host.waitFor { main.currentFragment?.totalList?.any { it is ChatItem && which(it) } == true })
        val row = main.currentFragment!!.totalList.indexOfFirst { it is ChatItem && which(it) }
        val recycler = main.currentFragment!!.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.minerel.minerel.R.id.recyclerView)
        recycler.scrollToPosition(row + 1)
        // Settling applies the scroll so the holder at row + 1 exists for the non-null assertion
        // below.
        host.settle()
        // The long press opens an AlertDialog list, which ShadowDialog exposes as the latest
        // dialog.
        recycler.findViewHolderForAdapterPosition(row + 1)!!.itemView.performLongClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicking by count - 1 picks the last option whatever its label, so one helper covers
        // both deleting a chat and leaving a squad.
        menu.listView.performItemClick(null, menu.listView.count - 1, 0)
        // Settling lets the confirmation dialog appear, so the next getLatestDialog returns it and
        // not the menu.
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun chatsListShowsConversationFromServer() {
        // Sent before Alice logs in, so the chats list's first load from the server already
        // contains it.
        bobSends("Hi Alice")
        val main = aliceOnMain()
        main.gotoPage(MainTab.Chats)
        assertTrue(host.waitFor { main.currentFragment?.totalList?.any { it is ChatItem && it.userId == bob } == true })
        // first() with the same predicate as the wait, so the row exists; formattedText is the
        // text the row displays for the thread.
        val row = main.currentFragment!!.totalList.first { it is ChatItem && it.userId == bob } as ChatItem
        assertEquals("Hi Alice", row.formattedText.toString())
        // Pins the row's status to the value 1 for a thread whose only message came from the other
        // user.
        assertEquals(1, row.status)
    }

    /**
     * The qualifier fixes a 360dp-wide phone at xhdpi, i.e. 720 px across, so the header's room
     * for text is a known size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun openedConversationShowsTheThread() {
        bobSends("Hi Alice")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Alice") })
        // On a phone the header buttons leave room for the other user's name.
        assertTrue(host.waitFor { screen.binding.titleText.text.startsWith("bob") })
        host.settle()
        // A zero width would mean the header buttons squeezed the title out even though its text
        // is set.
        assertTrue(screen.binding.titleText.width > 0)
        headerReadsOnce(screen)
        // When Bob types, the note shows under his name.
        host.call(bob, "Message/NotifyIAmTyping_api", "TargetID" to alice, "SquadID" to 0, "AmITyping" to 1)
        // The longer timeout covers at least one poll interval before the typing line with Bob's
        // name can show.
        assertTrue(host.waitFor(40_000) { screen.binding.statusText.isShown &&
            screen.binding.statusText.text == screen.getString(R.string.user_is_typing, "bob") })
        // The header is checked again with the typing line shown, since that line adds one more
        // text competing for the same width.
        headerReadsOnce(screen)
    }

    /**
     * Native graphics mode has text measured by the real graphics stack, which lineCount and the
     * width checks rely on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun groupHeaderNamesTheGroupOnce() {
        val carol = host.server.createUser("carol", "secret-3", 1, 1992, 8, 9)
        // Likes in all three directions make every pair a mutual match, which the squad route is
        // given to work with.
        for ((a, b) in listOf(alice to bob, alice to carol, bob to carol)) likeEachOther(a, b)
        // The route's Model value comes back wrapped in braces; trimming '{', '}' and spaces
        // before parsing turns e.g. "{ 7 }" into 7.
        val squad = call(alice, "Message/MakeSquadFromMM_api", "User1" to "$bob", "User2" to "$carol").getString("Model").trim('{', '}', ' ').toLong()
        // ToID "0" together with a squad id sends the message to the group rather than to one
        // user.
        call(bob, "Message/SendMessageNoDupes_api", "ToID" to "0", "SquadID" to "$squad", "Text" to "Hi all", "GUID" to "g2")
        // Opens the squad's row by its conversationId instead of Bob's one-to-one chat.
        val screen = openChatWithBob(which = { it.conversationId == squad })
        // The participant count is passed to the format as the string "3", so the expected text
        // matches what the screen builds.
        assertTrue(host.waitFor { screen.binding.onlineStatus.text == screen.getString(R.string.n_participants, "3") })
        headerReadsOnce(screen)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ownMessagesReadAsTheUsers() {
        // Bob writes first, then Alice's own message is posted through the server from her side,
        // so the thread holds one message from each.
        bobSends("Hi Alice")
        call(alice, "Message/SendMessageNoDupes_api", "ToID" to "$bob", "SquadID" to "0", "Text" to "Hi Bob", "GUID" to "g1")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Bob") })
        host.settle()
        val list = screen.binding.recyclerView
        // Searches only attached children, so both messages must be on screen at once for the
        // lookups below to succeed.
        fun row(text: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.messageText)?.text?.toString() == text }
        // Maps a view's drawing rect into the list's coordinates, so bubbles and pictures in
        // different rows compare on one axis.
        fun bounds(view: View) = Rect().also { view.getDrawingRect(it); list.offsetDescendantRectToMyCoords(view, it) }
        // Bob's message at the left; Alice's at the right, her small picture beside it at the row's end.
        assertTrue(bounds(row("Hi Alice").findViewById(R.id.messageText)).left < list.width / 5)
        val mine = row("Hi Bob")
        val bubble = bounds(mine.findViewById(R.id.messageText))
        val picture = mine.findViewById<View>(R.id.profilePic)
        assertEquals(View.VISIBLE, picture.visibility)
        // 50 px is 25dp at xhdpi.
        assertEquals(50, picture.width)
        // With the list 720 px wide, her bubble must start past 360 px, the picture must sit right
        // of the bubble, and it must end past 700 px.
        assertTrue(bubble.left > list.width / 2 && bounds(picture).left >= bubble.right && bounds(picture).right > list.width - 20)
        // Her bubble stands apart from the thread's white.
        val drawn = Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)
            .also { list.draw(Canvas(it).apply { drawColor(Color.WHITE) }) }
        // The list is drawn over a white canvas, where red is 0xFF; a red value below 0xF0 ten
        // pixels inside the bubble shows the bubble paints a colour of its own.
        assertTrue(Color.red(drawn.getPixel(bubble.left + 10, bubble.centerY())) < 0xF0)
    }

    @Test
    fun replyQuotesAMessageAndUnquoteClearsIt() {
        bobSends("Hi Alice")
        call(alice, "Message/SendMessageNoDupes_api", "ToID" to "$bob", "SquadID" to "0", "Text" to "Hi Bob", "GUID" to "g1")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Bob") })
        // Alice long-presses her message and picks "reply": the quote bar shows it.
        val list = screen.binding.recyclerView
        // Looks for the MessageViewHolder bound to "Hi Bob" among the attached rows, via its bound
        // item rather than view text.
        val row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .first { it is MessageViewHolder && it.item?.body == "Hi Bob" }
        row.itemView.performLongClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // Index 4 is checked to be the reply label before it is clicked, so a reordered menu fails
        // here instead of running some other action.
        assertEquals(screen.getString(com.minerel.minerel.R.string.reply_to_message), menu.listView.adapter.getItem(4))
        menu.listView.performItemClick(null, 4, 0)
        // The quote bar shows asynchronously after the menu pick, hence the wait.
        assertTrue(host.waitFor { screen.binding.quoteLayout.visibility == View.VISIBLE })
        assertEquals("Hi Bob", screen.binding.quoteText.text.toString())
        screen.binding.messageInput.setText("As I said")
        screen.binding.send.performClick()
        // The quote travels inside the sent text: the server's copy starts with the "(quote)" tag
        // and ends with the typed reply.
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.text.startsWith("(quote)") && it.text.endsWith("As I said") } })
        // Its row reads as a loaded reply does: the quoted message above the text, and no tag.
        fun replyRow(s: ConversationActivity) = s.items.none { it is ConversationMessage && it.body?.contains("(quote)") == true } &&
            s.items.any { it is ConversationMessage && it.body == "As I said" && it.avatarUrl == "Hi Bob" }
        assertTrue(host.waitFor { replyRow(screen) })
        // Unquote hides the bar, and the next message goes without the quote.
        screen.binding.unquoteButton.performClick()
        // The bar is GONE, not merely INVISIBLE, after unquoting.
        assertTrue(host.waitFor { screen.binding.quoteLayout.visibility == View.GONE })
        Thread.sleep(300)
        screen.binding.messageInput.setText("Anyway")
        screen.binding.send.performClick()
        // An exact match on "Anyway" means the server's copy carries no quote prefix.
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.text == "Anyway" } })
        // So it reads after Alice goes back and opens the conversation again.
        Thread.sleep(300)
        screen.binding.back.performClick()
        assertTrue(host.waitFor { host.current is MainActivity })
        // Reopening rebuilds the thread from the server, so the reply row must now hold from
        // loaded data, not from the screen's memory of the send.
        val again = openChatWithBob(host.current as MainActivity)
        assertTrue(host.waitFor { shows(again, "Anyway") && replyRow(again) })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ownQuotedReplyShowsTheQuoteBoxAndReadsAtTheRight() {
        // A long text, so its quoted preview in the reply wraps to three lines, as asserted below.
        val plan = "Tomorrow I am thinking of the lake by the old mill, then lunch in town, and maybe a walk along the river if the weather holds up"
        call(alice, "Message/SendMessageNoDupes_api", "ToID" to "$bob", "SquadID" to "0", "Text" to plan, "GUID" to "g1")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, plan) })
        host.settle()
        val list = screen.binding.recyclerView
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .first { it is MessageViewHolder && it.item?.body == plan }.itemView.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 4, 0)
        screen.binding.messageInput.setText("Shall we go?")
        screen.binding.send.performClick()
        // In this reply row the reply text sits in the extraControl view, so the row is found by
        // that view's text.
        fun reply() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.extraControl)?.text?.toString() == "Shall we go?" }
        // The reply appears as its own row after the send completes, hence the wait.
        assertTrue(host.waitFor { reply() != null })
        fun bounds(view: View) = Rect().also { view.getDrawingRect(it); list.offsetDescendantRectToMyCoords(view, it) }
        // The grey box lies behind the quoted name and its three lines.
        val row = reply()!!
        // The iconView is the grey box; it must contain both the quoted name and the quoted text.
        val box = bounds(row.findViewById(R.id.iconView))
        assertEquals(3, row.findViewById<TextView>(R.id.titleText).lineCount)
        assertTrue(box.contains(bounds(row.findViewById(R.id.subtitleText))) && box.contains(bounds(row.findViewById(R.id.titleText))))
        // The shorter reply, stretched to the quote's width, has its letters in the right half.
        val text = row.findViewById<TextView>(R.id.extraControl)
        // Where the first line's letters start in list coordinates: view left plus total left
        // padding plus the layout's line left; it must pass 360 px on the 720 px list.
        assertTrue(bounds(text).left + text.totalPaddingLeft + text.layout.getLineLeft(0) > list.width / 2)
    }

    @Test
    fun firstMessageToANewMatchShowsOnce() {
        // A match with no messages yet, so Bob has no chat row, only a tile among the new matches.
        likeEachOther(alice, bob)
        val main = aliceOnMain()
        main.gotoPage(MainTab.Chats)
        // Bob's tile among the new mutual matches in the chats header opens the empty conversation.
        assertTrue(host.waitFor { MatchesTestSupport.firstChatsHeaderTile(main) != null })
        MatchesTestSupport.firstChatsHeaderTile(main)!!.performClick()
        assertTrue(host.waitFor { host.current is ConversationActivity })
        val screen = host.current as ConversationActivity
        Thread.sleep(300)
        screen.binding.messageInput.setText("Hello Bob, Alice here")
        screen.binding.send.performClick()
        // The exact text reaching the server shows the first message went out unchanged.
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.text == "Hello Bob, Alice here" } })
        // Bob's answer comes by polling, under her message, which still shows once.
        bobSends("Hi Alice")
        // The longer timeout covers the screen's poll picking up Bob's answer.
        assertTrue(host.waitFor(40_000) { shows(screen, "Hi Alice") })
        // Exactly two texts in order: her message is not shown twice, and Bob's answer lands below
        // it.
        assertEquals(listOf("Hello Bob, Alice here", "Hi Alice"), thread(screen))
    }

    @Test
    fun squadFromTheChatsHeaderThenKickAndAdd() {
        val carol = host.server.createUser("carol", "secret-3", 1, 1992, 8, 9)
        for ((a, b) in listOf(alice to bob, alice to carol, bob to carol)) likeEachOther(a, b)
        // Alice's squad of the three shows in her chats header as a group of mutual matches.
        call(alice, "Message/MakeSquadFromMM_api", "User1" to "$bob", "User2" to "$carol")
        val main = aliceOnMain()
        main.gotoPage(MainTab.Chats)
        // A lambda, so every use fetches the fragment's current view instead of keeping a stale
        // one.
        val recycler = { main.currentFragment!!.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.minerel.minerel.R.id.recyclerView) }
        // Adapter position 0 holds the LikesSection header; the wait lasts until its group items
        // include the squad.
        assertTrue(host.waitFor { (recycler().findViewHolderForAdapterPosition(0) as? app.chats.LikesSection)?.groupMutualItems?.isNotEmpty() == true })
        val header = recycler().findViewHolderForAdapterPosition(0) as app.chats.LikesSection
        // The keepSwiping click comes first; after settling, the first child of the header's
        // container is tapped to open the squad.
        header.binding.keepSwiping.performClick()
        host.settle()
        (header.binding.layoutContainer as androidx.recyclerview.widget.RecyclerView).getChildAt(0).performClick()
        assertTrue(host.waitFor { host.current is ConversationActivity })
        val screen = host.current as ConversationActivity
        // Her tap opens that squad, hers to run.
        fun members(squad: Long) = call(alice, "Message/ThreadsExtremelyFast_api", "id" to "0", "SquadID" to "$squad")
            .getJSONObject("Model").getJSONArray("Participants").let { p -> (0 until p.length()).map { p.getJSONObject(it).getLong("A") }.toSet() }
        // Waits until the screen knows its squad id and has loaded all three members before
        // comparing with the server.
        assertTrue(host.waitFor { screen.squadId > 0 && screen.squadMembers?.size == 3 })
        // The server's member list is read from each Participants entry's "A" field.
        assertEquals(setOf(alice, bob, carol), members(screen.squadId))
        // The members dialog (her tap on the squad's picture): she kicks Carol out.
        screen.binding.profilePicture.performClick()
        host.settle()
        fun buttons(v: View): List<android.widget.Button> = if (v is android.widget.Button) listOf(v)
            else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) } else emptyList()
        val membersDialog = ShadowDialog.getLatestDialog()
        // Collects the dialog's buttons by walking its view tree, keeping those labelled as kick
        // buttons.
        val kicks = buttons(membersDialog.window!!.decorView).filter { it.text == screen.getString(com.minerel.minerel.R.string.kick_out) }
        // Two kick buttons: one each for Bob and Carol, none for Alice herself.
        assertEquals(2, kicks.size)
        // Each member's row holds the name and the kick button.
        kicks.single { kick -> (kick.parent as android.view.ViewGroup).let { row ->
            (0 until row.childCount).any { (row.getChildAt(it) as? android.widget.TextView)?.text?.startsWith("carol") == true } } }.performClick()
        // Settling lets the kick confirmation appear before its positive button is clicked.
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The server's member set is the check that the kick took effect.
        assertTrue(host.waitFor { members(screen.squadId) == setOf(alice, bob) })
        // Add user: Carol is offered again, and adding her brings her back.
        Thread.sleep(300)
        // Tapping the picture again opens a new members dialog, which now holds the add-user
        // button.
        screen.binding.profilePicture.performClick()
        host.settle()
        buttons(ShadowDialog.getLatestDialog().window!!.decorView)
            .first { it.text == screen.getString(com.minerel.minerel.R.string.add_user_to_convo) }.performClick()
        host.settle()
        val addDialog = ShadowDialog.getLatestDialog()
        val candidates = addDialog.findViewById<androidx.recyclerview.widget.RecyclerView>(com.minerel.minerel.R.id.candidatesRecyclerView)
        // Exactly one candidate: Carol, the only mutual match not in the squad.
        assertTrue(host.waitFor { candidates.childCount == 1 })
        candidates.getChildAt(0).performClick()
        addDialog.findViewById<View>(com.minerel.minerel.R.id.startChat).performClick()
        // Adding her brings the server's member set back to all three.
        assertTrue(host.waitFor { members(screen.squadId) == setOf(alice, bob, carol) })
    }

    @Test
    fun bottyAnswersQuestions() {
        val main = aliceOnMain()
        // The path Me, then help, then contact us is what opens the bot's conversation.
        main.binding.meButton.performClick()
        assertTrue(host.waitFor { host.current is com.minerel.minerel.MeActivity })
        (host.current as com.minerel.minerel.MeActivity).binding.helpButton.performClick()
        assertTrue(host.waitFor { host.current is com.minerel.minerel.HelpLegal })
        Thread.sleep(300)
        (host.current as com.minerel.minerel.HelpLegal).binding.contactUs.performClick()
        assertTrue(host.waitFor { host.current is ConversationActivity })
        val screen = host.current as ConversationActivity
        host.settle()
        // Any dialog shown on entry is dismissed; the safe call does nothing when there is none.
        ShadowDialog.getLatestDialog()?.dismiss()
        // Each question is typed and sent like a message, then awaited as a botty feedback record
        // on the server.
        fun ask(question: String) {
            Thread.sleep(300)
            screen.binding.messageInput.setText(question)
            screen.binding.send.performClick()
            assertTrue(host.waitFor { host.server.feedback().any { it.kind == "botty" && it.fields["Question"] == question } })
        }
        // Takes the last matching record, so asking the same question twice reads the newest
        // answer.
        fun answer(question: String) = host.server.feedback().last { it.kind == "botty" && it.fields["Question"] == question }.fields["Answer"]
        // Two questions, each answered on its topic, with the thumbs up/down card.
        ask("How do I delete my account?")
        // The answer equals the app's own delete-account string, showing the question was matched
        // to its topic.
        assertEquals(screen.getString(com.minerel.minerel.R.string.botty_delete_account), answer("How do I delete my account?"))
        ask("Can I get a refund?")
        assertEquals(screen.getString(com.minerel.minerel.R.string.botty_refund), answer("Can I get a refund?"))
        // One CallItem per understood answer, in the order asked, each titled with its answer.
        assertTrue(host.waitFor { screen.items.filterIsInstance<app.conversation.CallItem>().map { it.title } ==
            listOf(answer("How do I delete my account?"), answer("Can I get a refund?")) })
        // Each answer tells the user something, not its own name.
        assertTrue(answer("How do I delete my account?")!!.contains("Settings"))
        assertTrue(answer("Can I get a refund?")!!.contains("purchase"))
        // A thumbs up on the first answer and a thumbs down on the second each reach the server.
        fun card(answer: String?): app.conversation.ProfileViewHolder {
            // The card is found by model index, then scrolled to so its holder is bound before the
            // cast.
            val at = screen.items.indexOfFirst { it is app.conversation.CallItem && it.title == answer }
            screen.binding.recyclerView.scrollToPosition(at)
            host.settle()
            return screen.binding.recyclerView.findViewHolderForAdapterPosition(at) as app.conversation.ProfileViewHolder
        }
        // Thumbs up on the first card, thumbs down on the second.
        card(answer("How do I delete my account?")).binding.positiveButton.performClick()
        card(answer("Can I get a refund?")).binding.negativeButton.performClick()
        // The server records the thumbs as Useful "happy" or "sad", tied to the answer it rates.
        assertTrue(host.waitFor { host.server.feedback().any { it.kind == "botty" && it.fields["Useful"] == "happy" &&
            it.fields["Answer"] == answer("How do I delete my account?") } })
        assertTrue(host.waitFor { host.server.feedback().any { it.kind == "botty" && it.fields["Useful"] == "sad" &&
            it.fields["Answer"] == answer("Can I get a refund?") } })
        // Something off every topic is not understood, and gets no card.
        ask("purple elephants")
        // An off-topic question gets an answer that starts with the not-understood text.
        assertTrue(answer("purple elephants")!!.startsWith(screen.getString(com.minerel.minerel.R.string.botty_not_understood)))
        host.settle()
        // Still two CallItems: the not-understood answer adds no card.
        assertEquals(2, screen.items.filterIsInstance<app.conversation.CallItem>().size)
    }

    @Test
    fun sentMessageReachesServer() {
        bobSends("Hi Alice")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Alice") })
        screen.binding.messageInput.setText("Hello Bob")
        screen.binding.send.performClick()
        // Both sender and text are checked, so Bob's earlier message cannot satisfy it.
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.from == alice && it.text == "Hello Bob" } })
        assertTrue(host.waitFor { shows(screen, "Hello Bob") })
        // The input is cleared once the send has gone through.
        assertEquals("", screen.binding.messageInput.text.toString())
    }

    /** The texts of the thread, top to bottom. */
    private fun thread(screen: ConversationActivity) =
        screen.items.filterIsInstance<ConversationMessage>().mapNotNull { it.body }.filter { it.isNotEmpty() }

    @Test
    fun replyArrivesByPollingBelowTheLoadedThread() {
        bobSends("Hi Alice")
        call(alice, "Message/SendMessageNoDupes_api", "ToID" to "$bob", "SquadID" to "0", "Text" to "Hi Bob", "GUID" to "g1")
        bobSends("How are you?")
        val screen = openChatWithBob()
        // The loaded thread reads oldest to newest, top to bottom.
        assertTrue(host.waitFor { shows(screen, "How are you?") })
        // Three loaded messages, two from Bob around one from Alice, in the order they were sent.
        assertEquals(listOf("Hi Alice", "Hi Bob", "How are you?"), thread(screen))
        bobSends("Are you there?")
        // Bob's later message reaches the open screen only through polling, hence the longer
        // timeout.
        assertTrue(host.waitFor(40_000) { shows(screen, "Are you there?") })
        // It comes last, below the loaded thread, not mixed into it.
        assertEquals("Are you there?", thread(screen).last())
    }

    @Test
    fun phoneNumberTooEarlyGoesOnceAndIsReported() {
        bobSends("Hi Alice")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Alice") })
        // A number as the first message: sent once, reported as a bypass attempt, refused after that.
        screen.binding.messageInput.setText("call me on 555 123 4567")
        screen.binding.send.performClick()
        // The first message containing a number is reported as kind commbypass against Bob.
        assertTrue(host.waitFor { host.server.reports().any { it.kind == "commbypass" && it.target == bob } })
        // Exactly one such message on the server: it went out once.
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).count { it.text.contains("555") } == 1 })
        // Its row carries the time it was sent.
        assertTrue(host.waitFor { shows(screen, "call me on 555 123 4567") })
        val sent = screen.items.first { it is ConversationMessage && it.body == "call me on 555 123 4567" } as ConversationMessage
        // The item's text holds the send time, e.g. "9:05 PM" or "21:05"; the failure message
        // shows what it held.
        assertTrue(sent.text!!, sent.text!!.matches(Regex("\\d{1,2}:\\d{2}\\W*([AP]M)?")))
        screen.binding.messageInput.setText("my number is 555 765 4321")
        screen.binding.send.performClick()
        // An always-false condition turns waitFor into a 3 s pause, giving the second send time to
        // reach the server if it were going to.
        host.waitFor(3_000) { false }
        // Still one message with the number: the second one was refused.
        assertEquals(1, host.server.messages(alice, bob, 0).count { it.text.contains("555") })
    }

    @Test
    fun blockFromTheMoreMenu() {
        bobSends("Hi Alice")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Alice") })
        // Calls the options handler directly with a fresh dialog, skipping the menu itself; the
        // server's block list is the check.
        screen.onDialogOptionSelected(1L, null, androidx.appcompat.app.AlertDialog.Builder(screen).create())
        assertTrue(host.waitFor { host.server.user(alice).blocked.contains(bob) })
    }

    @Test
    fun deleteFromChatsListErasesTheConversation() {
        bobSends("Hi Alice")
        val main = aliceOnMain()
        deleteFromChats(main) { it.userId == bob }
        // The server erases the thread for Alice (Bob keeps his copy): she is left no last message.
        assertTrue(host.waitFor { call(alice, "Message/GetLastMessageID_api", "TargetID" to "$bob", "SquadID" to "0").getString("Model") == "0 no" })
        // The row is gone from the list as soon as the server has erased the thread.
        assertFalse(main.currentFragment!!.totalList.any { it is ChatItem && it.userId == bob })
        // A later refresh does not bring the row back.
        Thread.sleep(300)
        // A forced refresh from the server must not bring the erased chat back.
        main.currentFragment!!.refreshChats()
        host.waitFor(3_000) { false }
        assertFalse(main.currentFragment!!.totalList.any { it is ChatItem && it.userId == bob })
    }

    @Test
    fun leaveSquadFromChatsList() {
        // Alice and Bob like each other; Bob's app makes a squad of them and writes to it.
        likeEachOther(alice, bob)
        // Bob's squad holds only him and Alice; the id is parsed from the braced Model value as in
        // the group test.
        val squad = call(bob, "Message/MakeSquadFromMM_api", "User1" to "$alice").getString("Model").trim('{', '}', ' ').toLong()
        // A Code of 0 from the send is asserted, so the squad has a message before Alice opens her
        // chats.
        assertEquals(0, call(bob, "Message/SendMessageNoDupes_api", "ToID" to "0", "SquadID" to "$squad", "Text" to "Hi all",
            "GUID" to UUID.randomUUID().toString()).getInt("Code"))
        val main = aliceOnMain()
        deleteFromChats(main) { it.conversationId == squad }
        // Only members may read the squad's thread.
        assertTrue(host.waitFor { call(alice, "Message/ThreadsExtremelyFast_api", "id" to "0", "SquadID" to "$squad").getInt("Code") != 0 })
        // Bob, still a member, reads the thread with code 0.
        assertEquals(0, call(bob, "Message/ThreadsExtremelyFast_api", "id" to "0", "SquadID" to "$squad").getInt("Code"))
    }

    /** The pager turns to [tab] and its scroll ends, as a device's frames end it, so pages out of reach are let go. */
    private fun turnTo(main: MainActivity, tab: MainTab) {
        // The pager's scroll settles only as frames advance: the host clock moves 1,000 ms and
        // computeScroll runs twice so the turn completes.
        main.gotoPage(tab)
        MatchesTestSupport.advance(host, 1_000)
        repeat(2) { main.binding.pager.computeScroll() }
        host.settle()
    }

    @Test
    fun chatsShowAgainAfterALikeFromTheVisitorsTab() {
        bobSends("Hi Alice")
        val carol = host.server.createUser("carol", "secret-3", 0, 1992, 8, 9)
        // Carol views Alice's profile, which puts her on Alice's Visitors tab.
        call(carol, "User/Index_api", "id" to "$alice")
        val main = aliceOnMain()
        main.gotoPage(MainTab.Chats)
        assertTrue(host.waitFor { main.currentFragment?.totalList?.any { it is ChatItem && it.userId == bob } == true })
        // On the Visitors tab the pager lets the Chats page go; there she likes Carol from her profile.
        turnTo(main, MainTab.Visitors)
        // A null context shows the Chats fragment was detached when the pager let it go.
        assertEquals(null, main.currentFragment?.context)
        val visitors = (main.binding.pager.adapter as app.clicks.MainPagerAdapter).visitorsFragment
        // Reading totalList may throw before the fragment is ready; runCatching counts that as not
        // ready yet.
        assertTrue(host.waitFor { runCatching { visitors.totalList.isNotEmpty() }.getOrDefault(false) })
        host.settle()
        visitors.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(host.waitFor { (host.current as? com.minerel.minerel.user.UserActivity)?.binding?.displayName?.text?.toString() == "carol" })
        val profile = host.current as com.minerel.minerel.user.UserActivity
        Thread.sleep(300)
        profile.binding.likeButton.performClick()
        // The server's rating of 5 confirms the like was sent.
        assertTrue(host.waitFor { host.server.rating(alice, carol) == 5 })
        // Closing the profile returns Alice to the main screen.
        profile.finish()
        assertTrue(host.waitFor { host.current is MainActivity })
        // Back on Chats, the page made again lists her conversation.
        Thread.sleep(300)
        turnTo(main, MainTab.Chats)
        // Passes once a ChatEntryViewHolder is attached in the remade page's list.
        assertTrue(host.waitFor { main.currentFragment?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            ?.let { list -> (0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)) is app.chats.ChatEntryViewHolder } } == true })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun newGroupDialogMakesOneSquadOfAllPicks() {
        // Three mutual matches, each with a one-to-one chat: the Chats tab's + offers them for a new group.
        val others = listOf(bob) + listOf("carol", "dave").map { host.server.createUser(it, "secret-3", 1, 1992, 8, 9) }
        for (other in others) {
            likeEachOther(alice, other)
            // A message from each gives Alice a one-to-one chat with each of them.
            host.call(other, "Message/SendMessageNoDupes_api", "ToID" to alice, "SquadID" to 0, "Text" to "Hi", "GUID" to UUID.randomUUID())
        }
        val main = aliceOnMain()
        main.gotoPage(MainTab.Chats)
        // Three chat rows before the new-group dialog opens.
        assertTrue(host.waitFor { main.currentFragment?.totalList?.count { it is ChatItem } == 3 })
        // The Chats tab's + button opens the new-group dialog.
        main.binding.nextButton.performClick()
        host.settle()
        val dialog = ShadowDialog.getLatestDialog()
        val candidates = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.candidatesRecyclerView)
        val picked = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.currentRecyclerView)
        // Each pass taps whichever candidate is first and expects the picked list to reach n, from
        // 2 to 4, since it starts with one entry; the loader must be hidden too.
        for (n in 2..4) {
            Thread.sleep(300)
            candidates.getChildAt(0).performClick()
            assertTrue(host.waitFor { picked.childCount == n && dialog.findViewById<View>(R.id.aiProgressBar).visibility != View.VISIBLE })
        }
        // The user and the three picks all show in full.
        host.settle()
        // Each of the four picked entries is fully visible: its visible rect's height equals the
        // view's full height.
        for (i in 0 until 4) assertTrue(Rect().let { picked.getChildAt(i).getGlobalVisibleRect(it) && it.height() == picked.getChildAt(i).height })
        // All the picks built one squad on the server, not one per pick.
        assertEquals(1, host.server.squads().size)
        // That squad's members are exactly Alice and the three others.
        assertEquals((listOf(alice) + others).toSet(), host.server.squads().single().members.toSet())
        dialog.findViewById<View>(R.id.startChat).performClick()
        assertTrue(host.waitFor { host.current is ConversationActivity })
        // The conversation opened from the dialog loads all four members.
        assertTrue(host.waitFor { (host.current as ConversationActivity).squadMembers?.size == 4 })
    }

    @Test
    fun screeningRules() {
        // Blank text is refused as EMPTY.
        assertEquals(SendResult.Reason.EMPTY, MessageFactory.checkMessage(" ", 5, 0, 0, 0, null, false, 0, false, false, "t").reason)
        // Differs from the next checks only in the seventh argument set to true, which gives
        // COOLDOWN.
        assertEquals(SendResult.Reason.COOLDOWN, MessageFactory.checkMessage("hi", 5, 0, 0, 0, null, true, 0, false, false, "t").reason)
        // A phone number with the fifth argument at 0 gives PHONE_MUST_BAN.
        assertEquals(SendResult.Reason.PHONE_MUST_BAN, MessageFactory.checkMessage("555 123 4567", 5, 0, 0, 0, null, false, 0, false, false, "t").reason)
        // The same number with the fifth argument at 3 gives PHONE_TOO_EARLY instead.
        assertEquals(SendResult.Reason.PHONE_TOO_EARLY, MessageFactory.checkMessage("555 123 4567", 5, 0, 0, 3, null, false, 0, false, false, "t").reason)
        // A link with the fifth argument at 3 gives URL_TOO_EARLY.
        assertEquals(SendResult.Reason.URL_TOO_EARLY, MessageFactory.checkMessage("see https://example.com/x", 5, 0, 0, 3, null, false, 0, false, false, "t").reason)
        // Plain text with the same arguments is sent.
        assertTrue(MessageFactory.checkMessage("how was your day?", 5, 0, 0, 3, null, false, 0, false, false, "t").isSent)
        // The longer overload, with these arguments, lets the same number through.
        assertTrue(MessageFactory.checkMessage("555 123 4567", 5, 0, 0, 3, false, true, null, 0, false, 0, false, false, "t", null).isSent)
    }
}
