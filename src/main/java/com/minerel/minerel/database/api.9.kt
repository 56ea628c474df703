package com.minerel.minerel.database

import android.util.Log
import app.clicks.ActivityRefs
import coroutines.CoroutineLauncher
import java.util.Calendar
import pa.p_2

open class api {

    /**
     * Returns null when not initialized and throws when the response check fails. Otherwise it
     * returns the body parsed as APIResponseUserConvoInformation.
     */
    open suspend fun getUserConvoInformation(recipientUserId: Long): APIResponse? {
        val endpoint = "Message/GetUserConvoInfo_api"
        var optionalParams: Map<String, String>? = null

        // singletonMap yields one fixed entry. It is added after the common fields, so it travels
        // alongside APIUserID, APIToken, nSmallResult and nReduceSize.
        optionalParams = java.util.Collections.singletonMap("id", recipientUserId.toString())
        Log.d("MinerelHTTP", endpoint)
        // Before initialization no request is sent and null is returned instead of an exception.
        // Callers must treat null as "not ready" and not as a failed request.
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $endpoint $initializedOkHttpClient")
        // A client that is not yet set up is started here, and the request still goes ahead in the
        // same call.
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        // A pending reinitialization request is served before the request is built, so the
        // credentials read below come after initialize(2) has run.
        if (requestedReinitialization) {
            updateInitializationState(
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }

        val builder = p_2.a_2()
        builder.a("APIUserID", userID)
        builder.a("APIToken", token)
        builder.a("nSmallResult", "1")
        builder.a(
            "nReduceSize",
            "1"
        )

        // Optional parameters are appended after the fixed fields. A key matching a fixed field is
        // added a second time rather than replacing it.
        optionalParams?.entries?.forEach {
            builder.a(it.key, it.value)
        }


        val request = builder.b()
        val url = ActivityRefs.baseUrl + endpoint
        val httpRequest = makeRequest(
            url,
            "POST",
            request
        )
        // The response is checked only through logTokenAndCheck. Its result alone decides between
        // the error path and parsing.
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", httpRequest)

        if (!logTokenAndCheck(
                "Received response - $endpoint ",
                "MinerelHTTP",
                response
            )
        ) {

            // The body is closed before throwing so the failed response is released. A failure
            // while closing is reported but does not replace the exception thrown below.
            try {
                response.body?.close()
            } catch (ex: Exception) {
                CoroutineLauncher.reportException(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                // A 403 is treated as a reason to reinitialize only when the HTTP client had
                // already been set up. A 403 from a client still being set up triggers nothing
                // beyond the throw.
                if (initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    val curTime = Calendar.getInstance()
                    curTime.add(Calendar.MINUTE, -5)

                    // Reinitialize only if the last reinitialization is more than five minutes old
                    if (curTime > lastReinitialization && !isReinitializing) {
                        trackAndUpdate(
                            "MinerelHTTP",
                            "Reinitializing HTTP",
                            "reinitialize_http",
                            "postfourothree",
                            "",
                            true
                        )
                    }
                }
            }

            // This throws on every failed check, including right after a reinitialization is
            // requested. The request is not retried here, so callers must handle the exception.
            throw Exception("Error with API request ${response.code} $endpoint")
        }

        val responseBody = response.body
        // A missing body becomes an empty string, so the size logged is 0 and retrieve receives ""
        // instead of null.
        val body = responseBody?.string() ?: ""
        val message = "Size is ${body.length} on $endpoint ($url)"
        Log.d(
            "MinerelHTTP",
            message
        )
        // The same size message is logged, added to the crash report trail and passed to retrieve,
        // so all three describe the same response.
        UserCrashReports.addTrailItemInfo(message)

        val obj =
            APIResponse.retrieve<APIResponseUserConvoInformation>(
                message,
                endpoint,
                "Body",
                APIResponseUserConvoInformation::class.java,
                body
            )
        // The body is closed only after parsing. string() has already read it, so the parsed
        // object does not depend on the open stream.
        responseBody?.close()
        return obj
    }

    /**
     * Follows the same flow as getUserConvoInformation but parses APIResponseSummary.
     */
    open suspend fun getUserSummary(): APIResponse? {
        val endpoint = "Navigation/HeaderNew_api"
        var optionalParams: Map<String, String>? = null

        // The summary request sends bReduceSize in addition to the nReduceSize field that every
        // request carries.
        optionalParams = java.util.Collections.singletonMap("bReduceSize", "1")
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $endpoint $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        if (requestedReinitialization) {
            updateInitializationState(
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }

        val builder = p_2.a_2()
        // orEmpty sends an empty string when userID or token is null, so the request is still made
        // with blank credentials.
        builder.a("APIUserID", this@api?.userID.orEmpty())
        // The token follows the same rule as the user id: null is sent as an empty string.
        builder.a("APIToken", this@api?.token.orEmpty())
        builder.a("nSmallResult", "1")
        builder.a(
            "nReduceSize",
            "1"
        )

        optionalParams?.entries?.forEach {
            builder.a(it.key, it.value)
        }


        val request = builder.b()
        val url = ActivityRefs.baseUrl + endpoint
        val httpRequest = makeRequest(
            url,
            "POST",
            request
        )
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", httpRequest)

        if (!logTokenAndCheck(
                "Received response - $endpoint ",
                "MinerelHTTP",
                response
            )
        ) {

            try {
                response.body?.close()
            } catch (ex: Exception) {
                CoroutineLauncher.reportException(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                if (initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    val curTime = Calendar.getInstance()
                    curTime.add(Calendar.MINUTE, -5)

                    // Reinitialize only if the last reinitialization is more than five minutes old
                    if (curTime > lastReinitialization && !isReinitializing) {
                        trackAndUpdate(
                            "MinerelHTTP",
                            "Reinitializing HTTP",
                            "reinitialize_http",
                            "postfourothree",
                            "",
                            true
                        )
                    }
                }
            }

            throw Exception("Error with API request ${response.code} $endpoint")
        }

        val responseBody = response.body
        val body = responseBody?.string() ?: ""
        val message = "Size is ${body.length} on $endpoint ($url)"
        Log.d(
            "MinerelHTTP",
            message
        )
        UserCrashReports.addTrailItemInfo(message)

        val obj = APIResponse.retrieve<APIResponseSummary>(
            message,
            endpoint,
            "Body",
            APIResponseSummary::class.java,
            body
        )
        responseBody?.close()

        return obj
    }

    /**
     * Follows the same flow but parses APIResponseVisitors.
     */
    open suspend fun getVisitors(): APIResponse? {
        // The visitors request takes no optional parameters and sends only the common fields.
        val endpoint = "Visitor/ModernIndex_api"

        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $endpoint $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        if (requestedReinitialization) {
            updateInitializationState(
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }

        val builder = p_2.a_2()
        // Unlike getUserSummary and hangupCall, userID and token are passed here without orEmpty.
        builder.a("APIUserID", userID)
        builder.a("APIToken", token)
        builder.a("nSmallResult", "1")
        builder.a(
            "nReduceSize",
            "1"
        )


        val request = builder.b()
        val url = ActivityRefs.baseUrl + endpoint
        val httpRequest = makeRequest(
            url,
            "POST",
            request
        )
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", httpRequest)

        if (!logTokenAndCheck(
                "Received response - $endpoint ",
                "MinerelHTTP",
                response
            )
        ) {

            try {
                response.body?.close()
            } catch (ex: Exception) {
                CoroutineLauncher.reportException(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                if (initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    val curTime = Calendar.getInstance()
                    curTime.add(Calendar.MINUTE, -5)

                    // Reinitialize only if the last reinitialization is more than five minutes old
                    if (curTime > lastReinitialization && !isReinitializing) {
                        trackAndUpdate(
                            "MinerelHTTP",
                            "Reinitializing HTTP",
                            "reinitialize_http",
                            "postfourothree",
                            "",
                            true
                        )
                    }
                }
            }

            throw Exception("Error with API request ${response.code} $endpoint")
        }

        val responseBody = response.body
        val body = responseBody?.string() ?: ""
        val message = "Size is ${body.length} on $endpoint ($url)"
        Log.d(
            "MinerelHTTP",
            message
        )
        UserCrashReports.addTrailItemInfo(message)

        val obj = APIResponse.retrieve<APIResponseVisitors>(
            message,
            endpoint,
            "Body",
            APIResponseVisitors::class.java,
            body
        )
        responseBody?.close()
        return obj
    }

    /**
     * Follows the same flow but parses APIResponseSimple. On failure it throws like the other
     * requests.
     */
    open suspend fun hangupCall( roomNumber: String): APIResponse? {
        val endpoint = "Message/HangupCall_api"
        var optionalParams: Map<String, String>? = null

        // The room number is passed through as given. An empty string is still sent as the
        // RoomNumber value.
        optionalParams = java.util.Collections.singletonMap("RoomNumber", roomNumber)
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $endpoint $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        if (requestedReinitialization) {
            updateInitializationState(
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }

        val builder = p_2.a_2()
        // A null user id is sent as an empty string, the same as in getUserSummary.
        builder.a("APIUserID", this@api?.userID.orEmpty())
        builder.a("APIToken", this@api?.token.orEmpty())
        builder.a("nSmallResult", "1")
        builder.a(
            "nReduceSize",
            "1"
        )

        optionalParams?.entries?.forEach {
            builder.a(it.key, it.value)
        }


        val request = builder.b()
        val url = ActivityRefs.baseUrl + endpoint
        val httpRequest = makeRequest(
            url,
            "POST",
            request
        )
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", httpRequest)

        if (!logTokenAndCheck(
                "Received response - $endpoint ",
                "MinerelHTTP",
                response
            )
        ) {

            try {
                response.body?.close()
            } catch (ex: Exception) {
                CoroutineLauncher.reportException(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                if (initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    val curTime = Calendar.getInstance()
                    curTime.add(Calendar.MINUTE, -5)

                    // Reinitialize only if the last reinitialization is more than five minutes old
                    if (curTime > lastReinitialization && !isReinitializing) {
                        trackAndUpdate(
                            "MinerelHTTP",
                            "Reinitializing HTTP",
                            "reinitialize_http",
                            "postfourothree",
                            "",
                            true
                        )
                    }
                }
            }

            throw Exception("Error with API request ${response.code} $endpoint")
        }

        val responseBody = response.body
        val body = responseBody?.string() ?: ""
        val message = "Size is ${body.length} on $endpoint ($url)"
        Log.d(
            "MinerelHTTP",
            message
        )
        UserCrashReports.addTrailItemInfo(message)

        val obj = APIResponse.retrieve<APIResponseSimple>(
            message,
            endpoint,
            "Body",
            APIResponseSimple::class.java,
            body
        )
        responseBody?.close()

        return obj
    }
}
