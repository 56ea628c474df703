package com.minerel.minerel.database

import android.util.Log
import okhttp3.FormBody
import okhttp3.Request
import settings.ServerConfig
import util.CoroutineLauncher
import java.time.LocalDateTime

/**
 * Every call follows the same order: return null if not initialized, bring up the HTTP client,
 * reinitialize if asked, POST the auth fields plus any extras, then parse the body.
 */
open class api {

    /**
     * Returns null only when `initialized` is false, and then nothing is sent. A non-2xx response
     * throws instead. A 2xx response with an empty body can also yield null, because Gson returns
     * null for empty input.
     */
    open suspend fun logout(): APIResponse? {
        val urlString = "Account/Logout_api"
        Log.d("MinerelHTTP", urlString)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - " + urlString + " " + initializedOkHttpClient)
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        // This reinitialization runs before the form is built, so the `userID` and `token` read
        // just below reflect it.
        if (requestedReinitialization) {
            updateInitializationState(false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }
        val formBody: FormBody = FormBody.Builder()
            .add("APIUserID", userID)
            .add("APIToken", stringifyWithoutDecimals(token))
            .add("nSmallResult", "1")
            .add("nReduceSize", "1")
            .build()
        val urlFull = ServerConfig.baseUrl + urlString
        Log.d("MinerelHTTP", "Querying " + urlFull)
        // execute() blocks the calling thread until the response arrives. Being a suspend function
        // does not move the call off the caller's thread.
        val t1 = okHttpClient.newCall(Request.Builder().url(urlFull).method("POST", formBody).build()).execute()
        Log.d("MinerelHTTP", "Received response - " + urlString + " " + t1.code)
        if (!t1.isSuccessful) {
            try {
                // The body is closed before throwing so the connection is released. A failure to
                // close is reported but does not stop the throw.
                t1.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.handleException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 more than 5 seconds after the last reinitialization requests a new one
            if (t1.code == 403 && initializedOkHttpClient && run {
                    val threshold = LocalDateTime.now().minusSeconds(5)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder " + lastReinitialization + " " + threshold)
                    threshold
                }.compareTo(lastReinitialization) > 0 && !userFlagged()) {
                trackAndUpdate("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", true)
            }
            // The exception is thrown on every non-2xx status, whether or not a reinitialization
            // was requested. Callers must catch it.
            throw Exception("Error with API request " + t1.code + " " + urlString)
        }
        var responseStr = t1.body?.string()
        // A missing body is treated as an empty string, so the size log shows 0 and parsing
        // receives "".
        if (responseStr == null) responseStr = ""
        Log.d("Body", "Size is " + responseStr.length + " on " + urlString + " (" + urlFull + ")")
        Log.d("Body", responseStr + " " + urlString)
        val genObject: APIResponse = defaultGson.fromJson(responseStr, APIResponse::class.java)
        // The body was already consumed by string(), so this close only releases the response.
        t1.body?.close()
        return genObject
    }

    /**
     * Caller-supplied `parameters` are appended after the auth fields. A key that repeats an auth
     * field is sent twice rather than replacing it.
     */
    open suspend fun makeSquadFromMutualMatches(parameters: HashMap<String, String>): APIResponse? {
        val urlString = "Message/MakeSquadFromMM_api"
        Log.d("MinerelHTTP", urlString)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - " + urlString + " " + initializedOkHttpClient)
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            updateInitializationState(false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }
        val formBody: FormBody.Builder = FormBody.Builder()
            .add("APIUserID", userID)
            .add("APIToken", stringifyWithoutDecimals(token))
            .add("nSmallResult", "1")
            .add("nReduceSize", "1")
        if (parameters != null) for (a in parameters.entries) formBody.add(a.key, a.value)
        val a = formBody.build()
        val urlFull = ServerConfig.baseUrl + urlString
        Log.d("MinerelHTTP", "Querying " + urlFull)
        val t1 = okHttpClient.newCall(Request.Builder().url(urlFull).method("POST", a).build()).execute()
        Log.d("MinerelHTTP", "Received response - " + urlString + " " + t1.code)
        if (!t1.isSuccessful) {
            try {
                t1.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.handleException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 more than 5 seconds after the last reinitialization requests a new one
            if (t1.code == 403 && initializedOkHttpClient && run {
                    val threshold = LocalDateTime.now().minusSeconds(5)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder " + lastReinitialization + " " + threshold)
                    threshold
                }.compareTo(lastReinitialization) > 0 && !userFlagged()) {
                trackAndUpdate("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", true)
            }
            throw Exception("Error with API request " + t1.code + " " + urlString)
        }
        var responseStr = t1.body?.string()
        if (responseStr == null) responseStr = ""
        Log.d("Body", "Size is " + responseStr.length + " on " + urlString + " (" + urlFull + ")")
        Log.d("Body", responseStr + " " + urlString)
        // The reply is parsed as APIResponseSimple, which must be a subtype of APIResponse for
        // this assignment to compile. Callers receive it through the APIResponse type.
        val item: APIResponse? = defaultGson.fromJson(responseStr, APIResponseSimple::class.java)
        t1.body?.close()
        return item
    }

    open suspend fun notifyCommBypassAttempt(to: Long, messageContent: String): APIResponse? {
        val urlString = "Message/AttemptedToOverrideComm_api"
        // `to` is sent as its decimal string, and `messageContent` is sent unchanged under
        // "Message".
        val parameters = mapOf("TargetID" to to.toString(), "Message" to messageContent)
        Log.d("MinerelHTTP", urlString)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - " + urlString + " " + initializedOkHttpClient)
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            updateInitializationState(false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }
        val formBody: FormBody.Builder = FormBody.Builder()
            .add("APIUserID", userID)
            .add("APIToken", stringifyWithoutDecimals(token))
            .add("nSmallResult", "1")
            .add("nReduceSize", "1")
        if (parameters != null) for (a in parameters.entries) formBody.add(a.key, a.value)
        val a = formBody.build()
        val urlFull = ServerConfig.baseUrl + urlString
        Log.d("MinerelHTTP", "Querying " + urlFull)
        val t1 = okHttpClient.newCall(Request.Builder().url(urlFull).method("POST", a).build()).execute()
        Log.d("MinerelHTTP", "Received response - " + urlString + " " + t1.code)
        if (!t1.isSuccessful) {
            try {
                t1.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.handleException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 more than 5 seconds after the last reinitialization requests a new one
            if (t1.code == 403 && initializedOkHttpClient && run {
                    val threshold = LocalDateTime.now().minusSeconds(5)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder " + lastReinitialization + " " + threshold)
                    threshold
                }.compareTo(lastReinitialization) > 0 && !userFlagged()) {
                trackAndUpdate("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", true)
            }
            throw Exception("Error with API request " + t1.code + " " + urlString)
        }
        var responseStr = t1.body?.string()
        if (responseStr == null) responseStr = ""
        Log.d("Body", "Size is " + responseStr.length + " on " + urlString + " (" + urlFull + ")")
        Log.d("Body", responseStr + " " + urlString)
        val item: APIResponse? = defaultGson.fromJson(responseStr, APIResponse::class.java)
        t1.body?.close()
        return item
    }

    open suspend fun notifyIAmTyping(to: Long, squadID: Long, isTyping: Boolean): APIResponse? {
        val urlString = "Message/NotifyIAmTyping_api"
        // The typing flag is sent as "1" or "0", not as "true"/"false".
        val parameters = mapOf(
            "TargetID" to to.toString(),
            "SquadID" to squadID.toString(),
            "AmITyping" to if (isTyping) "1" else "0"
        )
        Log.d("MinerelHTTP", urlString)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - " + urlString + " " + initializedOkHttpClient)
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            updateInitializationState(false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }
        val formBody: FormBody.Builder = FormBody.Builder()
            .add("APIUserID", userID)
            .add("APIToken", stringifyWithoutDecimals(token))
            .add("nSmallResult", "1")
            .add("nReduceSize", "1")
        // The map here is never null, so the check only keeps the loop shape shared with
        // `makeSquadFromMutualMatches`.
        if (parameters != null) for (a in parameters.entries) formBody.add(a.key, a.value)
        val a = formBody.build()
        val urlFull = ServerConfig.baseUrl + urlString
        Log.d("MinerelHTTP", "Querying " + urlFull)
        val t1 = okHttpClient.newCall(Request.Builder().url(urlFull).method("POST", a).build()).execute()
        Log.d("MinerelHTTP", "Received response - " + urlString + " " + t1.code)
        if (!t1.isSuccessful) {
            try {
                t1.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.handleException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 more than 5 seconds after the last reinitialization requests a new one
            if (t1.code == 403 && initializedOkHttpClient && run {
                    val threshold = LocalDateTime.now().minusSeconds(5)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder " + lastReinitialization + " " + threshold)
                    threshold
                }.compareTo(lastReinitialization) > 0 && !userFlagged()) {
                trackAndUpdate("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", true)
            }
            throw Exception("Error with API request " + t1.code + " " + urlString)
        }
        var responseStr = t1.body?.string()
        if (responseStr == null) responseStr = ""
        Log.d("Body", "Size is " + responseStr.length + " on " + urlString + " (" + urlFull + ")")
        Log.d("Body", responseStr + " " + urlString)
        val item: APIResponse? = defaultGson.fromJson(responseStr, APIResponse::class.java)
        t1.body?.close()
        return item
    }
}
