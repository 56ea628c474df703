package com.minerel.minerel.database

import android.content.Context
import android.support.v4.media.b_2
import android.util.Log
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import config.ConfigurationManager
import okhttp3.FormBody
import reporting.ErrorReporter

open class api(var AlreadyInitializing: Boolean = false, private val context: Context? = null) {
    // Cookie jar object for storing cookies
    lateinit var cookieJar: PersistentCookieJar

    // Initialized OkHttpClient
    var initializedOkHttpClient = false

    // Currently initializing OkHttpClient
    var initializingOkHttpClient = false

    var initialized = false

    /**
     * Posts to User/Name_api with the auth fields and the given id, and parses the reply as
     * APIResponseUser. Returns null when the object is not initialized, and throws on any
     * non-success response.
     */
    open suspend fun getUser(ID : String) : APIResponse?{
        val endpoint = "User/Name_api"
        val extras: Map<String, String>? = mapOf(Pair("id", ID))
        // 0 adds the authentication fields to the request body
        val authMode = 0
        Log.d("MinerelHTTP", endpoint)
        // Query database
        if (initialized) {
            if (android.support.v4.media.a_2.q(this, b_2.l("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            }
            else {
                asyncInitializeOKHttp()
            }
            // A reinitialization requested earlier, for example after a 403, is carried out here
            // before the request is built, so the query goes through a fresh setup.
            if(requestedReinitialization){
                android.support.v4.media.a_2.p(this, false,
                    "Minerel","Actually reinitializing after disconnect", false)
                initialize(2)
            }

            val postBodyBuilder = FormBody.Builder()
            if (authMode == 0) {
                android.support.v4.media.d.j(this, postBodyBuilder, "APIUserID", "APIToken")
                postBodyBuilder.add("nSmallResult","1")
                postBodyBuilder.add("nReduceSize", "1") // Reduce size
            }
            // Add Extras
            if (extras != null) {
                for ((key, value) in extras) postBodyBuilder.add(key, value)
            }

            // Finalize
            val postBody = postBodyBuilder.build()
            // The endpoint is appended directly, so apiUrl must end with a separator.
            val fullURL = "${ConfigurationManager.apiUrl}$endpoint"

            // Do query to database
            val response = b_2.o("Querying ", fullURL, "MinerelHTTP", this,
                android.support.v4.media.a_2.m(fullURL, "POST", postBody))
            if (b_2.r(this, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", response)) {
                // The body can be read only once; it is kept as a string so it can be both logged
                // and parsed, with a missing body treated as empty text.
                val responseBody = response.body?.string() ?: ""
                // Logs the size and body of the response, then parses it
                val sizeLog = android.support.v4.media.d.h("Size is ")
                b_2.q(responseBody, sizeLog, " on ", endpoint, " (")
                val parsed = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, fullURL, ')', "Body", responseBody, ' '),
                    endpoint, "Body", this, APIResponseUser::class.java, responseBody) as APIResponse?

                response.body?.close()
                // The body is closed before returning so the connection is released even though
                // only the parsed result leaves this method.
                return parsed
            }
            else {
                // Closing is wrapped so a failure while closing is reported without hiding the API
                // error thrown below.
                try {
                    response.body?.close()
                }
                catch (e: java.lang.Exception){
                    ErrorReporter.report(e)
                }
                // If not a set controlled error (with 403 graceful degradation)
                Log.d("MinerelHTTP","Error with API request")
                // A 403 on a client that already finished initializing is taken as a stale
                // session, so a reinitialization may be requested; 403s during initialization fall
                // through to the plain throw.
                if(response.code == 403 && initializedOkHttpClient) {
                    val lastLoggedRequest = android.support.v4.media.a_2.a(this,
                        android.support.v4.media.d.h("403 error from already initialized HTTP Builder "), ' ',
                        "MinerelHTTP", 5L)
                    // Only requests reinitialization when the logged request time is newer than
                    // the last reinitialization, so a burst of 403s does not trigger repeated
                    // reinitializations.
                    if(lastLoggedRequest > lastReinitialization){
                        if(!android.support.v4.media.d.l(this)){
                            b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http",
                                "postfourothree", "", this, true)
                        }
                    }
                }
                // Every non-success response ends in an exception carrying the status code and
                // endpoint; callers get null only when the object is not initialized.
                throw Exception("Error with API request ${response.code} " + endpoint)
            }
        }
        return null
    }

    /**
     * Same flow as getUser against PhotosSessionless/Name_api, parsing the reply as
     * APIResponsePhotos.
     */
    open suspend fun getPhotos(username: String?) : APIResponse?{
        val endpoint = "PhotosSessionless/Name_api"
        // The username falls back to an empty string when null, so the request is still sent with
        // an empty id rather than skipped.
        val extras: MutableMap<String, String>? = mutableMapOf(Pair("nSmallResult","1"),Pair("id",username ?: ""))
        // 0 adds the authentication fields to the request body
        val authMode = 0
        Log.d("MinerelHTTP", endpoint)
        // Query database
        if (initialized) {
            if (android.support.v4.media.a_2.q(this, b_2.l("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            }
            else {
                asyncInitializeOKHttp()
            }
            if(requestedReinitialization){
                android.support.v4.media.a_2.p(this, false,
                    "Minerel","Actually reinitializing after disconnect", false)
                initialize(2)
            }

            val postBodyBuilder = FormBody.Builder()
            if (authMode == 0) {
                android.support.v4.media.d.j(this, postBodyBuilder, "APIUserID", "APIToken")
                // nSmallResult is also present in extras, so the form body carries this field
                // twice.
                postBodyBuilder.add("nSmallResult","1")
                postBodyBuilder.add("nReduceSize", "1") // Reduce size
            }
            // Add Extras
            if (extras != null) {
                // Extras are appended after the auth and size fields, so their keys are added, not
                // replaced; duplicate keys end up repeated in the body.
                for ((key, value) in extras) postBodyBuilder.add(key, value)
            }

            // Finalize
            val postBody = postBodyBuilder.build()
            val fullURL = "${ConfigurationManager.apiUrl}$endpoint"

            // Do query to database
            val response = b_2.o("Querying ", fullURL, "MinerelHTTP", this,
                android.support.v4.media.a_2.m(fullURL, "POST", postBody))
            if (b_2.r(this, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", response)) {
                val responseBody = response.body?.string() ?: ""
                // Logs the size and body of the response, then parses it
                val sizeLog = android.support.v4.media.d.h("Size is ")
                b_2.q(responseBody, sizeLog, " on ", endpoint, " (")
                val parsed = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, fullURL, ')', "Body", responseBody, ' '),
                    endpoint, "Body", this, APIResponsePhotos::class.java, responseBody) as APIResponse?

                response.body?.close()
                return parsed
            }
            else {
                try {
                    response.body?.close()
                }
                catch (e: java.lang.Exception){
                    ErrorReporter.report(e)
                }
                // If not a set controlled error (with 403 graceful degradation)
                Log.d("MinerelHTTP","Error with API request")
                if(response.code == 403 && initializedOkHttpClient) {
                    val lastLoggedRequest = android.support.v4.media.a_2.a(this,
                        android.support.v4.media.d.h("403 error from already initialized HTTP Builder "), ' ',
                        "MinerelHTTP", 5L)
                    if(lastLoggedRequest > lastReinitialization){
                        if(!android.support.v4.media.d.l(this)){
                            b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http",
                                "postfourothree", "", this, true)
                        }
                    }
                }
                throw Exception("Error with API request ${response.code} " + endpoint)
            }
        }
        return null
    }

    /**
     * Accepts the list and does nothing with it.
     */
    open suspend fun postAnalytics( googlediscovery: List<Any>){
    }
}
