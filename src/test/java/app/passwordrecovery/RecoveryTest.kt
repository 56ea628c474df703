/*
 * Walks through account recovery from the login screen. A wrong password shows an error line whose
 * tap opens the Recovery activity, whose steps are fragments added to its fragment manager; top()
 * picks the latest one of a type. The device's messaging token is handed to step 1 straight
 * through queryTokens, and the server's deviceTokens decide which accounts it lists. The reset
 * code is made on the server and delivered by passing a RemoteMessage to the app's messaging
 * service, which fills in the code field. New passwords are checked on step 5 before anything is
 * sent, and the server's stored password shows whether a reset happened.
 */
package app.passwordrecovery

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.messaging.RemoteMessage
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.loginregister.LoginRegisterActivity
import com.minerel.minerel.notifications.patookmessagingservice
import com.minerel.minerel.passwordreset.Recovery
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.Host

// Account recovery from the login screen: the accounts of this device, the reset request, the code
// that arrives by push, the new password; and the forgotten username.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RecoveryTest {
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    private inline fun <reified T : Fragment> top(): T =
        (host.current as Recovery).supportFragmentManager.fragments.last { it is T } as T

    /**
     * The caller names the view type, and the fragment's view must already exist.
     */
    private fun <V : View> Fragment.v(id: Int): V = requireView().findViewById(id)

    private fun tap(view: View) {
        view.performClick()
        host.settle()
    }

    /** A wrong password, then the "forgot" line under it, opens account recovery. */
    private fun openRecovery(username: String): StartRecoveryFragment {
        val screen = host.loginScreen()
        // A wrong password makes the login screen show its error line, which holds the forgot
        // link.
        host.logIn(screen, username, "not-my-password")
        assertTrue(host.waitFor { screen.binding.errorMessage.visibility == View.VISIBLE && screen.binding.errorMessage.text.isNotEmpty() })
        tap(screen.binding.errorMessage)
        assertTrue(host.current is Recovery)
        return top()
    }

    /** What Firebase hands the app on a device: this device's messaging token. */
    private fun deviceToken(step1: StartRecoveryFragment, token: String) {
        // queryTokens is a suspend function; runBlocking waits on the test thread until it
        // returns.
        runBlocking { step1.queryTokens(token) }
        host.settle()
    }

    /** From the login screen to the reset code of the account used on this device. */
    private fun requestReset(username: String, userId: Long): RecoverySuccessFragment {
        // Tying the token to the account makes step 1 list it as an account used on this device.
        host.server.user(userId).deviceTokens.add("device-1")
        val step1 = openRecovery(username)
        deviceToken(step1, "device-1")
        val account = step1.v<Button>(R.id.username1)
        assertEquals(username, account.text.toString())
        tap(account)
        // "I don't remember my password" in the dialog that asks.
        tap(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.suspendAccount))
        // The return type makes top() pick the RecoverySuccessFragment, step 4.
        return requestCode(top(), userId)
    }

    /** Step 4 asks the server for a reset code, which arrives by push. */
    private fun requestCode(step4: RecoverySuccessFragment, userId: Long): RecoverySuccessFragment {
        val request = step4.v<Button>(R.id.recoverContinue)
        assertTrue(host.waitFor { request.visibility == View.VISIBLE })
        tap(request)
        // The wait needs both the server's reset key and the code field on screen before the code
        // is pushed.
        assertTrue(host.waitFor { host.server.user(userId).resetKey.isNotEmpty() && step4.v<View>(R.id.resetCode).visibility == View.VISIBLE })
        return step4
    }

    /** The reset code arrives as a push message, which fills it in. */
    private fun push(code: String) {
        // The data carries the PasswordReset category and a snippet with the code in it.
        val message = RemoteMessage.Builder("1@fcm.googleapis.com").setMessageId("m-1")
            .addData("Category", "PasswordReset").addData("message", "Password reset").addData("Snippet", "Your code is $code").build()
        // Robolectric builds the messaging service, and onMessageReceived is called directly, as
        // Firebase would on a device.
        Robolectric.setupService(patookmessagingservice::class.java).onMessageReceived(message)
        host.settle()
    }

    private fun newPassword(step4: RecoverySuccessFragment, password: String, confirmation: String = password): PasswordResetStep5Fragment {
        // resetContinue leads from the code on step 4 to step 5 and its two password fields.
        tap(step4.v(R.id.resetContinue))
        val step5 = top<PasswordResetStep5Fragment>()
        step5.v<EditText>(R.id.origPassword).setText(password)
        step5.v<EditText>(R.id.confirmPassword).setText(confirmation)
        tap(step5.v(R.id.recoverContinue))
        return step5
    }

    private fun dialogText(): String =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

    @Test
    fun newPasswordLetsTheUserLogIn() {
        val id = host.server.createUser("dora", "old-pass-1", 1, 1991, 3, 4)
        val step4 = requestReset("dora", id)
        val code = host.server.user(id).resetKey
        push(code)
        assertEquals(code, step4.v<EditText>(R.id.resetCode).text.toString())
        val step5 = newPassword(step4, "new-pass-22")
        assertTrue(host.waitFor { host.server.user(id).password == "new-pass-22" })
        // The success dialog names the account, formatted into the your_password_changed string.
        assertTrue(host.waitFor { dialogText() == step5.getString(R.string.your_password_changed, "dora") })

        // OK closes the recovery screen and leaves the login screen.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val screen = host.current as LoginRegisterActivity
        host.logIn(screen, "dora", "new-pass-22")
        assertTrue(host.waitFor { host.current is MainActivity })
    }

    @Test
    fun wrongCodeIsRefusedAndCanBeRetried() {
        val id = host.server.createUser("gus", "old-pass-1", 0, 1988, 7, 8)
        val step4 = requestReset("gus", id)
        // Chooses "111111" unless that happens to be the real key, then "222222", so the code
        // entered is always wrong.
        step4.v<EditText>(R.id.resetCode).setText("111111".takeIf { it != host.server.user(id).resetKey } ?: "222222")
        val step5 = newPassword(step4, "new-pass-22")
        assertTrue(host.waitFor { dialogText() == step5.getString(R.string.reset_code_unable) })
        assertEquals("old-pass-1", host.server.user(id).password)
        // After the refusal, step 5's continue button is still there for a retry.
        assertEquals(View.VISIBLE, step5.v<Button>(R.id.recoverContinue).visibility)
    }

    @Test
    fun forgottenUsernameIsFound() {
        val id = host.server.createUser("hedda", "pass-word-1", 1, 1993, 6, 21)
        // The city entered on step 2 must match the account's location.
        host.server.user(id).location = "Helsinki"
        val step1 = openRecovery("somebody")
        // No account was used on this device, so the next step opens by itself.
        deviceToken(step1, "device-unknown")
        val step2 = top<Step2RecoveryFragment>()
        // The page's first line says what it asks for.
        assertTrue(host.screenTexts().contains("row1" to step2.getString(R.string.recover_username_explanation)))
        step2.v<EditText>(R.id.myDisplayName).setText("hedda")
        // DatePicker months start at 0, so 5 here is the same month as 6 in createUser.
        step2.v<DatePicker>(R.id.recoveryDOBPicker).updateDate(1993, 5, 21)
        step2.v<EditText>(R.id.myCity).setText("Helsinki")
        tap(step2.v(R.id.recoverContinue))
        // The found username comes back onto step 1 as its first account button.
        assertTrue(host.waitFor { step1.v<Button>(R.id.username1).text.toString() == "hedda" })
        assertEquals(View.VISIBLE, step1.v<Button>(R.id.username1).visibility)
    }

    @Test
    fun mismatchedOrShortPasswordIsNotSent() {
        val id = host.server.createUser("edna", "old-pass-1", 1, 1990, 1, 2)
        val step4 = requestReset("edna", id)
        push(host.server.user(id).resetKey)
        val step5 = newPassword(step4, "new-pass-22", "typo-pass-22")
        // The mismatch dialog is checked at once, without waiting, as the check runs on the
        // device.
        assertEquals(step5.getString(R.string.account_settings_password_no_match), dialogText())
        step5.v<EditText>(R.id.origPassword).setText("short")
        step5.v<EditText>(R.id.confirmPassword).setText("short")
        tap(step5.v(R.id.recoverContinue))
        assertTrue(dialogText().endsWith(step5.getString(R.string.password_too_short)))
        // One sentence, the word Password said once.
        assertEquals(1, Regex("password", RegexOption.IGNORE_CASE).findAll(dialogText()).count())
        Thread.sleep(300)
        // Even after a short wait the server keeps the old password, so neither attempt was sent.
        assertEquals("old-pass-1", host.server.user(id).password)
        assertEquals(View.VISIBLE, step5.v<Button>(R.id.recoverContinue).visibility)
    }

    @Test
    fun knownUsernameIsResetFromStep3() {
        val id = host.server.createUser("ivar", "old-pass-1", 0, 1987, 9, 10)
        host.server.user(id).deviceTokens.add("device-2")
        // No account was used on this device; the user knows the username.
        deviceToken(openRecovery("ivar"), "device-unknown")
        // alreadyKnowUsername leads to step 3, where the username is typed in.
        tap(top<Step2RecoveryFragment>().v(R.id.alreadyKnowUsername))
        val asks = top<Step3RecoveryFragment>().v<TextView>(R.id.row1)
        assertTrue(asks.isShown && asks.text.toString() == asks.context.getString(R.string.recover_password_username))
        top<Step3RecoveryFragment>().v<EditText>(R.id.usernameField).setText("nobody-here")
        tap(top<Step3RecoveryFragment>().v(R.id.recoverContinue))
        val failed = top<RecoverySuccessFragment>().getString(R.string.reset_password_failed)
        // An unknown username ends on the success step's page with the reset_password_failed text.
        assertTrue(host.waitFor { host.screenTexts().any { it.second == failed } })

        (host.current as Recovery).onBackPressedDispatcher.onBackPressed()
        host.settle()
        Thread.sleep(300)
        top<Step3RecoveryFragment>().v<EditText>(R.id.usernameField).setText("ivar")
        tap(top<Step3RecoveryFragment>().v(R.id.recoverContinue))
        // With a known username step 4 asks for the code as after an account pick.
        val step4 = requestCode(top(), id)
        push(host.server.user(id).resetKey)
        newPassword(step4, "new-pass-33")
        assertTrue(host.waitFor { host.server.user(id).password == "new-pass-33" })
    }
}
