package com.minerel.minerel.database

import android.util.Log
import app.clicks.ActivityRefs
import java.time.LocalDateTime
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import pa.FormBody
import pa.Request

open class api() {
    /**
     * The "today" string is sent exactly as given, with no check on its format. The return value
     * is null when not initialized or when the body is empty; any other non-2xx response throws.
     */
    open suspend fun resetLeftSwipes(today: String): APIResponse? {
    val apiName = "Feedback/ResetLeftSwipes_api"
    val ensureAdded = mapOf(Pair("today", today))
    Log.d("MinerelHTTP", apiName)

    // Until initialization has completed, every call returns null without sending anything.
    // Callers must treat null as "not sent", separate from a parsed response.
    if (!initialized) return null
    Log.d("MinerelHTTP", "proceeding - $apiName $initializedOkHttpClient")
    // The HTTP client is set up lazily on first use, and this call is not awaited. A request made
    // right after it may still go through the client state as it was before the setup.
    if (!initializedOkHttpClient) asyncInitializeOKHttp()
    // A re-initialization flagged by an earlier 403 is consumed here, before building this
    // request. The flag is cleared first, so a second call arriving while initialize(2) runs does
    // not trigger it again.
    if (requestedReinitialization) {
        requestedReinitialization = false
        Log.d("Minerel", "Actually reinitializing after disconnect")
        initialized = false
        initialize(2)
    }

    return suspendCoroutine { continuation ->
            // Build the request
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", apiUserID)
            formBuilder.add("APIToken", apiToken)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
            // Extra fields are added after the four shared ones, so every endpoint receives
            // credentials plus the reduced-result flags, followed by its own parameters.
            for ((key, value) in ensureAdded) {
                formBuilder.add(key, value)
            }
            val requestBody = formBuilder.build()
            // baseUrl must end with a separator, because the endpoint path is appended with no
            // slash of its own.
            val postUrl = ActivityRefs.baseUrl + apiName

            // Post the request
            Log.d("MinerelHTTP", "Querying $postUrl")
            // execute() is a blocking call made inside suspendCoroutine, so the calling thread is
            // held until the server answers. If it throws, the exception escapes the block and the
            // continuation is never resumed.
            val response = okHttpClient.newCall(Request.Builder().url(postUrl).post(requestBody).build()).execute()
            Log.d("MinerelHTTP", "Received response - $apiName ${response.code}")
            // Check response
            if (response.isSuccessful) {
                val responseBody = response.body
                val body = responseBody?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $apiName ($postUrl)")
                // Logs the full response body for every call.
                Log.d("Body", "$body $apiName")
                // An empty or missing body gives "" here, and Gson parses that to null, so a
                // successful call can still resume with null.
                val parsedResponse: APIResponse? = gson.fromJson(body, APIResponse::class.java)
                // The body is closed only after string() has read it in full. If fromJson throws,
                // this close is skipped and the exception propagates out of the block.
                responseBody?.close()
                // Each path resumes the continuation exactly once. Resuming it a second time would
                // throw.
                continuation.resume(parsedResponse)
            }
            else {
                try {
                    // The close is wrapped so that a failure while releasing the error body cannot
                    // keep the exception below from being raised.
                    response.body?.close()
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client asks for a fresh HTTP setup, at most every 5 seconds
                if (response.code == 403 && initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    // Rate limit on re-initialization: fires only when the last re-initialization
                    // is more than 5 seconds old and no request is already pending. Example: if
                    // the last one was 3 seconds ago, a burst of 403s sets nothing.
                    if (LocalDateTime.now().minusSeconds(5L) > lastReinitialization && !requestedReinitialization) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        // This only flags the re-initialization. The reset itself runs at the
                        // start of the next call to any of these methods, so the request that got
                        // the 403 still fails.
                        requestedReinitialization = true
                    }
                }
                // Every non-2xx status, including a 403 that set the flag, reaches the caller as
                // an exception carrying the status code and API name, never as null.
                continuation.resumeWithException(Exception("Error with API request ${response.code} $apiName"))
            }
        }
    }

