package social

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import activities.SquadMemberHolder
import app.clicks.ActivityRefs
import app.clicks.MainTab
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Host

// The activities tab: the suggested activities are listed, and joining one rates it on the server.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h1200dp")
class ActivitiesTest {
    private lateinit var host: Host
    private var me = 0L

    @Before
    fun setUp() {
        host = Host()
        me = SocialSupport.signIn(host, "sam")
    }

    @After
    fun tearDown() {
        host.stop()
    }

    @Test
    fun joiningAnActivityRatesIt() {
        // A squad is suggested around the people who like an activity.
        val tina = host.server.createUser("tina", "pass-word", 1, 1991, 6, 3)
        host.call(tina, "Group/PostActivityRating_api", "ActivityID" to 3, "Rating" to 1)
        val main = host.launch() as MainActivity
        main.gotoPage(MainTab.Activities)
        assertTrue(host.waitFor { ActivityRefs.settingsFragmentRef?.get()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { list ->
            (0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)) is SquadMemberHolder } } == true })
        val list = ActivityRefs.settingsFragmentRef!!.get()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val coffee = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filterIsInstance<SquadMemberHolder>().first { it.binding.squadSuggestionTopic.text.contains("Coffee") }
        assertTrue(coffee.binding.squadSuggestionText.text.contains("tina"))
        coffee.binding.squadSuggestionJoin.performClick()
        assertTrue(host.waitFor { (list.adapter!!.itemCount) == 8 })
        // The other member now sees this user among the people who like the activity.
        assertTrue(host.waitFor { host.call(tina, "Group/Squads_api").contains("\"sam\"") })
    }
}
