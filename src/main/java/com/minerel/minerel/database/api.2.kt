package com.minerel.minerel.database

import android.util.Log
import app.clicks.ActivityRefs
import http.FormParams
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import util.CoroutineLauncher

// Account and message requests: each one posts a form to the server, after making sure
// the HTTP client is set up and reinitializing it when that was requested.
open class api {

    private var Token: String? = null

    /**
     * Returns null without sending anything when the client is not initialized. Callers must treat
     * null as "not sent", not as a server reply.
     */
    open suspend fun changePassword(oldPassword : String, newPassword : String, confPassword : String): APIResponse? {
        val action = "Account/ChangePassword_api"

        val args = mapOf(
            "OldPassword" to oldPassword,
            "NewPassword" to newPassword,
            "ConfirmedPassword" to confPassword
        )
        val doNotVerify = false

        // Both the setup check and a pending reinitialization run before the request is built, so
        // the request always uses the client as it stands after any reinitialization.
        Log.d("MinerelHTTP", action)
        if (!initialized){
            return null
        }
        if (!android.support.v4.media.a_2.q(
                this,
                StringBuilder().append("proceeding - ").append(action).append(' '),
                "MinerelHTTP"
            )) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {

            android.support.v4.media.a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            // Reinitialization happens here, on the calling coroutine, before the request. A
            // reinitialization requested by an earlier 403 is applied here, at the start of the
            // next call.
            initialize(2)

        }
        // suspendCoroutine runs this block straight away on the caller's thread. Every path must
        // call resume or resumeWithException exactly once, or the caller stays suspended.
        return suspendCoroutine { cont ->
            // necessary fields
            val bp = FormParams.Builder()
            // Verified calls first add the user and token fields and the two size flags. The
            // action's own arguments come after them.
            if (!doNotVerify) {
                android.support.v4.media.d.j(this, bp, "APIUserID", "APIToken")
                bp.add("nSmallResult", "1")
                bp.add("nReduceSize", "1")
            }
            if (args != null) {
                for ((key, value) in args) {
                    bp.add(key, value)
                }
            }
            val formData = bp.build()
            val api = ActivityRefs.baseUrl + action

            val req = android.support.v4.media.a_2.m(api, "POST", formData)
            val okHttpResponse =
                android.support.v4.media.b_2.o("Querying ", api, "MinerelHTTP", this, req)
            if (!android.support.v4.media.b_2.r(this, StringBuilder().append("Received response - ").append(action).append(' '), "MinerelHTTP", okHttpResponse))
            {
                // The body is closed before the error is reported, because this branch never reads
                // it. A failure while closing is only logged, so the coroutine still resumes with
                // the request error below.
                try {
                    okHttpResponse.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                // HTTP reinitialization is requested only for a 403 from a client that was already
                // initialized, and only when the other two checks also pass. Any other status just
                // fails the call.
                if (okHttpResponse.code == 403 && initializedOkHttpClient
                    && android.support.v4.media.a_2.a(this, android.support.v4.media.d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization
                    && !android.support.v4.media.d.l(this)
                ) {
                    android.support.v4.media.b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                // The exception message carries the status code and the action, so a logged
                // failure shows which endpoint failed and how.
                cont.resumeWithException(Exception(android.support.v4.media.a_2.h(android.support.v4.media.d.h("Error with API request "), okHttpResponse.code, ' ', action)))
            }
            else {
                val body = okHttpResponse.body
                // string() reads the whole body into memory. A missing body becomes an empty
                // string, which is still passed on to be parsed.
                val bodyText = body?.string() ?: ""
                val sizeLog = android.support.v4.media.d.h("Size is ")
                android.support.v4.media.b_2.q(bodyText, sizeLog, " on ", action, " (")
                val localBody = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, api, ')', "Body", bodyText, ' '),
                    action, "Body", this, APIResponse::class.java, bodyText
                ) as APIResponse
                // The body is closed only after its text has been read, and before the coroutine
                // resumes.
                body?.close()
                cont.resume(localBody)
            }
        }
    }

    /**
     * Same flow as changePassword, except the reply is parsed as APIResponseSendMessage.
     */
    open suspend fun checkCallAnswered(callGuid: String): APIResponse? {
        val action = "Message/CheckCallAnswered_api"

        val args = mapOf("CallGUID" to callGuid)
        val doNotVerify = false

        Log.d("MinerelHTTP", action)
        if (!initialized){
            return null
        }
        if (!android.support.v4.media.a_2.q(
                this,
                StringBuilder().append("proceeding - ").append(action).append(' '),
                "MinerelHTTP"
            )) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {

            android.support.v4.media.a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)

        }
        return suspendCoroutine { cont ->
            // necessary fields
            val bp = FormParams.Builder()
            if (!doNotVerify) {
                android.support.v4.media.d.j(this, bp, "APIUserID", "APIToken")
                bp.add("nSmallResult", "1")
                bp.add("nReduceSize", "1")
            }
            if (args != null) {
                for ((key, value) in args) {
                    bp.add(key, value)
                }
            }
            val formData = bp.build()
            val api = ActivityRefs.baseUrl + action

            val req = android.support.v4.media.a_2.m(api, "POST", formData)
            val okHttpResponse =
                android.support.v4.media.b_2.o("Querying ", api, "MinerelHTTP", this, req)
            if (!android.support.v4.media.b_2.r(this, StringBuilder().append("Received response - ").append(action).append(' '), "MinerelHTTP", okHttpResponse))
            {
                try {
                    okHttpResponse.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                if (okHttpResponse.code == 403 && initializedOkHttpClient
                    && android.support.v4.media.a_2.a(this, android.support.v4.media.d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization
                    && !android.support.v4.media.d.l(this)
                ) {
                    android.support.v4.media.b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                cont.resumeWithException(Exception(android.support.v4.media.a_2.h(android.support.v4.media.d.h("Error with API request "), okHttpResponse.code, ' ', action)))
            }
            else {
                val body = okHttpResponse.body
                val bodyText = body?.string() ?: ""
                val sizeLog = android.support.v4.media.d.h("Size is ")
                android.support.v4.media.b_2.q(bodyText, sizeLog, " on ", action, " (")
                val localBody = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, api, ')', "Body", bodyText, ' '),
                    action, "Body", this, APIResponseSendMessage::class.java, bodyText
                ) as APIResponse
                body?.close()
                cont.resume(localBody)
            }
        }
    }


    /**
     * Unlike the verified calls, this one has no initialized check and never returns null.
     * Failures reach the caller as exceptions thrown from the suspension.
     */
    @Throws(Exception::class)
    open suspend fun checkCurrentToken(userID : Long): APIResponse {
        val action = "Account/CheckCurrentToken_api"

        // Token is sent as its own field next to UserID. While Token is null, the map holds a null
        // value for that key.
        val args = mapOf(
            "UserID" to userID.toString(),
            "Token" to Token
        )
        // With doNotVerify true, the stored user id, API token and size flags are left out. The
        // form holds only UserID and Token.
        val doNotVerify = true

        Log.d("MinerelHTTP", action)
        if (!android.support.v4.media.a_2.q(
                this,
                StringBuilder().append("proceeding - ").append(action).append(' '),
                "MinerelHTTP"
            )) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {

            android.support.v4.media.a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)

        }
        return suspendCoroutine { cont ->
            // necessary fields
            val bp = FormParams.Builder()
            if (!doNotVerify) {
                android.support.v4.media.d.j(this, bp, "APIUserID", "APIToken")
                bp.add("nSmallResult", "1")
                bp.add("nReduceSize", "1")
            }
            if (args != null) {
                for ((key, value) in args) {
                    bp.add(key, value)
                }
            }
            val formData = bp.build()
            val api = ActivityRefs.baseUrl + action

            val req = android.support.v4.media.a_2.m(api, "POST", formData)
            val okHttpResponse =
                android.support.v4.media.b_2.o("Querying ", api, "MinerelHTTP", this, req)
            if (!android.support.v4.media.b_2.r(this, StringBuilder().append("Received response - ").append(action).append(' '), "MinerelHTTP", okHttpResponse))
            {
                try {
                    okHttpResponse.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                if (okHttpResponse.code == 403 && initializedOkHttpClient
                    && android.support.v4.media.a_2.a(this, android.support.v4.media.d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization
                    && !android.support.v4.media.d.l(this)
                ) {
                    android.support.v4.media.b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                cont.resumeWithException(Exception(android.support.v4.media.a_2.h(android.support.v4.media.d.h("Error with API request "), okHttpResponse.code, ' ', action)))
            }
            else {
                val body = okHttpResponse.body
                val bodyText = body?.string() ?: ""
                val sizeLog = android.support.v4.media.d.h("Size is ")
                android.support.v4.media.b_2.q(bodyText, sizeLog, " on ", action, " (")
                val localBody = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, api, ')', "Body", bodyText, ' '),
                    action, "Body", this, APIResponseSimple::class.java, bodyText
                ) as APIResponse
                body?.close()
                cont.resume(localBody)
            }
        }
    }

    /**
     * Sent unverified, with no initialized check, so it can run before an account exists. Errors
     * are thrown rather than returned as null.
     */
    open suspend fun checkUsername(userName: String, apiVerify : String): APIResponse {
        val action = "Account/CheckUserName_api"
        val args = mapOf(
            "Username" to userName,
            "APIVerify" to apiVerify
        )
        // Only Username and APIVerify are posted. No stored credentials or size flags are added.
        val doNotVerify = true

        Log.d("MinerelHTTP", action)
        if (!android.support.v4.media.a_2.q(
                this,
                StringBuilder().append("proceeding - ").append(action).append(' '),
                "MinerelHTTP"
            )) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {

            android.support.v4.media.a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)

        }
        return suspendCoroutine { cont ->
            // necessary fields
            val bp = FormParams.Builder()
            if (!doNotVerify) {
                android.support.v4.media.d.j(this, bp, "APIUserID", "APIToken")
                bp.add("nSmallResult", "1")
                bp.add("nReduceSize", "1")
            }
            if (args != null) {
                for ((key, value) in args) {
                    bp.add(key, value)
                }
            }
            val formData = bp.build()
            val api = ActivityRefs.baseUrl + action

            val req = android.support.v4.media.a_2.m(api, "POST", formData)
            val okHttpResponse =
                android.support.v4.media.b_2.o("Querying ", api, "MinerelHTTP", this, req)
            if (!android.support.v4.media.b_2.r(this, StringBuilder().append("Received response - ").append(action).append(' '), "MinerelHTTP", okHttpResponse))
            {
                try {
                    okHttpResponse.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                if (okHttpResponse.code == 403 && initializedOkHttpClient
                    && android.support.v4.media.a_2.a(this, android.support.v4.media.d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization
                    && !android.support.v4.media.d.l(this)
                ) {
                    android.support.v4.media.b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                cont.resumeWithException(Exception(android.support.v4.media.a_2.h(android.support.v4.media.d.h("Error with API request "), okHttpResponse.code, ' ', action)))
            }
            else {
                val body = okHttpResponse.body
                val bodyText = body?.string() ?: ""
                val sizeLog = android.support.v4.media.d.h("Size is ")
                android.support.v4.media.b_2.q(bodyText, sizeLog, " on ", action, " (")
                val localBody = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, api, ')', "Body", bodyText, ' '),
                    action, "Body", this, APIResponse::class.java, bodyText
                ) as APIResponse
                body?.close()
                cont.resume(localBody)
            }
        }
    }
}
