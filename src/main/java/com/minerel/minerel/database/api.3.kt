package com.minerel.minerel.database

import android.util.Log
import app.clicks.ActivityRefs
import okhttp3.FormBody
import okhttp3.Request
import org.threeten.bp.LocalDateTime
import util.CoroutineLauncher

open class api {

    /**
     * Posts the common session fields and parses the reply as APIResponse. Returns null when
     * uninitialized and throws on any non-success status.
     */
    open suspend fun clearVisitors(): APIResponse? {
        val endpoint = "Visitor/ClearUserVisitors_api"
        Log.d("MinerelHTTP", endpoint)
        // With no session there is nothing to authenticate with, so the call returns null before
        // any network work or logging of the client state.
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - $endpoint $initializedOkHttpClient")
        // The client is built lazily on first use; the request below reads okHttpClient, which
        // this call sets up.
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        // A reinitialization flagged by an earlier 403 is carried out here, at the start of the
        // next call, not in the failing call itself. The flag is cleared first so only one caller
        // acts on it.
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            // initialized is reset before initialize(2) runs, so initialize proceeds as on a cold
            // start instead of seeing the session as already set up.
            initialized = false
            initialize(2)
        }

        val requestBuilder = FormBody.Builder()
        requestBuilder.add("APIUserID", apiUserID.toString())
        requestBuilder.add("APIToken", apiToken)
        // Every request sends the same four fields: user ID, token and the two size flags set to
        // 1.
        requestBuilder.add("nSmallResult", "1")
        requestBuilder.add("nReduceSize", "1")

        val requestBody = requestBuilder.build()
        val url = "${ActivityRefs.baseUrl}$endpoint"
        val request = Request.Builder().url(url).method("POST", requestBody).build()
        Log.d("MinerelHTTP", "Querying $url")
        // execute() blocks the calling thread until the response arrives, even inside this suspend
        // function.
        val queryResult = okHttpClient.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $endpoint ${queryResult.code}")
        if (queryResult.isSuccessful) {
            // An absent body becomes an empty string, so the parse below receives text in every
            // case.
            val body = queryResult.body?.string() ?: ""
            Log.d("Body", "Size is ${body.length} on $endpoint ($url)")
            Log.d("Body", "$body $endpoint")
            val apiResponse = gson.fromJson(body, APIResponse::class.java)
            // string() reads the body to its end; close() still runs here so the connection can be
            // released for reuse.
            queryResult.body?.close()
            return apiResponse
        } else {
            // Closing a failed response can itself throw; that is logged and swallowed so the 403
            // handling and the thrown error below still run.
            try {
                queryResult.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 only counts toward reinitialization once the HTTP client was already set up; a
            // 403 from a client still being built does not raise the flag.
            if (queryResult.code == 403 && initializedOkHttpClient) {
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                // Only reinitialize if the last reinitialization is older than five minutes
                val delta = LocalDateTime.now().minusMinutes(5).compareTo(lastReinitialization)
                // The flag check keeps repeated 403s inside the window from logging the event
                // again while a reinitialization is already pending.
                if (delta > 0 && !requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }
            }
            // Every non-success code ends in this exception, so callers get null only when the
            // session is not initialized and must handle both.
            throw Exception("Error with API request ${queryResult.code} ${endpoint}")
        }
    }

    /**
     * Same request and error flow as clearVisitors, plus a Password form field.
     */
    open suspend fun deleteAccount(): APIResponse? {
        val endpoint = "Account/DeleteUser_api"
        // The password field is always sent as an empty string.
        val params = mapOf("Password" to "")
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - $endpoint $initializedOkHttpClient")
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }

        val requestBuilder = FormBody.Builder()
        requestBuilder.add("APIUserID", apiUserID.toString())
        requestBuilder.add("APIToken", apiToken)
        requestBuilder.add("nSmallResult", "1")
        requestBuilder.add("nReduceSize", "1")
        // Endpoint fields are added after the common ones, so a key repeating a common field is
        // sent twice rather than replacing it.
        params.forEach { (key, value) -> requestBuilder.add(key, value) }

