package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import config.ServerConfig
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import logging.logError
import pa.p_2

/**
 * Wraps the server endpoints used to report comments, conversations, pictures and topics. All four
 * methods share one request shape: an authenticated POST form carrying nSmallResult=1 and
 * nReduceSize=1 plus the call's own fields, sent to ServerConfig.baseUrl joined with the page
 * path.
 */
open class api
{
    // API for Handling Server interaction
    open suspend fun reportComment(iCommentId: Long, strText: String): APIResponse? {
        val strPage = "Group/ReportComment_api"
        val parameters = mapOf("id" to iCommentId.toString(), "Comment" to strText)
        Log.d("MinerelHTTP", strPage)

        // Returns null without sending anything while the client is uninitialized, so callers must
        // treat null as "not sent", distinct from a thrown request error.
        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", strPage, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        // The reinitialization asked for after an earlier 403 runs here, on the next call, and
        // finishes before this request is built so the request uses the fresh client.
        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        // suspendCoroutine must be resumed exactly once on every path. Each branch below ends in a
        // single resume or resumeWithException, so any new early exit has to resume too or the
        // caller hangs.
        return suspendCoroutine { cont ->
            val requestBuilder = p_2.a_2()
            d.j(this, requestBuilder, "APIUserID", "APIToken")
            requestBuilder.a("nSmallResult", "1")
            requestBuilder.a("nReduceSize", "1")

            // Call-specific fields are appended after the fixed fields, so the form always carries
            // the two size flags first.
            for ((key, value) in parameters) {
                requestBuilder.a(key, value)
            }

            val request = requestBuilder.b()

            val strRequestPage = "${ServerConfig.baseUrl}$strPage"
            var response = b_2.o("Querying ", strRequestPage, "MinerelHTTP", this, a_2.m(strRequestPage, "POST", request))
            if (b_2.r(this, b_2.l("Received response - ", strPage, ' '), "MinerelHTTP", response)) {
                // A missing body becomes an empty string rather than null, so the parse below
                // always receives a string.
                var strBodyString = response.r?.k() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(strBodyString, sizeLog, " on ", strPage, " (")
                // The parsed result is cast to a nullable APIResponse, so a successful response
                // can still resume with null; callers cannot assume null only means "not
                // initialized".
                val apiResponse = d.e(d.i(sizeLog, strRequestPage, ')', "Body", strBodyString, ' '), strPage, "Body", this, APIResponse::class.java, strBodyString) as APIResponse?
                response.r?.close()
                cont.resume(apiResponse)
            } else {
                // Closing is wrapped here because the request is already failing; an exception
                // from close is logged so it cannot replace the error raised below.
                try {
                    response.r?.close()
                }
                catch (e: Exception) {
                    e.logError()
                }
                Log.d("MinerelHTTP", "Error with API request")
                // Only a 403 on a client that was already initialized can request
                // reinitialization. The check against lastReinitialization with 5L limits repeat
                // requests so a burst of 403s does not keep rebuilding the client.
                if (response.n == 403) {
                    if (initializedOkHttpClient) {
                        if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) {
                            if (!d.l(this)) {
                                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                            }
                        }
                    }
                }
                // Every failed response, 403 or not, reaches the caller as an exception carrying
                // the status code and page name.
                cont.resumeWithException(Exception("Error with API request ${response.n} $strPage"))
            }
        }
    }

    // Reports a conversation with another user. The reason code is sent as a decimal string, for
    // example 3 becomes "3".
    open suspend fun reportConversation(iUserId: Long, strMessage: String, iReason: Int): APIResponse? {
        val strPage = "Message/ReportConversation_api"
        // This endpoint names its fields ToID, Comment and Reason, unlike the id field used by the
        // group reports.
        val parameters = mapOf("ToID" to iUserId.toString(), "Comment" to strMessage, "Reason" to iReason.toString())
        Log.d("MinerelHTTP", strPage)

        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", strPage, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        return suspendCoroutine { cont ->
            val requestBuilder = p_2.a_2()
            d.j(this, requestBuilder, "APIUserID", "APIToken")
            requestBuilder.a("nSmallResult", "1")
            requestBuilder.a("nReduceSize", "1")

            for ((key, value) in parameters) {
                requestBuilder.a(key, value)
            }

            val request = requestBuilder.b()

            val strRequestPage = "${ServerConfig.baseUrl}$strPage"
            var response = b_2.o("Querying ", strRequestPage, "MinerelHTTP", this, a_2.m(strRequestPage, "POST", request))
            if (b_2.r(this, b_2.l("Received response - ", strPage, ' '), "MinerelHTTP", response)) {
                var strBodyString = response.r?.k() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(strBodyString, sizeLog, " on ", strPage, " (")
                val apiResponse = d.e(d.i(sizeLog, strRequestPage, ')', "Body", strBodyString, ' '), strPage, "Body", this, APIResponse::class.java, strBodyString) as APIResponse?
                response.r?.close()
                cont.resume(apiResponse)
            } else {
                try {
                    response.r?.close()
                }
                catch (e: Exception) {
                    e.logError()
                }
                Log.d("MinerelHTTP", "Error with API request")
                if (response.n == 403) {
                    if (initializedOkHttpClient) {
                        if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) {
                            if (!d.l(this)) {
                                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                            }
                        }
                    }
                }
                cont.resumeWithException(Exception("Error with API request ${response.n} $strPage"))
            }
        }
    }

    // Reports a picture by ID. Apart from the page path and field names, this behaves exactly like
    // reportComment.
    open suspend fun reportPicture(iPicId: Long, strMessage: String): APIResponse? {
        // This page sits under PhotosSessionless and takes pictureID as its field name.
        val strPage = "PhotosSessionless/ReportPicture_api"
        val parameters = mapOf("pictureID" to iPicId.toString(), "Comment" to strMessage)
        Log.d("MinerelHTTP", strPage)

        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", strPage, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        return suspendCoroutine { cont ->
            val requestBuilder = p_2.a_2()
            d.j(this, requestBuilder, "APIUserID", "APIToken")
            requestBuilder.a("nSmallResult", "1")
            requestBuilder.a("nReduceSize", "1")

            for ((key, value) in parameters) {
                requestBuilder.a(key, value)
            }

            val request = requestBuilder.b()

            val strRequestPage = "${ServerConfig.baseUrl}$strPage"
            var response = b_2.o("Querying ", strRequestPage, "MinerelHTTP", this, a_2.m(strRequestPage, "POST", request))
            if (b_2.r(this, b_2.l("Received response - ", strPage, ' '), "MinerelHTTP", response)) {
                var strBodyString = response.r?.k() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(strBodyString, sizeLog, " on ", strPage, " (")
                val apiResponse = d.e(d.i(sizeLog, strRequestPage, ')', "Body", strBodyString, ' '), strPage, "Body", this, APIResponse::class.java, strBodyString) as APIResponse?
                response.r?.close()
                cont.resume(apiResponse)
            } else {
                try {
                    response.r?.close()
                }
                catch (e: Exception) {
                    e.logError()
                }
                Log.d("MinerelHTTP", "Error with API request")
                if (response.n == 403) {
                    if (initializedOkHttpClient) {
                        if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) {
                            if (!d.l(this)) {
                                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                            }
                        }
                    }
                }
                cont.resumeWithException(Exception("Error with API request ${response.n} $strPage"))
            }
        }
    }

    // Reports a topic. It uses the same id and Comment fields as reportComment and differs from it
    // only in the page path.
    open suspend fun reportTopic(iComment: Long, strMessage: String): APIResponse? {
        val strPage = "Group/ReportTopic_api"
        val parameters = mapOf("id" to iComment.toString(), "Comment" to strMessage)
        Log.d("MinerelHTTP", strPage)

        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", strPage, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        return suspendCoroutine { cont ->
            val requestBuilder = p_2.a_2()
            d.j(this, requestBuilder, "APIUserID", "APIToken")
            requestBuilder.a("nSmallResult", "1")
            requestBuilder.a("nReduceSize", "1")

            for ((key, value) in parameters) {
                requestBuilder.a(key, value)
            }

            val request = requestBuilder.b()

            val strRequestPage = "${ServerConfig.baseUrl}$strPage"
            var response = b_2.o("Querying ", strRequestPage, "MinerelHTTP", this, a_2.m(strRequestPage, "POST", request))
            if (b_2.r(this, b_2.l("Received response - ", strPage, ' '), "MinerelHTTP", response)) {
                var strBodyString = response.r?.k() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(strBodyString, sizeLog, " on ", strPage, " (")
                val apiResponse = d.e(d.i(sizeLog, strRequestPage, ')', "Body", strBodyString, ' '), strPage, "Body", this, APIResponse::class.java, strBodyString) as APIResponse?
                response.r?.close()
                cont.resume(apiResponse)
            } else {
                try {
                    response.r?.close()
                }
                catch (e: Exception) {
                    e.logError()
                }
                Log.d("MinerelHTTP", "Error with API request")
                if (response.n == 403) {
                    if (initializedOkHttpClient) {
                        if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) {
                            if (!d.l(this)) {
                                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                            }
                        }
                    }
                }
                cont.resumeWithException(Exception("Error with API request ${response.n} $strPage"))
            }
        }
    }
}
