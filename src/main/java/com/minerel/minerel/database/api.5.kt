package com.minerel.minerel.database

import android.util.Log
import config.ServerConfig
import java.time.LocalDateTime
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.FormBody
import okhttp3.Request

open class api {

    open suspend fun getListMatches(
        page: Int,
        nRadiusSelect: Int,
        nOnlineSelect: Int,
        nRemoveEmptyProfiles: Int,
        nWithinMyCountry: Int,
        nVerifiedOnly: Int,
        nFastOnly: Int,
        PageSize: Int,
        CurrentCountry: String,
        SearchTerm: String,
        communityID: Long
    ): APIResponse? {
        val MatchesAPI = "Matches/Matches_api"
        val parameters = mapOf(
            "Page" to page.toString(),
            "nRadiusSelect" to nRadiusSelect.toString(),
            "nOnlineSelect" to nOnlineSelect.toString(),
            "nRemoveEmptyProfiles" to nRemoveEmptyProfiles.toString(),
            "nWithinMyCountry" to nWithinMyCountry.toString(),
            "nVerifiedOnly" to nVerifiedOnly.toString(),
            "nFastOnly" to nFastOnly.toString(),
            "PageSize" to PageSize.toString(),
            "SearchTerm" to SearchTerm,
            "CurrentCountry" to CurrentCountry,
            "HidePointCalculations" to "1",
            "CommunityID" to communityID.toString()
        )
        Log.d("MinerelHTTP", MatchesAPI)
        // Returns null, not an exception, when the API is not initialized, so callers must treat
        // null as "not ready" separately from a failed request.
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $MatchesAPI $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        // 0 sends the request with the user's credentials and asks for a reduced result
        val nSmallResult = 0
        // A pending reinitialization requested after an earlier 403 is handled here, before the
        // request is built, so this call is sent after initialize(2) rather than with the stale
        // state; the flag is cleared first so only one call performs it.
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }
        // The call runs synchronously inside suspendCoroutine, so the calling thread blocks on the
        // network request; an exception thrown by execute() or by parsing propagates out of this
        // block rather than through the continuation.
        return suspendCoroutine {  continuation ->
            val formBody: FormBody = FormBody.Builder()
                .apply {
                    // nSmallResult is always 0 here, so credentials and the reduced-result flags
                    // are always sent, ahead of the endpoint parameters.
                    if (nSmallResult == 0) {
                        add("APIUserID", apiUserID)
                        add("APIToken", apiToken)
                        add("nSmallResult", "1")
                        add("nReduceSize", 1.toString())
                    }
                    parameters.forEach { (key, value) ->
                        add(key, value)
                    }
                }
                .build()

            val urlString = "${ServerConfig.baseUrl}$MatchesAPI"
            val request: Request = Request.Builder()
                .apply {
                    url(urlString)
                    method("POST", formBody)
                }
                .build()

            Log.d("MinerelHTTP", "Querying $urlString")
            val response = okHttpClient.newCall(request).execute()

            val returnString = MatchesAPI
            Log.d("MinerelHTTP", "Received response - $returnString ${response.code}")
            if (response.isSuccessful) {
                val responseContent: String
                val responseBodyLocal = response.body
                if (responseBodyLocal != null) {
                    responseContent = responseBodyLocal.string()
                } else {
                    // A successful response with no body is parsed from an empty string; with Gson
                    // this yields null, so the cast to APIResponse would throw instead of
                    // resuming.
                    responseContent = ""
                }
                Log.d("Body", "Size is " + responseContent.length + " on " + returnString + " (" + urlString + ")")
                Log.d("Body", "$responseContent $returnString")
                // The matches payload is parsed as APIResponseMatches and then widened to
                // APIResponse so all endpoints share one return type.
                val parsedResponse = gson.fromJson(responseContent, APIResponseMatches::class.java) as APIResponse
                // string() has already read the whole body, so closing after parsing only releases
                // the connection; an exception in parsing skips this close.
                responseBodyLocal?.close()
                continuation.resume(parsedResponse)
            } else {
                // The error body is closed without being read; a failure while closing is logged
                // and ignored so the exception below is still delivered.
                try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 only schedules reinitialization when the HTTP client was already
                // initialized, and only if the last reinitialization is more than five minutes
                // old; the flag is consumed at the start of the next call, so the current call
                // still fails.
                if ((response.code == 403) && (initializedOkHttpClient)) {
                    val reinitializationThreshold = LocalDateTime.now().minusMinutes(5L)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationThreshold")
                    // Example: if the last reinitialization was at 12:00, a 403 at 12:04 gives a
                    // threshold of 11:59 and is ignored, while one at 12:06 gives 12:01 and
                    // requests reinitialization.
                    if (reinitializationThreshold > lastReinitialization) {
                        // Checking the flag first keeps repeated 403s within one window from
                        // logging the event more than once before the next call consumes it.
                        if (!requestedReinitialization) {
                            Log.d("MinerelHTTP", "Reinitializing HTTP")
                            logEvent("reinitialize_http", "postfourothree", "")
                            requestedReinitialization = true
                        }
                    }
                }
                // Every non-2xx status, including a 403 that did request reinitialization, ends
                // the call with an exception carrying the code and endpoint path.
                continuation.resumeWithException(Exception("Error with API request ${response.code} $returnString"))
            }
        }
    }

    /**
     * Same request flow as getListMatches, with only the page and point-calculation flag as
     * endpoint parameters; the result is parsed as APIResponseMatches.
     */
    open suspend fun getLikedMatches(
        page: Int
    ): APIResponse? {
        val MatchesAPI = "Matches/Rated_api"
        val parameters = mapOf(
            "Page" to page.toString(),
            "HidePointCalculations" to "1",
        )
        Log.d("MinerelHTTP", MatchesAPI)
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $MatchesAPI $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        // 0 sends the request with the user's credentials and asks for a reduced result
        val nSmallResult = 0
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }
        return suspendCoroutine {  continuation ->
            val formBody: FormBody = FormBody.Builder()
                .apply {
                    if (nSmallResult == 0) {
                        add("APIUserID", apiUserID)
                        add("APIToken", apiToken)
                        add("nSmallResult", "1")
                        add("nReduceSize", 1.toString())
                    }
                    parameters.forEach { (key, value) ->
                        add(key, value)
                    }
                }
                .build()

            val urlString = "${ServerConfig.baseUrl}$MatchesAPI"
            val request: Request = Request.Builder()
                .apply {
                    url(urlString)
                    method("POST", formBody)
                }
                .build()

            Log.d("MinerelHTTP", "Querying $urlString")
            val response = okHttpClient.newCall(request).execute()

            val returnString = MatchesAPI
            Log.d("MinerelHTTP", "Received response - $returnString ${response.code}")
            if (response.isSuccessful) {
                val responseContent: String
                val responseBodyLocal = response.body
                if (responseBodyLocal != null) {
                    responseContent = responseBodyLocal.string()
                } else {
                    responseContent = ""
                }
                Log.d("Body", "Size is " + responseContent.length + " on " + returnString + " (" + urlString + ")")
                Log.d("Body", "$responseContent $returnString")
                // Rated results share the matches response shape, so they are parsed as
                // APIResponseMatches as well.
                val parsedResponse = gson.fromJson(responseContent, APIResponseMatches::class.java) as APIResponse
                responseBodyLocal?.close()
                continuation.resume(parsedResponse)
            } else {
                try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.code == 403) && (initializedOkHttpClient)) {
                    val reinitializationThreshold = LocalDateTime.now().minusMinutes(5L)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationThreshold")
                    if (reinitializationThreshold > lastReinitialization) {
                        if (!requestedReinitialization) {
                            Log.d("MinerelHTTP", "Reinitializing HTTP")
                            logEvent("reinitialize_http", "postfourothree", "")
                            requestedReinitialization = true
                        }
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $returnString"))
            }
        }
    }

    /**
     * Same request flow as the matches calls, sending the place and country names; the result is
     * parsed as APIResponseLocations.
     */
    open suspend fun getLocationByName(Place: String, Country: String): APIResponse? {
        val LocationByNameAPI = "Location/GetLocationByName_api"
        val parameters = mapOf(
            "Place" to Place,
            "Country" to Country,
        )
        Log.d("MinerelHTTP", LocationByNameAPI)
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $LocationByNameAPI $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        // 0 sends the request with the user's credentials and asks for a reduced result
        val nSmallResult = 0
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }
        return suspendCoroutine {  continuation ->
            val formBody: FormBody = FormBody.Builder()
                .apply {
                    if (nSmallResult == 0) {
                        add("APIUserID", apiUserID)
                        add("APIToken", apiToken)
                        add("nSmallResult", "1")
                        add("nReduceSize", 1.toString())
                    }
                    parameters.forEach { (key, value) ->
                        add(key, value)
                    }
                }
                .build()

            val urlString = "${ServerConfig.baseUrl}$LocationByNameAPI"
            val request: Request = Request.Builder()
                .apply {
                    url(urlString)
                    method("POST", formBody)
                }
                .build()

            Log.d("MinerelHTTP", "Querying $urlString")
            val response = okHttpClient.newCall(request).execute()

            val returnString = LocationByNameAPI
            Log.d("MinerelHTTP", "Received response - $returnString ${response.code}")
            if (response.isSuccessful) {
                val responseContent: String
                val responseBodyLocal = response.body
                if (responseBodyLocal != null) {
                    responseContent = responseBodyLocal.string()
                } else {
                    responseContent = ""
                }
                Log.d("Body", "Size is " + responseContent.length + " on " + returnString + " (" + urlString + ")")
                Log.d("Body", "$responseContent $returnString")
                // Location results use their own response shape, widened to APIResponse like the
                // other endpoints.
                val parsedResponse = gson.fromJson(responseContent, APIResponseLocations::class.java) as APIResponse
                responseBodyLocal?.close()
                continuation.resume(parsedResponse)
            } else {
                try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.code == 403) && (initializedOkHttpClient)) {
                    val reinitializationThreshold = LocalDateTime.now().minusMinutes(5L)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationThreshold")
                    if (reinitializationThreshold > lastReinitialization) {
                        if (!requestedReinitialization) {
                            Log.d("MinerelHTTP", "Reinitializing HTTP")
                            logEvent("reinitialize_http", "postfourothree", "")
                            requestedReinitialization = true
                        }
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $returnString"))
            }
        }
    }
}
