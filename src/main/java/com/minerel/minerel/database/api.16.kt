package com.minerel.minerel.database

import android.util.Log
import config.ServerConfig
import logging.ErrorLog
import org.threeten.bp.LocalDateTime
import pa.FormBody
import pa.Request

open class api {

    /**
     * Public endpoint used to recover a username from the display name, date of birth and city; it
     * runs without the initialized check, since the user is not signed in yet.
     */
    open suspend fun queryForgottenUsername(displayName: String, DOB: String, city: String): APIResponse {
        val urlEnding = "Home/ModernQueryForgottenUsername_api"
        val postDestinationParams = mapOf("Displayname" to displayName, "DOB" to DOB, "City" to city)
        // No API credentials are sent with this request
        val isPublicRequest = true
        Log.d("MinerelHTTP", urlEnding)

        Log.d("MinerelHTTP", "proceeding - $urlEnding $initializedOkHttpClient")
        // The client is initialized lazily on first use, before any reinitialization check, so the
        // first call of the session also pays the setup cost.
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        // A reinitialization requested by an earlier 403 takes effect here, before this request is
        // built, so the failing call itself is never retried; the next call on any endpoint picks
        // up the flag.
        if (requestedReinitialization) {
            initializedOkHttpClient = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            requestedReinitialization = false
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        // Public requests carry only their own fields; the credential and size-reduction fields
        // are added only for signed-in requests.
        if (!isPublicRequest){
            requestBuilder.add("APIUserID", APIUserID.toString())
            requestBuilder.add("APIToken", APIToken.toString())
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize","1" )
        }
        // Endpoint fields follow the credential fields in the form body, and their names are sent
        // exactly as given in the map.
        for ((postDestinationParamName, postDestinationParamValue) in postDestinationParams) {
            requestBuilder.add(
                postDestinationParamName,
                postDestinationParamValue
            )
        }
        val postBody = requestBuilder.build()
        val fullUrl = "${ServerConfig.baseUrl}$urlEnding"
        val request = Request.Builder().url(fullUrl).method("POST", postBody).build()
        Log.d("MinerelHTTP", "Querying $fullUrl")
        // This is a blocking execute inside a suspend function, so the caller's dispatcher thread
        // is held until the response arrives.
        val response = client.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $urlEnding $initializedOkHttpClient")
        if (!response.isSuccessful) {

            try {
                // The body is closed before throwing so the connection is released; a failure
                // while closing is recorded and does not replace the HTTP error thrown below.
                response.body?.close()
            } catch (e: Exception) {
                ErrorLog.record(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 only triggers reinitialization when the client was already initialized; a 403
            // during setup just throws below.
            if (response.code == 403 && initializedOkHttpClient) {
                val reinitializationCutoff = LocalDateTime.now().minusSeconds(5)
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationCutoff")
                // Throttles reinitialization: it is requested only if the last one happened more
                // than 5 seconds ago (for example, last at 12:00:00 and now 12:00:04 gives a
                // cutoff of 11:59:59, which is not later, so no request) and no download is in
                // progress, which keeps a burst of 403s from resetting the client repeatedly.
                if (reinitializationCutoff > lastReinitialization && !lastRetry.amIDownloading()) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }

            }

            // Every non-2xx response ends in an exception rather than a null or empty APIResponse,
            // so callers must catch it; the reinitialization flag is still left set for the next
            // call.
            throw Exception("Error with API request ${response.code} $urlEnding")
        }
        // A missing body becomes an empty string, so the parse below sees empty input instead of a
        // null reference.
        val responseBody = response.body?.let {
            it.string()
        } ?: ""
        Log.d("Body", "Size is ${responseBody.length} on $urlEnding ($fullUrl)")
        Log.d("Body", "$responseBody $urlEnding")
        // The declared return type is the general APIResponse, but the body is parsed as the
        // token-query shape specific to this endpoint.
        val responseObj: APIResponse = gson.fromJson(responseBody, APIResponseQueryTokens::class.java)
        // The body was already read fully by string(); this close is a second release of the same
        // body.
        response.body?.close()
        return responseObj
    }

    /**
     * Public endpoint listing the reset options for a username; like queryForgottenUsername it
     * sends no credentials and skips the initialized check.
     */
    open suspend fun queryPasswordResetOptions(userID: String): APIResponse {
        val urlEnding = "Home/QueryPasswordResetOptions_api"
        val postDestinationParams = mapOf("Username" to userID)
        // No API credentials are sent with this request
        val isPublicRequest = true
        Log.d("MinerelHTTP", urlEnding)

        Log.d("MinerelHTTP", "proceeding - $urlEnding $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {
            initializedOkHttpClient = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            requestedReinitialization = false
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        if (!isPublicRequest){
            requestBuilder.add("APIUserID", APIUserID.toString())
            requestBuilder.add("APIToken", APIToken.toString())
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize","1" )
        }
        for ((postDestinationParamName, postDestinationParamValue) in postDestinationParams) {
            requestBuilder.add(
                postDestinationParamName,
                postDestinationParamValue
            )
        }
        val postBody = requestBuilder.build()
        val fullUrl = "${ServerConfig.baseUrl}$urlEnding"
        val request = Request.Builder().url(fullUrl).method("POST", postBody).build()
        Log.d("MinerelHTTP", "Querying $fullUrl")
        val response = client.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $urlEnding $initializedOkHttpClient")
        if (!response.isSuccessful) {

            try {
                response.body?.close()
            } catch (e: Exception) {
                ErrorLog.record(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403 && initializedOkHttpClient) {
                val reinitializationCutoff = LocalDateTime.now().minusSeconds(5)
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationCutoff")
                if (reinitializationCutoff > lastReinitialization && !lastRetry.amIDownloading()) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }

            }

            throw Exception("Error with API request ${response.code} $urlEnding")
        }
        val responseBody = response.body?.let {
            it.string()
        } ?: ""
        Log.d("Body", "Size is ${responseBody.length} on $urlEnding ($fullUrl)")
        Log.d("Body", "$responseBody $urlEnding")
        // Parsed as the password-reset-options shape.
        val responseObj: APIResponse = gson.fromJson(responseBody, APIResponsePasswordResetOptions::class.java)
        response.body?.close()
        return responseObj
    }

    /**
     * Returns null when the session is not initialized, before any network work, so callers must
     * treat null as "not signed in" rather than as an error response.
     */
    open suspend fun queryUsersForSquad(targetID: Long, squadID: Long): APIResponse? {
        val postDestinationParams = mapOf(
            "SquadID" to squadID.toString(),
            "TargetID" to targetID.toString()
        )
        Log.d("MinerelHTTP", "Message/QueryUsersForSquad_api")
        // The session check comes after the params are built but before any client setup, so an
        // uninitialized session never touches the HTTP client.
        if (!initialized) {
            return null
        }
        val urlEnding = "Message/QueryUsersForSquad_api"
        val isPublicRequest = false
        Log.d("MinerelHTTP", "proceeding - $urlEnding $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {
            initializedOkHttpClient = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            requestedReinitialization = false
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        // Signed-in requests always send APIUserID, APIToken and both size-reduction flags set to
        // "1" ahead of the endpoint fields.
        if (!isPublicRequest){
            requestBuilder.add("APIUserID", APIUserID.toString())
            requestBuilder.add("APIToken", APIToken.toString())
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize","1" )
        }
        for ((postDestinationParamName, postDestinationParamValue) in postDestinationParams) {
            requestBuilder.add(
                postDestinationParamName,
                postDestinationParamValue
            )
        }
        val postBody = requestBuilder.build()
        val fullUrl = "${ServerConfig.baseUrl}$urlEnding"
        val request = Request.Builder().url(fullUrl).method("POST", postBody).build()
        Log.d("MinerelHTTP", "Querying $fullUrl")
        val response = client.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $urlEnding $initializedOkHttpClient")
        if (!response.isSuccessful) {

            try {
                response.body?.close()
            } catch (e: Exception) {
                ErrorLog.record(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403 && initializedOkHttpClient) {
                val reinitializationCutoff = LocalDateTime.now().minusSeconds(5)
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationCutoff")
                if (reinitializationCutoff > lastReinitialization && !lastRetry.amIDownloading()) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }

            }

            throw Exception("Error with API request ${response.code} $urlEnding")
        }
        val responseBody = response.body?.let {
            it.string()
        } ?: ""
        Log.d("Body", "Size is ${responseBody.length} on $urlEnding ($fullUrl)")
        Log.d("Body", "$responseBody $urlEnding")
        // Parsed as the matches shape, even though the endpoint queries squad users.
        val responseObj: APIResponse = gson.fromJson(responseBody, APIResponseMatches::class.java)
        response.body?.close()
        return responseObj
    }

    /**
     * Recalls a message by its id; returns null when not signed in and throws on any non-2xx
     * status.
     */
    open suspend fun recallMessage(messageID: Long): APIResponse? {
        val urlEnding = "Message/RecallMessage_api"
        // The server expects the lowercase field name "id" here.
        val postDestinationParams = mapOf("id" to messageID.toString())
        Log.d("MinerelHTTP", "Message/RecallMessage_api")
        if (!initialized) {
            return null
        }
        val isPublicRequest = false
        Log.d("MinerelHTTP", "proceeding - $urlEnding $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {
            initializedOkHttpClient = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            requestedReinitialization = false
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        if (!isPublicRequest){
            requestBuilder.add("APIUserID", APIUserID.toString())
            requestBuilder.add("APIToken", APIToken.toString())
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize","1" )
        }
        for ((postDestinationParamName, postDestinationParamValue) in postDestinationParams) {
            requestBuilder.add(
                postDestinationParamName,
                postDestinationParamValue
            )
        }
        val postBody = requestBuilder.build()
        val fullUrl = "${ServerConfig.baseUrl}$urlEnding"
        val request = Request.Builder().url(fullUrl).method("POST", postBody).build()
        Log.d("MinerelHTTP", "Querying $fullUrl")
        val response = client.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $urlEnding $initializedOkHttpClient")
        if (!response.isSuccessful) {

            try {
                response.body?.close()
            } catch (e: Exception) {
                ErrorLog.record(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403 && initializedOkHttpClient) {
                val reinitializationCutoff = LocalDateTime.now().minusSeconds(5)
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationCutoff")
                if (reinitializationCutoff > lastReinitialization && !lastRetry.amIDownloading()) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }

            }

            throw Exception("Error with API request ${response.code} $urlEnding")
        }
        val responseBody = response.body?.let {
            it.string()
        } ?: ""
        Log.d("Body", "Size is ${responseBody.length} on $urlEnding ($fullUrl)")
        Log.d("Body", "$responseBody $urlEnding")
        // Recall returns only the simple response shape.
        val responseObj: APIResponse = gson.fromJson(responseBody, APIResponseSimple::class.java)
        response.body?.close()
        return responseObj
    }
}
