package com.minerel.minerel.user

import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.matches.MatchesTestSupport.call
import app.matches.MatchesTestSupport.signIn
import app.matches.MatchesTestSupport.tap
import app.matches.MatchesTestSupport.uploadPhoto
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.photos.Photos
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

// Another user's profile: it loads from the server; like, report and block reach the server.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UserActivityTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    private fun profileOf(userId: Long, username: String): UserActivity {
        val intent = Intent(host.app, UserActivity::class.java)
        intent.putExtra("UserID", userId)
        intent.putExtra("Username", username)
        host.deliver(intent)
        // The name is drawn once the profile has come back from the server; a like waits for the
        // app's session with the server, which the screen starts.
        assertTrue(host.waitFor(30_000) { (host.current as? UserActivity)?.binding?.displayName?.text?.toString() == username && MinerelApplication.api.initialized })
        return host.current as UserActivity
    }

    /** Picks an entry of the list dialog on top. */
    private fun pick(position: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, position, position.toLong())
        host.settle()
    }

    @Test
    fun profileLoadsAndLikeReachesTheServer() {
        val me = signIn(host, "milo")
        val sara = host.server.createUser("sara", "x", 1, 1995, 7, 7)
        val screen = profileOf(sara, "sara")
        assertEquals("sara", screen.binding.displayName.text.toString())
        screen.binding.likeButton.performClick()
        assertTrue(host.waitFor(30_000) { host.server.rating(me, sara) == 5 })
        // Opened by name alone, as a name tapped in a conversation opens it: the like reaches the user it shows.
        screen.finish()
        host.settle()
        val tina = host.server.createUser("tina", "x", 1, 1996, 6, 6)
        val byName = profileOf(0L, "tina")
        // The like button drops a second tap within 250 ms.
        Thread.sleep(300)
        byName.binding.likeButton.performClick()
        assertTrue(host.waitFor(30_000) { host.server.rating(me, tina) == 5 })
    }

    @Test
    fun likeOfSomeoneWhoLikedMeIsMutual() {
        val me = signIn(host, "milo")
        val sara = host.server.createUser("sara", "x", 1, 1995, 7, 7)
        call(host, sara, "Feedback/PostRating_api", "TargetID" to me, "Rating" to 5)
        val screen = profileOf(sara, "sara")
        screen.binding.likeButton.performClick()
        assertTrue(host.waitFor(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true && host.server.rating(me, sara) == 5 })
    }

    @Test
    fun reportReachesTheServer() {
        val me = signIn(host, "milo")
        val tess = host.server.createUser("tess", "x", 1, 1990, 8, 8)
        val screen = profileOf(tess, "tess")
        screen.binding.reportUser.performClick()
        host.settle()
        pick(1) // Report
        pick(0) // the first reason
        assertTrue(host.waitFor(30_000) { host.server.reports().any { it.reporter == me && it.target == tess && it.kind == "user" } })
        // A report blocks as well.
        assertTrue(host.waitFor(30_000) { host.server.user(me).blocked.contains(tess) })
    }

    @Test
    fun blockReachesTheServer() {
        val me = signIn(host, "milo")
        val uma = host.server.createUser("uma", "x", 1, 1990, 9, 9)
        val screen = profileOf(uma, "uma")
        screen.binding.reportUser.performClick()
        host.settle()
        pick(0) // Block this user
        assertTrue(host.waitFor(30_000) { host.server.user(me).blocked.contains(uma) })
    }

    @Test
    fun fullViewShowsThePictureWhole() {
        signIn(host, "milo")
        val sara = host.server.createUser("sara", "x", 1, 1995, 7, 7)
        uploadPhoto(host, sara) // 64×48, a landscape picture
        val screen = profileOf(sara, "sara")
        assertTrue(host.waitFor { (screen.binding.profilePictureCarousel.getChildAt(0) as? ImageView)?.drawable != null })
        tap(host, screen.binding.profilePictureCarousel.getChildAt(0))
        fun page() = (host.current as? Photos)?.findViewById<ViewPager>(R.id.photoCarousel)?.getChildAt(0) as? ImageView
        assertTrue(host.waitFor { page()?.drawable != null })
        // Fitted, not cropped to the page's tall frame: the whole landscape picture shows.
        assertEquals(ImageView.ScaleType.FIT_CENTER, page()!!.scaleType)
        assertTrue(page()!!.drawable.let { it.intrinsicWidth > it.intrinsicHeight })
    }

    @Test
    fun unknownUserShowsNotFound() {
        signIn(host, "milo")
        val intent = Intent(host.app, UserActivity::class.java)
        intent.putExtra("UserID", 987654L)
        host.deliver(intent)
        val expected = host.app.getString(com.minerel.minerel.R.string.user_not_found)
        assertTrue(host.waitFor(30_000) { host.screenTexts().any { it.second == expected } })
    }
}
