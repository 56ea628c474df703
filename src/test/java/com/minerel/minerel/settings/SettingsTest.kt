/*
 * These Robolectric tests drive the settings screen and the match preferences form through a Host
 * and its in-process server, then check the result on the server's stored user record or on the
 * current activity. Each test gets its own Host in setUp, and tearDown stops it. Most tests skip
 * the login screen by writing credentials straight into AuthStore; a few log in through the UI
 * instead. Settings rows are found by the position of their list item in totalList, then scrolled
 * into view. Each action is followed by host.waitFor polling, because saves and screen changes do
 * not finish within the click.
 */
package com.minerel.minerel.settings

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.clicks.ActivityRefs
import app.clicks.PreferencesFragment
import app.matches.MatchesTestSupport.stack
import app.matches.MatchesTestSupport.uploadPhoto
import app.settings.ButtonItem
import app.settings.ListItem
import com.minerel.minerel.IdealMatch
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MeActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.loginregister.LoginRegisterActivity
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import questionnaire.QuestionnaireFragment
import session.AuthStore
import start.Host

// Settings, reached from the Me screen: the e-mail switches, the password change and night mode.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SettingsTest {
    /**
     * Set only in setUp, so touching it before setUp runs throws.
     */
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        // JUnit runs this after failed tests too, so a failing test still stops its Host.
        host.stop()
    }

    /** A member with a live session on this device, as after a login. */
    private fun signedIn(username: String, password: String): Long {
        // Creates the member on the server and stores a fresh server session with the credentials,
        // so a SettingsActivity started next finds a session without a login.
        val id = host.server.createUser(username, password, 1, 1990, 5, 17)
        AuthStore.saveCredentials(host.app, id, host.server.newSession(id), username)
        // The server id is what the tests use to read the user's stored settings and password
        // back.
        return id
    }

    private fun openSettings(): SettingsActivity {
        host.deliver(Intent(host.app, SettingsActivity::class.java))
        // Rows cannot be looked up until totalList is filled: before that, indexOf returns -1 and
        // row would fail.
        assertTrue(host.waitFor { (host.current as? SettingsActivity)?.totalList?.isNotEmpty() == true })
        return host.current as SettingsActivity
    }

    /** The row showing [item], scrolled into view. */
    private fun row(settings: SettingsActivity, item: ListItem): View {
        // indexOf matches by equality; an item not in the list gives -1, and the !! below then
        // throws.
        val position = settings.totalList.indexOf(item)
        settings.binding.recyclerView.scrollToPosition(position)
        // Lets the scroll lay out the row, because off-screen positions have no view holder.
        host.settle()
        return settings.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The button row just after [item]. */
    private fun buttonAfter(settings: SettingsActivity, item: ListItem): Button =
        row(settings, settings.totalList[settings.totalList.indexOf(item) + 1]).findViewById(com.minerel.minerel.R.id.button)

    @Test
    fun emailSwitchIsSavedOnTheServer() {
        val id = signedIn("erin", "pass-word-1")
        val settings = openSettings()
        val daily = row(settings, settings.EMailDaily).findViewById<Switch>(com.minerel.minerel.R.id.switcher)
        assertEquals(settings.getString(com.minerel.minerel.R.string.e_mail_daily), daily.text.toString())
        // A new member gets every e-mail; the user turns the daily one off and saves.
        assertTrue(daily.isChecked)
        // Unchecks the daily switch only on screen; nothing reaches the server until the save
        // button is clicked.
        daily.performClick()
        // The save button for the switches is the button row right after the VibrateNotification
        // item.
        buttonAfter(settings, settings.VibrateNotification).performClick()
        // Polls until the stored EMailDaily becomes 0.
        assertTrue(host.waitFor { host.server.user(id).setting("EMailDaily", 1) == 0 })
        // EMailMessage must still be 1, so the save sent only the switch that was changed.
        assertEquals(1, host.server.user(id).setting("EMailMessage", 0))
        // Read back: the screen opened again shows the switch off.
        settings.finish()
        host.settle()
        val again = openSettings()
        assertTrue(!row(again, again.EMailDaily).findViewById<Switch>(com.minerel.minerel.R.id.switcher).isChecked)
    }

    @Test
    fun changedPasswordLetsTheUserLogIn() {
        val id = signedIn("frank", "old-pass-1")
        val settings = openSettings()
        row(settings, settings.OldPassword).findViewById<EditText>(com.minerel.minerel.R.id.valueA).setText("old-pass-1")
        row(settings, settings.NewPassword).findViewById<EditText>(com.minerel.minerel.R.id.valueA).setText("new-pass-22")
        row(settings, settings.ConfirmPassword).findViewById<EditText>(com.minerel.minerel.R.id.valueA).setText("new-pass-22")
        // The change-password button is the row after ConfirmPassword; the three fields above must
        // be set before it is clicked.
        buttonAfter(settings, settings.ConfirmPassword).performClick()
        assertTrue(host.waitFor { host.server.user(id).password == "new-pass-22" })

        // Log out (the settings' logout button), then the login screen takes the new password.
        val logout = settings.totalList.first { it is ButtonItem && it.count == 6 }
        // The ButtonItem with count 6 is the one used as the logout row here.
        row(settings, logout).findViewById<Button>(com.minerel.minerel.R.id.button).performClick()
        // The login screen is used only once its apiSecret is non-empty.
        assertTrue(host.waitFor { (host.current as? LoginRegisterActivity)?.apiSecret?.isNotEmpty() == true })
        host.logIn(host.current as LoginRegisterActivity, "frank", "new-pass-22")
        assertTrue(host.waitFor { host.current is MainActivity })
        // The first item of the stored session is the signed-in user id, which must match the id
        // saved before the password change.
        assertEquals(id, AuthStore.loadSession(host.app).first)
    }

    @Test
    fun deletedAccountEndsAtTheLoginScreen() {
        val id = signedIn("lee", "pass-word-1")
        val settings = openSettings()
        // The ButtonItem with count 10 is the delete-account row; its section title is the item
        // right before it.
        val delete = settings.totalList.first { it is ButtonItem && it.count == 10 }
        // Its section title shows one icon glyph, then the title.
        val title = row(settings, settings.totalList[settings.totalList.indexOf(delete) - 1])
        // The icon text is compared as one exact glyph, so any extra characters in that view fail
        // the test.
        assertEquals("\uf056", title.findViewById<TextView>(com.minerel.minerel.R.id.iconTextView).text.toString())
        assertEquals(settings.getString(com.minerel.minerel.R.string.delete_account),
            title.findViewById<TextView>(com.minerel.minerel.R.id.headerTitle).text.toString())
        row(settings, delete).findViewById<Button>(com.minerel.minerel.R.id.button).performClick()
        // The first click only opens a confirmation dialog; the account is deleted from the
        // dialog's button.
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<Button>(com.minerel.minerel.R.id.deleteAccountButton).performClick()
        assertTrue(host.waitFor { host.server.user(id).deleted })
        assertTrue(host.waitFor { host.current is LoginRegisterActivity })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-night-xhdpi")
    fun deleteAccountFormButtonsReadAtNight() {
        signedIn("lee", "pass-word-1")
        val settings = openSettings()
        row(settings, settings.totalList.first { it is ButtonItem && it.count == 10 }).findViewById<Button>(com.minerel.minerel.R.id.button).performClick()
        assertTrue(host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<Button>(com.minerel.minerel.R.id.deleteAccountButton).performClick()
        // The login screen then shows the feedback form (login_form) on the night dialog.
        fun form() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(com.minerel.minerel.R.id.inputField) != null }
        // form() only returns a showing dialog that has an inputField, so the earlier confirmation
        // dialog is not taken for the form.
        assertTrue(host.waitFor { host.current is LoginRegisterActivity && form() != null })
        val decor = form()!!.window!!.decorView
        // The whole decor view is drawn into a bitmap, so pixel coordinates match window
        // coordinates.
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        // Each of the two buttons must reach a contrast ratio of at least 4.5 between its text
        // color and the dialog pixel sampled below.
        for (id in listOf(com.minerel.minerel.R.id.suspendAccount, com.minerel.minerel.R.id.deleteAccountButton)) {
            val button = form()!!.findViewById<Button>(id)
            // The pixel 2 px right and 2 px down from the button's top-left corner is sampled, so
            // the test reads the ground just inside the button.
            val at = IntArray(2).also { button.getLocationInWindow(it) }
            // The text against the dialog's ground at the button's corner.
            assertTrue(ColorUtils.calculateContrast(button.currentTextColor, shot.getPixel(at[0] + 2, at[1] + 2)) >= 4.5)
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun nightModeShowsWhenTheAppStartsAgain() {
        host.server.createUser("nia", "pass-nia", 1, 1990, 5, 17)
        // This test logs in through the login screen because the route continues through
        // MainActivity, MeActivity and SettingsActivity.
        host.logIn(host.loginScreen(), "nia", "pass-nia")
        assertTrue(host.waitFor { host.current is MainActivity && MinerelApplication.profile != null })
        (host.current as MainActivity).binding.meButton.performClick()
        assertTrue(host.waitFor { host.current is MeActivity })
        (host.current as MeActivity).binding.settingsButton.performClick()
        assertTrue(host.waitFor { (host.current as? SettingsActivity)?.totalList?.isNotEmpty() == true })
        val settings = host.current as SettingsActivity
        // The ButtonItem with count 21 is the night-mode row.
        val night = settings.totalList.first { it is ButtonItem && it.count == 21 }
        row(settings, night).findViewById<Button>(com.minerel.minerel.R.id.button).performClick()
        val set = settings.getString(com.minerel.minerel.R.string.night_mode_set)
        // The confirmation text on screen is taken as proof that the choice was applied.
        assertTrue(host.waitFor { host.screenTexts().any { it.second == set } })

        // The user leaves the app and opens it again: a new process starts the application, then
        // the launcher. The main screen's background is dark.
        while (host.current != null) {
            // Every activity is finished and settled in turn until none is current, before the
            // application is created again.
            host.current!!.finish()
            host.settle()
        }
        (host.app as MinerelApplication).onCreate()
        // Starts from the launcher, as after a cold start; the theme then has to come from stored
        // state.
        host.launch()
        assertTrue(host.waitFor { host.current is MainActivity })
        val background = TypedValue()
        // Passing true resolves references, so data holds the final background color.
        host.current!!.theme.resolveAttribute(android.R.attr.colorBackground, background, true)
        // Red and green both below 0x40 (64 of 255) count as dark; blue is not checked.
        assertTrue(Color.red(background.data) < 0x40 && Color.green(background.data) < 0x40)
    }

    @Test
    fun mismatchedNewPasswordsAreRefusedOnTheDevice() {
        val id = signedIn("max", "old-pass-1")
        val settings = openSettings()
        row(settings, settings.OldPassword).findViewById<EditText>(com.minerel.minerel.R.id.valueA).setText("old-pass-1")
        row(settings, settings.NewPassword).findViewById<EditText>(com.minerel.minerel.R.id.valueA).setText("new-pass-22")
        row(settings, settings.ConfirmPassword).findViewById<EditText>(com.minerel.minerel.R.id.valueA).setText("new-pass-23")
        buttonAfter(settings, settings.ConfirmPassword).performClick()
        val noMatch = settings.getString(com.minerel.minerel.R.string.account_settings_password_no_match)
        assertTrue(host.waitFor { host.screenTexts().any { it.second == noMatch } })
        // The refusal happens before any request, so the stored password stays the old one.
        assertEquals("old-pass-1", host.server.user(id).password)
    }

    /** The matches tab's top-right menu, then "Change preferences", with the form filled in. */
    private fun openPreferences(): PreferencesFragment {
        Thread.sleep(300)
        (host.current as MainActivity).binding.menuIcon.performClick()
        host.settle()
        Thread.sleep(300)
        // The newest dialog is the menu opened by menuIcon.
        ShadowDialog.getLatestDialog().findViewById<View>(com.minerel.minerel.R.id.matchPreferencesButton).performClick()
        fun pages() = (host.current as? IdealMatch)?.supportFragmentManager?.fragments.orEmpty()
        fun form() = pages().filterIsInstance<PreferencesFragment>().firstOrNull()
        // The questionnaire beside it has loaded its rules too (its progress hides): a load under way counts as a change.
        assertTrue(host.waitFor { form()?.binding?.orderedBySpinner?.adapter != null &&
            pages().filterIsInstance<QuestionnaireFragment>().firstOrNull()?.binding?.progressBar?.visibility == View.INVISIBLE })
        // Returned only after the spinner has an adapter and the questionnaire's progress bar is
        // INVISIBLE.
        return form()!!
    }

    @Test
    fun backFromUnchangedPreferencesAsksNothing() {
        host.server.createUser("ola", "pass-ola", 1, 1990, 5, 17)
        host.logIn(host.loginScreen(), "ola", "pass-ola")
        assertTrue(host.waitFor { host.current is MainActivity && MinerelApplication.profile != null })
        val asked = host.app.getString(com.minerel.minerel.R.string.changes_need_to_be_saved)
        // Nothing changed: Save has nothing to save and stays, and Back leaves at once.
        val unchanged = openPreferences()
        // Save with nothing changed keeps the form open, so the button is still shown.
        unchanged.binding!!.saveButton.performClick()
        assertTrue(unchanged.binding!!.saveButton.isShown)
        (unchanged.activity as IdealMatch).binding.back.performClick()
        assertTrue(host.waitFor { host.current is MainActivity })
        // Back from the unchanged form returns to MainActivity without the save prompt text.
        assertTrue(host.screenTexts().none { it.second == asked })
        // A changed field brings the prompt.
        val form = openPreferences()
        // Checking one box counts as a change, so Back now brings the prompt instead of leaving.
        form.binding!!.hideLikedUsers.isChecked = true
        (form.activity as IdealMatch).binding.back.performClick()
        assertTrue(host.waitFor { host.screenTexts().any { it.second == asked } })
    }

    @Test
    fun savedOrderSortsTheCards() {
        host.server.createUser("olaf", "x", 1, 1991, 1, 1).also { uploadPhoto(host, it) }
        // Both candidates get a photo so they take part in the card stack.
        val nils = host.server.createUser("nils", "x", 1, 1992, 2, 2).also { uploadPhoto(host, it) }
        // Moves nils' last online time back 3 × 86,400,000 ms, which is three days, so the two
        // orders put different users first.
        host.server.user(nils).lastOnline = Date(System.currentTimeMillis() - 3 * 86_400_000L)
        val me = host.server.createUser("milo", "pass-milo", 0, 1990, 4, 12)
        host.logIn(host.loginScreen(), "milo", "pass-milo")
        // Returns a name only once exactly two cards are loaded, so a partly filled stack is never
        // read.
        fun first() = stack(host)?.matches?.takeIf { it.size == 2 }?.first()?.profile?.username
        // Before any preference is saved, nils is the first card.
        assertTrue(host.waitFor(30_000) { first() == "nils" })
        // Last online (the sixth entry, stored 7), then Newest (the third, stored 3).
        for ((position, top) in listOf(5 to "olaf", 2 to "nils")) {
            val form = openPreferences()
            // Selects by spinner position; the value stored on the server is what getSortSelection
            // returns, not the position.
            form.binding!!.orderedBySpinner.setSelection(position)
            if (position == 5) {
                // With the server out of reach the save fails, and the button comes back for another try.
                ActivityRefs.baseUrl = "http://127.0.0.1:1/"
                // Sent to a port that refuses connections, so this save fails.
                form.binding!!.saveButton.performClick()
                assertTrue(host.waitFor { form.binding!!.saveButton.isShown })
                // The real server address is restored before the save that must succeed.
                ActivityRefs.baseUrl = host.server.baseUrl()
            }
            form.binding!!.saveButton.performClick()
            // Waits until the server holds the form's sort value and the save button is back.
            assertTrue(host.waitFor { host.server.user(me).setting("Sort", 0) == form.getSortSelection() && form.binding!!.saveButton.isShown })
            (form.activity as IdealMatch).binding.back.performClick()
            // After Back, the card stack reloads, and the top card must be the user expected for
            // that order: olaf for last online, nils for newest.
            assertTrue(host.waitFor(30_000) { host.current is MainActivity && first() == top })
        }
    }
}
