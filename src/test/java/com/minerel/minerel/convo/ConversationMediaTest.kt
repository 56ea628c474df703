package com.minerel.minerel.convo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.audio.AudioRecorder
import app.messaging.openConversation
import app.conversation.AudioSnippetViewHolder
import app.conversation.ImageMessage
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.minerel.minerel.MainActivity
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.UUID
import javax.imageio.ImageIO
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.Host

// The conversation's media: a photo, a GIF, a voice message and a video call, each run
// from an open conversation against the stand-in server.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConversationMediaTest {
    private lateinit var host: Host
    private var alice = 0L
    private var bob = 0L

    @Before
    fun setUp() {
        host = Host()
        alice = host.server.createUser("alice", "secret-1", 1, 1990, 5, 17)
        bob = host.server.createUser("bob", "secret-2", 0, 1988, 3, 2)
        // A verified profile that says enough about her may send pictures and voice and call.
        host.server.user(alice).verified = true
        host.server.setProfileText(alice, "aboutMe", "Hiking, coffee, old films and long walks by the sea on Sundays.")
    }

    @After
    fun tearDown() {
        host.stop()
    }

    /** [from] writes to [to]. */
    private fun write(from: Long, to: Long, text: String) = host.call(from, "Message/SendMessageNoDupes_api",
        "ToID" to to.toString(), "SquadID" to "0", "Text" to text, "GUID" to UUID.randomUUID().toString())

    /** Alice logs in from the launcher and opens her conversation with Bob, as his tile on the main screen does. */
    private fun openChatWithBob(): ConversationActivity {
        host.logIn(host.loginScreen(), "alice", "secret-1")
        // The main screen has started the app's session with the server, which the conversation uses.
        assertTrue(host.waitFor { host.current is MainActivity && com.minerel.minerel.MinerelApplication.api.initialized })
        (host.current as MainActivity).openConversation(bob, 0, "bob")
        assertTrue(host.waitFor { host.current is ConversationActivity })
        val screen = host.current as ConversationActivity
        // The header first shows a stand-in info made from the tile (name, picture, no calls); the calls and
        // pictures go by the server's info, which follows.
        assertTrue(host.waitFor { (screen.userConvoInfo?.TheirAge ?: 0) > 0 })
        return screen
    }

    /** Bob and Alice write back and forth [rounds] times, Bob first. */
    private fun chat(rounds: Int) {
        for (i in 1..rounds) {
            write(bob, alice, "Bob's line $i")
            write(alice, bob, "Alice's line $i")
        }
    }

    /** The media panel's results, by file name. */
    private fun results(screen: ConversationActivity) = screen.messages3.map { it.url.substringAfterLast('/') }

    private fun shows(screen: ConversationActivity, text: String) =
        screen.items.any { it is app.conversation.ConversationMessage && it.body == text }

    /** Alice taps Photo and the gallery hands back a picture [width] wide. */
    private fun sendPhoto(screen: ConversationActivity, width: Int) {
        Thread.sleep(300)
        val picks = host.external.count { it.action == Intent.ACTION_PICK }
        screen.binding.sendPicture.performClick()
        assertTrue(host.waitFor { host.external.count { it.action == Intent.ACTION_PICK } > picks })
        val file = File(screen.cacheDir, "picked$width.jpg")
        ImageIO.write(BufferedImage(width, 48, BufferedImage.TYPE_INT_RGB), "jpg", file)
        val pick = host.external.last { it.action == Intent.ACTION_PICK }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.from == alice && it.text.startsWith("[photo") && it.text.contains(" $width 48") } })
    }

    /** Runs the main looper's delayed tasks (the search's 300 ms debounce). */
    private fun later(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        host.settle()
    }

    /** The accept button of the call terms dialog, once that dialog shows, whatever dialog is latest. */
    private fun callTermsAccept(): View {
        fun accept() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(com.minerel.minerel.R.id.neverMind) != null }
            ?.findViewById<View>(com.minerel.minerel.R.id.deleteAccountButton)
        assertTrue(host.waitFor { accept() != null })
        return accept()!!
    }

    /** The media panel's first result, once the panel's list has laid it out. */
    private fun firstResult(screen: ConversationActivity): View {
        assertTrue(host.waitFor { screen.binding.messageList.findViewHolderForAdapterPosition(0) != null })
        return screen.binding.messageList.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun buttons(view: View): List<Button> =
        if (view is Button) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else emptyList()

    /** The button reading [text] on the latest dialog, once that dialog shows it. */
    private fun dialogButton(text: String): Button {
        fun button() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            buttons(dialog.window!!.decorView).firstOrNull { it.text.toString() == text } }
        assertTrue(host.waitFor { button() != null })
        return button()!!
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun photosOpenOnceTheConversationHasGoneFarEnough() {
        chat(5)
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Alice's line 5") })
        // Five lines of her own are not yet enough for a picture.
        screen.binding.sendPicture.performClick()
        assertTrue(host.waitFor { host.screenTexts().any { it.second == screen.getString(com.minerel.minerel.R.string.cant_send_image) } })
        ShadowDialog.getLatestDialog().dismiss()
        // She writes once more and Bob answers.
        screen.binding.messageInput.setText("What are you cooking tonight?")
        screen.binding.send.performClick()
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.text == "What are you cooking tonight?" } })
        write(bob, alice, "Pasta, want the recipe?")
        assertTrue(host.waitFor(40_000) { shows(screen, "Pasta, want the recipe?") })
        // First tap: the terms of use for pictures; accepting them tells the server.
        Thread.sleep(300)
        screen.binding.sendPicture.performClick()
        dialogButton(screen.getString(com.minerel.minerel.R.string.accept)).performClick()
        assertTrue(host.waitFor { host.server.user(alice).acceptedTerms })
        assertTrue(host.waitFor { !ShadowDialog.getLatestDialog().isShowing })
        // Then the gallery opens: two pictures, each reaching Bob and the thread.
        sendPhoto(screen, 64)
        sendPhoto(screen, 80)
        assertTrue(host.waitFor { screen.items.count { it is ImageMessage && it.imageBytes != null } == 2 })
        host.screenshot(File("target/conversation.png"))
    }

    @Test
    fun gifSearchShowsResultsAndPickIsSent() {
        write(bob, alice, "Hi Alice")
        val screen = openChatWithBob()
        screen.binding.sendGIF.performClick()
        later(350)
        assertTrue(host.waitFor { screen.messages3.isNotEmpty() })
        // She types in the panel's search field: two searches, then the same words for stickers.
        screen.binding.gifSearchInput.setText("cat")
        later(350)
        host.waitFor { results(screen) == listOf("g3.gif") }
        assertEquals(listOf("g3.gif"), results(screen))
        screen.binding.gifSearchInput.setText("dog")
        later(350)
        host.waitFor { results(screen) == listOf("g4.gif") }
        assertEquals(listOf("g4.gif"), results(screen))
        screen.binding.quickSettingsButton.performClick()
        later(350)
        host.waitFor { results(screen) == listOf("s4.gif") }
        assertEquals(listOf("s4.gif"), results(screen))
        firstResult(screen).performClick()
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.from == alice && it.text.startsWith("[gif]") } })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun buttonsFollowTheLevelAndTheMediaPanelCloses() {
        // At level 4 the send button is the microphone without typing, and Photo is still grey.
        chat(4)
        var screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Alice's line 4") })
        assertTrue(host.waitFor { screen.binding.send.text == screen.getString(com.minerel.minerel.R.string.icon_record_mi) })
        assertEquals(app.style.ChatColors.textGray, screen.binding.sendPicture.currentTextColor)
        // Opened again at level 6, Photo is active.
        screen.binding.back.performClick()
        assertTrue(host.waitFor { host.current is MainActivity })
        chat(2)
        (host.current as MainActivity).openConversation(bob, 0, "bob")
        assertTrue(host.waitFor { host.current is ConversationActivity && host.current !== screen })
        screen = host.current as ConversationActivity
        assertTrue(host.waitFor { screen.items.count { it is app.conversation.ConversationMessage && it.body?.startsWith("Alice's line") == true } == 6 })
        assertTrue(host.waitFor { screen.binding.sendPicture.currentTextColor == app.style.ChatColors.darkSurface })
        assertEquals(screen.getString(com.minerel.minerel.R.string.icon_record_mi), screen.binding.send.text)
        fun typingShows() = screen.binding.inputRow.visibility == View.VISIBLE && screen.binding.actionRow.visibility == View.VISIBLE &&
            screen.binding.mediaPanel.visibility == View.GONE
        fun openPanel() {
            Thread.sleep(300)
            screen.binding.sendGIF.performClick()
            later(350)
            assertTrue(host.waitFor { screen.messages3.isNotEmpty() })
            assertTrue(screen.binding.mediaPanel.visibility == View.VISIBLE)
            host.settle()
        }
        fun pick(kind: String) {
            val sent = host.server.messages(alice, bob, 0).count { it.text.startsWith("[gif]") }
            firstResult(screen).performClick()
            assertTrue(host.waitFor { host.server.messages(alice, bob, 0).count { it.text.startsWith("[gif]") && it.text.contains(kind) } > 0 &&
                host.server.messages(alice, bob, 0).count { it.text.startsWith("[gif]") } > sent })
            assertTrue(host.waitFor { typingShows() })
        }
        // The panel's ✕ brings the text field back.
        openPanel()
        host.screenshot(File("target/media-panel.png"))
        screen.binding.messageModeButton.performClick()
        assertTrue(host.waitFor { typingShows() })
        // Two GIFs and a sticker: each send brings the text field back, and a text sent after arrives.
        openPanel()
        pick("gif/g")
        openPanel()
        screen.binding.gifSearchInput.setText("cat")
        later(350)
        assertTrue(host.waitFor { results(screen) == listOf("g3.gif") })
        pick("g3.gif")
        openPanel()
        screen.binding.quickSettingsButton.performClick()
        later(350)
        assertTrue(host.waitFor { results(screen).firstOrNull()?.startsWith("s") == true })
        pick("gif/s")
        screen.binding.messageInput.setText("Nice ones")
        screen.binding.send.performClick()
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.from == alice && it.text == "Nice ones" } })
        // The three show as pictures in the thread.
        assertTrue(host.waitFor { screen.items.count { it is ImageMessage } == 3 })
        // The reply to "Nice ones", and the poll that finds it, each scroll the thread to its end whenever they
        // come: she scrolls to each picture until it shows.
        val thread = screen.binding.recyclerView
        for (at in screen.items.indices.filter { screen.items[it] is ImageMessage }) {
            fun picture() = (thread.findViewHolderForAdapterPosition(at) as? app.conversation.ImageMessageViewHolder)?.binding?.imageContent
            assertTrue(host.waitFor { picture()?.let { it.width > 0 && it.drawable != null } ?: false.also { thread.scrollToPosition(at) } })
        }
        host.screenshot(File("target/gifs.png"))
    }

    @Test
    fun memeIsCaptionedAndSent() {
        write(bob, alice, "Hi Alice")
        val screen = openChatWithBob()
        screen.binding.sendGIF.performClick()
        later(350)
        assertTrue(host.waitFor { screen.messages3.isNotEmpty() })
        // The panel's meme button.
        screen.binding.skipMessageButton.performClick()
        later(350)
        assertTrue(host.waitFor { screen.messages3.size == 8 })
        firstResult(screen).performClick()
        fun edits(v: View): List<android.widget.EditText> = if (v is android.widget.EditText) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { edits(v.getChildAt(it)) } else emptyList()
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && edits(it.window!!.decorView).isNotEmpty() } == true })
        val dialog = ShadowDialog.getLatestDialog()
        edits(dialog.window!!.decorView).first().setText("Monday again")
        dialogButton(screen.getString(com.minerel.minerel.R.string.send)).performClick()
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.from == alice && it.text.startsWith("[meme meme") } })
        assertTrue(host.waitFor { !dialog.isShowing })
    }

    @Test
    fun searchWithoutResultsEmptiesTheList() {
        write(bob, alice, "Hi Alice")
        val screen = openChatWithBob()
        screen.binding.sendGIF.performClick()
        later(350)
        assertTrue(host.waitFor { screen.messages3.isNotEmpty() })
        screen.binding.gifSearchInput.setText("zzzz")
        later(350)
        assertTrue(host.waitFor { screen.messages3.isEmpty() })
        // A search too long to be sent empties the shown list too.
        screen.binding.gifSearchInput.setText("cat")
        later(350)
        firstResult(screen)
        screen.binding.gifSearchInput.setText("a".repeat(26))
        later(350)
        assertTrue(host.waitFor { screen.messages3.isEmpty() && screen.binding.messageList.childCount == 0 })
    }

    /** Opens the record dialog with the send button (empty input), records a take and taps send. */
    private fun recordAndSend(screen: ConversationActivity) {
        shadowOf(screen.application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // An empty input makes the send button the microphone.
        screen.binding.send.performClick()
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val mic = dialogButton("\uf130")
        mic.performClick()
        assertTrue(screen.helper!!.recording)
        // The ticker shows the time recorded against the limit.
        later(600)
        assertTrue(host.screenTexts().any { it.second.endsWith("/ 120") })
        mic.performClick()
        // The device's recorder writes the take; Robolectric's does not, so the test does.
        File(AudioRecorder.getCacheDirectory(screen), "temp.3gpp").writeBytes(ByteArray(6000) { it.toByte() })
        dialogButton(screen.getString(com.minerel.minerel.R.string.send)).performClick()
    }

    @Test
    fun voiceMessageIsRecordedSentAndPlays() {
        chat(4)
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Alice's line 4") })
        recordAndSend(screen)
        assertTrue(host.waitFor { host.server.messages(alice, bob, 0).any { it.from == alice && it.text.startsWith("[audio") } })
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog()?.isShowing != true })
        // The sent message plays from its row: the take is kept under the media id.
        val id = host.server.messages(alice, bob, 0).first { it.text.startsWith("[audio") }.text.split(' ')[1]
        val clip = File(AudioRecorder.getCacheDirectory(screen), "$id.mp4")
        assertTrue(clip.exists())
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.path), ShadowMediaPlayer.MediaInfo(2000, 0))
        val row = host.waitFor { rowOf(screen) != null }
        assertTrue(row)
        // Her own row shows the play glyph.
        assertEquals("\uf04b", rowOf(screen)!!.binding.playButton.text.toString())
        rowOf(screen)!!.binding.playButton.performClick()
        assertTrue(host.waitFor { !AudioRecorder.isNotCached(clip.path) })
    }

    private fun rowOf(screen: ConversationActivity): AudioSnippetViewHolder? {
        val list = screen.binding.recyclerView
        for (i in 0 until list.childCount) {
            val holder = list.getChildViewHolder(list.getChildAt(i))
            if (holder is AudioSnippetViewHolder) return holder
        }
        return null
    }

    @Test
    fun voiceMessageRefusedKeepsTheDialogForAnotherTry() {
        chat(4)
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Alice's line 4") })
        // Bob blocks Alice: the server refuses her upload.
        host.call(bob, "User/Block_api", "nTargetID" to alice.toString())
        recordAndSend(screen)
        val send = dialogButton(screen.getString(com.minerel.minerel.R.string.send))
        assertTrue(host.waitFor { send.visibility == View.VISIBLE })
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(host.server.messages(alice, bob, 0).none { it.text.startsWith("[audio") })
    }

    @Test
    fun videoCallStartsAndOpensTheCallPage() {
        chat(4)
        val screen = openChatWithBob()
        assertTrue(host.waitFor { shows(screen, "Alice's line 4") })
        screen.binding.videoCallButton.performClick()
        // First call: the terms dialog; accepting it, after the app's 250 ms repeat-tap window, starts the call.
        val accept = callTermsAccept()
        Thread.sleep(300)
        accept.performClick()
        val called = host.waitFor { host.server.calls().any { it.caller == alice && it.target == bob && it.video } }
        assertTrue("no call; the screen shows ${host.screenTexts().map { it.second }}", called)
        val call = host.server.calls().first { it.caller == alice }
        // Bob answers by opening the call page.
        OkHttpClient().newCall(Request.Builder().url(host.server.baseUrl() + "Media/Call?GUID=" + call.room + "&Hash=" + call.hash).build())
            .execute().close()
        assertTrue(host.waitFor(15_000) { host.external.any { it.action == Intent.ACTION_VIEW && it.dataString!!.contains("Media/Call?GUID=" + call.room) } })
    }

    @Test
    fun incomingCallIsJoinedFromItsRow() {
        write(bob, alice, "Hi Alice")
        // Bob calls Alice.
        host.call(bob, "Message/StartConference_api", "ConversationID" to alice, "SquadID" to 0, "CallType" to 0)
        val call = host.server.calls().single { it.caller == bob }
        val screen = openChatWithBob()
        fun join(): View? {
            val list = screen.binding.recyclerView
            return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .filterIsInstance<app.conversation.MessageViewHolder4>().firstOrNull()?.binding?.actionButton
        }
        assertTrue(host.waitFor { join() != null })
        // The first Join asks her to accept the call terms; the next one opens the call page.
        join()!!.performClick()
        callTermsAccept().performClick()
        Thread.sleep(300)
        join()!!.performClick()
        assertTrue(host.waitFor { host.external.any { it.action == Intent.ACTION_VIEW && it.dataString!!.contains("Media/Call?GUID=${call.room}&Hash=${call.hash}") } })
        // Her browser opens the page, which answers the call.
        val page = host.external.last { it.action == Intent.ACTION_VIEW }.dataString!!
        OkHttpClient().newCall(Request.Builder().url(page).build()).execute().close()
        assertEquals("answered", host.server.calls().single { it.caller == bob }.state)
    }
}
