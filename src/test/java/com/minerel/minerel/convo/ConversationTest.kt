package com.minerel.minerel.convo

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.chats.ChatItem
import app.clicks.MainTab
import app.conversation.ConversationMessage
import com.minerel.minerel.MainActivity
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
import org.robolectric.shadows.ShadowDialog
import start.Host
import java.util.UUID

// Chats and the conversation screen (issue 9), run through the app against the stand-in server.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConversationTest {
    private lateinit var host: Host
    private var alice = 0L
    private var bob = 0L

    @Before
    fun setUp() {
        host = Host()
        alice = host.server.createUser("alice", "secret-1", 1, 1990, 5, 17)
        bob = host.server.createUser("bob", "secret-2", 0, 1988, 3, 2)
    }

    @After
    fun tearDown() {
        host.stop()
    }

    /** Bob writes to Alice through the server, as his own app would. */
    private fun bobSends(text: String) {
        host.call(bob, "Message/SendMessageNoDupes_api", "ToID" to alice, "SquadID" to 0, "Text" to text,
            "GUID" to UUID.randomUUID())
    }

    /** Alice logs in from the launcher and lands on the main screen. */
    private fun aliceOnMain(): MainActivity {
        host.logIn(host.loginScreen(), "alice", "secret-1")
        assertTrue(host.waitFor { host.current is MainActivity })
        return host.current as MainActivity
    }

    /** Alice opens her conversation with Bob from the chats tab. */
    private fun openChatWithBob(): ConversationActivity {
        val main = aliceOnMain()
        main.gotoPage(MainTab.Chats)
        assertTrue(host.waitFor { main.currentFragment?.totalList?.any { it is ChatItem && it.userId == bob } == true })
        val fragment = main.currentFragment!!
        val row = fragment.totalList.indexOfFirst { it is ChatItem && it.userId == bob }
        // Row 0 of the list is the matches header, so the chat rows start at 1.
        val recycler = fragment.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.minerel.minerel.R.id.recyclerView)
        recycler.scrollToPosition(row + 1)
        host.settle()
        recycler.findViewHolderForAdapterPosition(row + 1)!!.itemView.performClick()
        assertTrue(host.waitFor { host.current is ConversationActivity })
        return host.current as ConversationActivity
    }

    private fun shows(screen: ConversationActivity, text: String) =
        screen.items.any { it is ConversationMessage && it.body == text }

    /** [user]'s own app posts [route] to the server; answers the envelope. */
    private fun call(user: Long, route: String, vararg params: Pair<String, String>) =
        JSONObject(host.call(user, route, *params))

    /** On the chats tab Alice long-presses the row, picks the last option (delete or leave) and confirms. */
    private fun deleteFromChats(main: MainActivity, which: (ChatItem) -> Boolean) {
        main.gotoPage(MainTab.Chats)
        assertTrue(host.waitFor { main.currentFragment?.totalList?.any { it is ChatItem && which(it) } == true })
        val row = main.currentFragment!!.totalList.indexOfFirst { it is ChatItem && which(it) }
        val recycler = main.currentFragment!!.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.minerel.minerel.R.id.recyclerView)
        recycler.scrollToPosition(row + 1)
        host.settle()
        recycler.findViewHolderForAdapterPosition(row + 1)!!.itemView.performLongClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        menu.listView.performItemClick(null, menu.listView.count - 1, 0)
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun chatsListShowsConversationFromServer() {
        bobSends("Hi Alice")
        val main = aliceOnMain()
        main.gotoPage(MainTab.Chats)
        assertTrue(host.waitFor { main.currentFragment?.totalList?.any { it is ChatItem && it.userId == bob } == true })
        val row = main.currentFragment!!.totalList.first { it is ChatItem && it.userId == bob } as ChatItem
        assertEquals("Hi Alice", row.formattedText.toString())
        assertEquals(1, row.status)
    }

    @Test
    fun openedConversationShowsTheThread() {
        bobSends("Hi Alice")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Alice") })
    }

    @Test
    fun sentMessageReachesServer() {
        bobSends("Hi Alice")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Alice") })
        screen.binding.messageInput.setText("Hello Bob")
        screen.binding.send.performClick()
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.from == alice && it.text == "Hello Bob" } })
        assertTrue(host.waitFor { shows(screen, "Hello Bob") })
        assertEquals("", screen.binding.messageInput.text.toString())
    }

    @Test
    fun replyArrivesByPolling() {
        bobSends("Hi Alice")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Alice") })
        bobSends("Are you there?")
        assertTrue(host.waitFor(40_000) { shows(screen, "Are you there?") })
    }

    @Test
    fun phoneNumberTooEarlyGoesOnceAndIsReported() {
        bobSends("Hi Alice")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Alice") })
        // A number as the first message: sent once, reported as a bypass attempt, refused after that.
        screen.binding.messageInput.setText("call me on 555 123 4567")
        screen.binding.send.performClick()
        assertTrue(host.waitFor { host.server.reports().any { it.kind == "commbypass" && it.target == bob } })
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).count { it.text.contains("555") } == 1 })
        screen.binding.messageInput.setText("my number is 555 765 4321")
        screen.binding.send.performClick()
        host.waitFor(3_000) { false }
        assertEquals(1, host.server.messages(alice, bob, 0).count { it.text.contains("555") })
    }

    @Test
    fun blockFromTheMoreMenu() {
        bobSends("Hi Alice")
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Hi Alice") })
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
        assertFalse(main.currentFragment!!.totalList.any { it is ChatItem && it.userId == bob })
        // A later refresh does not bring the row back.
        Thread.sleep(300)
        main.currentFragment!!.refreshChats()
        host.waitFor(3_000) { false }
        assertFalse(main.currentFragment!!.totalList.any { it is ChatItem && it.userId == bob })
    }

    @Test
    fun leaveSquadFromChatsList() {
        // Alice and Bob like each other; Bob's app makes a squad of them and writes to it.
        call(alice, "Feedback/PostRating_api", "TargetID" to "$bob", "Rating" to "5")
        call(bob, "Feedback/PostRating_api", "TargetID" to "$alice", "Rating" to "5")
        val squad = call(bob, "Message/MakeSquadFromMM_api", "User1" to "$alice").getString("Model").trim('{', '}', ' ').toLong()
        assertEquals(0, call(bob, "Message/SendMessageNoDupes_api", "ToID" to "0", "SquadID" to "$squad", "Text" to "Hi all",
            "GUID" to UUID.randomUUID().toString()).getInt("Code"))
        val main = aliceOnMain()
        deleteFromChats(main) { it.conversationId == squad }
        // Only members may read the squad's thread.
        assertTrue(host.waitFor { call(alice, "Message/ThreadsExtremelyFast_api", "id" to "0", "SquadID" to "$squad").getInt("Code") != 0 })
        assertEquals(0, call(bob, "Message/ThreadsExtremelyFast_api", "id" to "0", "SquadID" to "$squad").getInt("Code"))
    }

    @Test
    fun screeningRules() {
        assertEquals(SendResult.Reason.EMPTY, MessageFactory.checkMessage(" ", 5, 0, 0, 0, null, false, 0, false, false, "t").reason)
        assertEquals(SendResult.Reason.COOLDOWN, MessageFactory.checkMessage("hi", 5, 0, 0, 0, null, true, 0, false, false, "t").reason)
        assertEquals(SendResult.Reason.PHONE_MUST_BAN, MessageFactory.checkMessage("555 123 4567", 5, 0, 0, 0, null, false, 0, false, false, "t").reason)
        assertEquals(SendResult.Reason.PHONE_TOO_EARLY, MessageFactory.checkMessage("555 123 4567", 5, 0, 0, 3, null, false, 0, false, false, "t").reason)
        assertEquals(SendResult.Reason.URL_TOO_EARLY, MessageFactory.checkMessage("see https://example.com/x", 5, 0, 0, 3, null, false, 0, false, false, "t").reason)
        assertTrue(MessageFactory.checkMessage("how was your day?", 5, 0, 0, 3, null, false, 0, false, false, "t").isSent)
        assertTrue(MessageFactory.checkMessage("555 123 4567", 5, 0, 0, 3, false, true, null, 0, false, 0, false, false, "t", null).isSent)
    }
}
