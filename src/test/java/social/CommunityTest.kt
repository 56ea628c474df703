/*
 * Drives the community screen, which the main screen opens from its title, against Host's server.
 * A test taps a row's join button and then polls host.waitFor until the server's user record or
 * the rebound row shows the change. The second test also checks that choosing a joined community
 * narrows the social feed to topics posted with that community's ID.
 */
package social

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CommunityItem
import app.adapters.ConstraintViewHolder
import app.clicks.ActivityRefs
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.community.CommunityActivity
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

// Communities: picked from the matches tab's title, a suggested one is joined, then left again;
// a joined one is chosen and the social feed shows its topics.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h1200dp")
class CommunityTest {
    /**
     * A fresh Host per test; tearDown stops it, so no state carries between tests.
     */
    private lateinit var host: Host
    private var me = 0L

    @Before
    fun setUp() {
        host = Host()
        // Id of the signed-in user, used to read their community list from the server.
        me = SocialSupport.signIn(host, "sam")
    }

    @After
    fun tearDown() {
        host.stop()
    }

    /** The row holder that shows [item] on the community screen. */
    private fun row(screen: CommunityActivity, match: (CommunityItem) -> Boolean): ConstraintViewHolder? {
        // Only attached child views are scanned, so a row scrolled off the list yields null rather
        // than a holder.
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        for (i in 0 until list.childCount) {
            val holder = list.getChildViewHolder(list.getChildAt(i)) as? ConstraintViewHolder ?: continue
            if (match(holder.item)) return holder
        }
        return null
    }

    @Test
    fun joinAndLeaveCommunity() {
        val main = host.launch() as MainActivity
        main.binding.titleText.performClick()
        // Polls until the community screen is current and its list holds an unjoined item; the ==
        // true turns the null from any other screen into false.
        assertTrue(host.waitFor { (host.current as? CommunityActivity)?.totalList?.any { it is CommunityItem && !it.joined } == true })
        val screen = host.current as CommunityActivity
        val suggested = row(screen) { !it.joined && it.community != null }!!
        val community = suggested.item.community!!.ID
        suggested.binding.joinCommunity.performClick()
        // The join must reach the server's record of the user; the next line then waits for the
        // same row to be rebound as joined.
        assertTrue(host.waitFor { host.server.user(me).communities.contains(community) })
        assertTrue(host.waitFor { row(screen) { it.joined && it.community?.ID == community } != null })

        row(screen) { it.joined && it.community?.ID == community }!!.binding.joinCommunity.performLongClick()
        // A long press on a joined row's button opens a dialog; settling lets it show before its
        // positive button is tapped to leave.
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(host.waitFor { !host.server.user(me).communities.contains(community) })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun chosenCommunityFiltersTheFeed() {
        val tina = host.server.createUser("tina", "pass-tina", 1, 1991, 6, 3)
        // Only this topic carries CommunityID 2; the one posted through SocialSupport.postTopic
        // has none, and the final assertion tells the two apart.
        host.call(tina, "Group/PostTopic_api", "Title" to "Reading now", "Text" to "A novel", "Group" to "1204467",
            "Tag" to "Casual", "CommunityID" to 2)
        SocialSupport.postTopic(host, tina, "Weekend plans", "Anyone free?")
        val main = host.launch() as MainActivity
        main.binding.titleText.performClick()
        assertTrue(host.waitFor { (host.current as? CommunityActivity)?.let { row(it) { r -> r.community?.ID == 2L } } != null })
        val screen = host.current as CommunityActivity
        // The row reads name first, then the description.
        val texts = row(screen) { it.community?.ID == 2L }!!.binding.root.let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<TextView>().filter { it !is Button }.sortedBy { it.top } }
        assertEquals(listOf("Book Club", "What are you reading right now?"), texts.map { it.text.toString() })
        // The first tap joins the book club; a second one, a moment later, chooses it.
        row(screen) { it.community?.ID == 2L }!!.binding.joinCommunity.performClick()
        assertTrue(host.waitFor { row(screen) { it.joined && it.community?.ID == 2L } != null })
        // Puts time between the two taps on the same row.
        Thread.sleep(300)
        row(screen) { it.joined && it.community?.ID == 2L }!!.binding.joinCommunity.performClick()
        assertTrue(host.waitFor { host.current is MainActivity })
        main.binding.bottomNavigationTab.socialTab.performClick()
        // Walks from the weak fragment reference to the feed adapter's topic titles; any missing
        // link gives null, which the waits below treat as not ready.
        fun titles() = (ActivityRefs.chatFragmentRef?.get()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? SocialFeedAdapter)
            ?.items?.filterIsInstance<TopicItem>()?.map { it.topic?.title }
        assertTrue(host.waitFor { titles()?.isNotEmpty() == true })
        assertEquals(listOf("Reading now"), titles())
    }
}
