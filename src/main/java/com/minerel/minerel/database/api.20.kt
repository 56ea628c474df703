package com.minerel.minerel.database

import android.util.Log
import app.clicks.ActivityRefs
import com.minerel.minerel.database.models.RulesViewModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.time.LocalDateTime
import okhttp3.FormBody
import okhttp3.Request
import util.CoroutineLauncher

/**
 * Each call posts a URL-encoded form to ActivityRefs.baseUrl plus an endpoint path, blocking the
 * coroutine's thread on execute().
 */
open class api(private val moshi: Moshi) {

    /**
     * Returns null before initialization, the parsed response on a 2xx status, and throws on any
     * other status or on a body that does not parse.
     */
    open suspend fun saveComment(commentID: Long, comment: String):APIResponse?{
        val dataToPass = mapOf<String,String>(Pair("commentID",commentID.toString()),Pair("comment",comment))

        val fun_title = "PhotosSessionless/SaveComment_api"; Log.d("MinerelHTTP",fun_title)
        // Before initialization no request is made and null is returned, so callers must treat
        // null as "not sent" rather than as a failed response.
        if (!initialized) return null
        Log.d("MinerelHTTP","proceeding - $fun_title $initializedOkHttpClient")
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        // A reinitialization asked for by an earlier 403 is carried out here, before the body is
        // built, so this request goes out on the rebuilt client; the flag is cleared first so only
        // one call performs it.
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel","Actually reinitializing after disconnect")
            initializedOkHttpClient = false
            initialize(2)
        }
        val formBuilder = FormBody.Builder()
        // The credentials and the two size flags go first; the per-call fields are added after
        // them in the same form body.
        formBuilder.add("APIUserID", apiUserID.toString())
        formBuilder.add("APIToken", apiToken.toString())
        formBuilder.add("nSmallResult","1")
        formBuilder.add("nReduceSize","1")
        for ((key, value) in dataToPass) formBuilder.add(key, value)
        val body = formBuilder.build()

        val urlString = ActivityRefs.baseUrl+fun_title
        val builder = Request.Builder().url(urlString).method("POST",body).build()
        Log.d("MinerelHTTP","Querying $urlString")
        // execute() is synchronous and throws on network failure, in which case none of the
        // reinitialization logic below runs.
        val response = okHttpClient.newCall(builder).execute()

        Log.d("MinerelHTTP","Received response - $fun_title ${response.code}")
        if (response.isSuccessful) {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            Log.d("Body","Size is ${responseBodyString.length} on $fun_title ($urlString)")
            Log.d("Body","$responseBodyString $fun_title")
            // A missing body parses as an empty string, so Moshi fails on it and throws rather
            // than returning null.
            val dataOut = moshi.adapter(APIResponse::class.java).fromJson(responseBodyString)
            // The body is closed only after parsing succeeds; if fromJson throws, this close is
            // skipped.
            responseBody?.close()
            return dataOut
        } else {
            // Closing is wrapped so a failure here is logged and the request error below is still
            // thrown with its status code.
            try {
                response.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 on an initialized client asks for a reinitialization, at most once per five minutes
            if (response.code == 403 && initializedOkHttpClient) {
                Log.d("MinerelHTTP","403 error from already initialized HTTP Builder $lastReinitialization ${LocalDateTime.now()}")
                // The window is compared with lastReinitialization, so repeated 403s inside five
                // minutes only throw; the requestedReinitialization check keeps a pending request
                // from logging the event twice.
                if (LocalDateTime.now().minusMinutes(5) > lastReinitialization && !requestedReinitialization) {
                    Log.d("MinerelHTTP","Reinitializing HTTP")
                    logEvent("reinitialize_http","postfourothree","")
                    requestedReinitialization = true
                }
            }
            // Every non-success status throws, including the 403 that only set the flag, so the
            // caller sees the failure and the next call does the reinitialization.
            throw Exception("Error with API request ${response.code} $fun_title")
        }
    }

    /**
     * The rules list is serialized to one JSON array string and sent as the single form field
     * "model"; an empty list sends "[]".
     */
    open suspend fun saveOrganizerRules(model:List<RulesViewModel>):APIResponse?{
        // A parameterized type is needed because the element type of a List is erased at runtime,
        // so Moshi could not build the adapter from List::class alone.
        val type = Types.newParameterizedType(List::class.java, RulesViewModel::class.java)
        val jsonObject = moshi.adapter<List<RulesViewModel>>(type).toJson(model)
        val dataToPass = mapOf<String, String>(Pair("model",jsonObject))


        val fun_title = "PointSessionless/AddMultipleRules_api"; Log.d("MinerelHTTP",fun_title)
        if (!initialized) return null
        Log.d("MinerelHTTP","proceeding - $fun_title $initializedOkHttpClient")
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel","Actually reinitializing after disconnect")
            initializedOkHttpClient = false
            initialize(2)
        }
        val formBuilder = FormBody.Builder()
        formBuilder.add("APIUserID", apiUserID.toString())
        formBuilder.add("APIToken", apiToken.toString())
        formBuilder.add("nSmallResult","1")
        formBuilder.add("nReduceSize","1")
        for ((key, value) in dataToPass) formBuilder.add(key, value)
        val body = formBuilder.build()

        val urlString = ActivityRefs.baseUrl+fun_title
        val builder = Request.Builder().url(urlString).method("POST",body).build()
        Log.d("MinerelHTTP","Querying $urlString")
        val response = okHttpClient.newCall(builder).execute()

