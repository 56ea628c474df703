package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import pa.FormPayload
import app.clicks.ActivityRefs
import z.CoroutineLauncher

/**
 * Four suspend API calls that share one flow: log the path, return null when not initialized,
 * refresh the HTTP client if needed, POST a form to ActivityRefs.baseUrl plus the path, then map
 * the reply onto an APIResponse subtype.
 */
open class api {

    /**
     * isStarved selects FullHistory: true sends "1", false sends "0"; the other fields are always
     * the same.
     */
    open suspend fun getMessages(isStarved: Boolean): APIResponse? {
        val path = "Message/ExtremelyFastBoth_api"
        val requestBody = mapOf(
            "bGetLikes" to "1",
            "GetSquads" to "1",
            "FullHistory" to if(isStarved) {
                "1"
            }
            else "0",
            "nMessageLengthThreshold" to "180"
        )
        // 0 means the user's credentials are added to the form
        val skipCredentials = 0
        Log.d("MinerelHTTP", path)
        // When initialized is false no request is made and the method falls through to return
        // null, so callers must treat null as "not sent", not as an empty reply.
        if(initialized) {
            if(!a_2.q(this, b_2.l("proceeding - ", path, ' '), "MinerelHTTP")) {
                asyncInitializeOKHttp()
            }
            // Reinitialization runs before the request is built, so the request that follows
            // already uses the re-initialized state.
            if(requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // The whole request runs inside the suspendCoroutine block, so the coroutine stays
            // suspended until exactly one of resume or resumeWithException is called on every path
            // below.
            return suspendCoroutine<APIResponse?> { continuation ->
                val formBody = FormPayload.Builder().let {
                    // skipCredentials is the constant 0, so credentials and the two size flags are
                    // always added, ahead of the endpoint fields.
                    if (skipCredentials == 0) {
                        d.j(this, it, "APIUserID", "APIToken")
                        it.add(
                            "nSmallResult",
                            "1"
                        )
                        it.add(
                            "nReduceSize",
                            "1"
                        )
                    }
                    // Endpoint fields go in after the shared fields, in the map's insertion order.
                    for ((key, value) in requestBody) it.add(key, value)
                    it
                }.build()
                val requestUrl = "${ActivityRefs.baseUrl}$path"
                val response = b_2.o("Querying ", requestUrl, "MinerelHTTP", this, a_2.m(requestUrl, "POST", formBody))
                if(b_2.r(this, b_2.l("Received response - ", path, ' '), "MinerelHTTP", response)) {
                    val responseBody = response.body
                    // A missing body becomes an empty string rather than null before it is parsed.
                    val body = responseBody?.readText() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body, sizeLog, " on ", path, " (")
                    // The parse target class decides which APIResponse subtype comes back; it must
                    // match the endpoint.
                    val result = d.e(
                        d.i(sizeLog, requestUrl, ')', "Body", body, ' '),
                        path,
                        "Body",
                        this,
                        APIResponseChats::class.java,
                        body
                    ) as APIResponse?
                    responseBody?.close()
                    // The body is closed before resuming, so the caller gets a parsed object and
                    // never an open stream.
                    continuation.resume(result)
                } else {
                    // A failure while closing the body is handled here so that it cannot prevent
                    // the exception below from reaching the caller.
                    try {
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                    Log.d("MinerelHTTP", "Error with API request")
                    // A reset is requested only for a 403 from a client that is already
                    // initialized, when the time value compared with lastReinitialization is
                    // greater and d.l(this) is false; other error codes skip it.
                    if(response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !d.l(this)) {
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                    // Every non-success reply reaches the caller as an exception whose message
                    // holds the status code and the path, after any reset request above.
                    continuation.resumeWithException(
                        Exception(a_2.h(d.h("Error with API request "), response.code, ' ', path))
                    )
                }
            }
        }
        // Reached only when initialized is false; the initialized branch always returns from
        // suspendCoroutine.
        return null
    }

    /**
     * instagramOrSnapchatOnly is sent as given under "MultiOnly"; pageNumber is sent under "Page";
     * neither is range-checked here.
     */
    open suspend fun getMutualMatches(pageNumber: Int, instagramOrSnapchatOnly: Int): APIResponse? {
        val path = "Matches/ModernMutual_api"
        val requestBody = mapOf(
            "Page" to pageNumber.toString(),
            "MultiOnly" to instagramOrSnapchatOnly.toString()
        )
        // 0 means the user's credentials are added to the form
        val skipCredentials = 0
        Log.d("MinerelHTTP", path)
        if(initialized) {
            if(!a_2.q(this, b_2.l("proceeding - ", path, ' '), "MinerelHTTP")) {
                asyncInitializeOKHttp()
            }
            if(requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            return suspendCoroutine<APIResponse?> { continuation ->
                val formBody = FormPayload.Builder().let {
                    if (skipCredentials == 0) {
                        d.j(this, it, "APIUserID", "APIToken")
                        it.add(
                            "nSmallResult",
                            "1"
                        )
                        it.add(
                            "nReduceSize",
                            "1"
                        )
                    }
                    for ((key, value) in requestBody) it.add(key, value)
                    it
                }.build()
                val requestUrl = "${ActivityRefs.baseUrl}$path"
                val response = b_2.o("Querying ", requestUrl, "MinerelHTTP", this, a_2.m(requestUrl, "POST", formBody))
                if(b_2.r(this, b_2.l("Received response - ", path, ' '), "MinerelHTTP", response)) {
                    val responseBody = response.body
                    val body = responseBody?.readText() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body, sizeLog, " on ", path, " (")
                    // The parse target here is APIResponseMutualMatches; the flow is otherwise the
                    // same as getMessages.
                    val result = d.e(
                        d.i(sizeLog, requestUrl, ')', "Body", body, ' '),
                        path,
                        "Body",
                        this,
                        APIResponseMutualMatches::class.java,
                        body
                    ) as APIResponse?
                    responseBody?.close()
                    continuation.resume(result)
                } else {
                    try {
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                    Log.d("MinerelHTTP", "Error with API request")
                    // A reset follows the same 403 rule as getMessages.
                    if(response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !d.l(this)) {
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                    continuation.resumeWithException(
                        Exception(a_2.h(d.h("Error with API request "), response.code, ' ', path))
                    )
                }
            }
        }
        return null
    }

    /**
     * Only "Page" is added after the shared fields; pageNumber is sent as its decimal string
     * without a check.
     */
    open suspend fun getMyPosts(pageNumber: Int): APIResponse? {
        val path = "Group/ModernPostsNew_api"
        val requestBody = mapOf(
            "Page" to pageNumber.toString()
        )
        // 0 means the user's credentials are added to the form
        val skipCredentials = 0
        Log.d("MinerelHTTP", path)
        if(initialized) {
            if(!a_2.q(this, b_2.l("proceeding - ", path, ' '), "MinerelHTTP")) {
                asyncInitializeOKHttp()
            }
            if(requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            return suspendCoroutine<APIResponse?> { continuation ->
                val formBody = FormPayload.Builder().let {
                    if (skipCredentials == 0) {
                        d.j(this, it, "APIUserID", "APIToken")
                        it.add(
                            "nSmallResult",
                            "1"
                        )
                        it.add(
                            "nReduceSize",
                            "1"
                        )
                    }
                    for ((key, value) in requestBody) it.add(key, value)
                    it
                }.build()
                val requestUrl = "${ActivityRefs.baseUrl}$path"
                val response = b_2.o("Querying ", requestUrl, "MinerelHTTP", this, a_2.m(requestUrl, "POST", formBody))
                if(b_2.r(this, b_2.l("Received response - ", path, ' '), "MinerelHTTP", response)) {
                    val responseBody = response.body
                    val body = responseBody?.readText() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body, sizeLog, " on ", path, " (")
                    // The parse target here is APIResponseMyPosts.
                    val result = d.e(
                        d.i(sizeLog, requestUrl, ')', "Body", body, ' '),
                        path,
                        "Body",
                        this,
                        APIResponseMyPosts::class.java,
                        body
                    ) as APIResponse?
                    responseBody?.close()
                    continuation.resume(result)
                } else {
                    try {
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                    Log.d("MinerelHTTP", "Error with API request")
                    if(response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !d.l(this)) {
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                    continuation.resumeWithException(
                        Exception(a_2.h(d.h("Error with API request "), response.code, ' ', path))
                    )
                }
            }
        }
        return null
    }

    /**
     * No endpoint fields are sent, so the form holds only the credentials and the two size flags.
     */
    open suspend fun getOrganizerRules(): APIResponse? {
        val path = "PointSessionless/IndexFast_api"
        // 0 means the user's credentials are added to the form
        val skipCredentials = 0
        Log.d("MinerelHTTP", path)
        if(initialized) {
            if(!a_2.q(this, b_2.l("proceeding - ", path, ' '), "MinerelHTTP")) {
                asyncInitializeOKHttp()
            }
            if(requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            return suspendCoroutine<APIResponse?> { continuation ->
                val formBody = FormPayload.Builder().let {
                    if (skipCredentials == 0) {
                        d.j(this, it, "APIUserID", "APIToken")
                        it.add(
                            "nSmallResult",
                            "1"
                        )
                        it.add(
                            "nReduceSize",
                            "1"
                        )
                    }
                    // There is no requestBody loop here because this endpoint has no extra fields.
                    it
                }.build()
                val requestUrl = "${ActivityRefs.baseUrl}$path"
                val response = b_2.o("Querying ", requestUrl, "MinerelHTTP", this, a_2.m(requestUrl, "POST", formBody))
                if(b_2.r(this, b_2.l("Received response - ", path, ' '), "MinerelHTTP", response)) {
                    val responseBody = response.body
                    val body = responseBody?.readText() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body, sizeLog, " on ", path, " (")
                    // The parse target here is APIResponseRules.
                    val result = d.e(
                        d.i(sizeLog, requestUrl, ')', "Body", body, ' '),
                        path,
                        "Body",
                        this,
                        APIResponseRules::class.java,
                        body
                    ) as APIResponse?
                    responseBody?.close()
                    continuation.resume(result)
                } else {
                    try {
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                    Log.d("MinerelHTTP", "Error with API request")
                    if(response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !d.l(this)) {
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                    continuation.resumeWithException(
                        Exception(a_2.h(d.h("Error with API request "), response.code, ' ', path))
                    )
                }
            }
        }
        return null
    }
}
