/*
 * Asks the API which usernames belong to a device token, then launches showTokenButtons on
 * mainScope to display them. It is started on defaultScope from onViewCreated. Any exception,
 * including a null binding, is logged, and nothing is shown.
 */
package app.passwordrecovery

import android.util.Log
import app.coroutines.logException
import kotlinx.coroutines.launch

internal suspend fun StartRecoveryFragment.queryTokens(token: String) {
    try {
        val queryTokens = api.queryDeviceToken(token)
        Log.d("Recovery", queryTokens.toString())
        val usernames = listOf(
            binding!!.username1,
            binding!!.username2,
            binding!!.username3,
            binding!!.username4,
            binding!!.username5
        )
        mainScope.launch { showTokenButtons(queryTokens, usernames) }
    } catch (err: Exception) {
        logException(err)
    }}