        val requestBody = requestBuilder.build()
        val url = "${ActivityRefs.baseUrl}$endpoint"
        val request = Request.Builder().url(url).method("POST", requestBody).build()
        Log.d("MinerelHTTP", "Querying $url")
        val queryResult = okHttpClient.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $endpoint ${queryResult.code}")
        if (queryResult.isSuccessful) {
            val body = queryResult.body?.string() ?: ""
            Log.d("Body", "Size is ${body.length} on $endpoint ($url)")
            Log.d("Body", "$body $endpoint")
            val apiResponse = gson.fromJson(body, APIResponse::class.java)
            queryResult.body?.close()
            return apiResponse
        } else {
            try {
                queryResult.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (queryResult.code == 403 && initializedOkHttpClient) {
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                // Only reinitialize if the last reinitialization is older than five minutes
                val delta = LocalDateTime.now().minusMinutes(5).compareTo(lastReinitialization)
                if (delta > 0 && !requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${queryResult.code} ${endpoint}")
        }
    }

    /**
     * Same request and error flow as clearVisitors, with the comment ID added to the form.
     */
    open suspend fun deleteComment(commentId: Long): APIResponse? {
        val endpoint = "Group/DeleteComment_api"
        // The server reads the comment under the key "id".
        val params = mapOf("id" to commentId.toString())
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - $endpoint $initializedOkHttpClient")
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }

        val requestBuilder = FormBody.Builder()
        requestBuilder.add("APIUserID", apiUserID.toString())
        requestBuilder.add("APIToken", apiToken)
        requestBuilder.add("nSmallResult", "1")
        requestBuilder.add("nReduceSize", "1")
        params.forEach { (key, value) -> requestBuilder.add(key, value) }

        val requestBody = requestBuilder.build()
        val url = "${ActivityRefs.baseUrl}$endpoint"
        val request = Request.Builder().url(url).method("POST", requestBody).build()
        Log.d("MinerelHTTP", "Querying $url")
        val queryResult = okHttpClient.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $endpoint ${queryResult.code}")
        if (queryResult.isSuccessful) {
            val body = queryResult.body?.string() ?: ""
            Log.d("Body", "Size is ${body.length} on $endpoint ($url)")
            Log.d("Body", "$body $endpoint")
            val apiResponse = gson.fromJson(body, APIResponse::class.java)
            queryResult.body?.close()
            return apiResponse
        } else {
            try {
                queryResult.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (queryResult.code == 403 && initializedOkHttpClient) {
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                // Only reinitialize if the last reinitialization is older than five minutes
                val delta = LocalDateTime.now().minusMinutes(5).compareTo(lastReinitialization)
                if (delta > 0 && !requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${queryResult.code} ${endpoint}")
        }
    }

    /**
     * Same request and error flow as clearVisitors, with the picture ID added to the form.
     */
    open suspend fun deletePicture(pictureId: Long): APIResponse? {
        val endpoint = "PhotosSessionless/DeletePicture_api"
        // The server reads the picture under the key "pictureID", spelled differently from
        // deleteComment.
        val params = mapOf("pictureID" to pictureId.toString())
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - $endpoint $initializedOkHttpClient")
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }

        val requestBuilder = FormBody.Builder()
        requestBuilder.add("APIUserID", apiUserID.toString())
        requestBuilder.add("APIToken", apiToken)
        requestBuilder.add("nSmallResult", "1")
        requestBuilder.add("nReduceSize", "1")
        params.forEach { (key, value) -> requestBuilder.add(key, value) }

        val requestBody = requestBuilder.build()
        val url = "${ActivityRefs.baseUrl}$endpoint"
        val request = Request.Builder().url(url).method("POST", requestBody).build()
        Log.d("MinerelHTTP", "Querying $url")
        val queryResult = okHttpClient.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $endpoint ${queryResult.code}")
        if (queryResult.isSuccessful) {
            val body = queryResult.body?.string() ?: ""
            Log.d("Body", "Size is ${body.length} on $endpoint ($url)")
            Log.d("Body", "$body $endpoint")
            val apiResponse = gson.fromJson(body, APIResponse::class.java)
            queryResult.body?.close()
            return apiResponse
        } else {
            try {
                queryResult.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (queryResult.code == 403 && initializedOkHttpClient) {
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                // Only reinitialize if the last reinitialization is older than five minutes
                val delta = LocalDateTime.now().minusMinutes(5).compareTo(lastReinitialization)
                if (delta > 0 && !requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${queryResult.code} ${endpoint}")
        }
    }

}