    /**
     * Same request flow as resetLeftSwipes; only the endpoint and the pictureID field differ. The
     * Long is sent as its decimal string.
     */
    open suspend fun rotateLeft(pictureID: Long): APIResponse? {
    val apiName = "PhotosSessionless/RotatePictureLeft_api"
    val ensureAdded = mapOf(Pair("pictureID", pictureID.toString()))
    Log.d("MinerelHTTP", apiName)

    if (!initialized) return null
    Log.d("MinerelHTTP", "proceeding - $apiName $initializedOkHttpClient")
    if (!initializedOkHttpClient) asyncInitializeOKHttp()
    if (requestedReinitialization) {
        requestedReinitialization = false
        Log.d("Minerel", "Actually reinitializing after disconnect")
        initialized = false
        initialize(2)
    }

    return suspendCoroutine { continuation ->
            // Build the request
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", apiUserID)
            formBuilder.add("APIToken", apiToken)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
            for ((key, value) in ensureAdded) {
                formBuilder.add(key, value)
            }
            val requestBody = formBuilder.build()
            val postUrl = ActivityRefs.baseUrl + apiName

            // Post the request
            Log.d("MinerelHTTP", "Querying $postUrl")
            val response = okHttpClient.newCall(Request.Builder().url(postUrl).post(requestBody).build()).execute()
            Log.d("MinerelHTTP", "Received response - $apiName ${response.code}")
            // Check response
            if (response.isSuccessful) {
                val responseBody = response.body
                val body = responseBody?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $apiName ($postUrl)")
                Log.d("Body", "$body $apiName")
                val parsedResponse: APIResponse? = gson.fromJson(body, APIResponse::class.java)
                responseBody?.close()
                continuation.resume(parsedResponse)
            }
            else {
                try {
                    response.body?.close()
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client asks for a fresh HTTP setup, at most every 5 seconds
                if (response.code == 403 && initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    if (LocalDateTime.now().minusSeconds(5L) > lastReinitialization && !requestedReinitialization) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        requestedReinitialization = true
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $apiName"))
            }
        }
    }

    /**
     * Same flow as rotateLeft, against the right-rotation endpoint.
     */
    open suspend fun rotateRight(pictureID: Long): APIResponse? {
    val apiName = "PhotosSessionless/RotatePictureRight_api"
    val ensureAdded = mapOf(Pair("pictureID", pictureID.toString()))
    Log.d("MinerelHTTP", apiName)

    if (!initialized) return null
    Log.d("MinerelHTTP", "proceeding - $apiName $initializedOkHttpClient")
    if (!initializedOkHttpClient) asyncInitializeOKHttp()
    if (requestedReinitialization) {
        requestedReinitialization = false
        Log.d("Minerel", "Actually reinitializing after disconnect")
        initialized = false
        initialize(2)
    }

    return suspendCoroutine { continuation ->
            // Build the request
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", apiUserID)
            formBuilder.add("APIToken", apiToken)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
            for ((key, value) in ensureAdded) {
                formBuilder.add(key, value)
            }
            val requestBody = formBuilder.build()
            val postUrl = ActivityRefs.baseUrl + apiName

            // Post the request
            Log.d("MinerelHTTP", "Querying $postUrl")
            val response = okHttpClient.newCall(Request.Builder().url(postUrl).post(requestBody).build()).execute()
            Log.d("MinerelHTTP", "Received response - $apiName ${response.code}")
            // Check response
            if (response.isSuccessful) {
                val responseBody = response.body
                val body = responseBody?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $apiName ($postUrl)")
                Log.d("Body", "$body $apiName")
                val parsedResponse: APIResponse? = gson.fromJson(body, APIResponse::class.java)
                responseBody?.close()
                continuation.resume(parsedResponse)
            }
            else {
                try {
                    response.body?.close()
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client asks for a fresh HTTP setup, at most every 5 seconds
                if (response.code == 403 && initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    if (LocalDateTime.now().minusSeconds(5L) > lastReinitialization && !requestedReinitialization) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        requestedReinitialization = true
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $apiName"))
            }
        }
    }

    /**
     * Same request flow as the other methods, except that a successful body is parsed as
     * APIResponseSimple. Both "data" and "session" are sent as form fields.
     */
    open suspend fun saveAnalytics(session: String, data: String): APIResponse? {
    val apiName = "AnalyticsSessionless/PostMultiEvent_api"
    val ensureAdded = mapOf(Pair("data", data), Pair("session", session))
    Log.d("MinerelHTTP", apiName)

    if (!initialized) return null
    Log.d("MinerelHTTP", "proceeding - $apiName $initializedOkHttpClient")
    if (!initializedOkHttpClient) asyncInitializeOKHttp()
    if (requestedReinitialization) {
        requestedReinitialization = false
        Log.d("Minerel", "Actually reinitializing after disconnect")
        initialized = false
        initialize(2)
    }

    return suspendCoroutine { continuation ->
            // Build the request
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", apiUserID)
            formBuilder.add("APIToken", apiToken)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
            for ((key, value) in ensureAdded) {
                formBuilder.add(key, value)
            }
            val requestBody = formBuilder.build()
            val postUrl = ActivityRefs.baseUrl + apiName

            // Post the request
            Log.d("MinerelHTTP", "Querying $postUrl")
            val response = okHttpClient.newCall(Request.Builder().url(postUrl).post(requestBody).build()).execute()
            Log.d("MinerelHTTP", "Received response - $apiName ${response.code}")
            // Check response
            if (response.isSuccessful) {
                val responseBody = response.body
                val body = responseBody?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $apiName ($postUrl)")
                Log.d("Body", "$body $apiName")
                // Parsed into the narrower APIResponseSimple type but returned as APIResponse?, so
                // APIResponseSimple has to be assignable to APIResponse.
                val parsedResponse: APIResponse? = gson.fromJson(body, APIResponseSimple::class.java)
                responseBody?.close()
                continuation.resume(parsedResponse)
            }
            else {
                try {
                    response.body?.close()
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client asks for a fresh HTTP setup, at most every 5 seconds
                if (response.code == 403 && initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    if (LocalDateTime.now().minusSeconds(5L) > lastReinitialization && !requestedReinitialization) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        requestedReinitialization = true
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $apiName"))
            }
        }
    }
}
