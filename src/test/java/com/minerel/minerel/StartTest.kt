package com.minerel.minerel

import android.view.View
import com.minerel.minerel.loginregister.LoginRegisterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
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

    private fun loginScreen(): LoginRegisterActivity {
        host.launch()
        assertTrue(host.waitFor { (host.current as? LoginRegisterActivity)?.apiSecret?.isNotEmpty() == true })
        return host.current as LoginRegisterActivity
    }

    private fun logIn(screen: LoginRegisterActivity, username: String, password: String) {
        // The first tap shows the fields, the second sends them.
        screen.binding.loginButton.performClick()
        screen.binding.usernameText.setText(username)
        screen.binding.passwordText.setText(password)
        screen.binding.loginButton.performClick()
    }

    @Test
    fun freshUserSeesLogin() {
        val screen = loginScreen()
        assertEquals(View.VISIBLE, screen.binding.loginButton.visibility)
        assertEquals(View.VISIBLE, screen.binding.signup.visibility)
    }

    @Test
    fun registeredUserLogsIn() {
        val id = host.server.createUser("alice", "secret-1", 1, 1990, 5, 17)
        logIn(loginScreen(), "alice", "secret-1")
        assertTrue(host.waitFor { host.current is MainActivity })
        assertEquals(id, AuthStore.loadSession(host.app).first)
    }

    @Test
    fun wrongPasswordStaysOnLogin() {
        host.server.createUser("bob", "right-pass", 0, 1985, 2, 3)
        val screen = loginScreen()
        logIn(screen, "bob", "wrong-pass")
        val expected = screen.getString(R.string.incorrect_login) + ". " + screen.getString(R.string.forgot)
        assertTrue(host.waitFor { screen.binding.errorMessage.text.toString() == expected })
        assertTrue(host.current is LoginRegisterActivity)
        assertEquals(View.VISIBLE, screen.binding.errorMessage.visibility)
    }

    @Test
    fun logoutReturnsToLogin() {
        host.server.createUser("carol", "pass-word", 1, 1992, 8, 9)
        logIn(loginScreen(), "carol", "pass-word")
        assertTrue(host.waitFor { host.current is MainActivity })
        (host.current as MainActivity).logout()
        assertTrue(host.waitFor { host.current is LoginRegisterActivity })
        AuthStore.initialize(host.app)
        assertEquals(0L, AuthStore.loadSession(host.app).first)
    }
}
