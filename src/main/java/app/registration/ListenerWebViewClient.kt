/*
 * Forwards a WebView's page-start and page-finish events to an optional PageListener, passing only
 * the URL. This happens after the default handling; with no listener set, the events are dropped.
 */
package app.registration

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class ListenerWebViewClient: WebViewClient() {
    var listener: PageListener? = null

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listener?.onPageFinished(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener?.onPageStarted(url)
    }
}