        Log.d("MinerelHTTP","Received response - $fun_title ${response.code}")
        if (response.isSuccessful) {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            Log.d("Body","Size is ${responseBodyString.length} on $fun_title ($urlString)")
            Log.d("Body","$responseBodyString $fun_title")
            // The response is parsed as APIResponseSimple although the method returns
            // APIResponse?, so the caller receives it through the declared return type.
            val dataOut = moshi.adapter(APIResponseSimple::class.java).fromJson(responseBodyString)
            responseBody?.close()
            return dataOut
        } else {
            try {
                response.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 on an initialized client asks for a reinitialization, at most once per five minutes
            if (response.code == 403 && initializedOkHttpClient) {
                Log.d("MinerelHTTP","403 error from already initialized HTTP Builder $lastReinitialization ${LocalDateTime.now()}")
                if (LocalDateTime.now().minusMinutes(5) > lastReinitialization && !requestedReinitialization) {
                    Log.d("MinerelHTTP","Reinitializing HTTP")
                    logEvent("reinitialize_http","postfourothree","")
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${response.code} $fun_title")
        }
    }

    open suspend fun sendFeedback(feedback:String):APIResponse?{
        val dataToPass = mapOf<String,String>(Pair("Feedback",feedback))

        val fun_title = "SendFeedback/SubmitFeedback_api"; Log.d("MinerelHTTP",fun_title)
        if (!initialized) return null
        Log.d("MinerelHTTP","proceeding - $fun_title $initializedOkHttpClient")
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel","Actually reinitializing after disconnect")
            initializedOkHttpClient = false
            initialize(2)
        }
        val formBuilder = FormBody.Builder()
        formBuilder.add("APIUserID", apiUserID.toString())
        formBuilder.add("APIToken", apiToken.toString())
        formBuilder.add("nSmallResult","1")
        formBuilder.add("nReduceSize","1")
        for ((key, value) in dataToPass) formBuilder.add(key, value)
        val body = formBuilder.build()

        val urlString = "${ActivityRefs.baseUrl}$fun_title"
        val builder = Request.Builder().url(urlString).method("POST",body).build()
        Log.d("MinerelHTTP","Querying $urlString")
        val response = okHttpClient.newCall(builder).execute()

        Log.d("MinerelHTTP","Received response - $fun_title ${response.code}")
        if (response.isSuccessful) {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            Log.d("Body","Size is ${responseBodyString.length} on $fun_title ($urlString)")
            Log.d("Body","$responseBodyString $fun_title")
            val dataOut = moshi.adapter(APIResponse::class.java).fromJson(responseBodyString)
            responseBody?.close()
            return dataOut
        } else {
            try {
                response.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 on an initialized client asks for a reinitialization, at most once per five minutes
            if (response.code == 403 && initializedOkHttpClient) {
                Log.d("MinerelHTTP","403 error from already initialized HTTP Builder $lastReinitialization ${LocalDateTime.now()}")
                if (LocalDateTime.now().minusMinutes(5) > lastReinitialization && !requestedReinitialization) {
                    Log.d("MinerelHTTP","Reinitializing HTTP")
                    logEvent("reinitialize_http","postfourothree","")
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${response.code} $fun_title")
        }
    }

    /**
     * clientGUID is sent as "GUID" to an endpoint named NoDupes, so a retry should reuse the same
     * GUID; ThreadID is always sent as "0".
     */
    open suspend fun sendMessage(toID:Long, squadID:Long, text:String, clientGUID:String):APIResponse?{
        // The map keeps insertion order, so the form fields go out as ToID, Text, SquadID, GUID,
        // ThreadID.
        val dataToPass = mapOf<String,String>(Pair("ToID",toID.toString()),Pair("Text",text),Pair("SquadID",squadID.toString()),Pair("GUID",clientGUID),Pair("ThreadID","0"))

        val fun_title = "Message/SendMessageNoDupes_api"; Log.d("MinerelHTTP",fun_title)
        if (!initialized) return null
        Log.d("MinerelHTTP","proceeding - $fun_title $initializedOkHttpClient")
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel","Actually reinitializing after disconnect")
            initializedOkHttpClient = false
            initialize(2)
        }
        val formBuilder = FormBody.Builder()
        formBuilder.add("APIUserID", apiUserID.toString())
        formBuilder.add("APIToken", apiToken.toString())
        formBuilder.add("nSmallResult","1")
        formBuilder.add("nReduceSize","1")
        for ((key, value) in dataToPass) formBuilder.add(key, value)
        val body = formBuilder.build()

        val urlString = "${ActivityRefs.baseUrl}$fun_title"
        val builder = Request.Builder().url(urlString).method("POST",body).build()
        Log.d("MinerelHTTP","Querying $urlString")
        val response = okHttpClient.newCall(builder).execute()

        Log.d("MinerelHTTP","Received response - $fun_title ${response.code}")
        if (response.isSuccessful) {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            Log.d("Body","Size is ${responseBodyString.length} on $fun_title ($urlString)")
            Log.d("Body","$responseBodyString $fun_title")
            // The result is an APIResponseSendMessage returned through the APIResponse? return
            // type.
            val dataOut = moshi.adapter(APIResponseSendMessage::class.java).fromJson(responseBodyString)
            responseBody?.close()
            return dataOut
        } else {
            try {
                response.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 on an initialized client asks for a reinitialization, at most once per five minutes
            if (response.code == 403 && initializedOkHttpClient) {
                Log.d("MinerelHTTP","403 error from already initialized HTTP Builder $lastReinitialization ${LocalDateTime.now()}")
                if (LocalDateTime.now().minusMinutes(5) > lastReinitialization && !requestedReinitialization) {
                    Log.d("MinerelHTTP","Reinitializing HTTP")
                    logEvent("reinitialize_http","postfourothree","")
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${response.code} $fun_title")
        }
    }

}
