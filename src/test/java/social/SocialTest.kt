package social

import android.view.View
import android.widget.Button
import android.widget.EditText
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.Host

// The social tab: the feed lists the server's topics, a new topic reaches the server, a reply
// on the topic screen adds a comment, and an upvote is recorded.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SocialTest {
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

    /** Another user posts a topic; returns its id. */
    private fun postTopic(title: String, text: String): Long = SocialSupport.postTopic(host, other, title, text)

    /** The main screen on its Social tab, once the feed shows a row titled [title]. */
    private fun socialTab(title: String): SocialListFragment {
        val main = host.launch() as MainActivity
        main.gotoPage(MainTab.Social)
        assertTrue(host.waitFor { host.screenTexts().any { it.second == title } })
        return ActivityRefs.chatFragmentRef!!.get()!!
    }

    private fun rowView(feed: SocialListFragment, id: Int, title: String): View {
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (row.findViewById<View>(R.id.titleText)?.let { (it as android.widget.TextView).text == title } == true)
                return row.findViewById(id)
        }
        throw AssertionError("no row titled $title")
    }

    @Test
    fun feedListsTopicsFromServer() {
        postTopic("Best hiking trails?", "Looking for ideas near the city")
        postTopic("Favourite books", "What are you reading?")
        val feed = socialTab("Favourite books")
        assertTrue(host.screenTexts().any { it.first == "bodyText" && it.second == "What are you reading?" })
        // Newest first; the older topic is the next row.
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val titles = (list.adapter as SocialFeedAdapter).items.map { (it as TopicItem).topic?.title }
        assertEquals(listOf("Favourite books", "Best hiking trails?"), titles)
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
        assertTrue(host.waitFor { host.server.topics().any { it.title == "Weekend plans" && it.userId == me } })
        val topic = host.server.topics().first { it.title == "Weekend plans" }
        assertEquals("Anyone up for a picnic?", topic.text)
        assertTrue(host.waitFor { !form.isShowing })
    }

    @Test
    fun replyOnTopicAddsComment() {
        val id = postTopic("Coffee or tea?", "Settle it")
        val feed = socialTab("Coffee or tea?")
        rowView(feed, R.id.titleText, "Coffee or tea?").performClick()
        assertTrue(host.waitFor { (host.current as? TopicActivity)?.totalList?.size == 2 })
        val topicScreen = host.current as TopicActivity
        assertEquals(id, topicScreen.topicId)
        topicScreen.findViewById<EditText>(R.id.replyText).setText("Tea, always")
        topicScreen.findViewById<Button>(R.id.postReply).performClick()
        assertTrue(host.waitFor { host.server.comments().any { it.topicId == id && it.text == "Tea, always" && it.userId == me } })
        assertTrue(host.waitFor { host.screenTexts().any { it.first == "topicText" && it.second == "Tea, always" } })
    }

    @Test
    fun upvoteIsRecorded() {
        val id = postTopic("Pineapple on pizza", "Yes or no")
        val feed = socialTab("Pineapple on pizza")
        rowView(feed, R.id.upVote, "Pineapple on pizza").performClick()
        assertTrue(host.waitFor { host.server.topics().first { it.id == id }.votes[me] == 1 })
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
        assertEquals(host.app.getString(R.string.topic_title_empty), form.findViewById<android.widget.TextView>(R.id.errorText).text.toString())
        assertTrue(form.isShowing)
        assertEquals(1, host.server.topics().size)
    }

    @Test
    fun replyWithPhoneNumberIsRefused() {
        val id = postTopic("Meet up?", "Anyone nearby")
        val feed = socialTab("Meet up?")
        rowView(feed, R.id.titleText, "Meet up?").performClick()
        assertTrue(host.waitFor { (host.current as? TopicActivity)?.totalList?.size == 2 })
        val topicScreen = host.current as TopicActivity
        topicScreen.findViewById<EditText>(R.id.replyText).setText("call me on 0612345678")
        topicScreen.findViewById<Button>(R.id.postReply).performClick()
        val refusal = host.app.getString(R.string.phone_numbers_too_early)
        assertTrue(host.waitFor { host.screenTexts().any { it.second == refusal } })
        assertTrue(host.server.comments().none { it.topicId == id })
    }
}
