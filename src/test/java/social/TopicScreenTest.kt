package social

import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.minerel.minerel.R
import com.minerel.minerel.social.TopicActivity
import app.messaging.openTopic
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

// The topic screen: its owner deletes a topic, someone else reports it, and a comment's author
// deletes the comment.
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
        assertTrue(host.waitFor { (host.current as? TopicActivity)?.totalList?.size == rows })
        return host.current as TopicActivity
    }

    /** Taps the confirm button of the delete dialog that is showing. */
    private fun confirmDelete() {
        host.settle()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.deleteAccountButton).performClick()
    }

    @Test
    fun ownerDeletesTopic() {
        val id = SocialSupport.postTopic(host, me, "Old news", "Never mind")
        val screen = topicScreen(id, 2)
        val action = screen.findViewById<Button>(R.id.actionButton)
        assertEquals(screen.getString(R.string.delete), action.text.toString())
        action.performClick()
        confirmDelete()
        assertTrue(host.waitFor { host.server.topics().first { it.id == id }.deleted && host.current !is TopicActivity })
    }

    @Test
    fun otherUserReportsTopic() {
        val id = SocialSupport.postTopic(host, other, "Buy my stuff", "Cheap")
        val screen = topicScreen(id, 2)
        val action = screen.findViewById<Button>(R.id.actionButton)
        assertEquals(screen.getString(R.string.report_topic), action.text.toString())
        action.performClick()
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        assertTrue(host.waitFor { host.server.reports().any { it.kind == "topic" && it.target == id && it.reporter == me } })
    }

    @Test
    fun authorDeletesComment() {
        val id = SocialSupport.postTopic(host, other, "Rainy days", "What do you do?")
        host.call(me, "Group/PostComment_api", "comment" to "Read a book", "parent" to 0, "topic" to id, "anonymous" to 0)
        val commentId = host.server.comments().first { it.topicId == id }.id
        val screen = topicScreen(id, 2)
        screen.findViewById<Button>(R.id.deleteComment).performClick()
        confirmDelete()
        assertTrue(host.waitFor { host.server.comments().first { it.id == commentId }.deleted == 1 })
        assertTrue(host.waitFor { screen.totalList.size == 1 })
    }
}
