package com.minerel.minerel.database

import android.util.Log
import app.clicks.ActivityRefs
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.FormBody
import okhttp3.Request
import util.logError

/**
 * Each endpoint method runs the same sequence: a guard on initialization, a client check, an
 * optional reinitialization, the form with auth fields first, a POST, and then either decoding or
 * a throw. Keep the copies in step when one of them changes.
 */
open class api {

    open suspend fun notifyUsersOfRegistration(): APIResponse? {
        val endpoint = "User/CheckNotifyNearbyUsersOfRegistration_api"
        val params: Map<String, String>? = emptyMap()

        Log.d("MinerelHTTP", "User/CheckNotifyNearbyUsersOfRegistration_api")

        // Returns null before any network work when not initialized, so callers must handle null
        // as "not sent" and not only as a server answer.
        if (!initialized)
            return null

        val skipAuth = false
        // Rebuilds the HTTP client in the background when the flag is false; this call does not
        // wait, so the request below may still go out on the current client.
        if (!logTokenAndGetFlag("proceeding - $endpoint ", "MinerelHTTP"))
            asyncInitializeOKHttp()

        // A pending reinitialization is handled here, before the form is built, so the auth fields
        // below are read after initialize(2) has run.
        if (requestedReinitialization) {
            updateInitializationState(successful = false, tag = "Minerel", message = "Actually reinitializing after disconnect", allowReLogin = false)
            initialize(2)
        }
        val formbuilder = FormBody.Builder()
        var tempResponse: APIResponse? = null
        // skipAuth is always false here, so every request carries the auth pair and both size
        // flags ahead of the endpoint's own fields.
        if (!skipAuth) {
            addAuthParams(formbuilder, "APIUserID", "APIToken")
            formbuilder.add("nSmallResult", "1")
            formbuilder.add("nReduceSize", "1")
        }
        // Endpoint fields are added after the auth fields. If a key repeats an auth name, the form
        // holds both entries, because FormBody.Builder appends and does not replace.
        if (params != null) {
            for (key in params.keys) {
                // The !! cannot fail, because each key comes from the same map's key set and the
                // map values are non-null Strings.
                formbuilder.add(key, params[key]!!)
            }
        }
        val formBody: FormBody = formbuilder.build()
        val url = "${ActivityRefs.baseUrl}$endpoint"
        val request: Request = buildRequest(url, "POST", formBody)
        val response = executeTracedRequest(beforeMessage = "Querying ", url = url, tag = "MinerelHTTP", request = request)
        // Only a response that passes this check is decoded; every other response throws below, so
        // a non-null return always holds a parsed body.
        if (logTokenAndCheck("Received response - $endpoint ", "MinerelHTTP", response)) {
            val body = response.body
            // string() reads the whole body into memory and can be read only once, so the text is
            // kept for both logging and decoding.
            val myResponse = body?.string() ?: ""
            // The whole response body goes to the debug log along with its length and the URL.
            val responseLogString = buildString {
                append("Size is ")
                append(myResponse.length);
                append(" on ")
                append(endpoint);
                append(" (");
                append(url);append(')')
                append("Body")
                append(' ')
                append(myResponse)
            }
            Log.d("MinerelHTTP", responseLogString)
            // A body that is missing or empty becomes "", and decodeFromString throws on it
            // instead of returning null; the body is then left unclosed, since close() below is
            // skipped.
            tempResponse = Json.decodeFromString<APIResponse>(myResponse)
            body?.close()
            return tempResponse
        } else {
            // The body is closed before the status is examined so the connection is released even
            // though this path throws; a failure while closing is only logged.
            try { response.body?.close() } catch (ex: Exception) { ex.logError() }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                // After a 403, the tracking call fires only when the client was already built, the
                // rate-limited log call (at most once every 5 minutes) returns a value later than
                // lastReinitialization, and no reinit is pending. This keeps a burst of 403s from
                // setting off repeated resets.
                if (initializedOkHttpClient && buildLoggedRequest("403 error from already initialized HTTP Builder ", "MinerelHTTP", eachMinutes = 5) > lastReinitialization && !isReinitPending())
                    trackAndUpdate(date = "MinerelHTTP", description = "Reinitializing HTTP", feature_usages = "reinitialize_http", cta = "postfourothree", where = "", successful = true)
            }
            // Every failed response ends here, including the 403 case above, so callers get an
            // exception that carries the status code and endpoint and never a null.
            throw Exception("Error with API request ${response.code} $endpoint")
        }
    }

    open suspend fun postAGUID(guid: String, name: String, version: String, sec: Int): APIResponse? {
        val endpoint = "Account/SetGUID_API"
        // OS is always sent as "1"; sec is sent as its decimal text, for example 30 becomes "30".
        val params: Map<String, String>? = mapOf(Pair("GUID", guid), Pair("Name", name), Pair("OS", "1"), Pair("Version", version), Pair("Sec", sec.toString()))

        Log.d("MinerelHTTP", "Account/SetGUID_API")

        if (!initialized)
            return null

        val skipAuth = false
        if (!logTokenAndGetFlag("proceeding - $endpoint ", "MinerelHTTP"))
            asyncInitializeOKHttp()

        if (requestedReinitialization) {
            updateInitializationState(successful = false, tag = "Minerel", message = "Actually reinitializing after disconnect", allowReLogin = false)
            initialize(2)
        }
        val formbuilder = FormBody.Builder()
        var tempResponse: APIResponse? = null
        if (!skipAuth) {
            addAuthParams(formbuilder, "APIUserID", "APIToken")
            formbuilder.add("nSmallResult", "1")
            formbuilder.add("nReduceSize", "1")
        }
        if (params != null) {
            for (key in params.keys) {
                formbuilder.add(key, params[key]!!)
            }
        }
        val formBody: FormBody = formbuilder.build()
        val url = "${ActivityRefs.baseUrl}$endpoint"
        val request: Request = buildRequest(url, "POST", formBody)
        val response = executeTracedRequest(beforeMessage = "Querying ", url = url, tag = "MinerelHTTP", request = request)
        if (logTokenAndCheck("Received response - $endpoint ", "MinerelHTTP", response)) {
            val body = response.body
            val myResponse = body?.string() ?: ""
            val responseLogString = buildString {
                append("Size is ")
                append(myResponse.length);
                append(" on ")
                append(endpoint);
                append(" (");
                append(url);append(')')
                append("Body")
                append(' ')
                append(myResponse)
            }
            Log.d("MinerelHTTP", responseLogString)
            tempResponse = Json.decodeFromString<APIResponse>(myResponse)
            body?.close()
            return tempResponse
        } else {
            try { response.body?.close() } catch (ex: Exception) { ex.logError() }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                if (initializedOkHttpClient && buildLoggedRequest("403 error from already initialized HTTP Builder ", "MinerelHTTP", eachMinutes = 5) > lastReinitialization && !isReinitPending())
                    trackAndUpdate(date = "MinerelHTTP", description = "Reinitializing HTTP", feature_usages = "reinitialize_http", cta = "postfourothree", where = "", successful = true)
            }
            throw Exception("Error with API request ${response.code} $endpoint")
        }
    }

    open suspend fun postActivityRating(activityId: Long, rating: Int): APIResponsePostRating? {
        val endpoint = "Group/PostActivityRating_api"
        // The ID and rating are sent as decimal text, for example activityId 1234 and rating 5
        // become "1234" and "5".
        val params: Map<String, String>? = mapOf(Pair("ActivityID", activityId.toString()), Pair("Rating", rating.toString()))

        Log.d("MinerelHTTP", "Group/PostActivityRating_api")

        if (!initialized)
            return null

        val skipAuth = false
        if (!logTokenAndGetFlag("proceeding - $endpoint ", "MinerelHTTP"))
            asyncInitializeOKHttp()

        if (requestedReinitialization) {
            updateInitializationState(successful = false, tag = "Minerel", message = "Actually reinitializing after disconnect", allowReLogin = false)
            initialize(2)
        }
        val formbuilder = FormBody.Builder()
        var tempResponse: APIResponsePostRating? = null
        if (!skipAuth) {
            addAuthParams(formbuilder, "APIUserID", "APIToken")
            formbuilder.add("nSmallResult", "1")
            formbuilder.add("nReduceSize", "1")
        }
        if (params != null) {
            for (key in params.keys) {
                formbuilder.add(key, params[key]!!)
            }
        }
        val formBody: FormBody = formbuilder.build()
        val url = "${ActivityRefs.baseUrl}$endpoint"
        val request: Request = buildRequest(url, "POST", formBody)
        val response = executeTracedRequest(beforeMessage = "Querying ", url = url, tag = "MinerelHTTP", request = request)
        if (logTokenAndCheck("Received response - $endpoint ", "MinerelHTTP", response)) {
            val body = response.body
            val myResponse = body?.string() ?: ""
            val responseLogString = buildString {
                append("Size is ")
                append(myResponse.length);
                append(" on ")
                append(endpoint);
                append(" (");
                append(url);append(')')
                append("Body")
                append(' ')
                append(myResponse)
            }
            Log.d("MinerelHTTP", responseLogString)
            // Decodes into APIResponsePostRating, not APIResponse, so a body that does not fit
            // that type throws here.
            tempResponse = Json.decodeFromString<APIResponsePostRating>(myResponse)
            body?.close()
            return tempResponse
        } else {
            try { response.body?.close() } catch (ex: Exception) { ex.logError() }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                if (initializedOkHttpClient && buildLoggedRequest("403 error from already initialized HTTP Builder ", "MinerelHTTP", eachMinutes = 5) > lastReinitialization && !isReinitPending())
                    trackAndUpdate(date = "MinerelHTTP", description = "Reinitializing HTTP", feature_usages = "reinitialize_http", cta = "postfourothree", where = "", successful = true)
            }
            throw Exception("Error with API request ${response.code} $endpoint")
        }
    }

    open suspend fun postBottyQuestion(question: String, answer: String, useful: String): APIResponseSendMessage? {
        val endpoint = "Message/PostBottyQuestion_api"
        // useful is passed through unchanged as text; no check on its value is made before
        // sending.
        val params: Map<String, String>? = mapOf(Pair("Question", question), Pair("Answer", answer), Pair("Useful", useful))

        Log.d("MinerelHTTP", "Message/PostBottyQuestion_api")

        if (!initialized)
            return null

        val skipAuth = false
        if (!logTokenAndGetFlag("proceeding - $endpoint ", "MinerelHTTP"))
            asyncInitializeOKHttp()

        if (requestedReinitialization) {
            updateInitializationState(successful = false, tag = "Minerel", message = "Actually reinitializing after disconnect", allowReLogin = false)
            initialize(2)
        }
        val formbuilder = FormBody.Builder()
        var tempResponse: APIResponseSendMessage? = null
        if (!skipAuth) {
            addAuthParams(formbuilder, "APIUserID", "APIToken")
            formbuilder.add("nSmallResult", "1")
            formbuilder.add("nReduceSize", "1")
        }
        if (params != null) {
            for (key in params.keys) {
                formbuilder.add(key, params[key]!!)
            }
        }
        val formBody: FormBody = formbuilder.build()
        val url = "${ActivityRefs.baseUrl}$endpoint"
        val request: Request = buildRequest(url, "POST", formBody)
        val response = executeTracedRequest(beforeMessage = "Querying ", url = url, tag = "MinerelHTTP", request = request)
        if (logTokenAndCheck("Received response - $endpoint ", "MinerelHTTP", response)) {
            val body = response.body
            val myResponse = body?.string() ?: ""
            val responseLogString = buildString {
                append("Size is ")
                append(myResponse.length);
                append(" on ")
                append(endpoint);
                append(" (");
                append(url);append(')')
                append("Body")
                append(' ')
                append(myResponse)
            }
            Log.d("MinerelHTTP", responseLogString)
            // The reply is decoded as APIResponseSendMessage even though this endpoint posts a
            // question.
            tempResponse = Json.decodeFromString<APIResponseSendMessage>(myResponse)
            body?.close()
            return tempResponse
        } else {
            try { response.body?.close() } catch (ex: Exception) { ex.logError() }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                if (initializedOkHttpClient && buildLoggedRequest("403 error from already initialized HTTP Builder ", "MinerelHTTP", eachMinutes = 5) > lastReinitialization && !isReinitPending())
                    trackAndUpdate(date = "MinerelHTTP", description = "Reinitializing HTTP", feature_usages = "reinitialize_http", cta = "postfourothree", where = "", successful = true)
            }
            throw Exception("Error with API request ${response.code} $endpoint")
        }
    }
}
