package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import app.clicks.ActivityRefs
import okhttp3.FormBody
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

open class api {
        open suspend fun setCustomGender(
            strCustomGender: String): APIResponse? {

            val requestPath = "User/SetCustomGender_api"
            val params = mapOf(
                "gender" to strCustomGender
            )
            val tag = "AcmeHTTP"
            Log.d(tag, requestPath)
            // When not initialized, nothing is sent and the caller gets null rather than an
            // exception.
            if (initialized) {

            if (!a_2.q(this, b_2.l("proceeding - ", requestPath, ' '), tag)) {
                asyncInitializeOKHttp()
            }
                // 0 sends the API credentials and the small-result flags with the request
                val credentialMode = 0

                // A pending reinitialization is carried out before the form is built, so this
                // request goes out after initialize(2) has run.
                if (requestedReinitialization) {
                    a_2.p(this, false, "Acme", "Actually reinitializing after disconnect", false)
                    initialize(2)
                }

                // suspendCoroutine runs this block at once on the calling thread, so the request
                // below blocks that thread until a response arrives. Every path must resume the
                // continuation exactly once, or the caller never wakes.
                return suspendCoroutine { continuation ->
                    val formBuilder = FormBody.Builder()
                    // credentialMode is fixed at 0, so credentials and both flags are always
                    // added, and they come before the endpoint params in the form.
                    if (credentialMode == 0) {
                        d.j(this, formBuilder, "APIUserID", "APIToken")
                        formBuilder.add("nSmallResult", "1")
                        formBuilder.add("nReduceSize", "1")
                    }
                    // params is never null here. Each entry becomes one form field after the fixed
                    // fields.
                    params?.forEach { (k, v) ->
                        formBuilder.add(k, v)
                    }
                    val formBody = formBuilder.build()

                    val url_string = b_2.k(StringBuilder(), ActivityRefs.baseURL, requestPath)
                    val response = b_2.o("Querying ", url_string, tag, this, a_2.m(url_string, "POST", formBody))
                    if (b_2.r(this, b_2.l("Received response - ", requestPath, ' '), tag, response)) {
                        val body = response.body
                        // string() reads the whole body once. A missing body is treated as an
                        // empty string rather than failing here.
                        val bodyString = body?.string() ?: ""
                        val sizeBuilder = d.h("Size is ")
                        b_2.q(bodyString, sizeBuilder, " on ", requestPath, " (")
                        val retVal = d.e(d.i(sizeBuilder, url_string, ')', "Body", bodyString, ' '),
                            requestPath, "Body", this, APIResponseSimple::class.java, bodyString) as APIResponse
                        // The body is closed only after it has been read into bodyString and
                        // parsed.
                        body?.close()
                        continuation.resume(retVal)
                    } else {
                        // Closing is wrapped so that a failure while closing cannot skip
                        // resumeWithException and leave the caller suspended.
                        try {
                            response.body?.close()
                        } catch ( e: Exception) {
                            e.printStackTrace()
                        }
                        Log.d(tag, "Error with API request")
                        // The conditions short-circuit left to right, so the a_2.a call runs only
                        // for a 403 on an already initialized client. All four must hold before a
                        // reinitialization is requested. The request still fails with the
                        // exception below either way.
                        if ((response.code == 403) && initializedOkHttpClient && (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', tag, 5L).compareTo(lastReinitialization) > 0) && !d.l(this)) {
                            b_2.p(tag, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                        }
                        // The message carries the HTTP status and path, so a 403 on this request
                        // reads as code 403 followed by "User/SetCustomGender_api".
                        continuation.resumeWithException(
                            Exception(
                                a_2.h(
                                    d.h("Error with API request "),
                                    response.code,
                                    ' ',
                                    requestPath
                                )
                            )
                        )
                    }
                }
            } else {
                return null
            }
        }

        open suspend fun setDOB(
            intYear: Int,
            intMonth: Int,
            intDay: Int): APIResponse? {

            val requestPath = "User/SetDOBFull_api"
            // The values are sent as plain decimal strings with no range check, so March 5 becomes
            // month "3", day "5", not "03" and "05".
            val params = mapOf(
                "year" to intYear.toString(),
                "month" to intMonth.toString(),
                "day" to intDay.toString()
            )
            val tag = "AcmeHTTP"

            Log.d(tag, requestPath)
            // Returns null without sending when not initialized.
            if (initialized) {

                if (!a_2.q(this, b_2.l("proceeding - ", requestPath, ' '), tag)) {
                    asyncInitializeOKHttp()
                }
                // 0 sends the API credentials and the small-result flags with the request
                val credentialMode = 0

                if (requestedReinitialization) {
                    a_2.p(this, false, "Acme", "Actually reinitializing after disconnect", false)
                    initialize(2)
                }

                // This has the same request flow as setCustomGender. A failed response resumes
                // with an exception carrying the status and path.
                return suspendCoroutine { continuation ->
                    val formBuilder = FormBody.Builder()
                    if (credentialMode == 0) {
                        d.j(this, formBuilder, "APIUserID", "APIToken")
                        formBuilder.add("nSmallResult", "1")
                        formBuilder.add("nReduceSize", "1")
                    }
                    params?.forEach { (k, v) ->
                        formBuilder.add(k, v)
                    }
                    val formBody = formBuilder.build()

                    // The URL is ActivityRefs.baseURL followed directly by requestPath, with no
                    // separator added here.
                    val url_string = b_2.k(StringBuilder(), ActivityRefs.baseURL, requestPath)
                    val response = b_2.o("Querying ", url_string, tag, this, a_2.m(url_string, "POST", formBody))
                    if (b_2.r(this, b_2.l("Received response - ", requestPath, ' '), tag, response)) {
                        val body = response.body
                        val bodyString = body?.string() ?: ""
                        val sizeBuilder = d.h("Size is ")
                        b_2.q(bodyString, sizeBuilder, " on ", requestPath, " (")
                        val retVal = d.e(d.i(sizeBuilder, url_string, ')', "Body", bodyString, ' '),
                            requestPath, "Body", this, APIResponseSimple::class.java, bodyString) as APIResponse
                        body?.close()
                        continuation.resume(retVal)
                    } else {
                        try {
                            response.body?.close()
                        } catch ( e: Exception) {
                            e.printStackTrace()
                        }
                        Log.d(tag, "Error with API request")
                        if ((response.code == 403) && initializedOkHttpClient && (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', tag, 5L).compareTo(lastReinitialization) > 0) && !d.l(this)) {
                            b_2.p(tag, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                        }
                        continuation.resumeWithException(
                            Exception(
                                a_2.h(
                                    d.h("Error with API request "),
                                    response.code,
                                    ' ',
                                    requestPath
                                )
                            )
                        )
                    }
                }

            } else {
                return null
            }
        }

        open suspend fun setEMailPreferences(
            en_booEMailMutualMatch: Boolean,
            en_booEMailMessage: Boolean,
            en_booEMailDaily: Boolean,
            en_booEMailHotspots: Boolean,
            en_booEMailVarious: Boolean,
            en_booEMailNewUsers: Boolean,
            en_booEMailNewDiscussions: Boolean, en_booEMailNewGroupChats: Boolean): APIResponse? {

            val requestPath = "User/SetEMailPreferences_api"
            // Each flag is sent as "1" for true and "0" for false. All eight keys are always sent,
            // so every preference is overwritten on each call, not just the changed ones.
            val params = mapOf(
                "EMailMutualMatch" to (if (en_booEMailMutualMatch) 1 else 0).toString(),
                "EMailMessage" to (if (en_booEMailMessage) 1 else 0).toString(),
                "EMailDaily" to (if (en_booEMailDaily) 1 else 0).toString(),
                "EMailHotspots" to (if (en_booEMailHotspots) 1 else 0).toString(),
                "EMailVarious" to (if (en_booEMailVarious) 1 else 0).toString(),
                "EMailNewUsers" to (if (en_booEMailNewUsers) 1 else 0).toString(),
                "EMailNewGroupChats" to (if (en_booEMailNewGroupChats) 1 else 0).toString(),
                "EMailNewDiscussions" to (if (en_booEMailNewDiscussions) 1 else 0).toString()

            )
            val tag = "AcmeHTTP"
            Log.d(tag, requestPath)
            // Returns null without sending when not initialized.
            if (initialized) {

                if (!a_2.q(this, b_2.l("proceeding - ", requestPath, ' '), tag)) {
                    asyncInitializeOKHttp()
                }
                // 0 sends the API credentials and the small-result flags with the request
                val credentialMode = 0

                if (requestedReinitialization) {
                    a_2.p(this, false, "Acme", "Actually reinitializing after disconnect", false)
                    initialize(2)
                }

                return suspendCoroutine { continuation ->
                    val formBuilder = FormBody.Builder()
                    if (credentialMode == 0) {
                        d.j(this, formBuilder, "APIUserID", "APIToken")
                        formBuilder.add("nSmallResult", "1")
                        formBuilder.add("nReduceSize", "1")
                    }
                    params?.forEach { (k, v) ->
                        formBuilder.add(k, v)
                    }
                    val formBody = formBuilder.build()

                    val url_string = b_2.k(StringBuilder(), ActivityRefs.baseURL, requestPath)
                    val response = b_2.o("Querying ", url_string, tag, this, a_2.m(url_string, "POST", formBody))
                    if (b_2.r(this, b_2.l("Received response - ", requestPath, ' '), tag, response)) {
                        val body = response.body
                        val bodyString = body?.string() ?: ""
                        val sizeBuilder = d.h("Size is ")
                        b_2.q(bodyString, sizeBuilder, " on ", requestPath, " (")
                        // Unlike the other setters, this parses the body as APIResponse rather
                        // than APIResponseSimple.
                        val retVal = d.e(d.i(sizeBuilder, url_string, ')', "Body", bodyString, ' '),
                            requestPath, "Body", this, APIResponse::class.java, bodyString) as APIResponse
                        body?.close()
                        continuation.resume(retVal)
                    } else {
                        try {
                            response.body?.close()
                        } catch ( e: Exception) {
                            e.printStackTrace()
                        }
                        Log.d(tag, "Error with API request")
                        // A reinitialization is requested only when all four conditions hold,
                        // under the same rules as setCustomGender.
                        if ((response.code == 403) && initializedOkHttpClient && (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', tag, 5L).compareTo(lastReinitialization) > 0) && !d.l(this)) {
                            b_2.p(tag, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                        }
                        continuation.resumeWithException(
                            Exception(
                                a_2.h(
                                    d.h("Error with API request "),
                                    response.code,
                                    ' ',
                                    requestPath
                                )
                            )
                        )
                    }
                }

            } else {
                return null
            }
        }
}
