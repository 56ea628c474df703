/*
 * Shows the page at the URL extra in a JavaScript-enabled WebView, titled with the Title extra,
 * and hides the progress bar once loading finishes. If any step of that setup throws, the URL goes
 * to openUrl and the activity closes.
 */
package com.minerel.minerel

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.LegalBinding
import app.messaging.openUrl
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat

class LegalActivity : AppCompatActivity() {

    private lateinit var binding: LegalBinding
    private var url = ""
    private var title = "Empty page"

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            intent.extras?.also {
                // Missing keys give empty strings, so "Empty page" stays only when there are no
                // extras at all.
                url = it.getString("URL") ?: ""
                title = it.getString("Title") ?: ""
            }
            WindowInsetsControllerCompat(window, window.decorView).setAppearanceLightStatusBars(true)
            binding = LegalBinding.inflate(layoutInflater)
            setContentView(binding.root)
            Log.i("LegalActivity", "OnCreate")
            this.setTitle(title)
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.webViewClient = object : WebViewClient() {
                // INVISIBLE hides the bar but keeps its layout space.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    binding.progressBar.visibility = View.INVISIBLE
                }
            }
            binding.webView.webChromeClient = WebChromeClient()

            // With no URL extra this loads an empty string.
            binding.webView.loadUrl(url)
        } catch (e : Exception){
            // If the activity fails to show its content, open the URL instead
            this.openUrl(url)
            finish()
        }
    }
}
