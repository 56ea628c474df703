package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import app.clicks.ActivityRefs
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.FormBody
import reporting.ErrorReporter

open class api {

    companion object {

        /**
         * This value is passed as the interval argument whenever a 403 is checked against
         * lastReinitialization.
         */
        private const val logInterval = 5L

    }

    /**
     * Fetches squads through a POST form request. Returns null when the API is not initialized and
     * throws when the request fails. The parsed result is an APIResponseSquads cast to
     * APIResponse.
     */
    open suspend fun getSquads() : APIResponse? {

        Log.d("MinerelHTTP", "Group/Squads_api")

        // When the API is not initialized, the function returns null without sending a request.
        // Callers must treat null separately from a thrown request error.
        if (!initialized) {

            return null

        } else {

            if (!a_2.q(this, b_2.l("proceeding - ", "Group/Squads_api", ' '), "MinerelHTTP")) {

                asyncInitializeOKHttp()

            }

        }

        val nboolDemo = 0

        // A pending reinitialization is carried out before the request is built. This way the
        // request uses the rebuilt state rather than the state from before the disconnect.
        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)

            initialize(2)

        }

        // Everything inside this block runs synchronously on the caller's thread, including the
        // network call. The coroutine is resumed before the block returns.
        return suspendCoroutine { continuation ->

            val requestBuilder = FormBody.Builder()

            // nboolDemo is a constant 0 set just above, so this block always runs. Every request
            // therefore carries the credentials and the two size flags.
            if (nboolDemo == 0) {

                d.j(this, requestBuilder, "APIUserID", "APIToken")
                requestBuilder.add("nSmallResult", "1")
                requestBuilder.add("nReduceSize", "1")

            }

            val buildRequest = requestBuilder.build()
            val executionURL = ActivityRefs.baseUrl + "Group/Squads_api"
            val request = a_2.m(executionURL, "POST", buildRequest)

            val executedQuery = b_2.o("Querying ", executionURL, "MinerelHTTP", this, request)

            val response : APIResponse?

            if (b_2.r(this, b_2.l("Received response - ", "Group/Squads_api", ' '), "MinerelHTTP", executedQuery)) {

                var workableBody : String? = null
                val executedQueryBody = executedQuery.body

                var body = ""

                executedQueryBody?.let{

                    // The body can be read only once, because string() consumes the stream. The
                    // result is kept in body so that parsing and logging both reuse this one
                    // string.
                    body = it.string()
                    workableBody = body

                }

                // A missing response body becomes an empty string, so the parse below always
                // receives a non-null String.
                workableBody?.let { body = it } ?: run { body = "" }

                val sizeLog = d.h("Size is ")
                b_2.q(body, sizeLog, " on ", "Group/Squads_api", " (")

                response = d.e(d.i(sizeLog, executionURL, ')', "Body", body, ' '), "Group/Squads_api", "Body", this, APIResponseSquads::class.java, body) as APIResponse?
                executedQueryBody?.close()

                continuation.resumeWith(Result.success(response))


            } else {

                try {

                    // Failures while closing are only recorded, so the continuation below is still
                    // resumed. If an exception escaped here, the caller would never be resumed and
                    // would stay suspended.
                    executedQuery.body?.close()

                } catch (e : Exception) {

                    ErrorReporter.record(e)

                }

                Log.d("MinerelHTTP", "Error with API request")

                // A 403 from an already initialized client triggers a reinitialization of the HTTP client
                if (executedQuery.code == 403 && initializedOkHttpClient) {

                    // The reinitialization is requested only when the value returned here is later
                    // than lastReinitialization. This stops a burst of 403 responses from
                    // rebuilding the client once per request.
                    if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", logInterval) > lastReinitialization) {

                        if (!d.l(this)) {

                            b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)

                        }

                    }

                }

                // This is the only resume on the failure path. Each branch must resume exactly
                // once, because a second resume on this continuation throws IllegalStateException.
                continuation.resumeWithException(Exception(a_2.h(d.h("Error with API request "), executedQuery.code, ' ', "Group/Squads_api")))

            }

        }


    }

    /**
     * Fetches stack matches. Every numeric filter is sent as its decimal string, for example a
     * radiusSelect of 50 is sent as "50". The text fields are sent unchanged.
     */
    open suspend fun getStackMatches( radiusSelect : Int, onlineSelect : Int, removeEmptyProfiles : Int, withinMyCountry : Int, verifiedOnly : Int, fastOnly : Int, pageSize : Int, currentCountry : String, searchTerm : String, sort: Int , forSocialPage : Int, communityID : Long) : APIResponse? {

        val queryMap = mapOf("nRadiusSelect" to radiusSelect.toString(),
            "nOnlineSelect" to onlineSelect.toString(),
            "nRemoveEmptyProfiles" to removeEmptyProfiles.toString(),
            "nWithinMyCountry" to withinMyCountry.toString(),
            "nVerifiedOnly" to verifiedOnly.toString(),
            "nFastOnly" to fastOnly.toString(),
            "Sort" to sort.toString(),
            "ForSocialPage" to forSocialPage.toString(),
            "PageSize" to pageSize.toString(),
            "SearchTerm" to searchTerm,
            "CommunityID" to communityID.toString(),
            "CurrentCountry" to currentCountry)

        Log.d("MinerelHTTP", "Matches/StackMatches_api")

        if (!initialized) {

            return null

        } else {

            if (!a_2.q(this, b_2.l("proceeding - ", "Matches/StackMatches_api", ' '), "MinerelHTTP")) {

                asyncInitializeOKHttp()

            }

        }

        val apiMethodName = "Matches/StackMatches_api"
        val nboolDemo = 0

        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)

            initialize(2)

        }

        return suspendCoroutine { continuation ->

            val requestBuilder = FormBody.Builder()

            if (nboolDemo == 0) {

                d.j(this, requestBuilder, "APIUserID", "APIToken")
                requestBuilder.add("nSmallResult", "1")
                requestBuilder.add("nReduceSize", "1")

            }

            // The query parameters are appended after the credentials and the fixed size flags.
            // The form body keeps them in insertion order.
            queryMap?.let {
                for (entry in it)
                {
                    requestBuilder.add(entry.key, entry.value)
                }

            }

            val buildRequest = requestBuilder.build()
            val executionURL = ActivityRefs.baseUrl + apiMethodName
            val request = a_2.m(executionURL, "POST", buildRequest)

            val executedQuery = b_2.o("Querying ", executionURL, "MinerelHTTP", this, request)

            val response : APIResponse?

            if (b_2.r(this, b_2.l("Received response - ", apiMethodName, ' '), "MinerelHTTP", executedQuery)) {

                var workableBody : String? = null
                val executedQueryBody = executedQuery.body

                var body = ""

                executedQueryBody?.let{

                    body = it.string()
                    workableBody = body

                }

                workableBody?.let { body = it } ?: run { body = "" }

                val sizeLog = d.h("Size is ")
                b_2.q(body, sizeLog, " on ", apiMethodName, " (")

                // The body is parsed as APIResponseMatches. If the parse yields null, it is passed
                // through as a successful null result rather than treated as an error.
                response = d.e(d.i(sizeLog, executionURL, ')', "Body", body, ' '), apiMethodName, "Body", this, APIResponseMatches::class.java, body) as APIResponse?
                executedQueryBody?.close()

                continuation.resumeWith(Result.success(response))


            } else {

                try {

                    executedQuery.body?.close()

                } catch (e : Exception) {

                    ErrorReporter.record(e)

                }

                Log.d("MinerelHTTP", "Error with API request")

                // A 403 from an already initialized client triggers a reinitialization of the HTTP client
                if (executedQuery.code == 403 && initializedOkHttpClient) {

                    if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", logInterval) > lastReinitialization) {

                        if (!d.l(this)) {

                            b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)

                        }

                    }

                }

                continuation.resumeWithException(Exception(a_2.h(d.h("Error with API request "), executedQuery.code, ' ', apiMethodName)))

            }

        }


    }

    /**
     * Fetches a topic by id with the given sort. The query map always adds AllowAnonymous set to
     * "1".
     */
    open suspend fun getTopic( id : Long, sort : Int): APIResponse? {

        val queryMap = mapOf("id" to id.toString(), "Sort" to sort.toString(), "AllowAnonymous" to "1", "nReduceSize" to "1")

        Log.d("MinerelHTTP", "Group/Topic_api")

        if (!initialized) {

            return null

        } else {

            if (!a_2.q(this, b_2.l("proceeding - ", "Group/Topic_api", ' '), "MinerelHTTP")) {

                asyncInitializeOKHttp()

            }

        }

        val apiMethodName = "Group/Topic_api"
        val nboolDemo = 0

        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)

            initialize(2)

        }

        return suspendCoroutine { continuation ->

            val requestBuilder = FormBody.Builder()

            if (nboolDemo == 0) {

                d.j(this, requestBuilder, "APIUserID", "APIToken")
                requestBuilder.add("nSmallResult", "1")
                requestBuilder.add("nReduceSize", "1")

            }

            // The query entries are added after the credentials and size flags that were already
            // placed on the builder.
            queryMap?.let {
                for (entry in it)
                {
                    requestBuilder.add(entry.key, entry.value)
                }

            }

            val buildRequest = requestBuilder.build()
            val executionURL = ActivityRefs.baseUrl + apiMethodName
            val request = a_2.m(executionURL, "POST", buildRequest)

            val executedQuery = b_2.o("Querying ", executionURL, "MinerelHTTP", this, request)

            val response : APIResponse?

            if (b_2.r(this, b_2.l("Received response - ", apiMethodName, ' '), "MinerelHTTP", executedQuery)) {

                var workableBody : String? = null
                val executedQueryBody = executedQuery.body

                var body = ""

                executedQueryBody?.let{

                    body = it.string()
                    workableBody = body

                }

                workableBody?.let { body = it } ?: run { body = "" }

                val sizeLog = d.h("Size is ")
                b_2.q(body, sizeLog, " on ", apiMethodName, " (")

                // The body is parsed as APIResponseTopic. A null parse result still resumes
                // successfully.
                response = d.e(d.i(sizeLog, executionURL, ')', "Body", body, ' '), apiMethodName, "Body", this, APIResponseTopic::class.java, body) as APIResponse?
                executedQueryBody?.close()

                continuation.resumeWith(Result.success(response))


            } else {

                try {

                    executedQuery.body?.close()

                } catch (e : Exception) {

                    ErrorReporter.record(e)

                }

                Log.d("MinerelHTTP", "Error with API request")

                // A 403 from an already initialized client triggers a reinitialization of the HTTP client
                if (executedQuery.code == 403 && initializedOkHttpClient) {

                    if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", logInterval) > lastReinitialization) {

                        if (!d.l(this)) {

                            b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)

                        }

                    }

                }

                // The exception message carries the HTTP code and the method name, so the failing
                // endpoint can be identified from the message alone.
                continuation.resumeWithException(Exception(a_2.h(d.h("Error with API request "), executedQuery.code, ' ', apiMethodName)))

            }

        }


    }

    /**
     * Fetches a user by id through User/Index_api. It follows the same initialization,
     * reinitialization and 403 handling as the other calls.
     */
    open suspend fun getUser(id : Long) : APIResponse? {

        val apiMethodName = "User/Index_api"
        val queryMap = mapOf("id" to id.toString())

        Log.d("MinerelHTTP", "User/Index_api")

        if (!initialized) {

            return null

        } else {

            if (!a_2.q(this, b_2.l("proceeding - ", "User/Index_api", ' '), "MinerelHTTP")) {

                asyncInitializeOKHttp()

            }

        }

        val nboolDemo = 0

        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)

            initialize(2)

        }

        return suspendCoroutine { continuation ->

            val requestBuilder = FormBody.Builder()

            if (nboolDemo == 0) {

                d.j(this, requestBuilder, "APIUserID", "APIToken")
                requestBuilder.add("nSmallResult", "1")
                requestBuilder.add("nReduceSize", "1")

            }

            queryMap?.let {
                for (entry in it)
                {
                    requestBuilder.add(entry.key, entry.value)
                }

            }

            val buildRequest = requestBuilder.build()
            val executionURL = ActivityRefs.baseUrl + apiMethodName
            val request = a_2.m(executionURL, "POST", buildRequest)

            val executedQuery = b_2.o("Querying ", executionURL, "MinerelHTTP", this, request)

            val response : APIResponse?

            if (b_2.r(this, b_2.l("Received response - ", apiMethodName, ' '), "MinerelHTTP", executedQuery)) {

                var workableBody : String? = null
                val executedQueryBody = executedQuery.body

                var body = ""

                executedQueryBody?.let{

                    body = it.string()
                    workableBody = body

                }

                workableBody?.let { body = it } ?: run { body = "" }

                val sizeLog = d.h("Size is ")
                b_2.q(body, sizeLog, " on ", apiMethodName, " (")

                // The body is parsed as APIResponseUser. A null parse result still resumes
                // successfully.
                response = d.e(d.i(sizeLog, executionURL, ')', "Body", body, ' '), apiMethodName, "Body", this, APIResponseUser::class.java, body) as APIResponse?
                executedQueryBody?.close()

                continuation.resumeWith(Result.success(response))


            } else {

                try {

                    // Close failures are recorded instead of thrown, which keeps the
                    // resumeWithException below reachable.
                    executedQuery.body?.close()

                } catch (e : Exception) {

                    ErrorReporter.record(e)

                }

                Log.d("MinerelHTTP", "Error with API request")

                // A 403 from an already initialized client triggers a reinitialization of the HTTP client
                if (executedQuery.code == 403 && initializedOkHttpClient) {

                    if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", logInterval) > lastReinitialization) {

                        if (!d.l(this)) {

                            b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)

                        }

                    }

                }

                continuation.resumeWithException(Exception(a_2.h(d.h("Error with API request "), executedQuery.code, ' ', apiMethodName)))

            }

        }


    }

}
