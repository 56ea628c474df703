package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import config.ApiConfig
import pa.p_2
import util.CoroutineLauncher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

open class api {

    /**
     * Posts a meme message to SendMessageMeme_api for the given target user and squad. It returns
     * null when not initialized and throws when the request does not succeed.
     */
    open suspend fun sendMessageMeme(targetUserID: Long, targetSquadID: Long, memeID: String, topText: String, bottomText: String, width: Int, height: Int, postGUID: String): APIResponse?
    {

        // All numbers are sent as decimal strings; for example a width of 640 goes out as "640".
        val valuePairs = mapOf(
                "TargetID" to targetUserID.toString(),
                "SquadID" to targetSquadID.toString(),
                "MemeID" to memeID,
                "TopText" to topText,
                "BottomText" to bottomText,
                "Width" to width.toString(),
                "Height" to height.toString(),
                "GUID" to postGUID
        )
        val sPostUrl = "Message/SendMessageMeme_api"; Log.d("MinerelHTTP", sPostUrl)
        
        return when {
            // An uninitialized api returns null without making a request, so callers must handle
            // null as well as a thrown error.
            !initialized -> null
            else -> { if (a_2.q(this, b_2.l("proceeding - ", sPostUrl, ' '), "MinerelHTTP")) Unit else asyncInitializeOKHttp(); if (requestedReinitialization) { a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false); initialize(2); }
            // The request runs inside suspendCoroutine, so the caller stays suspended until one of
            // the two branches below resumes it.
            suspendCoroutine<APIResponse?> { cont ->
            val requestBodyBuilder = p_2.a_2().also { rb -> d.j(this, rb, "APIUserID", "APIToken") }
            // Every request sends nSmallResult and nReduceSize as "1", together with the
            // credentials added by d.j under the APIUserID and APIToken keys, before the
            // endpoint's own fields.
            requestBodyBuilder.a("nSmallResult", "1")
            requestBodyBuilder.a("nReduceSize", "1")
            // Endpoint fields are added after the fixed ones, in the map's insertion order.
            valuePairs.forEach{pair-> requestBodyBuilder.a(pair.key, pair.value) }


            val requestBody = requestBodyBuilder.b()
            val sUrl = b_2.k(StringBuilder(), ApiConfig.baseUrl, sPostUrl)
            val request = a_2.m(sUrl, "POST", requestBody)
            val response = b_2.o("Querying ", sUrl, "MinerelHTTP", this, request)
            when {
                b_2.r(this, b_2.l("Received response - ", sPostUrl, ' '), "MinerelHTTP", response) -> {
                    val body = response.r
                    // A missing body becomes the empty string, so parsing always receives a
                    // non-null input.
                    val body2 = body?.k() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body2, sizeLog, " on ", sPostUrl, " (")
                    // This endpoint parses its body as APIResponseSimple and casts to APIResponse,
                    // while the other two parse as APIResponse directly; a parsed type not
                    // assignable to APIResponse throws ClassCastException here.
                    val resultJSON = d.e(d.i(sizeLog, sUrl, ')', "Body", body2, ' '), sPostUrl, "Body", this, APIResponseSimple::class.java, body2) as APIResponse
                    // The body is closed only after it has been read and parsed.
                    body?.close()
                    // The continuation is resumed exactly once on each path, either with the
                    // parsed result or with an exception.
                    cont.resume(resultJSON)
                }

                else -> {
                    // Closing the body can itself throw; that error goes to
                    // CoroutineLauncher.handleError so the continuation below is still resumed
                    // with the request error.
                    try {
                        response.r?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleError(e)
                    }
                    // a 403 from an already initialized client requests a reinitialization of the HTTP client
                    Log.d("MinerelHTTP", "Error with API request"); if (response.n == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization && !d.l(this)) b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    // The exception carries the response code n and the endpoint path, so a caller
                    // can tell which request failed and with what status.
                    cont.resumeWithException(Exception(a_2.h(d.h("Error with API request "), response.n, ' ', sPostUrl)))
                } }
            }
            } }
    }

    /**
     * Posts feedback text with its bucket to SendNew_api; null, success and failure are handled
     * the same way as in sendMessageMeme.
     */
    open suspend fun sendReviewFeedback(text: String, bucket: String): APIResponse?
    {

        val valuePairs = mapOf(
                "Text" to text,
                "Bucket" to bucket
        )
        val sPostUrl = "SendFeedback/SendNew_api"; Log.d("MinerelHTTP", sPostUrl)
        
        return when {
            !initialized -> null
            else -> { if (a_2.q(this, b_2.l("proceeding - ", sPostUrl, ' '), "MinerelHTTP")) Unit else asyncInitializeOKHttp(); if (requestedReinitialization) { a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false); initialize(2); }
            suspendCoroutine<APIResponse?> { cont ->
            val requestBodyBuilder = p_2.a_2().also { rb -> d.j(this, rb, "APIUserID", "APIToken") }
            requestBodyBuilder.a("nSmallResult", "1")
            requestBodyBuilder.a("nReduceSize", "1")
            valuePairs.forEach{pair-> requestBodyBuilder.a(pair.key, pair.value) }


            val requestBody = requestBodyBuilder.b()
            val sUrl = b_2.k(StringBuilder(), ApiConfig.baseUrl, sPostUrl)
            val request = a_2.m(sUrl, "POST", requestBody)
            val response = b_2.o("Querying ", sUrl, "MinerelHTTP", this, request)
            when {
                b_2.r(this, b_2.l("Received response - ", sPostUrl, ' '), "MinerelHTTP", response) -> {
                    val body = response.r
                    val body2 = body?.k() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body2, sizeLog, " on ", sPostUrl, " (")
                    val resultJSON = d.e(d.i(sizeLog, sUrl, ')', "Body", body2, ' '), sPostUrl, "Body", this, APIResponse::class.java, body2) as APIResponse
                    body?.close()
                    cont.resume(resultJSON)
                }

                else -> {
                    try {
                        response.r?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleError(e)
                    }
                    // a 403 from an already initialized client requests a reinitialization of the HTTP client
                    Log.d("MinerelHTTP", "Error with API request"); if (response.n == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization && !d.l(this)) b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    cont.resumeWithException(Exception(a_2.h(d.h("Error with API request "), response.n, ' ', sPostUrl)))
                } }
            }
            } }
    }

    /**
     * Sends minimum and maximum partner ages for men, women, couples and others. The values are
     * sent as given, with no check that a minimum is at most its maximum.
     */
    open suspend fun setAdvancedPrivacyPreferences(
        partnerMenMinimumAge:Int, partnerMenMaximumAge:Int,
        partnerWomenMinimumAge:Int,
        partnerWomenMaximumAge:Int,
        partnerCouplesMinimumAge:Int,
        partnerCouplesMaximumAge:Int,
        partnerOthersMinimumAge:Int,
        partnerOthersMaximumAge:Int,
    ): APIResponse?
    {

        // Each age is sent as a decimal string under its own key; for example a men's minimum of
        // 18 goes out as MenMinAge "18".
        val valuePairs = mapOf(
            "MenMinAge" to partnerMenMinimumAge.toString(),
            "MenMaxAge" to partnerMenMaximumAge.toString(),
            "WomenMinAge" to partnerWomenMinimumAge.toString(),
            "WomenMaxAge" to partnerWomenMaximumAge.toString(),
            "CouplesMinAge" to partnerCouplesMinimumAge.toString(),
            "CouplesMaxAge" to partnerCouplesMaximumAge.toString(),
            "OthersMinAge" to partnerOthersMinimumAge.toString(),
            "OthersMaxAge" to partnerOthersMaximumAge.toString()
        )
        val sPostUrl = "User/SetAdvancedPrivacy_api"; Log.d("MinerelHTTP", sPostUrl)
        
        return when {
            !initialized -> null
            else -> { if (a_2.q(this, b_2.l("proceeding - ", sPostUrl, ' '), "MinerelHTTP")) Unit else asyncInitializeOKHttp(); if (requestedReinitialization) { a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false); initialize(2); }
                suspendCoroutine<APIResponse?> { cont ->
                val requestBodyBuilder = p_2.a_2().also { rb -> d.j(this, rb, "APIUserID", "APIToken") }
                requestBodyBuilder.a("nSmallResult", "1")
                requestBodyBuilder.a("nReduceSize", "1")
                valuePairs.forEach{pair-> requestBodyBuilder.a(pair.key, pair.value) }


                val requestBody = requestBodyBuilder.b()
                val sUrl = b_2.k(StringBuilder(), ApiConfig.baseUrl, sPostUrl)
                val request = a_2.m(sUrl, "POST", requestBody)
                val response = b_2.o("Querying ", sUrl, "MinerelHTTP", this, request)
                when {
                    b_2.r(this, b_2.l("Received response - ", sPostUrl, ' '), "MinerelHTTP", response) -> {
                        val body = response.r
                        val body2 = body?.k() ?: ""
                        val sizeLog = d.h("Size is ")
                        b_2.q(body2, sizeLog, " on ", sPostUrl, " (")
                        val resultJSON = d.e(d.i(sizeLog, sUrl, ')', "Body", body2, ' '), sPostUrl, "Body", this, APIResponse::class.java, body2) as APIResponse
                        body?.close()
                        cont.resume(resultJSON)
                    }

                    else -> {
                        try {
                            response.r?.close()
                        } catch (e: Exception) {
                            CoroutineLauncher.handleError(e)
                        }
                        // a 403 from an already initialized client requests a reinitialization of the HTTP client
                        Log.d(
                            "MinerelHTTP",
                            "Error with API request"
                        ); if (response.n == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization && !d.l(this)) b_2.p(
                            "MinerelHTTP",
                            "Reinitializing HTTP",
                            "reinitialize_http",
                            "postfourothree",
                            "",
                            this,
                            true
                        )
                        cont.resumeWithException(Exception(a_2.h(d.h("Error with API request "), response.n, ' ', sPostUrl)))
                    }
                }
                }
            } }
    }

}
