/*
 * Checks the way in from the launcher. Host.loginScreen yields the login form, logIn fills it in
 * and submits it, and waitFor polls until the current activity or a condition changes. Some tests
 * seed users and mutual ratings on the server through createUser and host.call before logging in,
 * so the main screen finds that data when it first loads. The visual tests fix the screen size,
 * and where text must be drawn they use native graphics. They then read pixels or view bounds from
 * the laid-out window.
 */
package com.minerel.minerel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import app.clicks.MainPagerAdapter
import app.clicks.MainTab
import app.matches.MatchesTestSupport
import com.minerel.minerel.loginregister.LoginRegisterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import session.AuthStore
import start.Host

// The start: the launcher sends a fresh user to login; login, a wrong password, and logout.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    @Test
    fun freshUserSeesLogin() {
        // With no credentials saved, loginScreen returns the start form, and both of its entry
        // buttons show.
        val screen = host.loginScreen()
        assertEquals(View.VISIBLE, screen.binding.loginButton.visibility)
        assertEquals(View.VISIBLE, screen.binding.signup.visibility)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    // Text only draws in native graphics.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun backOnTheLoginFormReturnsToStart() {
        host.server.createUser("dave", "pass-word-4", 0, 1989, 4, 5)
        val screen = host.loginScreen()
        // Tapping Login swaps the start buttons for the form. The username field showing proves
        // the swap happened before Back is examined.
        screen.binding.loginButton.performClick()
        host.settle()
        assertEquals(View.VISIBLE, screen.binding.usernameText.visibility)
        // Back reads on the screen: drawn as shown, its opaque text colour stands out from the colour
        // that fills most of its place, and the text is drawn in it.
        val back = screen.binding.signinBack
        // A zero-sized view would leave no pixels to sample, and maxByOrNull below would return
        // null.
        assertTrue(back.isShown && back.width > 0 && back.height > 0)
        val decor = screen.window.decorView
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(shot))
        // The decor view sits at the window's origin, so the location in window is also the
        // button's top-left inside the bitmap.
        val at = IntArray(2).also { back.getLocationInWindow(it) }
        val pixels = IntArray(back.width * back.height)
        // The stride equals back.width, so pixels holds exactly the button's rectangle, one row
        // after another.
        shot.getPixels(pixels, 0, back.width, at[0], at[1], back.width, back.height)
        // The most frequent colour in the crop is taken as the background. If, for example, 70% of
        // the pixels share one fill, that fill wins even though anti-aliased text edges add many
        // other colours.
        val ground = pixels.groupBy { it }.maxByOrNull { it.value.size }!!.key
        val text = back.currentTextColor
        // Sum of the per-channel absolute differences, from 0 to 765, with alpha ignored. White
        // against black gives 765; a grey of 128 against black gives 384.
        fun apart(a: Int, b: Int) = Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b))
        assertEquals(255, Color.alpha(text))
        // More than 300 out of 765 demands strong contrast. Black text on grey 128 (384) passes,
        // while black on grey 80 (240) fails.
        assertTrue(apart(text, ground) > 300)
        // More than 50 pixels within 60 of the text colour shows that glyphs were actually drawn
        // in it, not only set on the view.
        assertTrue(pixels.count { apart(it, text) < 60 } > 50)
        screen.binding.signinBack.performClick()
        host.settle()
        for (shown in listOf(screen.binding.loginButton, screen.binding.signup))
            assertEquals(View.VISIBLE, shown.visibility)
        // loginProgress is in the list, so going back must also hide the spinner.
        for (hidden in listOf(screen.binding.usernameText, screen.binding.passwordText, screen.binding.signinBack, screen.binding.loginProgress))
            assertTrue(hidden.visibility != View.VISIBLE)
        // After Back, logging in still works starting from the start form.
        host.logIn(screen, "dave", "pass-word-4")
        assertTrue(host.waitFor { host.current is MainActivity })
    }

    @Test
    fun registeredUserLogsIn() {
        val id = host.server.createUser("alice", "secret-1", 1, 1990, 5, 17)
        host.logIn(host.loginScreen(), "alice", "secret-1")
        assertTrue(host.waitFor { host.current is MainActivity })
        // The first value of loadSession is the saved user id; it must equal the server id of the
        // user who logged in.
        assertEquals(id, AuthStore.loadSession(host.app).first)
    }

    /** carol and dave like each other; carol logs in and is on the main screen. */
    private fun carolOnMainWithNewMatch(): MainActivity {
        val carol = host.server.createUser("carol", "pass-word", 1, 1992, 8, 9)
        val dave = host.server.createUser("dave", "pass-dave", 0, 1990, 1, 2)
        // Both ratings are posted before login, so the match already exists when the main screen
        // first loads.
        host.call(carol, "Feedback/PostRating_api", "TargetID" to dave, "Rating" to 5)
        host.call(dave, "Feedback/PostRating_api", "TargetID" to carol, "Rating" to 5)
        host.logIn(host.loginScreen(), "carol", "pass-word")
        assertTrue(host.waitFor { host.current is MainActivity })
        return host.current as MainActivity
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun mainScreenShowsSocialTabAndNewMatches() {
        val main = carolOnMainWithNewMatch()
        val tabs = main.binding.bottomNavigationTab
        // The mutual match with dave is new: the Matches tab's badge counts it.
        assertTrue(host.waitFor { tabs.notificationMatches.visibility == View.VISIBLE })
        assertEquals("1", tabs.notificationMatches.text.toString())
        // A small circle over the label's top corner, clear of the label's middle line.
        val badge = tabs.notificationMatches
        // 24 dp in pixels at xhdpi is 24 × 2.0 = 48. The badge's bottom must also lie above half
        // the tab's height, which keeps it in the top half.
        assertTrue(host.waitFor { badge.height in 1..(24 * badge.resources.displayMetrics.density).toInt() && badge.bottom < tabs.matchesTab.height / 2 })
        // The Social tab shows and opens the feed.
        assertEquals(View.VISIBLE, tabs.socialTab.visibility)
        tabs.socialTab.performClick()
        val adapter = main.binding.pager.adapter as MainPagerAdapter
        // When the fragment has no view yet, view!! throws. runCatching turns that into false, and
        // polling goes on.
        assertTrue(host.waitFor { main.currentTab == MainTab.Social && runCatching { adapter.socialFragment.view!!.isShown }.getOrDefault(false) })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun chatsHeaderTileShowsOneStatusDot() {
        val main = carolOnMainWithNewMatch()
        main.gotoPage(MainTab.Chats)
        fun tile() = MatchesTestSupport.firstChatsHeaderTile(main)
        // tile() is null until the header has laid out its first tile, hence the null-safe chain
        // inside the wait.
        assertTrue(host.waitFor { tile()?.findViewById<View>(R.id.onlineFG)?.isShown == true })
        // The coloured dot (onlineFG) lies over its background (onlineBG): one dot, not two side by side.
        fun box(id: Int) = Rect().also { tile()!!.findViewById<View>(id).getGlobalVisibleRect(it) }
        // getGlobalVisibleRect fills screen-space bounds. contains is true only when the dot's
        // rectangle lies wholly within the background's, so a dot placed beside it fails.
        assertTrue(box(R.id.onlineBG).contains(box(R.id.onlineFG)))
    }

    @Test
    fun wrongPasswordStaysOnLogin() {
        host.server.createUser("bob", "right-pass", 0, 1985, 2, 3)
        val screen = host.loginScreen()
        host.logIn(screen, "bob", "wrong-pass")
        // The expected error joins the two strings with ". ". The comparison is exact, so spacing
        // or punctuation changes break it.
        val expected = screen.getString(R.string.incorrect_login) + ". " + screen.getString(R.string.forgot)
        assertTrue(host.waitFor { screen.binding.errorMessage.text.toString() == expected })
        assertTrue(host.current is LoginRegisterActivity)
        assertEquals(View.VISIBLE, screen.binding.errorMessage.visibility)
    }

    @Test
    fun logoutReturnsToLogin() {
        host.server.createUser("carol", "pass-word", 1, 1992, 8, 9)
        host.logIn(host.loginScreen(), "carol", "pass-word")
        assertTrue(host.waitFor { host.current is MainActivity })
        (host.current as MainActivity).logout()
        assertTrue(host.waitFor { host.current is LoginRegisterActivity })
        // The store is initialized again before reading; a user id of 0 means logout left no
        // session behind.
        AuthStore.initialize(host.app)
        assertEquals(0L, AuthStore.loadSession(host.app).first)
    }
}
