package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import app.clicks.ActivityRefs
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import pa.p_2
import util.CoroutineLauncher

/**
 * Every fetch follows the same order: check initialization, set up the client if needed, apply any
 * pending reinitialization, post the form, then parse the body or raise an error.
 */
open class api {

    /**
     * Fetches the photos for the given id.
     *
     * @param communityID the id sent with the request.
     * @return the asynchronous result as Any?
     */
    open suspend fun getPhotos(communityID: Long): Any? {
        // The endpoint is relative and joined to ActivityRefs.baseUrl both for the request and for
        // its log lines.
        val apiRequest = "PhotosSessionless/Index_api" // actual endpoint to use
        val parameters = mapOf("nSmallResult" to "1",
            "id" to communityID.toString()) // the parameters to the api
        Log.d("MinerelHTTP",apiRequest) // put in log
        // Callers must treat null as "not initialized", which is not the same as a failed request:
        // failures resume with an exception instead.
        if (!initialized) {
            // the API isn't initialized
            return null
        }
        // The HTTP client is set up lazily, only when this check fails, so the first request can
        // pay the setup cost.
        if (!a_2.q(this,b_2.l("proceeding - ",apiRequest,' '),"MinerelHTTP")) {
            // We need to initialize HTTP connection
            asyncInitializeOKHttp()
        }
        // reinitialize if it was requested
        if (requestedReinitialization) {
            a_2.p(this,false,"Minerel","Actually reinitializing after disconnect",false)
            initialize(2)
        }
        val formBody = p_2.a_2()
        // Credentials are added first, then the fixed size flags, then the per-call parameters.
        d.j(this,formBody,"APIUserID","APIToken")
        formBody.a("nSmallResult","1")
        formBody.a("nReduceSize","1")
        // parameters is a non-null map, so this check always passes.
        if (parameters != null) {
            // "nSmallResult" is already in this map, so the form carries it twice.
            for ((key, value) in parameters) {
                formBody.a(key, value)
            }
        }
        val postBody: p_2 = formBody.b()
        val request = a_2.m(ActivityRefs.baseUrl + apiRequest,"POST",postBody)
        val response = b_2.o(
            "Querying ", ActivityRefs.baseUrl + apiRequest, "MinerelHTTP", this, request
        )
        // The request has already completed by this point; suspendCoroutine only hands its outcome
        // back, resuming exactly once on either branch with no suspension on the network.
        return suspendCoroutine {
                cont ->
            if (b_2.r(this,b_2.l("Received response - ",apiRequest,' '),"MinerelHTTP", response)) {
                val responseBody = response.r // the body of the response
                // A missing body becomes an empty string, so the size log and the parse still run
                // instead of failing on null.
                val bodyString = responseBody?.k() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString,sizeLog," on ",apiRequest," (")
                // The body is parsed into APIResponsePhotos; each method differs only in this
                // class and its endpoint, and the caller has to cast the Any? result back to it.
                val objectResponse = d.e(d.i(sizeLog,ActivityRefs.baseUrl + apiRequest,')',"Body",bodyString,' '),apiRequest,"Body",this,
                    APIResponsePhotos::class.java,bodyString)
                // The body is closed only after its text has been read and parsed; closing it
                // earlier would leave nothing to read.
                responseBody?.close()
                cont.resume(objectResponse)
            } else {
                // Closing the body on failure releases the connection; a failure while closing
                // goes to the shared handler so that the request error below is still raised.
                try {
                    response.r?.close()
                } catch (exception: Exception) {
                    CoroutineLauncher.handleException(exception)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 only schedules a reinitialization when the HTTP client was already set up;
                // a 403 before that gets no retry here, and the caller still receives the
                // exception below.
                if ((response.n == 403)&&(initializedOkHttpClient)) {
                    val currentTime = a_2.a(this,d.h("403 error from already initialized HTTP Builder "),' ',"MinerelHTTP",5L)
                    // Reinitialization is requested only when the value returned here is later
                    // than lastReinitialization, so repeated 403s do not each trigger another one.
                    if (currentTime>lastReinitialization) {
                        if (!d.l(this)) {
                            b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                        }
                    }
                }
                // The exception message carries the HTTP status and the endpoint, so a failed call
                // shows which request failed and with what code.
                cont.resumeWithException(Exception(a_2.h(
                    d.h("Error with API request "),
                    response.n,
                    ' ',
                    apiRequest
                )))
            }
        }
    }

