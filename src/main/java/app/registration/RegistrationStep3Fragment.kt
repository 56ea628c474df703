/*
 * Third registration step. It loads the server's preregistration page in a JavaScript-enabled
 * WebView, fills the page's form from the values collected in earlier steps, and extracts tokens
 * once a register URL finishes loading. The fragment acts as the WebView client's PageListener.
 * Each page start launches CommentItem with true on the activity's scope. Each finished page runs
 * either ExtractTokens() through ShareDialogClickListener or a PopulateFields script, then
 * launches CommentItem with false. If inflation fails, a fallback layout without a WebView is
 * shown, and onViewCreated then does nothing.
 */
package app.registration

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.analytics.logEvent
import app.analytics.trackVariantEvent
import app.clicks.ActivityRefs
import app.messaging.hideKeyboard
import app.style.MinerelFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.minerel.minerel.R
import com.minerel.minerel.loginregister.Registration
import java.util.Locale
import kotlinx.coroutines.launch
import app.ui.binding.LanguageBinding
import app.registration.SignUpTokensCallback as ShareDialogClickListener
import app.registration.ToggleSavingTask as CommentItem

class RegistrationStep3Fragment: MinerelFragment(),
    PageListener {
    companion object
    private var binding: LanguageBinding? = null

    /**
     * These defaults are overwritten from the shared registration values in onCreateView, before
     * onViewCreated starts any page load.
     */
    private var username: String = "username23416"
    private var password: String = "password12345"
    private var birthYear: Int = 1994
    private var birthMonth: Int = 1
    private var birthDay: Int = 1
    private var gender: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The earlier steps' answers are copied here, so the scripts use the values current when
        // this view was created.
        username = registrationUsername
        password = registrationPassword
        gender = registrationGender
        birthYear = registrationBirthYear
        birthDay = registrationBirthDay
        birthMonth = registrationBirthMonth
        try {
            val view = inflater.inflate(R.layout.fragment_registration_step3, container, false)
            val id = R.id.webView
            val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            binding = if (webView != null) {
                LanguageBinding(view as ConstraintLayout, view as ConstraintLayout, webView, 3)
            } else {
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
            }
            return binding!!.root
        } catch (e: Exception) {
            // Any failure, including the missing-WebView exception, is recorded and replaced by
            // the fallback layout; binding is not assigned on this path.
            val inflate = inflater.inflate(R.layout.fragment_registration_step3_inflation_failed, container, false)
            FirebaseCrashlytics.getInstance().recordException(e)
            return inflate
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPageStarted(url: String?) {
        Log.d("Minerel", "Now navigating to $url")
        Firebase.crashlytics.log("Load started")
        val activity = activity as? Registration
        if (activity != null)
        {
            // The task runs on the activity's mainScope with true; onPageFinished launches it with
            // false, so the two calls bracket each load.
            activity.mainScope.launch(block = CommentItem(activity, true))
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    override fun onPageFinished(url: String?) {
        // A null URL returns before anything else, so CommentItem with false is not launched for
        // that page.
        if (url == null)
            return
        try {
            // The match is case-insensitive, so a URL such as .../Account/Register?x=1 triggers
            // token extraction instead of form filling.
            if (url.lowercase().contains("/account/register")) {
                mainScope.launch {
                    try {
                        val binding = binding
                        // If the view was destroyed before the coroutine ran, webView is null and
                        // the call is skipped.
                        val webView: WebView? = binding?.webView as WebView?
                        webView?.evaluateJavascript("ExtractTokens();", ShareDialogClickListener(this@RegistrationStep3Fragment))
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            } else {
                // Strings are quoted and escaped, while the numeric fields go in unquoted as JS
                // numbers. For example, username o'k, password pw, day 1, month 1, year 1994 and
                // gender 0 give PopulateFieldsLarge ('o\'k','pw',1,1,1994,0);
                var script = "PopulateFieldsLarge ('%s','%s',%s,%s,%s,%s);"
                // An empty e-mail, either skipped or rejected by step 2's pattern, selects the
                // six-argument function.
                if (registrationEmail.isEmpty()) {
                    script = String.format(
                        script,
                        escapeJs(username),
                        escapeJs(password),
                        birthDay,
                        birthMonth,
                        birthYear,
                        gender
                    )
                } else {
                    // The seven-argument variant appends the escaped e-mail as a final quoted
                    // string.
                    script = "PopulateFieldsLargeEMail ('%s','%s',%s,%s,%s,%s,'%s');"
                    script = String.format(
                        script,
                        escapeJs(username),
                        escapeJs(password),
                        birthDay,
                        birthMonth,
                        birthYear,
                        gender,
                        escapeJs(registrationEmail)
                    )
                }
                // The binding is read when the coroutine runs, not when the script is built, so a
                // view destroyed in between skips the call.
                mainScope.launch {
                    try {
                        (binding?.webView as WebView?)?.evaluateJavascript(script, null)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            // This runs after both branches, ending the bracket opened in onPageStarted.
            val activity = activity as? Registration
            if (activity != null)
            {
                activity.mainScope.launch(block = CommentItem(activity, false))
            }
        } catch (e: Exception) {
            // The URL is logged next to the recorded exception so the failing page can be
            // identified.
            Firebase.crashlytics.log("loadFinished returned $url")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Firebase.crashlytics.log("View created")
        activity?.hideKeyboard()
        // Returns without loading when inflation fell back to the layout with no WebView.
        val binding = binding ?: return
        val webView = binding.webView as WebView? ?: return

        // JavaScript must be enabled for the injected ExtractTokens and PopulateFields calls to
        // run.
        webView.settings.javaScriptEnabled = true

        val viewClient = ListenerWebViewClient()
        // Registering this fragment as the listener is what drives form filling and token
        // extraction.
        viewClient.listener = this
        webView.webViewClient = viewClient

        var lang = Locale.getDefault().language
        // An empty language code falls back to en in the page URL.
        if (lang.isNullOrBlank())
            lang = "en"

        (binding.webView as WebView?)?.loadUrl("${ActivityRefs.baseUrl}Home/APIPreregisterNew?lang=$lang&Latitude=${0.0.toString().replace("/", ".")}&Longitude=${0.0.toString().replace("/", ".")}")

        // Analytics for reaching the WebView step.
        logEvent("RegistrationStep3", "Normal", "")
        trackVariantEvent("registration_step3")
    }
}
