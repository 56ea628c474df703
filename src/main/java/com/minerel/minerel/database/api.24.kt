package com.minerel.minerel.database

import android.util.Log
import config.BuildConfig
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.FormBody
import util.CoroutineLauncher

/**
 * Each method builds a form POST from the user credentials plus its own parameters, sends it, and
 * either resumes with the parsed APIResponse or throws an Exception carrying the HTTP code and
 * request name.
 */
open class api {

    /**
     * Returns null without sending anything when the client has not been initialized; a failed
     * request surfaces as a thrown Exception, not as null.
     */
    open suspend fun setGender(gender: Int): APIResponse? {
        val requestName = "User/SetGender_api"
        // The gender is sent as its decimal string, so 2 goes over the wire as "2".
        val postParameters: Map<String, String>? = mapOf(
            "gender" to "${gender}",
        )
        Log.d("MinerelHTTP", requestName)
        // This check comes after the log line, so every call is logged even when it returns null.
        if (!initialized) {
            return null
        }
        // Always 0 here, so the credential fields and the nSmallResult/nReduceSize flags are
        // always added.
        val ignoreUserID = 0
        if (!android.support.v4.media.a_2.q(
                this,
                android.support.v4.media.b_2.l("proceeding - ", requestName, ' '),
                "MinerelHTTP"
            )
        ) {
            // Starts client setup when the preceding check fails, then carries on with this
            // request rather than waiting for the setup.
            asyncInitializeOKHttp()
        }
        // A pending reinitialization is carried out before the request is built, so the request
        // goes through the newly set up client.
        if (requestedReinitialization) {
            android.support.v4.media.a_2.p(
                this,
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        if (ignoreUserID == 0) {
            // Add the user info
            android.support.v4.media.d.j(
                this,
                requestBuilder,
                "APIUserID",
                "APIToken"
            )

            // These two flags are added before the method parameters; FormBody keeps insertion
            // order, and a parameter with the same key would be sent as a second field, not an
            // override.
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize", "1")
        }
        postParameters?.forEach { (key, value) ->
            requestBuilder.add(key, value)
        }
        val requestBody = requestBuilder.build()
        // The endpoint is the configured base URL with the request name appended, so the base URL
        // must end in a separator.
        val url = android.support.v4.media.b_2.k(StringBuilder(), BuildConfig.URL, requestName)
        val request =
            android.support.v4.media.a_2.m(
                url,
                "POST",
                requestBody
            )

        val response = android.support.v4.media.b_2.o(
            "Querying ",
            url,
            "MinerelHTTP",
            this,
            request
        )
        // The response is already in hand at this point, so the continuation is resumed
        // synchronously inside this block.
        return suspendCoroutine { continuation ->
            if (android.support.v4.media.b_2.r(
                    this,
                    android.support.v4.media.b_2.l("Received response - ", requestName, ' '),
                    "MinerelHTTP",
                    response
                )
            ) {
                val responseBody = response.body
                // An absent body becomes an empty string, which is then handed to the parser as
                // is.
                val responseString: String = responseBody?.string() ?: ""
                val sizeMessage = android.support.v4.media.d.h("Size is ")
                android.support.v4.media.b_2.q(responseString, sizeMessage, " on ", requestName, " (")

                // The parsed object is cast to APIResponse; the class passed in (APIResponseSimple
                // here) must be a subtype, or the cast throws ClassCastException.
                continuation.resume(
                    (android.support.v4.media.d.e(
                        android.support.v4.media.d.i(sizeMessage, url, ')', "Body", responseString, ' '),
                        requestName,
                        "Body",
                        this,
                        APIResponseSimple::class.java,
                        responseString
                    ) as APIResponse)
                )
                // The body is closed only after resume returns; if parsing or the cast throws,
                // this close is skipped.
                responseBody?.close()
            } else {
                // A failure to close the body is reported and swallowed, so the caller still gets
                // the request exception below rather than the close error.
                try {
                    response.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.reportException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client triggers an HTTP reinitialization
                if (response.code == 403 && initializedOkHttpClient) {
                    // The 5L value and lastReinitialization bound how often a reset can happen, so
                    // repeated 403s within that window do not each reinitialize.
                    if (android.support.v4.media.a_2.a(
                            this,
                            android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                            ' ',
                            "MinerelHTTP",
                            5L
                        ).compareTo(lastReinitialization) > 0 && !android.support.v4.media.d.l(this)
                    ) {
                        android.support.v4.media.b_2.p(
                            "MinerelHTTP",
                            "Reinitializing HTTP",
                            "reinitialize_http",
                            "postfourothree",
                            "",
                            this,
                            true
                        )
                    }
                }
                // The exception message carries the status code and endpoint, for example "Error
                // with API request 403 User/SetGender_api".
                continuation.resumeWithException(
                    Exception("Error with API request ${response.code} $requestName")
                )
            }
        }
    }

    open suspend fun setPrivacyPreferences(
        showMyPostHistory: Boolean,
        showToMen: Boolean,
        showToWomen: Boolean,
        showToCouples: Boolean,
        showToOthers: Boolean,
        onlyOneMessage: Boolean,
        showUnattractedOnly: Boolean,
        onlyIfLiked: Boolean,
        hideLocation: Boolean,
        allowGroupMM: Boolean,
        hideAge: Boolean,
        hideLastOnline: Boolean,
        hideFromMatches: Boolean,
    ): APIResponse? {
        val requestName = "User/SetPrivacy_api"
        // Booleans are encoded as "1" or "0"; MinimumPoints has no parameter and is always sent as
        // "0".
        val postParameters: Map<String, String>? = mapOf(
            "ShowMyPostHistory" to if (showMyPostHistory) "1" else "0",
            "ShowToMen" to if (showToMen) "1" else "0",
            "ShowToWomen" to if (showToWomen) "1" else "0",
            "ShowToCouples" to if (showToCouples) "1" else "0",
            "ShowToOthers" to if (showToOthers) "1" else "0",
            "OnlyOneMessage" to if (onlyOneMessage) "1" else "0",
            "ShowUnattractedOnly" to if (showUnattractedOnly) "1" else "0",
            "OnlyIfLiked" to if (onlyIfLiked) "1" else "0",
            "HideLocation" to if (hideLocation) "1" else "0",
            "AllowGroupMM" to if (allowGroupMM) "1" else "0",
            "HideAge" to if (hideAge) "1" else "0",
            "MinimumPoints" to "0",
            "HideLastOnline" to if (hideLastOnline) "1" else "0",
            "HideFromMatches" to if (hideFromMatches) "1" else "0"
        )
        Log.d("MinerelHTTP", requestName)
        // As with the other calls, a client that has not been initialized makes this return null
        // before any request is built.
        if (!initialized) {
            return null
        }
        val ignoreUserID = 0
        if (!android.support.v4.media.a_2.q(
                this,
                android.support.v4.media.b_2.l("proceeding - ", requestName, ' '),
                "MinerelHTTP"
            )
        ) {
            asyncInitializeOKHttp()
        }

        if (requestedReinitialization) {
            android.support.v4.media.a_2.p(
                this,
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        // Credentials and the size flags come before the privacy fields in the form body.
        if (ignoreUserID == 0) {
            // Add the user info
            android.support.v4.media.d.j(
                this,
                requestBuilder,
                "APIUserID",
                "APIToken"
            )

            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize", "1")
        }
        postParameters?.forEach { (key, value) ->
            requestBuilder.add(key, value)
        }
        val requestBody = requestBuilder.build()
        val url = android.support.v4.media.b_2.k(StringBuilder(), BuildConfig.URL, requestName)
        val request =
            android.support.v4.media.a_2.m(
                url,
                "POST",
                requestBody
            )

        val response = android.support.v4.media.b_2.o(
            "Querying ",
            url,
            "MinerelHTTP",
            this,
            request
        )
        return suspendCoroutine { continuation ->
            if (android.support.v4.media.b_2.r(
                    this,
                    android.support.v4.media.b_2.l("Received response - ", requestName, ' '),
                    "MinerelHTTP",
                    response
                )
            ) {
                val responseBody = response.body
                val responseString: String = responseBody?.string() ?: ""
                val sizeMessage = android.support.v4.media.d.h("Size is ")
                android.support.v4.media.b_2.q(responseString, sizeMessage, " on ", requestName, " (")

                // Parsed as the base APIResponse type, so only the common response fields are read
                // from the reply.
                continuation.resume(
                    (android.support.v4.media.d.e(
                        android.support.v4.media.d.i(sizeMessage, url, ')', "Body", responseString, ' '),
                        requestName,
                        "Body",
                        this,
                        APIResponse::class.java,
                        responseString
                    ) as APIResponse)
                )
                // Not reached if parsing throws, which leaves the body open.
                responseBody?.close()
            } else {
                try {
                    response.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.reportException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client triggers an HTTP reinitialization
                if (response.code == 403 && initializedOkHttpClient) {
                    if (android.support.v4.media.a_2.a(
                            this,
                            android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                            ' ',
                            "MinerelHTTP",
                            5L
                        ).compareTo(lastReinitialization) > 0 && !android.support.v4.media.d.l(this)
                    ) {
                        android.support.v4.media.b_2.p(
                            "MinerelHTTP",
                            "Reinitializing HTTP",
                            "reinitialize_http",
                            "postfourothree",
                            "",
                            this,
                            true
                        )
                    }
                }
                // The status code is in the message so a caller can distinguish a 403 from other
                // failures.
                continuation.resumeWithException(
                    Exception("Error with API request ${response.code} $requestName")
                )
            }
        }
    }

    open suspend fun sharedConvoAndStats(id: Long): APIResponse? {
        val requestName = "Message/SharedConvosAndStats_api"
        // The Long id is sent in decimal; a negative id is sent with its minus sign.
        val postParameters: Map<String, String>? = mapOf(
            "ID" to "${id}"
        )
        Log.d("MinerelHTTP", requestName)
        if (!initialized) {
            return null
        }
        val ignoreUserID = 0
        if (!android.support.v4.media.a_2.q(
                this,
                android.support.v4.media.b_2.l("proceeding - ", requestName, ' '),
                "MinerelHTTP"
            )
        ) {
            asyncInitializeOKHttp()
        }
        // Runs before the form is built so that the credentials added below come from the
        // reinitialized state.
        if (requestedReinitialization) {
            android.support.v4.media.a_2.p(
                this,
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        if (ignoreUserID == 0) {
            // Add the user info
            android.support.v4.media.d.j(
                this,
                requestBuilder,
                "APIUserID",
                "APIToken"
            )

            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize", "1")
        }
        postParameters?.forEach { (key, value) ->
            requestBuilder.add(key, value)
        }
        val requestBody = requestBuilder.build()
        val url = android.support.v4.media.b_2.k(StringBuilder(), BuildConfig.URL, requestName)
        val request =
            android.support.v4.media.a_2.m(
                url,
                "POST",
                requestBody
            )

        val response = android.support.v4.media.b_2.o(
            "Querying ",
            url,
            "MinerelHTTP",
            this,
            request
        )
        return suspendCoroutine { continuation ->
            if (android.support.v4.media.b_2.r(
                    this,
                    android.support.v4.media.b_2.l("Received response - ", requestName, ' '),
                    "MinerelHTTP",
                    response
                )
            ) {
                val responseBody = response.body
                val responseString: String = responseBody?.string() ?: ""
                val sizeMessage = android.support.v4.media.d.h("Size is ")
                android.support.v4.media.b_2.q(responseString, sizeMessage, " on ", requestName, " (")

                // Parsed as APIResponseSharedConvos and cast back to APIResponse; callers must
                // downcast to reach the convo and stats fields.
                continuation.resume(
                    (android.support.v4.media.d.e(
                        android.support.v4.media.d.i(sizeMessage, url, ')', "Body", responseString, ' '),
                        requestName,
                        "Body",
                        this,
                        APIResponseSharedConvos::class.java,
                        responseString
                    ) as APIResponse)
                )
                // Closed after resume, so the body stays open if parsing fails.
                responseBody?.close()
            } else {
                try {
                    response.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.reportException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client triggers an HTTP reinitialization
                if (response.code == 403 && initializedOkHttpClient) {
                    if (android.support.v4.media.a_2.a(
                            this,
                            android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                            ' ',
                            "MinerelHTTP",
                            5L
                        ).compareTo(lastReinitialization) > 0 && !android.support.v4.media.d.l(this)
                    ) {
                        android.support.v4.media.b_2.p(
                            "MinerelHTTP",
                            "Reinitializing HTTP",
                            "reinitialize_http",
                            "postfourothree",
                            "",
                            this,
                            true
                        )
                    }
                }
                // The exception is raised even when a reset was just started, so the caller has to
                // retry the call itself.
                continuation.resumeWithException(
                    Exception("Error with API request ${response.code} $requestName")
                )
            }
        }
    }
}