    /**
     * Fetches the search parameters.
     *
     * @return the asynchronous result as Any?
     */
    open suspend fun getSearchParameters(): Any? {
        // Only the credentials and size flags are sent, with no per-call parameters.
        val apiRequest = "Matches/GetSearchParameters_api" // actual endpoint to use
        Log.d("MinerelHTTP",apiRequest) // put in log
        if (!initialized) {
            // the API isn't initialized
            return null
        }
        if (!a_2.q(this,b_2.l("proceeding - ",apiRequest,' '),"MinerelHTTP")) {
            // We need to initialize HTTP connection
            asyncInitializeOKHttp()
        }
        // reinitialize if it was requested
        if (requestedReinitialization) {
            a_2.p(this,false,"Minerel","Actually reinitializing after disconnect",false)
            initialize(2)
        }
        val formBody = p_2.a_2()
        d.j(this,formBody,"APIUserID","APIToken")
        formBody.a("nSmallResult","1")
        formBody.a("nReduceSize","1")
        val postBody: p_2 = formBody.b()
        val request = a_2.m(ActivityRefs.baseUrl + apiRequest,"POST",postBody)
        val response = b_2.o(
            "Querying ", ActivityRefs.baseUrl + apiRequest, "MinerelHTTP", this, request
        )
        return suspendCoroutine {
                cont ->
            if (b_2.r(this,b_2.l("Received response - ",apiRequest,' '),"MinerelHTTP", response)) {
                val responseBody = response.r // the body of the response
                val bodyString = responseBody?.k() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString,sizeLog," on ",apiRequest," (")
                val objectResponse = d.e(d.i(sizeLog,ActivityRefs.baseUrl + apiRequest,')',"Body",bodyString,' '),apiRequest,"Body",this,
                    APIResponseSearchParameters::class.java,bodyString)
                responseBody?.close()
                cont.resume(objectResponse)
            } else {
                try {
                    response.r?.close()
                } catch (exception: Exception) {
                    CoroutineLauncher.handleException(exception)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.n == 403)&&(initializedOkHttpClient)) {
                    val currentTime = a_2.a(this,d.h("403 error from already initialized HTTP Builder "),' ',"MinerelHTTP",5L)
                    if (currentTime>lastReinitialization) {
                        if (!d.l(this)) {
                            b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                        }
                    }
                }
                cont.resumeWithException(Exception(a_2.h(
                    d.h("Error with API request "),
                    response.n,
                    ' ',
                    apiRequest
                )))
            }
        }
    }

    /**
     * Fetches the current user's settings.
     *
     * @return the asynchronous result as Any?
     */
    open suspend fun getSettings(): Any? {
        // Same flow as getSearchParameters, parsed into APIResponseSettings.
        val apiRequest = "User/Settings_api" // actual endpoint to use
        Log.d("MinerelHTTP",apiRequest) // put in log
        if (!initialized) {
            // the API isn't initialized
            return null
        }
        if (!a_2.q(this,b_2.l("proceeding - ",apiRequest,' '),"MinerelHTTP")) {
            // We need to initialize HTTP connection
            asyncInitializeOKHttp()
        }
        // reinitialize if it was requested
        if (requestedReinitialization) {
            a_2.p(this,false,"Minerel","Actually reinitializing after disconnect",false)
            initialize(2)
        }
        val formBody = p_2.a_2()
        d.j(this,formBody,"APIUserID","APIToken")
        formBody.a("nSmallResult","1")
        formBody.a("nReduceSize","1")
        val postBody: p_2 = formBody.b()
        val request = a_2.m(ActivityRefs.baseUrl + apiRequest,"POST",postBody)
        val response = b_2.o(
            "Querying ", ActivityRefs.baseUrl + apiRequest, "MinerelHTTP", this, request
        )
        return suspendCoroutine {
                cont ->
            if (b_2.r(this,b_2.l("Received response - ",apiRequest,' '),"MinerelHTTP", response)) {
                val responseBody = response.r // the body of the response
                val bodyString = responseBody?.k() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString,sizeLog," on ",apiRequest," (")
                val objectResponse = d.e(d.i(sizeLog,ActivityRefs.baseUrl + apiRequest,')',"Body",bodyString,' '),apiRequest,"Body",this,
                    APIResponseSettings::class.java,bodyString)
                responseBody?.close()
                cont.resume(objectResponse)
            } else {
                try {
                    response.r?.close()
                } catch (exception: Exception) {
                    CoroutineLauncher.handleException(exception)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.n == 403)&&(initializedOkHttpClient)) {
                    val currentTime = a_2.a(this,d.h("403 error from already initialized HTTP Builder "),' ',"MinerelHTTP",5L)
                    if (currentTime>lastReinitialization) {
                        if (!d.l(this)) {
                            b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                        }
                    }
                }
                cont.resumeWithException(Exception(a_2.h(
                    d.h("Error with API request "),
                    response.n,
                    ' ',
                    apiRequest
                )))
            }
        }
    }

    /**
     * Retrieves social discussions, filtered and sorted by the given values.
     *
     * @return the asynchronous result as Any?
     */
    open suspend fun getSocialPosts(
        Page: Int,
        Sort: Int,
        DiscussionLocation: Int,
        DiscussionTime: Int,
        DiscussionOrder: Int,
        ShowSquads: Int,
        ShowOnlySquads: Int,
        AnonymousOnly: Int,
        AnonymousEnabled: Int,
        Tag: String,
        OfficialOnly: Int,
        AllowImages: Int,
        PhotosOnly: Int,
        AudioOnly: Int,
        CommunityID: Long
    ): Any? {
        val apiRequest = "Group/ModernDiscussions_api" // actual endpoint to use
        // Every argument is sent as a string under a key of the same name. "nReduceSize" is listed
        // here as well as added to every request, so it appears twice in the form.
        val parameters = mapOf("Page" to Page.toString(),
            "Sort" to Sort.toString(),
            "DiscussionLocation" to DiscussionLocation.toString(),
            "DiscussionTime" to DiscussionTime.toString(),
            "DiscussionOrder" to DiscussionOrder.toString(),
            "ShowSquads" to ShowSquads.toString(),
            "ShowOnlySquads" to ShowOnlySquads.toString(),
            "AudioOnly" to AudioOnly.toString(),
            "AnonymousOnly" to AnonymousOnly.toString(),
            "AnonymousEnabled" to AnonymousEnabled.toString(),
            "Tag" to Tag,
            "OfficialOnly" to OfficialOnly.toString(),
            "AllowImages" to AllowImages.toString(),
            "PhotosOnly" to PhotosOnly.toString(),
            "nReduceSize" to "1",
            "CommunityID" to CommunityID.toString()
        ) // the parameters to the api
        Log.d("MinerelHTTP",apiRequest) // put in log
        // Nothing is sent before initialization; the parameter map built above is simply
        // discarded.
        if (!initialized) {
            // the API isn't initialized
            return null
        }
        if (!a_2.q(this,b_2.l("proceeding - ",apiRequest,' '),"MinerelHTTP")) {
            // We need to initialize HTTP connection
            asyncInitializeOKHttp()
        }
        // reinitialize if it was requested
        if (requestedReinitialization) {
            a_2.p(this,false,"Minerel","Actually reinitializing after disconnect",false)
            initialize(2)
        }
        val formBody = p_2.a_2()
        d.j(this,formBody,"APIUserID","APIToken")
        formBody.a("nSmallResult","1")
        formBody.a("nReduceSize","1")
        if (parameters != null) {
            for ((key, value) in parameters) {
                formBody.a(key, value)
            }
        }
        val postBody: p_2 = formBody.b()
        val request = a_2.m(ActivityRefs.baseUrl + apiRequest,"POST",postBody)
        val response = b_2.o(
            "Querying ", ActivityRefs.baseUrl + apiRequest, "MinerelHTTP", this, request
        )
        return suspendCoroutine {
                cont ->
            if (b_2.r(this,b_2.l("Received response - ",apiRequest,' '),"MinerelHTTP", response)) {
                val responseBody = response.r // the body of the response
                val bodyString = responseBody?.k() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString,sizeLog," on ",apiRequest," (")
                val objectResponse = d.e(d.i(sizeLog,ActivityRefs.baseUrl + apiRequest,')',"Body",bodyString,' '),apiRequest,"Body",this,
                    APIResponseSocialPosts::class.java,bodyString)
                responseBody?.close()
                cont.resume(objectResponse)
            } else {
                try {
                    response.r?.close()
                } catch (exception: Exception) {
                    CoroutineLauncher.handleException(exception)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.n == 403)&&(initializedOkHttpClient)) {
                    val currentTime = a_2.a(this,d.h("403 error from already initialized HTTP Builder "),' ',"MinerelHTTP",5L)
                    if (currentTime>lastReinitialization) {
                        if (!d.l(this)) {
                            b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                        }
                    }
                }
                cont.resumeWithException(Exception(a_2.h(
                    d.h("Error with API request "),
                    response.n,
                    ' ',
                    apiRequest
                )))
            }
        }
    }
}
