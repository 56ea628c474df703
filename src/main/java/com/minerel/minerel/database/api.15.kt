package com.minerel.minerel.database

import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import kotlinx.datetime.Clock
import pa.FormBody
import pa.Request
import app.clicks.AppConstants
import kotlin.time.Duration.Companion.seconds

/**
 * Each method posts one form-encoded request to AppConstants.baseURL plus its endpoint path. It
 * parses a 2xx body with Gson, and throws for any other status.
 */
open class api {
    /**
     * Returns null when `initialized` is false. Otherwise it returns the parsed
     * APIResponsePostRating or throws. A null Username throws at the `!!` below, before anything
     * is sent.
     */
    open suspend fun postRating(TargetID: Long, Rating: Int, Username: String?): APIResponse? {
        val APICall = "Feedback/PostRating_api"
        val parameters = mapOf(
            "TargetID" to TargetID.toString(),
            "Rating" to Rating.toString(),
            "Username" to Username,
        )

        Log.d("MinerelHTTP", "$APICall")

        // Authenticated calls stop here until initialization has run. processPasswordReset and
        // queryDeviceToken have no such check.
        if (!initialized) return null

        Log.d("MinerelHTTP", "proceeding - ${APICall} " + initializedOkHttpClient)
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        val data: String
        // when true, the request is sent without the stored API credentials
        val NeedNetwork = false
        // A reinitialization requested by an earlier 403 is carried out here, at the start of the
        // next call. The flag is cleared first, so the next 403 can request another one.
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false

            // This runs before the request is built, so the request carries the APIUserID and
            // APIToken values current after this call.
            initialize(2)
        }
        val url = AppConstants.baseURL + APICall
        val NewRequest = Request.Builder().url(url).method(
            "POST",
            {
                val requestbuilder = FormBody.Builder()
                // Credentials and the two size flags go first, ahead of the endpoint parameters.
                // With NeedNetwork true, only the endpoint parameters are sent.
                if (!NeedNetwork) {
                    requestbuilder.add("APIUserID", APIUserID)
                    requestbuilder.add("APIToken", APIToken)
                    requestbuilder.add("nSmallResult", "1")
                    requestbuilder.add("nReduceSize", "1")
                }
                for (parameter in parameters) {
                    // A null parameter value throws NullPointerException here, so no request is
                    // made with a missing field.
                    requestbuilder.add(parameter.key, parameter.value!!)
                }
                requestbuilder.build()
            }.invoke()
        ).build()

