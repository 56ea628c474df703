/*
 * Checks the topic screen's owner and visitor actions and its comment rows. topicScreen launches
 * the main screen, opens a topic with openTopic and waits until the list holds the expected number
 * of entries. Comments are seeded beforehand through the server's PostComment route. Layout checks
 * compare window bounds from the bounds helper, so rows must be laid out at the configured phone
 * size. The vote test draws a row onto a bitmap to sample the pixels behind each arrow. Server
 * state read through host.server is the final proof of each action.
 */
package social

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.minerel.minerel.R
import com.minerel.minerel.social.TopicActivity
import app.matches.MatchesTestSupport
import app.messaging.openTopic
import app.style.ChatColors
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

// The topic screen: its owner deletes a topic, someone else reports it, a comment's author
// deletes the comment (the comment rows checked for a phone's width), and the comment rows' votes
// show on the arrows' dark box, and a voice reply goes from the reply box.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TopicScreenTest {
    private lateinit var host: Host
    private var me = 0L
    private var other = 0L

    @Before
    fun setUp() {
        host = Host()
        me = SocialSupport.signIn(host, "sam")
        other = host.server.createUser("tina", "pass-word", 1, 1991, 6, 3)
    }

    @After
    fun tearDown() {
        host.stop()
    }

    /** The topic screen for [topicId], opened from the main screen as a feed row opens it. */
    private fun topicScreen(topicId: Long, rows: Int): TopicActivity {
        host.launch()
        openTopic(host.current!!, topicId)
        // rows counts list entries, so a caller must know how many the topic shows, e.g. 2 for a
        // topic with no replies.
        assertTrue(host.waitFor { (host.current as? TopicActivity)?.totalList?.size == rows })
        return host.current as TopicActivity
    }

    /** Taps the confirm button of the delete dialog that is showing. */
    private fun confirmDelete() {
        host.settle()
        // The confirm button of the shown delete dialog carries the id deleteAccountButton.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.deleteAccountButton).performClick()
    }

    @Test
    fun ownerDeletesTopic() {
        val id = SocialSupport.postTopic(host, me, "Old news", "Never mind")
        val screen = topicScreen(id, 2)
        val action = screen.findViewById<Button>(R.id.actionButton)
        // For the topic's owner the action button reads Delete.
        assertEquals(screen.getString(R.string.delete), action.text.toString())
        action.performClick()
        confirmDelete()
        // Passes once the server marks the topic deleted and the topic screen is no longer
        // current.
        assertTrue(host.waitFor { host.server.topics().first { it.id == id }.deleted && host.current !is TopicActivity })
    }

    @Test
    fun otherUserReportsTopic() {
        val id = SocialSupport.postTopic(host, other, "Buy my stuff", "Cheap")
        val screen = topicScreen(id, 2)
        val action = screen.findViewById<Button>(R.id.actionButton)
        // For someone else's topic the same button reads as the report action.
        assertEquals(screen.getString(R.string.report_topic), action.text.toString())
        action.performClick()
        // Settling lets the list dialog show; the item at position 2 is then clicked.
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        // The report must be filed as kind topic, aimed at this topic and made by the signed-in
        // user.
        assertTrue(host.waitFor { host.server.reports().any { it.kind == "topic" && it.target == id && it.reporter == me } })
    }

    /** The comment row that shows [text]. */
    private fun commentRow(screen: TopicActivity, text: String): View {
        // first() throws if no attached row shows the text.
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.topicText)?.text?.toString() == text }
    }

    /** [view]'s bounds in the window. */
    private fun bounds(view: View): Rect {
        val at = IntArray(2)
        // Window coordinates let views from different parents be compared directly.
        view.getLocationInWindow(at)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun authorDeletesComment() {
        val id = SocialSupport.postTopic(host, other, "Rainy days", "What do you do?")
        host.call(me, "Group/PostComment_api", "comment" to "Read a book", "parent" to 0, "topic" to id, "anonymous" to 0)
        // The signed-in user's comment is posted first, so the first comment on the topic is
        // theirs.
        val commentId = host.server.comments().first { it.topicId == id }.id
        host.call(other, "Group/PostComment_api", "comment" to "Walk in the rain", "parent" to 0, "topic" to id, "anonymous" to 0)
        // Three entries: the topic and its two comments.
        val screen = topicScreen(id, 3)
        // On a phone each row reads cleanly: the name and time beside the picture, the online dots
        // on its corner, and Report (on another's comment) and Delete (on one's own) on one line.
        val theirs = commentRow(screen, "Walk in the rain")
        val picture = bounds(theirs.findViewById(R.id.profilePicture))
        // Name and time must start at or right of the picture's right edge.
        assertTrue(bounds(theirs.findViewById(R.id.topicDN)).left >= picture.right)
        assertTrue(bounds(theirs.findViewById(R.id.topicTimestamp)).left >= picture.right)
        // Each online dot's centre must fall inside the picture's bounds.
        for (dot in listOf(R.id.onlineBG, R.id.onlineFG)) assertTrue(picture.contains(bounds(theirs.findViewById(dot)).centerX(), bounds(theirs.findViewById(dot)).centerY()))
        val report = theirs.findViewById<Button>(R.id.reportProblem)
        assertEquals(View.VISIBLE, report.visibility)
        // One layout line means the label did not wrap.
        assertEquals(1, report.layout.lineCount)
        val mine = commentRow(screen, "Read a book")
        val delete = mine.findViewById<Button>(R.id.deleteComment)
        assertEquals(View.VISIBLE, delete.visibility)
        for (action in listOf(R.id.replyTopic, R.id.reportProblem, R.id.deleteComment))
            // Own comments show Reply, Report and Delete, each on one line.
            assertEquals(1, mine.findViewById<Button>(action).layout.lineCount)
        delete.performClick()
        confirmDelete()
        // The server's deleted flag is an integer, 1 once deleted.
        assertTrue(host.waitFor { host.server.comments().first { it.id == commentId }.deleted == 1 })
        // The list drops to the topic and the other comment.
        assertTrue(host.waitFor { screen.totalList.size == 2 })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun commentVotesShowOnTheArrowsBox() {
        val id = SocialSupport.postTopic(host, other, "Rainy days", "What do you do?")
        // A text, a photo and an audio reply (the last two as the server stores them: their tags as the text).
        for (text in listOf("Walk in the rain", "[photo 9001 64 48 My view]", "[audio 9002 4]"))
            // Each comment is posted by the topic's author, so none carries the signed-in user's
            // vote.
            host.call(other, "Group/PostComment_api", "comment" to text, "parent" to 0, "topic" to id, "anonymous" to 0)
        // Four entries: the topic and three replies.
        val screen = topicScreen(id, 4)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val kinds = HashSet<Class<*>>()
        // The first reply is up-voted, the second down-voted, the third left alone.
        for ((position, vote) in listOf(1 to R.id.upVote, 2 to R.id.downVote, 3 to 0)) {
            // Scrolling makes the holder at that position bound, so
            // findViewHolderForAdapterPosition returns it.
            list.scrollToPosition(position)
            host.settle()
            val holder = list.findViewHolderForAdapterPosition(position)!!
            // Records each holder class; the final assertion needs three different ones.
            kinds.add(holder.javaClass)
            val row = holder.itemView as android.view.ViewGroup
            if (vote != 0) {
                Thread.sleep(300)
                row.findViewById<View>(vote).performClick()
                host.settle()
            }
            // The row drawn on the screen's white.
            val picture = Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888)
                .also { row.draw(Canvas(it).apply { drawColor(Color.WHITE) }) }
            // Checks both arrows in every row, voted or not.
            for (arrow in listOf(R.id.upVote, R.id.downVote)) {
                val button = row.findViewById<TextView>(arrow)
                // The chosen arrow turns lightGray; the other one stays textGray, and both do when
                // vote is 0.
                assertEquals(if (arrow == vote) ChatColors.lightGray else ChatColors.textGray, button.currentTextColor)
                // Beside the glyph the arrow shows its dark box, not the white row.
                val box = Rect().also { button.getDrawingRect(it); row.offsetDescendantRectToMyCoords(button, it) }
                // Samples 3 px in from the arrow's left edge at its vertical centre, inside the
                // button but beside the glyph.
                val pixel = picture.getPixel(box.left + 3, box.centerY())
                // The pixel must be dark: red and green under 0x40, blue under 0x60, far from the
                // white drawn beneath.
                assertTrue(Color.red(pixel) < 0x40 && Color.green(pixel) < 0x40 && Color.blue(pixel) < 0x60)
            }
        }
        // Text, photo and audio replies each bind through their own holder class.
        assertEquals(setOf(CommentViewHolder3::class.java, CommentViewHolder2::class.java, CommentViewHolder::class.java), kinds)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun voiceReplyFromTheReplyBox() {
        val id = SocialSupport.postTopic(host, other, "Rainy days", "What do you do?")
        val screen = topicScreen(id, 2)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Under a topic with no replies the reply box shows: its Send, Never mind, photo and
        // microphone each show whole in the row, on one line.
        val box = list.getChildAt(1)
        // The reply box is list entry 1, present because the topic has no replies.
        for (button in listOf(R.id.postReply, R.id.closeReply, R.id.photoReply, R.id.audioReply)) {
            val view = box.findViewById<TextView>(button)
            // Each button must sit inside the box and fit on one line, with its text no wider than
            // the space inside its padding.
            assertTrue(bounds(box).contains(bounds(view)) && view.layout.lineCount == 1 &&
                view.layout.getLineWidth(0) <= view.width - view.totalPaddingLeft - view.totalPaddingRight)
        }
        // A tap on the microphone opens the recorder; the take is sent as a voice reply to the topic.
        shadowOf(screen.application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Thread.sleep(300)
        MatchesTestSupport.tap(host, box.findViewById(R.id.audioReply))
        // Waits until the latest shown dialog holds the recorder's glyph view, the same one
        // recordAndSend taps.
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && SocialSupport.viewsWithText(it.window!!.decorView, "\uf130").isNotEmpty() } == true })
        SocialSupport.recordAndSend(ShadowDialog.getLatestDialog())
        // A voice reply is stored as a comment whose text starts with the audio tag, like the
        // seeded replies in the vote test.
        assertTrue(host.waitFor { host.server.comments().any { it.topicId == id && it.userId == me && it.text.startsWith("[audio ") } })
    }
}
