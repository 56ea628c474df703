package com.minerel.minerel.database

import android.support.v4.media.ApiBodyHelpers
import android.support.v4.media.ApiCallHelpers
import android.support.v4.media.ApiLogHelpers
import android.util.Log
import app.clicks.ActivityRefs
import okhttp3.FormBody
import util.CoroutineLauncher

/**
 * Each method follows the same order: log the endpoint, make sure the HTTP client is set up, apply
 * any pending reinitialization, build a POST form and parse the reply into APIResponse. Keep that
 * order when adding endpoints.
 */
open class api {

    /**
     * Returns null without sending anything while the object is not initialized. Otherwise it
     * returns the parsed response, or throws on an unsuccessful response.
     */
    open suspend fun reportUser(nTargetID:Long,Comment:String): APIResponse? {
        val API_URL = "User/Report_api"
        val params: Map<String, String>? = mapOf(Pair("nTargetID",nTargetID.toString()),Pair("Comment",Comment))
        Log.d("MinerelHTTP",API_URL)
        // This guard comes before the reinitialization step, so an uninitialized object never
        // calls initialize(2) from here.
        if (!initialized) { return null; }
        if (!ApiCallHelpers.logProceeding(this, StringBuilder("proceeding - ").append(API_URL).append(' '), "MinerelHTTP")) { asyncInitializeOKHttp() }
        // when set, the stored API credentials are sent with the request
        val isLoggedIn: Boolean = true
        // A pending reinitialization is cleared and carried out before the form is built, so this
        // request goes out with the reinitialized state.
        if (requestedReinitialization) { ApiCallHelpers.updateHttpReset(this,false,"Minerel","Actually reinitializing after disconnect",false); initialize(2); }
        val client = FormBody.Builder()

        // Credentials and the two size flags are added before the caller's parameters, so they
        // come first in the form body.
        if (isLoggedIn) {
            ApiBodyHelpers.addCredentials(this, client, "APIUserID", "APIToken")
            client.add("nSmallResult","1")
            client.add("nReduceSize","1")
        }
        // Each entry becomes one form field in the map's iteration order. An empty map adds no
        // fields.
        if (params != null) {
            for ((key, value) in params) {
                client.add(key, value)
            }
        }
        val execFormBody = client.build()


        // The endpoint path is appended directly to baseUrl, so baseUrl must already end with the
        // path separator.
        val rawURL = "${ActivityRefs.baseUrl}${API_URL}"
        val nURL = rawURL
        val request = ApiCallHelpers.buildRequest(nURL, "POST", execFormBody)
        val response = ApiLogHelpers.executeTracedRequest("Querying ",nURL,"MinerelHTTP",this,request)

        if (ApiLogHelpers.logTokenAndCheck(this, StringBuilder("Received response - ").append(API_URL).append(' '), "MinerelHTTP", response))
        {
            val responseBody = response.body
            // The body can be read only once, so it is turned into a string here and that string
            // is used for the size log, the body log and parsing. A missing body becomes an empty
            // string, which is still passed to the parser.
            val responseBodyString = responseBody?.string() ?: ""
            val sizeLog = StringBuilder("Size is ")
            ApiLogHelpers.appendSize(responseBodyString, sizeLog, " on ", API_URL, " (")
            val re: APIResponse = ApiBodyHelpers.parseBody(ApiBodyHelpers.logBody(sizeLog, nURL, ')', "Body", responseBodyString, ' '),
                API_URL, "Body", this, APIResponse::class.java, responseBodyString) as APIResponse
            // Closed only after parseBody returns, because the string above was already fully
            // read; if parsing throws, this line is skipped.
            responseBody?.close()
            return re
        } else
        {
            // A failure while closing the error body is reported and swallowed, so the 403
            // handling and the exception below still run with the real status code.
            try {response.body?.close()} catch (ex: Exception) {
                CoroutineLauncher.reportError(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 from an already initialized client triggers a re-initialization of the HTTP client
            if (response.code == 403) {
                // A 403 only asks for a reset when an HTTP client was already initialized; a 403
                // before that just falls through to the exception.
                if (initializedOkHttpClient) {
                    val claimedLatestWindow = ApiCallHelpers.buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L)
                    // Reinitialization is requested only when the value returned for this 403 is
                    // later than lastReinitialization and isPlayPrev is false, so repeated 403s do
                    // not each trigger a new reset.
                    if (claimedLatestWindow > lastReinitialization && !ApiBodyHelpers.isPlayPrev(this)) {
                        ApiLogHelpers.trackAndUpdate("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                    }
                }
            }
            // This branch always ends in an exception that carries the HTTP status code and
            // endpoint, so callers get a failure rather than a null or partial response.
            throw Exception("Error with API request ${response.code} ${API_URL}")
        }
    }

    /**
     * Unlike reportUser, this has no initialized check and never returns null. It returns a parsed
     * response or throws.
     */
    open suspend fun requestEMailReset(EMail:String): APIResponse {
        val API_URL = "Home/RequestEMailReset_api"
        val params: Map<String, String>? = mapOf(Pair("EMail",EMail))
        Log.d("MinerelHTTP",API_URL)
        if (!ApiCallHelpers.logProceeding(this, StringBuilder("proceeding - ").append(API_URL).append(' '), "MinerelHTTP")) { asyncInitializeOKHttp() }
        // when set, the stored API credentials are sent with the request
        val isLoggedIn: Boolean = false
        if (requestedReinitialization) { ApiCallHelpers.updateHttpReset(this,false,"Minerel","Actually reinitializing after disconnect",false); initialize(2); }
        val client = FormBody.Builder()

        if (isLoggedIn) {
            ApiBodyHelpers.addCredentials(this, client, "APIUserID", "APIToken")
            client.add("nSmallResult","1")
            client.add("nReduceSize","1")
        }
        if (params != null) {
            for ((key, value) in params) {
                client.add(key, value)
            }
        }
        val execFormBody = client.build()


        val rawURL = "${ActivityRefs.baseUrl}${API_URL}"
        val nURL = rawURL
        val request = ApiCallHelpers.buildRequest(nURL, "POST", execFormBody)
        val response = ApiLogHelpers.executeTracedRequest("Querying ",nURL,"MinerelHTTP",this,request)

        if (ApiLogHelpers.logTokenAndCheck(this, StringBuilder("Received response - ").append(API_URL).append(' '), "MinerelHTTP", response))
        {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            val sizeLog = StringBuilder("Size is ")
            ApiLogHelpers.appendSize(responseBodyString, sizeLog, " on ", API_URL, " (")
            val re: APIResponse = ApiBodyHelpers.parseBody(ApiBodyHelpers.logBody(sizeLog, nURL, ')', "Body", responseBodyString, ' '),
                API_URL, "Body", this, APIResponse::class.java, responseBodyString) as APIResponse
            responseBody?.close()
            return re
        } else
        {
            try {response.body?.close()} catch (ex: Exception) {
                CoroutineLauncher.reportError(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 from an already initialized client triggers a re-initialization of the HTTP client
            if (response.code == 403) {
                if (initializedOkHttpClient) {
                    val claimedLatestWindow = ApiCallHelpers.buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L)
                    if (claimedLatestWindow > lastReinitialization && !ApiBodyHelpers.isPlayPrev(this)) {
                        ApiLogHelpers.trackAndUpdate("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                    }
                }
            }
            throw Exception("Error with API request ${response.code} ${API_URL}")
        }
    }

    /**
     * Sends only the DeviceToken, without credentials. There is no initialized check, so the
     * request is attempted whatever that flag says.
     */
    open suspend fun requestPasswordReset(DeviceToken:String): APIResponse {
        val API_URL = "Home/RequestPasswordReset_api"
        val params: Map<String, String>? = mapOf(Pair("DeviceToken",DeviceToken))
        Log.d("MinerelHTTP",API_URL)
        if (!ApiCallHelpers.logProceeding(this, StringBuilder("proceeding - ").append(API_URL).append(' '), "MinerelHTTP")) { asyncInitializeOKHttp() }
        // when set, the stored API credentials are sent with the request
        val isLoggedIn: Boolean = false
        if (requestedReinitialization) { ApiCallHelpers.updateHttpReset(this,false,"Minerel","Actually reinitializing after disconnect",false); initialize(2); }
        val client = FormBody.Builder()

        if (isLoggedIn) {
            ApiBodyHelpers.addCredentials(this, client, "APIUserID", "APIToken")
            client.add("nSmallResult","1")
            client.add("nReduceSize","1")
        }
        if (params != null) {
            for ((key, value) in params) {
                client.add(key, value)
            }
        }
        val execFormBody = client.build()


        val rawURL = "${ActivityRefs.baseUrl}${API_URL}"
        val nURL = rawURL
        val request = ApiCallHelpers.buildRequest(nURL, "POST", execFormBody)
        val response = ApiLogHelpers.executeTracedRequest("Querying ",nURL,"MinerelHTTP",this,request)

        if (ApiLogHelpers.logTokenAndCheck(this, StringBuilder("Received response - ").append(API_URL).append(' '), "MinerelHTTP", response))
        {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            val sizeLog = StringBuilder("Size is ")
            ApiLogHelpers.appendSize(responseBodyString, sizeLog, " on ", API_URL, " (")
            val re: APIResponse = ApiBodyHelpers.parseBody(ApiBodyHelpers.logBody(sizeLog, nURL, ')', "Body", responseBodyString, ' '),
                API_URL, "Body", this, APIResponse::class.java, responseBodyString) as APIResponse
            responseBody?.close()
            return re
        } else
        {
            try {response.body?.close()} catch (ex: Exception) {
                CoroutineLauncher.reportError(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 from an already initialized client triggers a re-initialization of the HTTP client
            if (response.code == 403) {
                if (initializedOkHttpClient) {
                    val claimedLatestWindow = ApiCallHelpers.buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L)
                    if (claimedLatestWindow > lastReinitialization && !ApiBodyHelpers.isPlayPrev(this)) {
                        ApiLogHelpers.trackAndUpdate("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                    }
                }
            }
            throw Exception("Error with API request ${response.code} ${API_URL}")
        }
    }

    /**
     * Sends only the stored credentials and the two size flags; the parameter map is empty, so the
     * loop below adds nothing. Like reportUser, it returns null before any network work when the
     * object is not initialized.
     */
    open suspend fun resetActivityRatings(): APIResponse? {
        val API_URL = "Group/ResetActivityRating_api"
        val params: Map<String, String>? = emptyMap()
        Log.d("MinerelHTTP",API_URL)
        // Must stay before the reinitialization and credential steps, so nothing is sent or reset
        // while uninitialized.
        if (!initialized) { return null; }
        if (!ApiCallHelpers.logProceeding(this, StringBuilder("proceeding - ").append(API_URL).append(' '), "MinerelHTTP")) { asyncInitializeOKHttp() }
        // when set, the stored API credentials are sent with the request
        val isLoggedIn: Boolean = true
        if (requestedReinitialization) { ApiCallHelpers.updateHttpReset(this,false,"Minerel","Actually reinitializing after disconnect",false); initialize(2); }
        val client = FormBody.Builder()

        if (isLoggedIn) {
            ApiBodyHelpers.addCredentials(this, client, "APIUserID", "APIToken")
            client.add("nSmallResult","1")
            client.add("nReduceSize","1")
        }
        if (params != null) {
            for ((key, value) in params) {
                client.add(key, value)
            }
        }
        val execFormBody = client.build()


        val rawURL = "${ActivityRefs.baseUrl}${API_URL}"
        val nURL = rawURL
        val request = ApiCallHelpers.buildRequest(nURL, "POST", execFormBody)
        val response = ApiLogHelpers.executeTracedRequest("Querying ",nURL,"MinerelHTTP",this,request)

        if (ApiLogHelpers.logTokenAndCheck(this, StringBuilder("Received response - ").append(API_URL).append(' '), "MinerelHTTP", response))
        {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            val sizeLog = StringBuilder("Size is ")
            ApiLogHelpers.appendSize(responseBodyString, sizeLog, " on ", API_URL, " (")
            val re: APIResponse = ApiBodyHelpers.parseBody(ApiBodyHelpers.logBody(sizeLog, nURL, ')', "Body", responseBodyString, ' '),
                API_URL, "Body", this, APIResponse::class.java, responseBodyString) as APIResponse
            responseBody?.close()
            return re
        } else
        {
            try {response.body?.close()} catch (ex: Exception) {
                CoroutineLauncher.reportError(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 from an already initialized client triggers a re-initialization of the HTTP client
            if (response.code == 403) {
                if (initializedOkHttpClient) {
                    val claimedLatestWindow = ApiCallHelpers.buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L)
                    if (claimedLatestWindow > lastReinitialization && !ApiBodyHelpers.isPlayPrev(this)) {
                        ApiLogHelpers.trackAndUpdate("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                    }
                }
            }
            throw Exception("Error with API request ${response.code} ${API_URL}")
        }
    }

}
