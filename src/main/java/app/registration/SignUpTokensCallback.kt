/*
 * Turns a WebView's script result into API credentials. It parses the result with the api's Moshi
 * adapter, stores userID, token and registrationUsername on fragment.api, then runs checkToken on
 * defaultScope.
 */
package app.registration

import android.webkit.ValueCallback
import app.coroutines.launch
import app.coroutines.logException
import com.minerel.minerel.database.models.APIToken

/**
 * Receives what the register page's ExtractTokens() returns: {"UserID":n,"Token":"…"} once the
 * account exists, null when sign-up failed (the page then shows why). With a user it logs the app
 * in and checks the token (checkToken), which goes on to PostRegistration.
 */
class SignUpTokensCallback(private val fragment: RegistrationStep3Fragment) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        val tokens: APIToken? = try {
            if (value.isNullOrBlank()) null else fragment.api.moshi.adapter(APIToken::class.java).fromJson(value)
        } catch (e: Exception) {
            logException(e)
            null
        }
        // A blank or unparsable result, or a user id of 0, leaves the api untouched and starts
        // nothing.
        if (tokens == null || tokens.userID == 0L) return
        // The credentials are set before checkToken is launched, so it runs with them.
        fragment.api.userID = tokens.userID
        fragment.api.token = tokens.token
        fragment.api.username = registrationUsername
        launch(fragment.defaultScope) { fragment.checkToken(tokens.userID) }
    }
}
