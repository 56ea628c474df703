/*
 * Exercises the social tab against Host's server. Other users' topics and votes are set up by
 * calling server routes directly. The main screen is then launched, and socialTab waits until a
 * chosen title is on screen before returning the feed fragment. Tests act through real views: the
 * new-topic form is the latest dialog after showMain, and rows are found by title through rowView.
 * Results are checked by polling host.waitFor on the server's topics and comments or on screen
 * texts.
 */
package social

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActivityRefs
import app.clicks.MainTab
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.social.TopicActivity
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
import social.SocialSupport.viewsWithText
import start.Host
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

// The social tab: the feed lists the server's topics (HOT and NEWEST), a new topic, an audio topic
// and a photo topic reach the server and the feed, a reply on the topic screen adds a comment (with
// its author's up-vote), and an upvote is recorded.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SocialTest {
    private lateinit var host: Host
    private var me = 0L
    /**
     * A second user whose topics fill the feed, so the signed-in user's own actions stay distinct.
     */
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

    /** Another user posts a topic; returns its id. */
    private fun postTopic(title: String, text: String): Long = SocialSupport.postTopic(host, other, title, text)

    /** The main screen on its Social tab, once the feed shows a row titled [title]. */
    private fun socialTab(title: String): SocialListFragment {
        val main = host.launch() as MainActivity
        main.gotoPage(MainTab.Social)
        // Only the text half of each screenTexts pair is matched, so any view showing the title
        // counts as the feed having loaded.
        assertTrue(host.waitFor { host.screenTexts().any { it.second == title } })
        // The fragment comes from a weak reference; the !! fail the test if it is unset or
        // cleared.
        return ActivityRefs.chatFragmentRef!!.get()!!
    }

    private fun rowView(feed: SocialListFragment, id: Int, title: String): View {
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only attached rows are searched; a title scrolled out of view ends in the AssertionError
        // below.
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (row.findViewById<View>(R.id.titleText)?.let { (it as android.widget.TextView).text == title } == true)
                // Returns the view with id inside the matching row, not the row itself.
                return row.findViewById(id)
        }
        throw AssertionError("no row titled $title")
    }

    /** The titles of the feed's topics, in its order. */
    private fun titles(feed: SocialListFragment): List<String?> {
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Every item is cast to TopicItem, so a feed holding any other item kind throws
        // ClassCastException here.
        return (list.adapter as SocialFeedAdapter).items.map { (it as TopicItem).topic?.title }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun feedListsTopicsHotAndNewest() {
        val older = postTopic("Best hiking trails?", "Looking for ideas near the city")
        postTopic("Favourite books", "What are you reading?")
        // Another user upvotes the older topic: HOT lists it first, NEWEST the newer one.
        host.call(other, "Group/VoteThread_api", "TopicID" to older, "Vote" to 1)
        val feed = socialTab("Favourite books")
        // The first visit to the tab welcomes the user.
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && viewsWithText(it.window!!.decorView, host.app.getString(R.string.welcome_social)).isNotEmpty() } == true })
        // screenTexts is read once here, without waiting, since the title wait above means the
        // feed has already bound.
        assertTrue(host.screenTexts().any { it.first == "bodyText" && it.second == "What are you reading?" })
        // HOT is the feed's starting order: the voted older topic leads.
        assertEquals(listOf("Best hiking trails?", "Favourite books"), titles(feed))
        // The name and the time stand apart.
        assertTrue(rowView(feed, R.id.timeText, "Favourite books").left > rowView(feed, R.id.usernameText, "Favourite books").right)
        (viewsWithText(feed.requireView(), "NEWEST").single().parent as View).performClick()
        // The NEWEST label's parent is the tappable view; after the tap the order flips and the
        // newer topic leads.
        assertTrue(host.waitFor { titles(feed) == listOf("Favourite books", "Best hiking trails?") })
    }

    /** Posts an audio topic titled [title] from the social tab's form: records a take and sends it. */
    private fun postAudioTopic(title: String) {
        val main = host.current as MainActivity
        // Recording needs these permissions granted on the application before the form's
        // microphone is tapped.
        shadowOf(main.application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.showMain()
        host.settle()
        // The form is whatever dialog showMain leaves as the latest one after settling.
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.titleInput).setText(title)
        form.findViewById<View>(R.id.micButton).performClick()
        // Waits until a new dialog, the recorder, has replaced the form as the latest one.
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog() !== form })
        val recorder = ShadowDialog.getLatestDialog()
        SocialSupport.recordAndSend(recorder)
        // The form is tapped to post only after the recorder dialog has closed.
        assertTrue(host.waitFor { !recorder.isShowing })
        form.findViewById<Button>(R.id.postTopicButton).performClick()
        // Done when the server holds the topic and the form has closed.
        assertTrue(host.waitFor { host.server.topics().any { it.title == title } && !form.isShowing })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun audioTopicsShowWithAPlayer() {
        postTopic("Welcome", "First topic")
        val feed = socialTab("Welcome")
        postAudioTopic("Morning birds")
        // Keeps the second post from following the first without a pause.
        Thread.sleep(300)
        postAudioTopic("City rain")
        // Each shows as an audio row with a play button for its clip.
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Audio topics bind through TopicViewHolder3; counting those holders among attached rows
        // counts audio rows.
        fun audioRows() = (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? TopicViewHolder3 }
        assertTrue(host.waitFor { audioRows().size == 2 })
        for (row in audioRows()) {
            // Matches each row to the server topic by title, then checks the row's clip carries
            // that topic's media id.
            val topic = host.server.topics().first { it.title == row.audioClip!!.topic!!.title }
            assertEquals(topic.mediaId, row.audioClip!!.topic!!.mediaID)
            assertEquals(View.VISIBLE, row.binding.playButton.visibility)
            // Before a vote both arrows read as the other rows' unvoted ones.
            assertEquals(app.style.ChatColors.textGray, row.binding.audioControls.currentTextColor)
            assertEquals(app.style.ChatColors.textGray, row.binding.replyButton.currentTextColor)
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    // Pictures decode as on a device (Robolectric's legacy graphics give ImageView.setImageURI no decoder).
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoTopicShowsThePickedPicture() {
        // A verified profile may post pictures.
        host.server.user(me).verified = true
        postTopic("Welcome", "First topic")
        socialTab("Welcome")
        val main = host.current as MainActivity
        main.showMain()
        host.settle()
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.titleInput).setText("Sunset")
        form.findViewById<View>(R.id.placeholderView).performClick()
        host.settle()
        // The gallery hands back a picture; the form shows it.
        val file = File(main.cacheDir, "sunset.jpg")
        // A 64 by 48 black JPEG in the cache directory serves as the picked picture.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file)
        // host.external records intents sent outside the app; the last pick intent is the one the
        // placeholder tap started.
        val pick = host.external.last { it.action == Intent.ACTION_PICK }
        // Answers that intent with RESULT_OK and the file's URI, as a gallery would.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        host.settle()
        val photo = form.findViewById<ImageView>(R.id.photoView)
        assertEquals(View.VISIBLE, photo.visibility)
        // A non-null drawable shows the picture was decoded, which needs the native graphics mode
        // set above.
        assertTrue(photo.drawable != null)
        form.findViewById<Button>(R.id.postTopicButton).performClick()
        // A nonzero imageId on the server means the picture was uploaded with the topic.
        assertTrue(host.waitFor { host.server.topics().any { it.title == "Sunset" && it.imageId != 0L && it.userId == me } })
    }

    @Test
    fun postedTopicReachesServer() {
        postTopic("Welcome", "First topic")
        socialTab("Welcome")
        (host.current as MainActivity).showMain()
        host.settle()
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.titleInput).setText("Weekend plans")
        form.findViewById<EditText>(R.id.bodyInput).setText("Anyone up for a picnic?")
        form.findViewById<Button>(R.id.postTopicButton).performClick()
        // Waits for the server copy; the text check below then reads the same record.
        assertTrue(host.waitFor { host.server.topics().any { it.title == "Weekend plans" && it.userId == me } })
        val topic = host.server.topics().first { it.title == "Weekend plans" }
        assertEquals("Anyone up for a picnic?", topic.text)
        // The form must also close after a successful post.
        assertTrue(host.waitFor { !form.isShowing })
    }

    @Test
    fun replyOnTopicAddsComment() {
        val id = postTopic("Coffee or tea?", "Settle it")
        val feed = socialTab("Coffee or tea?")
        rowView(feed, R.id.titleText, "Coffee or tea?").performClick()
        // Two list entries: the topic and the reply box under it, before any comment exists.
        assertTrue(host.waitFor { (host.current as? TopicActivity)?.totalList?.size == 2 })
        val topicScreen = host.current as TopicActivity
        // The screen opened from the row must be for the posted topic's id.
        assertEquals(id, topicScreen.topicId)
        topicScreen.findViewById<EditText>(R.id.replyText).setText("Tea, always")
        topicScreen.findViewById<Button>(R.id.postReply).performClick()
        assertTrue(host.waitFor { host.server.comments().any { it.topicId == id && it.text == "Tea, always" && it.userId == me } })
        // The reply must also show on the open screen, in a view whose id name is topicText.
        assertTrue(host.waitFor { host.screenTexts().any { it.first == "topicText" && it.second == "Tea, always" } })
        // The new reply shows 1 with the user's up-vote, and still does after leaving and reopening the topic.
        fun showsOwnUpvote(screen: TopicActivity): Boolean {
            // The text view's parent is taken as the row; no match or several matches give false,
            // so the wait keeps polling.
            val row = viewsWithText(screen.window.decorView, "Tea, always").singleOrNull()?.parent as View? ?: return false
            return row.findViewById<TextView>(R.id.upvoteCount).text.toString() == "1" &&
                row.findViewById<TextView>(R.id.upVote).currentTextColor == app.style.ChatColors.lightGray
        }
        assertTrue(host.waitFor { showsOwnUpvote(topicScreen) })
        // Back returns to the main screen; the reopened topic must be a new TopicActivity, checked
        // by !== below.
        topicScreen.onBackPressedDispatcher.onBackPressed()
        assertTrue(host.waitFor { host.current is MainActivity })
        // Spaces this tap from the earlier one on the same row.
        Thread.sleep(300)
        rowView(feed, R.id.titleText, "Coffee or tea?").performClick()
        assertTrue(host.waitFor { (host.current as? TopicActivity)?.let { it !== topicScreen && showsOwnUpvote(it) } == true })
    }

    @Test
    fun upvoteIsRecorded() {
        val id = postTopic("Pineapple on pizza", "Yes or no")
        val feed = socialTab("Pineapple on pizza")
        rowView(feed, R.id.upVote, "Pineapple on pizza").performClick()
        // The server keeps votes per user id; 1 is this user's up-vote.
        assertTrue(host.waitFor { host.server.topics().first { it.id == id }.votes[me] == 1 })
        // The row's count is read right after the server wait, with no wait of its own.
        assertEquals("1", (rowView(feed, R.id.upvoteCount, "Pineapple on pizza") as android.widget.TextView).text.toString())
    }

    @Test
    fun topicWithoutTitleIsNotPosted() {
        postTopic("Welcome", "First topic")
        socialTab("Welcome")
        (host.current as MainActivity).showMain()
        host.settle()
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.bodyInput).setText("No title here")
        form.findViewById<Button>(R.id.postTopicButton).performClick()
        host.settle()
        // The error shows in the form's errorText, and the form stays open.
        assertEquals(host.app.getString(R.string.topic_title_empty), form.findViewById<android.widget.TextView>(R.id.errorText).text.toString())
        assertTrue(form.isShowing)
        // Only the Welcome topic exists, so nothing was posted.
        assertEquals(1, host.server.topics().size)
    }

    @Test
    fun replyWithPhoneNumberIsRefused() {
        val id = postTopic("Meet up?", "Anyone nearby")
        val feed = socialTab("Meet up?")
        rowView(feed, R.id.titleText, "Meet up?").performClick()
        assertTrue(host.waitFor { (host.current as? TopicActivity)?.totalList?.size == 2 })
        val topicScreen = host.current as TopicActivity
        // The digits form a phone number, which the app must refuse before any comment reaches the
        // server.
        topicScreen.findViewById<EditText>(R.id.replyText).setText("call me on 0612345678")
        topicScreen.findViewById<Button>(R.id.postReply).performClick()
        val refusal = host.app.getString(R.string.phone_numbers_too_early)
        assertTrue(host.waitFor { host.screenTexts().any { it.second == refusal } })
        // Checked once, after the refusal text shows, that no comment exists on the topic.
        assertTrue(host.server.comments().none { it.topicId == id })
    }
}
