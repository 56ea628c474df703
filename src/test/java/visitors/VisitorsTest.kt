package visitors

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.clicks.MainPagerAdapter
import app.clicks.MainTab
import app.matches.MatchesTestSupport.advance
import app.matches.MatchesTestSupport.call
import app.matches.MatchesTestSupport.signIn
import app.matches.MatchesTestSupport.tap
import com.minerel.minerel.MainActivity
import com.minerel.minerel.user.UserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.Host

// The visitors tab: who looked at my profile; a row opens the visitor's profile, a swipe rates.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VisitorsTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    /** Opens the visitors tab and waits for its first row; returns the tab. */
    private fun visitorsTab(): VisitorsFragment {
        host.launch()
        val main = host.current as MainActivity
        main.gotoPage(MainTab.Visitors)
        // The pager's scroll to the tab ends, as a device's frames end it.
        advance(host, 1_000)
        repeat(2) { main.binding.pager.computeScroll() }
        host.settle()
        val adapter = main.binding.pager.adapter as MainPagerAdapter
        // The tab and its list exist once the pager has made the page.
        assertTrue(host.waitFor(30_000) { runCatching { adapter.visitorsFragment.totalList.isNotEmpty() }.getOrDefault(false) })
        return adapter.visitorsFragment
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aVisitorIsListedAndOpensTheProfile() {
        val me = signIn(host, "milo")
        for (name in listOf("rita", "sara", "tess", "uma")) call(host, host.server.createUser(name, "x", 1, 1994, 6, 6), "User/Index_api", "id" to me)
        val tab = visitorsTab()
        assertTrue(host.waitFor { tab.totalList.size == 4 })
        // Four visitor rows (after the header) are laid out within the list on a 640 dp screen.
        val list = tab.view!!.findViewById<RecyclerView>(com.minerel.minerel.R.id.recyclerView)
        val row = list.findViewHolderForAdapterPosition(4) as VisitorViewHolder
        assertTrue(row.itemView.bottom <= list.height)
        val visitor = row.visitor!!
        assertEquals(visitor.username, row.binding.displayName.text.toString())
        // A finger's tap on the fourth row opens that visitor's profile.
        tap(host, row.itemView)
        assertTrue(host.waitFor(30_000) { (host.current as? UserActivity)?.binding?.displayName?.text?.toString() == visitor.username })
        val profile = host.current as UserActivity
        assertEquals(visitor.userId, profile.userId)
        assertEquals(visitor.visitTime, profile.intent.getStringExtra("VisitTime"))
    }

    @Test
    fun aSwipeRatesTheVisitor() {
        val me = signIn(host, "milo")
        val rita = host.server.createUser("rita", "x", 1, 1994, 6, 6)
        call(host, rita, "User/Index_api", "id" to me)
        val tab = visitorsTab()
        val list = tab.view!!.findViewById<RecyclerView>(com.minerel.minerel.R.id.recyclerView)
        val row = list.findViewHolderForAdapterPosition(1)!!
        VisitorSwipeHandler(tab, host.app).onSwiped(row, ItemTouchHelper.RIGHT)
        assertTrue(host.waitFor(30_000) { host.server.rating(me, rita) == 5 })
        assertTrue(host.waitFor(30_000) { tab.totalList.isEmpty() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun onlineDotSitsCentredInItsRing() {
        val me = signIn(host, "milo")
        call(host, host.server.createUser("rita", "x", 1, 1994, 6, 6), "User/Index_api", "id" to me)
        val list = visitorsTab().view!!.findViewById<RecyclerView>(com.minerel.minerel.R.id.recyclerView)
        val row = list.findViewHolderForAdapterPosition(1) as VisitorViewHolder
        /** The centre of the ink [view] draws, in the row's pixels (x2). */
        fun centre(view: View): Pair<Int, Int> {
            val ink = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            val xs = ArrayList<Int>()
            val ys = ArrayList<Int>()
            for (x in 0 until ink.width) for (y in 0 until ink.height) if (ink.getPixel(x, y) ushr 24 > 0x80) { xs.add(x); ys.add(y) }
            return (2 * view.left + xs.min() + xs.max()) to (2 * view.top + ys.min() + ys.max())
        }
        val ring = centre(row.binding.onlineBG)
        val dot = centre(row.binding.openIcon)
        assertTrue("$ring $dot", Math.abs(ring.first - dot.first) <= 2 && Math.abs(ring.second - dot.second) <= 2)
    }
}
