package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import app.clicks.ActivityRefs
import okhttp3.FormBody
import util.CoroutineLauncher

// Suspending requests that post a comment, a device token, flirt feedback and notification
// receipts to the server as form data.
open class api {

    open suspend fun postComment(comment: String, parent: Long, topic: Long, anonymous: Int): APIResponseSimple? {
        // anonymous is sent as its decimal string, for example 1 becomes "1"; parent and topic are
        // sent the same way as Long values.
        val params: Map<String, String>? = mapOf(
            Pair("comment", comment),
            Pair("parent", parent.toString()),
            Pair("topic", topic.toString()),
            Pair("anonymous", anonymous.toString())
        )
        val TAG = "MinerelHTTP"
        Log.d(TAG, "Group/PostComment_api")
        // Returns null without sending anything when the client has not been initialized; an HTTP
        // failure instead throws, so callers must handle both outcomes.
        return if (!initialized) {
            null
        } else {
            if (!a_2.q(this, b_2.l("proceeding - ", "Group/PostComment_api", ' '), TAG)) {
                asyncInitializeOKHttp()
            }
            val Endpoint = "Group/PostComment_api"
            val secure = false
            // A pending reinitialization is carried out before the body is built, so this request
            // goes out on the renewed client rather than the one that was disconnected.
            if (requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // form body: credentials and size flags first, then the request's own parameters
            val builder = FormBody.Builder()
            // secure is fixed to false here, so the user ID and token fields and both size flags
            // are always sent ahead of the request parameters.
            if (!secure) {
                d.j(this, builder, "APIUserID", "APIToken")
                builder.add("nSmallResult", "1")
                builder.add("nReduceSize", "1")
            }
            // params is built from mapOf just above and is never null; the check only guards the
            // shared request shape. Entries are added in the order they were given to mapOf.
            if (params != null) {
                for (e in params.entries) builder.add(e.key, e.value)
            }
            val formBody = builder.build()
            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, Endpoint)
            val response = b_2.o("Querying ", url, TAG, this, a_2.m(url, "POST", formBody))
            if (b_2.r(this, b_2.l("Received response - ", Endpoint, ' '), TAG, response)) {
                val body = response.body
                // A missing body is treated as an empty JSON string, so parsing sees "" instead of
                // a null reference.
                val jsonStr = if (body != null) body.string() else ""
                val sizeLog = d.h("Size is ")
                b_2.q(jsonStr, sizeLog, " on ", Endpoint, " (")
                val responseData = d.e(
                    d.i(sizeLog, url, ')', "Body", jsonStr, ' '),
                    Endpoint, "Body", this, APIResponseSimple::class.java, jsonStr
                ) as APIResponseSimple?
                body?.close()
                // Null is possible here if the parse helper yields nothing; callers cannot tell
                // this apart from the uninitialized case by the return value.
                responseData
            } else {
                // The failure body is closed before the exception is thrown, so the connection is
                // released even though the response is discarded; a failure while closing is
                // passed to CoroutineLauncher.handleException rather than replacing the HTTP
                // error.
                try { val r = response.body; if (r != null) r.close() } catch (e: Exception) { CoroutineLauncher.handleException(e) }
                Log.d(TAG, "Error with API request")
                // A 403 triggers a reinitialization only when the OkHttp client was already set
                // up, the helper's time value is later than lastReinitialization, and d.l(this) is
                // false; otherwise the exception below is thrown without resetting the client.
                if (response.code == 403 && initializedOkHttpClient && a_2.a(
                        this, d.h("403 error from already initialized HTTP Builder "), ' ', TAG, 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this)
                ) {
                    b_2.p(TAG, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                // The message carries the status code and endpoint, so a 403 still surfaces to the
                // caller after the reinitialization request above.
                throw Exception(a_2.h(d.h("Error with API request "), response.code, ' ', Endpoint))
            }
        }
    }

    open suspend fun postDeviceToken(deviceToken: String): APIResponse? {
        // DeviceOS is always sent as "1" together with the token.
        val params: Map<String, String>? = mapOf(
            Pair("DeviceToken", deviceToken),
            Pair("DeviceOS", "1")
        )
        val TAG = "MinerelHTTP"
        Log.d(TAG, "Account/SetDeviceToken_api")
        // Returns null when not initialized, so a device token set before startup is dropped
        // rather than queued.
        return if (!initialized) {
            null
        } else {
            if (!a_2.q(this, b_2.l("proceeding - ", "Account/SetDeviceToken_api", ' '), TAG)) {
                asyncInitializeOKHttp()
            }
            val Endpoint = "Account/SetDeviceToken_api"
            val secure = false
            if (requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // form body: credentials and size flags first, then the request's own parameters
            val builder = FormBody.Builder()
            if (!secure) {
                d.j(this, builder, "APIUserID", "APIToken")
                builder.add("nSmallResult", "1")
                builder.add("nReduceSize", "1")
            }
            if (params != null) {
                for (e in params.entries) builder.add(e.key, e.value)
            }
            val formBody = builder.build()
            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, Endpoint)
            val response = b_2.o("Querying ", url, TAG, this, a_2.m(url, "POST", formBody))
            if (b_2.r(this, b_2.l("Received response - ", Endpoint, ' '), TAG, response)) {
                val body = response.body
                val jsonStr = if (body != null) body.string() else ""
                val sizeLog = d.h("Size is ")
                b_2.q(jsonStr, sizeLog, " on ", Endpoint, " (")
                val responseData = d.e(
                    d.i(sizeLog, url, ')', "Body", jsonStr, ' '),
                    Endpoint, "Body", this, APIResponse::class.java, jsonStr
                ) as APIResponse?
                body?.close()
                responseData
            } else {
                try { val r = response.body; if (r != null) r.close() } catch (e: Exception) { CoroutineLauncher.handleException(e) }
                Log.d(TAG, "Error with API request")
                // Uses the same 403 reinitialization rule as postComment: it needs an initialized
                // client, a later time than lastReinitialization and d.l(this) returning false.
                if (response.code == 403 && initializedOkHttpClient && a_2.a(
                        this, d.h("403 error from already initialized HTTP Builder "), ' ', TAG, 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this)
                ) {
                    b_2.p(TAG, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                throw Exception(a_2.h(d.h("Error with API request "), response.code, ' ', Endpoint))
            }
        }
    }

    open suspend fun postFlirtFeedback(message: String, version: String, userResponse: String, targetId: Long): APIResponse? {
        // targetId is sent as its decimal string; the other three values are sent unchanged.
        val params: Map<String, String>? = mapOf(
            Pair("Message", message),
            Pair("Version", version),
            Pair("UserResponse", userResponse),
            Pair("TargetID", targetId.toString())
        )
        val TAG = "MinerelHTTP"
        Log.d(TAG, "Analytics/PostFlirtFeedback_api")
        return if (!initialized) {
            null
        } else {
            if (!a_2.q(this, b_2.l("proceeding - ", "Analytics/PostFlirtFeedback_api", ' '), TAG)) {
                asyncInitializeOKHttp()
            }
            val Endpoint = "Analytics/PostFlirtFeedback_api"
            val secure = false
            if (requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // form body: credentials and size flags first, then the request's own parameters
            val builder = FormBody.Builder()
            if (!secure) {
                d.j(this, builder, "APIUserID", "APIToken")
                builder.add("nSmallResult", "1")
                builder.add("nReduceSize", "1")
            }
            if (params != null) {
                for (e in params.entries) builder.add(e.key, e.value)
            }
            val formBody = builder.build()
            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, Endpoint)
            val response = b_2.o("Querying ", url, TAG, this, a_2.m(url, "POST", formBody))
            if (b_2.r(this, b_2.l("Received response - ", Endpoint, ' '), TAG, response)) {
                val body = response.body
                val jsonStr = if (body != null) body.string() else ""
                val sizeLog = d.h("Size is ")
                b_2.q(jsonStr, sizeLog, " on ", Endpoint, " (")
                val responseData = d.e(
                    d.i(sizeLog, url, ')', "Body", jsonStr, ' '),
                    Endpoint, "Body", this, APIResponse::class.java, jsonStr
                ) as APIResponse?
                body?.close()
                responseData
            } else {
                try { val r = response.body; if (r != null) r.close() } catch (e: Exception) { CoroutineLauncher.handleException(e) }
                Log.d(TAG, "Error with API request")
                // Uses the same 403 reinitialization rule as the other requests before the error
                // is thrown.
                if (response.code == 403 && initializedOkHttpClient && a_2.a(
                        this, d.h("403 error from already initialized HTTP Builder "), ' ', TAG, 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this)
                ) {
                    b_2.p(TAG, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                throw Exception(a_2.h(d.h("Error with API request "), response.code, ' ', Endpoint))
            }
        }
    }

    /**
     * Sends all receipts in one bulk request under TotalText; splitting or joining entries happens
     * before this call.
     */
    open suspend fun postNotificationReceipts(
        totalText: String,
        deviceToken: String,
        appVersion: String
    ): APIResponse? {
        val params: Map<String, String>? = mapOf(
            Pair("TotalText", totalText),
            Pair("DeviceToken", deviceToken),
            Pair("AppVersion", appVersion)
        )
        val TAG = "MinerelHTTP"
        Log.d(TAG, "Message/DirectPostNotificationReceiptBulk_api")
        return if (!initialized) {
            null
        } else {
            if (!a_2.q(this, b_2.l("proceeding - ", "Message/DirectPostNotificationReceiptBulk_api", ' '), TAG)) {
                asyncInitializeOKHttp()
            }
            val Endpoint = "Message/DirectPostNotificationReceiptBulk_api"
            val secure = false
            if (requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // form body: credentials and size flags first, then the request's own parameters
            val builder = FormBody.Builder()
            if (!secure) {
                d.j(this, builder, "APIUserID", "APIToken")
                builder.add("nSmallResult", "1")
                builder.add("nReduceSize", "1")
            }
            if (params != null) {
                for (e in params.entries) builder.add(e.key, e.value)
            }
            val formBody = builder.build()
            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, Endpoint)
            val response = b_2.o("Querying ", url, TAG, this, a_2.m(url, "POST", formBody))
            if (b_2.r(this, b_2.l("Received response - ", Endpoint, ' '), TAG, response)) {
                val body = response.body
                val jsonStr = if (body != null) body.string() else ""
                val sizeLog = d.h("Size is ")
                b_2.q(jsonStr, sizeLog, " on ", Endpoint, " (")
                val responseData = d.e(
                    d.i(sizeLog, url, ')', "Body", jsonStr, ' '),
                    Endpoint, "Body", this, APIResponse::class.java, jsonStr
                ) as APIResponse?
                body?.close()
                responseData
            } else {
                try { val r = response.body; if (r != null) r.close() } catch (e: Exception) { CoroutineLauncher.handleException(e) }
                Log.d(TAG, "Error with API request")
                // Uses the same 403 reinitialization rule as the other requests; the exception
                // that follows still reports the status code.
                if (response.code == 403 && initializedOkHttpClient && a_2.a(
                        this, d.h("403 error from already initialized HTTP Builder "), ' ', TAG, 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this)
                ) {
                    b_2.p(TAG, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                throw Exception(a_2.h(d.h("Error with API request "), response.code, ' ', Endpoint))
            }
        }
    }
}
