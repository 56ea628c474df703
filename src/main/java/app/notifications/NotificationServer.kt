/*
 * Uploads the pending device token, held in the top-level token variable, once a user ID above
 * zero is known. When the server answers with code 0, it clears token and saves the posted value
 * under "LastToken" in SP. A rejection or an exception is logged and leaves token set for a later
 * retry, and every path except acceptance returns false.
 */
package app.notifications


import com.minerel.minerel.database.*
import android.util.Log
import storage.SP
import app.coroutines.logException
import com.minerel.minerel.MinerelApplication

// upload device token to the server
var token: String? = null   // remember the one that we most recently tried to upload

suspend fun verifyToken(): Boolean {
    if (token.isNullOrEmpty()) return false
    val postedToken = token
    Log.d("MinerelNotif", "Posting token $postedToken")
    val appState = MinerelApplication
    if (appState.api.userID <= 0) return false
    try {
        appState.api.initialize(3)
        val result = appState.api.postDeviceToken(token ?: "")
        Log.d("MinerelNotif", "Posted token $postedToken $result")
        if ((result != null) && (result.code == 0)) {
            token = null
            SP.putString("LastToken", postedToken ?: "")
            return true
        }

        if (result != null) {
            logException(Exception("PostDeviceToken was not accepted"))
        }
    } catch (ex: Exception) { logException(ex) }
    return false
}