        Log.d("MinerelHTTP", "Querying " + url)
        // execute() blocks the calling thread until the response arrives or the call fails.
        // Network errors propagate as exceptions.
        val response = okHttpClient.newCall(NewRequest).execute()
        Log.d("MinerelHTTP", "Received response - ${APICall} " + response.code)
        if (response.isSuccessful) {

            // A missing body becomes an empty string. Gson returns null for empty input, and the
            // non-null cast on the next line then throws.
            data = response.body?.string() ?: ""
            Log.d(
                "MinerelHTTP", "Size is ${data.length} on ${APICall} (" +
                        url +
                        "), Body: ${data}"
            )
            // The body is read fully into `data` before the body is closed.
            val result = (Gson().fromJson(data, APIResponsePostRating::class.java) as APIResponse)
            response.body?.close()

            return result
        } else {
            // Closing is wrapped so that a failure here cannot replace the status error thrown
            // below.
            try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
            Log.d("MinerelHTTP", "Error with API request")
            // Reinitialization is requested only for a 403 from an already initialized client. It
            // also requires that more than 5 seconds have passed since lastReinitialization. For
            // example, with lastReinitialization at t=100 s, a 403 at t=103 s is ignored and a 403
            // at t=106 s requests it.
            if ((response.code == 403) && (initializedOkHttpClient) && (run {
                            Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder ${initializedOkHttpClient} ${lastReinitialization}")
                            Clock.System.now() - 5.seconds
                        } > lastReinitialization)) {
                // only one reinitialization is requested at a time
                if (!requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    val bundle = Bundle()
                    bundle.putString("postfourothree", "")
                    // An analytics event is recorded once per request, not once per 403.
                    firebaseAnalytics.logEvent("reinitialize_http", bundle)
                    // Nothing is reinitialized here. The flag is acted on at the start of the next
                    // API call.
                    requestedReinitialization = true
                }
            }
            // Every non-2xx status ends here, including a 403 that requested reinitialization. The
            // caller sees the status code and endpoint in the message.
            throw Exception("Error with API request ${response.code} ${APICall}")

        }
    }

    /**
     * Returns null when `initialized` is false, and APIResponseSimple on success. A null Title,
     * Text, Group or Tag throws at the `!!` before sending. The Int flags are sent as their
     * decimal strings.
     */
    open suspend fun postTopic(Title: String?, Text: String?, Group: String?, Anonymous: Int, AllowAnonymous: Int, ForceAnonymous: Int, Tag: String?, CommunityID: Long): APIResponse? {
        val APICall = "Group/PostTopic_api"
        val parameters = mapOf(
            "Title" to Title,
            "Text" to Text,
            "Group" to Group,
            "Anonymous" to Anonymous.toString(),
            "AllowAnonymous" to AllowAnonymous.toString(),
            "ForceAnonymous" to ForceAnonymous.toString(),
            "Tag" to Tag,
            "CommunityID" to CommunityID.toString()
        )

        Log.d("MinerelHTTP", "$APICall")

        if (!initialized) return null

        Log.d("MinerelHTTP", "proceeding - ${APICall} " + initializedOkHttpClient)
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        val data: String
        // when true, the request is sent without the stored API credentials
        val NeedNetwork = false
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false

            initialize(2)
        }
        val url = AppConstants.baseURL + APICall
        val NewRequest = Request.Builder().url(url).method(
            "POST",
            {
                val requestbuilder = FormBody.Builder()
                if (!NeedNetwork) {
                    requestbuilder.add("APIUserID", APIUserID)
                    requestbuilder.add("APIToken", APIToken)
                    requestbuilder.add("nSmallResult", "1")
                    requestbuilder.add("nReduceSize", "1")
                }
                for (parameter in parameters) {
                    requestbuilder.add(parameter.key, parameter.value!!)
                }
                requestbuilder.build()
            }.invoke()
        ).build()

        Log.d("MinerelHTTP", "Querying " + url)
        val response = okHttpClient.newCall(NewRequest).execute()
        Log.d("MinerelHTTP", "Received response - ${APICall} " + response.code)
        if (response.isSuccessful) {

            data = response.body?.string() ?: ""
            Log.d(
                "MinerelHTTP", "Size is ${data.length} on ${APICall} (" +
                        url +
                        "), Body: ${data}"
            )
            val result = (Gson().fromJson(data, APIResponseSimple::class.java) as APIResponse)
            response.body?.close()

            return result
        } else {
            try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
            Log.d("MinerelHTTP", "Error with API request")
            if ((response.code == 403) && (initializedOkHttpClient) && (run {
                            Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder ${initializedOkHttpClient} ${lastReinitialization}")
                            Clock.System.now() - 5.seconds
                        } > lastReinitialization)) {
                // only one reinitialization is requested at a time
                if (!requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    val bundle = Bundle()
                    bundle.putString("postfourothree", "")
                    firebaseAnalytics.logEvent("reinitialize_http", bundle)
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${response.code} ${APICall}")

        }
    }

    /**
     * Works without `initialized`, and sends no APIUserID or APIToken. A null DeviceToken, Key or
     * NewPassword throws before sending.
     */
    open suspend fun processPasswordReset(DeviceToken: String?, Key: String?, NewPassword: String?): APIResponse? {
        val APICall = "Home/ModernProcessPasswordReset_api"
        val parameters = mapOf(
            "DeviceToken" to DeviceToken,
            "Key" to Key,
            "NewPassword" to NewPassword,
        )

        Log.d("MinerelHTTP", "$APICall")

        Log.d("MinerelHTTP", "proceeding - ${APICall} " + initializedOkHttpClient)
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        val data: String
        // when true, the request is sent without the stored API credentials
        val NeedNetwork = true
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false

            initialize(2)
        }
        val url = AppConstants.baseURL + APICall
        val NewRequest = Request.Builder().url(url).method(
            "POST",
            {
                val requestbuilder = FormBody.Builder()
                if (!NeedNetwork) {
                    requestbuilder.add("APIUserID", APIUserID)
                    requestbuilder.add("APIToken", APIToken)
                    requestbuilder.add("nSmallResult", "1")
                    requestbuilder.add("nReduceSize", "1")
                }
                for (parameter in parameters) {
                    requestbuilder.add(parameter.key, parameter.value!!)
                }
                requestbuilder.build()
            }.invoke()
        ).build()

        Log.d("MinerelHTTP", "Querying " + url)
        val response = okHttpClient.newCall(NewRequest).execute()
        Log.d("MinerelHTTP", "Received response - ${APICall} " + response.code)
        if (response.isSuccessful) {

            data = response.body?.string() ?: ""
            Log.d(
                "MinerelHTTP", "Size is ${data.length} on ${APICall} (" +
                        url +
                        "), Body: ${data}"
            )
            // The full response body, which may echo request data, is logged above at debug level.
            val result = (Gson().fromJson(data, APIResponseSimple::class.java) as APIResponse)
            response.body?.close()

            return result
        } else {
            try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
            Log.d("MinerelHTTP", "Error with API request")
            if ((response.code == 403) && (initializedOkHttpClient) && (run {
                            Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder ${initializedOkHttpClient} ${lastReinitialization}")
                            Clock.System.now() - 5.seconds
                        } > lastReinitialization)) {
                // only one reinitialization is requested at a time
                if (!requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    val bundle = Bundle()
                    bundle.putString("postfourothree", "")
                    firebaseAnalytics.logEvent("reinitialize_http", bundle)
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${response.code} ${APICall}")

        }
    }

    /**
     * Works without `initialized`, and sends no stored credentials. A null DeviceToken throws
     * before sending. On success it returns APIResponseQueryTokens.
     */
    open suspend fun queryDeviceToken(DeviceToken: String?): APIResponse? {
        val APICall = "Home/QueryDeviceToken_api"
        val parameters = mapOf(
            "DeviceToken" to DeviceToken,
        )

        Log.d("MinerelHTTP", "$APICall")

        Log.d("MinerelHTTP", "proceeding - ${APICall} " + initializedOkHttpClient)
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        val data: String
        // when true, the request is sent without the stored API credentials
        val NeedNetwork = true
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false

            initialize(2)
        }
        val url = AppConstants.baseURL + APICall
        val NewRequest = Request.Builder().url(url).method(
            "POST",
            {
                val requestbuilder = FormBody.Builder()
                if (!NeedNetwork) {
                    requestbuilder.add("APIUserID", APIUserID)
                    requestbuilder.add("APIToken", APIToken)
                    requestbuilder.add("nSmallResult", "1")
                    requestbuilder.add("nReduceSize", "1")
                }
                for (parameter in parameters) {
                    requestbuilder.add(parameter.key, parameter.value!!)
                }
                requestbuilder.build()
            }.invoke()
        ).build()

        Log.d("MinerelHTTP", "Querying " + url)
        val response = okHttpClient.newCall(NewRequest).execute()
        Log.d("MinerelHTTP", "Received response - ${APICall} " + response.code)
        if (response.isSuccessful) {

            data = response.body?.string() ?: ""
            Log.d(
                "MinerelHTTP", "Size is ${data.length} on ${APICall} (" +
                        url +
                        "), Body: ${data}"
            )
            val result = (Gson().fromJson(data, APIResponseQueryTokens::class.java) as APIResponse)
            response.body?.close()

            return result
        } else {
            try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
            Log.d("MinerelHTTP", "Error with API request")
            if ((response.code == 403) && (initializedOkHttpClient) && (run {
                            Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder ${initializedOkHttpClient} ${lastReinitialization}")
                            Clock.System.now() - 5.seconds
                        } > lastReinitialization)) {
                // only one reinitialization is requested at a time
                if (!requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    val bundle = Bundle()
                    bundle.putString("postfourothree", "")
                    firebaseAnalytics.logEvent("reinitialize_http", bundle)
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${response.code} ${APICall}")

        }
    }
}
