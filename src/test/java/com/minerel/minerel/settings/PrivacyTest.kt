/*
 * Each test signs a new member in on the device, opens PrivacyActivity and waits until its list of
 * rows is built. A row is found by scrolling the RecyclerView to the item's position and letting
 * the host settle, so a view holder is bound there. The test then clicks a switch or button in
 * that row and polls the test server's copy of the member for the saved value.
 */
package com.minerel.minerel.settings

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Switch
import app.settings.ListItem
import com.minerel.minerel.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import session.AuthStore
import start.Host

// Privacy, reached from the Me screen: a visibility switch and a consent saved on the server.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PrivacyTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    private fun openPrivacy(): PrivacyActivity {
        val id = host.server.createUser("kim", "pass-word-1", 1, 1993, 6, 6)
        AuthStore.saveCredentials(host.app, id, host.server.newSession(id), "kim")
        host.deliver(Intent(host.app, PrivacyActivity::class.java))
        assertTrue(host.waitFor { (host.current as? PrivacyActivity)?.totalList?.isNotEmpty() == true })
        return host.current as PrivacyActivity
    }

    private fun row(privacy: PrivacyActivity, item: ListItem): View {
        val position = privacy.totalList.indexOf(item)
        privacy.binding.recyclerView.scrollToPosition(position)
        // Without settling, findViewHolderForAdapterPosition can return null for a row that was
        // off screen.
        host.settle()
        return privacy.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun hideMyAgeIsSavedOnTheServer() {
        val privacy = openPrivacy()
        val hideAge = row(privacy, privacy.fieldHideMyAge).findViewById<Switch>(R.id.switcher)
        assertTrue(!hideAge.isChecked)
        hideAge.performClick()
        // The save button is the row right after the hide-from-match-results field.
        val save = privacy.totalList[privacy.totalList.indexOf(privacy.fieldHideFromMatchResults) + 1]
        row(privacy, save).findViewById<Button>(R.id.button).performClick()
        val user = AuthStore.loadSession(host.app).first
        // The fallback passed is 0, so the wait ends only once the server holds 1.
        assertTrue(host.waitFor { host.server.user(user).setting("HideAge", 0) == 1 })
    }

    @Test
    fun refusedSensitiveConsentIsSavedOnTheServer() {
        val privacy = openPrivacy()
        val user = AuthStore.loadSession(host.app).first
        // The consent row is found by its key rather than through a field of the activity.
        val sensitive = privacy.totalList.first { it is app.settings.PrivacyItem && it.consentKey == "Sensitive" }
        row(privacy, sensitive).findViewById<Button>(R.id.declineButton).performClick()
        // Saved on the server, then taken into the app's consents once the answer is back.
        assertTrue(host.waitFor { host.server.user(user).consents["Sensitive"] == 0 && com.minerel.minerel.MinerelApplication.consent?.sensitive == 0 })
    }
}
