package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import okhttp3.FormBody
import app.clicks.ActivityRefs
import util.CoroutineLauncher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

open class api {

    /**
     * Removes kickUserId from the squad squadID. It returns null when not initialized, returns the
     * decoded response on success, and throws with the status code otherwise.
     */
    open suspend fun kickoutFromSquad(
        kickUserId: Long,
        squadID: Long
    ): APIResponse? {

        val endpoint = "Message/KickUserOutOfSquad_api"
        // IDs are sent as their decimal strings because form fields take only text.
        val APIParams = mapOf(
            "SquadID" to squadID.toString(),
            "TargetID" to kickUserId.toString()
        )

        // adds the stored user ID and token to the form
        val dbRequired = true
        Log.d("MinerelHTTP", endpoint)
        // Without initialization the call returns null and sends nothing, so callers must handle a
        // null result as distinct from a failed request.
        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        // A pending reinitialization request is served before the request is built, so this call
        // uses the reinitialized client rather than the one that reported the disconnect.
        requestedReinitialization.let { reinitialize ->
            if (reinitialize) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
        }

        // The request runs inside suspendCoroutine, and each branch resumes the continuation
        // exactly once; a second resume would throw IllegalStateException.
        return suspendCoroutine { continuation ->
            val requestBody = FormBody.Builder().apply {
                // The stored credentials and both size flags go in before the endpoint parameters,
                // so they always come first in the form.
                if (dbRequired) {
                    d.j(this@api, this, "APIUserID", "APIToken")
                    add("nSmallResult", "1")
                    add("nReduceSize", "1")
                }
                APIParams?.forEach {
                    this.add(it.key, it.value)
                }
            }.build()
            // The URL is the shared base URL joined directly to the endpoint, so the base URL must
            // end with a separator, since none is inserted here.
            val url = "${ActivityRefs.baseUrl}$endpoint"
            val http = b_2.o("Querying ", url, "MinerelHTTP", this@api, a_2.m(url, "POST", requestBody))
            if (b_2.r(this@api, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", http)) {
                val body = http.body
                // A null body becomes an empty string, so decoding then sees no content at all
                // instead of being skipped.
                val obj = body?.string() ?: ""
                val builder = d.h("Size is ")
                b_2.q(obj, builder, " on ", endpoint, " (")
                // The decoded object is cast to APIResponse without a check, so a body that
                // decodes to another type fails here rather than reaching the caller.
                val response = d.e(
                    d.i(builder, url, ')', "Body", obj, ' '), endpoint, "Body", this@api,
                    APIResponse::class.java, obj
                ) as APIResponse
                // The body is closed only after it has been read to a string; closing it earlier
                // would make string() fail on a consumed stream.
                body?.close()
                continuation.resume(response)
            } else {
                //Performing error handling.
                try {
                    // Closing can throw on a broken connection; the error is handed to
                    // CoroutineLauncher so the continuation below is still resumed and the caller
                    // never hangs.
                    http.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.handleException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // a 403 on an already initialized client requests a reinitialization
                if (http.code == 403 && initializedOkHttpClient && a_2.a(
                        this@api, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this@api)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this@api, true)
                }
                // Every non-success path resumes with an exception whose message carries the HTTP
                // code and endpoint, so callers see a failure rather than null.
                continuation.resumeWithException(
                    Exception(a_2.h(d.h("Error with API request "), http.code, ' ', endpoint))
                )
            }
        }

    }




    /**
     * Leaves the given community. The response is decoded as APIResponseSimple, unlike the squad
     * calls.
     */
    open suspend fun leaveCommunity(
        communityID: Long
    ): APIResponse? {
        val endpoint = "Community/LeaveCommunity_api"
        val APIParams = mapOf(
            "CommunityID" to communityID.toString()
        )

        // adds the stored user ID and token to the form
        val dbRequired = true
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        requestedReinitialization.let { reinitialize ->
            if (reinitialize) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
        }

        return suspendCoroutine { continuation ->
            val requestBody = FormBody.Builder().apply {
                if (dbRequired) {
                    d.j(this@api, this, "APIUserID", "APIToken")
                    add("nSmallResult", "1")
                    add("nReduceSize", "1")
                }
                APIParams?.forEach {
                    this.add(it.key, it.value)
                }
            }.build()
            val url = "${ActivityRefs.baseUrl}$endpoint"
            val http = b_2.o("Querying ", url, "MinerelHTTP", this@api, a_2.m(url, "POST", requestBody))
            if (b_2.r(this@api, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", http)) {
                val body = http.body
                val obj = body?.string() ?: ""
                val builder = d.h("Size is ")
                b_2.q(obj, builder, " on ", endpoint, " (")
                // The body is decoded as APIResponseSimple but returned as APIResponse, so the
                // cast only holds while APIResponseSimple is an APIResponse subtype.
                val response = d.e(
                    d.i(builder, url, ')', "Body", obj, ' '), endpoint, "Body", this@api,
                    APIResponseSimple::class.java, obj
                ) as APIResponse
                body?.close()
                continuation.resume(response)
            } else {
                //Performing error handling.
                try {
                    http.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.handleException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // a 403 on an already initialized client requests a reinitialization
                if (http.code == 403 && initializedOkHttpClient && a_2.a(
                        this@api, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this@api)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this@api, true)
                }
                continuation.resumeWithException(
                    Exception(a_2.h(d.h("Error with API request "), http.code, ' ', endpoint))
                )
            }
        }
    }

    /**
     * Leaves the given squad. The null, success and exception results are the same as in
     * kickoutFromSquad.
     */
    open suspend fun leaveSquad(
        squadID: Long
    ): APIResponse? {

        val endpoint = "Message/LeaveSquad_api"
        val APIParams = mapOf(
            "SquadID" to squadID.toString()
        )

        // adds the stored user ID and token to the form
        val dbRequired = true
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        requestedReinitialization.let { reinitialize ->
            if (reinitialize) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
        }

        return suspendCoroutine { continuation ->
            val requestBody = FormBody.Builder().apply {
                if (dbRequired) {
                    d.j(this@api, this, "APIUserID", "APIToken")
                    add("nSmallResult", "1")
                    add("nReduceSize", "1")
                }
                APIParams?.forEach {
                    this.add(it.key, it.value)
                }
            }.build()
            val url = "${ActivityRefs.baseUrl}$endpoint"
            val http = b_2.o("Querying ", url, "MinerelHTTP", this@api, a_2.m(url, "POST", requestBody))
            if (b_2.r(this@api, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", http)) {
                val body = http.body
                val obj = body?.string() ?: ""
                val builder = d.h("Size is ")
                b_2.q(obj, builder, " on ", endpoint, " (")
                val response = d.e(
                    d.i(builder, url, ')', "Body", obj, ' '), endpoint, "Body", this@api,
                    APIResponse::class.java, obj
                ) as APIResponse
                body?.close()
                continuation.resume(response)
            } else {
                //Performing error handling.
                try {
                    http.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.handleException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // a 403 on an already initialized client requests a reinitialization
                if (http.code == 403 && initializedOkHttpClient && a_2.a(
                        this@api, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this@api)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this@api, true)
                }
                continuation.resumeWithException(
                    Exception(a_2.h(d.h("Error with API request "), http.code, ' ', endpoint))
                )
            }
        }
    }

    /**
     * Logs in with the given credentials. The response is decoded as APIResponseToken, and nothing
     * is taken from stored credentials.
     */
    open suspend fun login(
        Username: String,
        Password: String,
        apiVerify: String,
        SecretCode: String
    ): APIResponse? {

        val endpoint = "Account/ModernLogin_api"
        val APIParams = mapOf(
            "Username" to Username,
            "Password" to Password,
            "APIVerify" to apiVerify,
            "SecretCode" to SecretCode
        )


        // login runs without the stored user ID and token
        val dbRequired = false
        Log.d("MinerelHTTP", endpoint)
        // Unlike the other calls, login has no initialized guard, so it proceeds even before
        // initialization.
        if (!a_2.q(this, StringBuilder().append("proceeding - ").append(endpoint).append(' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        requestedReinitialization.let { reinitialize ->
            if (reinitialize) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
        }

        return suspendCoroutine { continuation ->
            val requestBody = FormBody.Builder().apply {
                if (dbRequired) {
                    d.j(this@api, this, "APIUserID", "APIToken")
                    add("nSmallResult", "1")
                    add("nReduceSize", "1")
                }
                APIParams?.forEach {
                    this.add(it.key, it.value)
                }
            }.build()
            val url = "${ActivityRefs.baseUrl}$endpoint"
            val http = b_2.o("Querying ", url, "MinerelHTTP", this@api, a_2.m(url, "POST", requestBody))
            if (b_2.r(this@api, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", http)) {
                val body = http.body
                val obj = body?.string() ?: ""
                val builder = d.h("Size is ")
                b_2.q(obj, builder, " on ", endpoint, " (")
                // Login decodes the body as APIResponseToken and then casts it to APIResponse, so
                // that type must stay a subtype of APIResponse or this cast throws a
                // ClassCastException inside the coroutine.
                val response = d.e(
                    d.i(builder, url, ')', "Body", obj, ' '), endpoint, "Body", this@api,
                    APIResponseToken::class.java, obj
                ) as APIResponse
                body?.close()
                continuation.resume(response)
            } else {
                //Performing error handling.
                try {
                    http.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.handleException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // a 403 on an already initialized client requests a reinitialization
                if (http.code == 403 && initializedOkHttpClient && a_2.a(
                        this@api, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this@api)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this@api, true)
                }
                continuation.resumeWithException(
                    Exception(a_2.h(d.h("Error with API request "), http.code, ' ', endpoint))
                )
            }
        }

    }


}
