/*
 * Checks under Robolectric, with a plain Application, that ListenerWebViewClient passes each page
 * start and finish to the PageListener set at that moment, with the URL unchanged, including null.
 */
package app.registration

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The sign-up page reports its page loads to the registration step through this client.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListenerWebViewClientTest {
    @Test
    fun pageEventsReachTheListener() {
        val seen = mutableListOf<String?>()
        val client = ListenerWebViewClient()
        val view = WebView(ApplicationProvider.getApplicationContext())
        // No listener is set yet, so this event must go unrecorded; that is why the expected list
        // begins with page b.
        client.onPageStarted(view, "http://127.0.0.1/a", null)
        client.listener = object : PageListener {
            override fun onPageStarted(url: String?) { seen += "start $url" }
            override fun onPageFinished(url: String?) { seen += "finish $url" }
        }
        client.onPageStarted(view, "http://127.0.0.1/b", null)
        client.onPageFinished(view, null)
        assertEquals(listOf("start http://127.0.0.1/b", "finish null"), seen)
    }
}
