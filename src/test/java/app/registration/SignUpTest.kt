/*
 * Drives sign-up end to end under Robolectric against the host's server, and checks edge cases of
 * the username and password step. Each test gets a fresh Host in setUp, and tearDown stops it.
 * Small helpers find the newest fragment of a type on the Registration screen, look up views by
 * id, and settle the host after every click. The test plays the browser engine's part at the web
 * page step. It reads the script the app evaluates, posts the captured fields to the server
 * itself, and hands the token literal back to the app's callback.
 */
package app.registration

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import app.settings.GDPRFragment
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.loginregister.Registration
import com.minerel.minerel.postregistration.PostRegistration
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Host

// Sign-up from the login screen: pledge, algorithm, consents, username and password, birth date
// and gender, e-mail, the sign-up web page, then the pages after sign-up into the main screen.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SignUpTest {
    /**
     * Replaced before every test, so no screen or server state carries from one test to the next.
     */
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    /**
     * The newest fragment of type T, because last picks the most recently added match. It throws
     * NoSuchElementException if none matches, and ClassCastException if the current screen is not
     * Registration.
     */
    private inline fun <reified T : Fragment> top(): T =
        (host.current as Registration).supportFragmentManager.fragments.last { it is T } as T

    /**
     * Typed lookup inside the fragment's view; requireView throws IllegalStateException if the
     * fragment has no view yet.
     */
    private fun <V : View> Fragment.v(id: Int): V = requireView().findViewById(id)

    /**
     * Every click is followed by host.settle(), so callers never settle on their own after a tap.
     */
    private fun tap(view: View) {
        view.performClick()
        host.settle()
    }

    /** From the login screen to the username and password step. */
    private fun toUsernameStep(): RegistrationFragmentStep1 {
        // The pledge, algorithm and consent steps come in this order; each top() call expects its
        // fragment to be the newest of its type.
        tap(host.loginScreen().binding.signup)
        assertTrue(host.current is Registration)
        tap(top<PreregistrationStep1Fragment>().v(R.id.iagreeButton))
        tap(top<PreregistrationStep2Fragment>().v(R.id.actionButton))
        val consents = top<GDPRFragment>()
        // The consent page shows a progress bar while it loads; acceptAll is tapped only once that
        // bar is no longer visible.
        assertTrue(host.waitFor { consents.v<View>(R.id.progressBar).visibility != View.VISIBLE })
        tap(consents.v(R.id.acceptAll))
        // The type argument is inferred from the return type, RegistrationFragmentStep1.
        return top()
    }

    /**
     * Both fields are filled before the clock moves, so the delayed check runs once on the final
     * text; callers then poll the outcome with host.waitFor.
     */
    private fun typeUsername(step: RegistrationFragmentStep1, username: String, password: String) {
        step.v<EditText>(R.id.username).setText(username)
        step.v<EditText>(R.id.password).setText(password)
        // The availability check runs 300 ms after the last keystroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun signUpReachesTheMainScreen() {
        val step1 = toUsernameStep()
        typeUsername(step1, "erin_22", "Str0ng-pass!")
        // Next turns on only once the server has accepted the name, so the test waits for it
        // instead of asserting at once.
        assertTrue(host.waitFor { step1.v<Button>(R.id.next).isEnabled })
        tap(step1.v(R.id.next))

        val step2 = top<RegistrationFragmentStep2>()
        // DatePicker months are zero-based, so 4 is May; this is why the page script below carries
        // day 17, month 5 and year 1990.
        step2.v<DatePicker>(R.id.datePicker).updateDate(1990, 4, 17)
        // Woman reaches the script and the stored user as gender 1, as both assertions below
        // expect.
        tap(step2.v(R.id.checkWoman))
        tap(step2.v(R.id.next))

        val email = top<RegistrationStep2Fragment>()
        // Keyboards add a space after a suggested address.
        email.v<EditText>(R.id.emailText).setText("erin@example.com ")
        tap(email.v(R.id.continueBtn))

        // The web page step: the test stands in for the browser engine, which Robolectric lacks.
        val webView = top<RegistrationStep3Fragment>().v<WebView>(R.id.webView)
        val web = shadowOf(webView)
        // The address the fragment loaded into the WebView, which Robolectric records rather than
        // fetches.
        val formUrl = web.lastLoadedUrl
        assertTrue(formUrl.startsWith(host.server.baseUrl() + "Home/APIPreregisterNew"))
        // From here on each page load reports its start and end to the page's client.
        web.performSuccessfulPageLoadClientCallbacks()
        // Loading the form again through the shadow fires the client's start and finish callbacks,
        // and the fill-in script is evaluated in response.
        webView.loadUrl(formUrl)
        host.settle()
        val script = web.lastEvaluatedJavascript
        // The seven groups are the quoted username and password, four numbers (day, month, year,
        // gender) and the quoted e-mail. Group 0 is the whole match, hence drop(1) here and
        // indices 1 to 7 below. The !! fails if the script does not match.
        val args = Regex("PopulateFieldsLargeEMail \\('(.*)','(.*)',(\\d+),(\\d+),(\\d+),(\\d+),'(.*)'\\);").find(script)!!.groupValues
        assertEquals(listOf("erin_22", "Str0ng-pass!", "17", "5", "1990", "1", "erin@example.com"), args.drop(1))
        // The test posts the captured values as the page's form would, so the server creates the
        // account from exactly what the app filled in.
        val page = post(host.server.baseUrl() + "Account/Register", mapOf("Username" to args[1], "Password" to args[2],
            "BirthDay" to args[3], "BirthMonth" to args[4], "BirthYear" to args[5], "Gender" to args[6], "EMail" to args[7],
            "lang" to "en"))
        // The register response defines ExtractTokens, and group 1 is the literal it returns,
        // which is the JSON text the app expects back.
        val tokens = Regex("function ExtractTokens\\(\\) \\{ return (.*); \\}").find(page)!!.groupValues[1]
        // The form posts to the register page, which the engine then loads.
        webView.loadUrl(host.server.baseUrl() + "Account/Register")
        host.settle()
        // The client asks for the tokens only on the register page, with exactly this script.
        assertEquals("ExtractTokens();", web.lastEvaluatedJavascript)
        // The captured literal is returned as the engine would return the function's value; this
        // is what moves the app on to PostRegistration.
        web.lastEvaluatedJavascriptCallback.onReceiveValue(tokens)

        assertTrue(host.waitFor { host.current is PostRegistration })
        // The digits after "UserID": in the token text are the new account's id on the server.
        val userId = Regex("\"UserID\":(\\d+)").find(tokens)!!.groupValues[1].toLong()
        val user = host.server.user(userId)
        assertEquals("erin_22", user.username)
        assertEquals("erin@example.com", user.email)
        assertEquals(1, user.gender)
        // The consents chosen before the account existed reach the server after sign-up.
        assertTrue(host.waitFor { user.consents["USTransfer"] == 1 && user.consents["Sensitive"] == 1 })

        val after = host.current as PostRegistration
        // Two continue taps pass the post-registration pages before the main screen opens.
        tap(after.binding.continueButton)
        tap(after.binding.continueButton)
        assertTrue(host.waitFor { host.current is MainActivity })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun headerBackReadsOnTheScreen() {
        tap(host.loginScreen().binding.signup)
        val screen = host.current as Registration
        // The root background must be a plain ColorDrawable, or this cast fails.
        val ground = (screen.binding.root.background as ColorDrawable).color
        assertTrue(screen.binding.back.isShown)
        // A ratio of at least 3:1 is the WCAG minimum for large text and interface controls.
        assertTrue(ColorUtils.calculateContrast(screen.binding.back.currentTextColor, ground) >= 3.0)
    }

    @Test
    fun shortPasswordLabelNamesThePassword() {
        val step1 = toUsernameStep()
        // Five characters, with no clock advance and no username; the label that shows must still
        // concern the password.
        step1.v<EditText>(R.id.password).setText("short")
        val status = step1.v<TextView>(R.id.unameAvailable)
        assertTrue(host.waitFor { status.isShown && status.text.isNotEmpty() })
        // On failure, the message is the label text that was actually shown.
        assertTrue(status.text.toString(), status.text.contains("password", ignoreCase = true))
    }

    @Test
    fun clearedPasswordTurnsNextOffAgain() {
        val step1 = toUsernameStep()
        typeUsername(step1, "gina_7", "Str0ng-pass!")
        assertTrue(host.waitFor { step1.v<Button>(R.id.next).isEnabled })
        // Clearing the password turns Next off at once; no settle or wait runs before the
        // assertion.
        step1.v<EditText>(R.id.password).setText("")
        assertFalse(step1.v<Button>(R.id.next).isEnabled)
    }

    @Test
    fun takenUsernameIsRefused() {
        // An existing account named frank makes that name taken for the check.
        host.server.createUser("frank", "whatever-1", 0, 1980, 1, 1)
        val step1 = toUsernameStep()
        typeUsername(step1, "frank", "Str0ng-pass!")
        val status = step1.v<TextView>(R.id.unameAvailable)
        // Compared with the string resource, so the check holds in any language.
        assertTrue(host.waitFor { status.text.toString() == step1.getString(R.string.u_name_unavailable) })
        assertFalse(step1.v<Button>(R.id.next).isEnabled)
    }

    /**
     * Posts a form-encoded body and returns the response text. Only values are encoded, and
     * URLEncoder turns a space into '+'. For an HTTP error status, inputStream throws an
     * IOException, so the test fails there.
     */
    private fun post(url: String, fields: Map<String, String>): String {
        val body = fields.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.bufferedReader().use { it.readText() }
    }
}
