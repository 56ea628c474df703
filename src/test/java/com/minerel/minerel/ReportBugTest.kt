/*
 * Runs the bug-report flow under Robolectric against the Host's local server. Each test creates a
 * user and saves its session with AuthStore, so screens start logged in, then opens a screen by
 * Intent and taps its bound views. Afterwards the server's feedback list is read back to check
 * either what arrived or that nothing did.
 */
package com.minerel.minerel

import android.content.Intent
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

// Help & legal → report a bug: the report reaches the server.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ReportBugTest {
    private lateinit var host: Host

    /**
     * Each test gets a new Host, so server users, sessions and feedback never carry over between
     * tests; tearDown stops it.
     */
    @Before
    fun setUp() {
        host = Host()
    }

    @After
    fun tearDown() {
        host.stop()
    }

    @Test
    fun bugReportReachesTheServer() {
        val id = host.server.createUser("gina", "pass-word-1", 1, 1991, 3, 4)
        AuthStore.saveCredentials(host.app, id, host.server.newSession(id), "gina")
        host.deliver(Intent(host.app, HelpLegal::class.java))
        (host.current as HelpLegal).binding.reportBug.performClick()
        // The tap starts ReportBug asynchronously, so the current screen is polled rather than
        // read straight away.
        assertTrue(host.waitFor { host.current is ReportBug })
        val screen = host.current as ReportBug
        screen.binding.titleTextView.setText("Photos")
        screen.binding.contentTextView.setText("the upload never ends")
        screen.binding.submitBug.performClick()
        assertTrue(host.waitFor { host.server.feedback().any { it.kind == "bugreport" } })
        // single rather than first: a second "bugreport" entry fails the test, so one submit must
        // send exactly one report.
        val report = host.server.feedback().single { it.kind == "bugreport" }
        assertEquals(id, report.userId)
        assertEquals("Photos", report.fields["Title"])
        assertEquals("the upload never ends", report.fields["Description"])
        assertEquals("12.5.1", report.fields["Version"])
    }

    @Test
    fun emptyReportIsNotSent() {
        val id = host.server.createUser("hal", "pass-word-1", 0, 1988, 7, 1)
        AuthStore.saveCredentials(host.app, id, host.server.newSession(id), "hal")
        host.deliver(Intent(host.app, ReportBug::class.java))
        val screen = host.current as ReportBug
        screen.binding.submitBug.performClick()
        // Pending work is settled before the checks, so the none check below cannot pass just
        // because a send was still queued.
        host.settle()
        assertTrue(host.screenTexts().any { it.second == screen.getString(R.string.bug_data_missing) })
        assertTrue(host.server.feedback().none { it.kind == "bugreport" })
    }
}
