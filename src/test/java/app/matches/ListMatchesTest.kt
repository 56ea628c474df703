package app.matches

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ConstraintViewHolder
import app.matches.MatchesTestSupport.call
import app.matches.MatchesTestSupport.listNames
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.community.CommunityActivity
import java.util.Date
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.Host

// The matches tab in list mode: a chosen community and a search each reload the list.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-xhdpi")
class ListMatchesTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    private fun member(name: String, year: Int, community: Long): Long =
        host.server.createUser(name, "x", 1, year, 1, 1).also {
            MatchesTestSupport.uploadPhoto(host, it)
            call(host, it, "Community/JoinCommunity_api", "CommunityID" to community)
        }

    /** [name] logs in from the launcher and waits for the stack of cards. */
    private fun logIn(name: String): MainActivity {
        host.logIn(host.loginScreen(), name, "pass-$name")
        assertTrue(host.waitFor(30_000) { MatchesTestSupport.stack(host)?.binding?.topCard?.childCount ?: 0 > 0 })
        return host.current as MainActivity
    }

    @Test
    fun chosenCommunityFiltersTheList() {
        member("nora", 1991, 1)
        member("olga", 1992, 2)
        val me = host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        call(host, me, "Community/JoinCommunity_api", "CommunityID" to 1)
        call(host, me, "Community/JoinCommunity_api", "CommunityID" to 2)
        val main = logIn("milo")
        for ((community, name) in listOf(1L to "nora", 2L to "olga")) {
            Thread.sleep(300)
            main.binding.titleText.performClick()
            fun row(): ConstraintViewHolder? {
                val list = (host.current as? CommunityActivity)?.findViewById<RecyclerView>(R.id.recyclerView) ?: return null
                return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                    .filterIsInstance<ConstraintViewHolder>().firstOrNull { it.item.joined && it.item.community?.ID == community }
            }
            assertTrue(host.waitFor { row() != null })
            Thread.sleep(300)
            row()!!.binding.joinCommunity.performClick()
            assertTrue(host.waitFor(30_000) { host.current is MainActivity && listNames(host) == listOf(name) })
        }
    }

    @Test
    fun searchReloadsTheList() {
        member("nora", 1991, 1)
        member("olga", 1992, 1)
        val me = host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        // A member for over a week gets the search button.
        host.server.user(me).registered = Date(System.currentTimeMillis() - 8 * 86_400_000L)
        val main = logIn("milo")
        main.binding.menuIcon.performClick()
        host.settle()
        val menu = ShadowDialog.getLatestDialog()
        Thread.sleep(300)
        menu.findViewById<View>(R.id.asListButton).performClick()
        menu.findViewById<View>(R.id.saveMatch).performClick()
        assertTrue(host.waitFor(30_000) { listNames(host) == listOf("olga", "nora") })
        assertTrue(host.waitFor { main.binding.nextButton.visibility == View.VISIBLE })
        main.binding.nextButton.performClick()
        fun search(term: String) {
            Thread.sleep(300)
            main.binding.searchInput.setText(term)
            main.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        search("nora")
        assertTrue(host.waitFor(30_000) { listNames(host) == listOf("nora") })
        search("olga")
        assertTrue(host.waitFor(30_000) { listNames(host) == listOf("olga") })
        search("zzzz")
        assertTrue(host.waitFor(30_000) {
            listNames(host) == emptyList<String>() && MatchesTestSupport.list(host)!!.totalList.single() is MatchSearchState
        })
    }
}
