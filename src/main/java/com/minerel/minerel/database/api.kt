package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.squareup.moshi.Moshi
import app.clicks.ActivityRefs
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.FormBody
import okhttp3.OkHttpClient
import time.DateTime
import util.CoroutineLauncher

open class api(var initialized: Boolean, private val moshi: Moshi) {

    //Stores both API user ID and API token
    private var UserID : Long = 0L
    private var Token : String = ""
    //Stores the last time the API was reinitialized
    var LastReinitialization : DateTime = DateTime.MIN
    lateinit var cookieJar: PersistentCookieJar

    //okHTTP client to run requests
    lateinit var okHttpClient: OkHttpClient
    /**
     * Tracks a client setup in progress separately from a finished one, so a second setup does not
     * start while the first is still running.
     */
    private var initializingOkHttpClient = false
    var initializedOkHttpClient = false
    /**
     * Set to defer reinitialization to the next request, which performs it with initialize(2)
     * before sending.
     */
    var RequestedReinitialization = false

    private var Username : String = ""
    private var AlreadyInitializing = false
    //Stores last initialization return
    private var ReturnedInitialization : APIResponseInitialization? = null

    open suspend fun acceptTerms() : APIResponse? {
        val APIRoute = "Message/AcceptTerms_api"
        // This route sends no extra parameters; only the auth fields and size flags go into the
        // form.
        val parameters : Map<String, String>? = emptyMap()
        Log.d("MinerelHTTP", APIRoute)

        // Returns null without any network traffic until the api is initialized; callers must
        // treat null as "not sent", not as an empty reply.
        if (!initialized)
        {
            return null
        }
        // When the HTTP client is not ready, initialization is started here and the request still
        // proceeds in the same call.
        if (!a_2.q(this, b_2.l("proceeding - ", APIRoute, ' '), "MinerelHTTP"))
        {
            asyncInitializeOKHttp()
        }
        // When false, the auth fields and result size flags go into the form
        val skipAuth = false
        // A pending reinitialization, such as one set after a disconnect, is carried out before
        // building the form, so the auth fields added below come from the fresh initialization.
        if (RequestedReinitialization)
        {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        // The suspendCoroutine block does the HTTP call synchronously on the calling thread, so
        // the coroutine resumes exactly once, with either the parsed body or an exception, before
        // the block returns.
        return suspendCoroutine<APIResponse?> { continuation ->
            val formBuilder = FormBody.Builder()
            // Auth fields are added first and the route parameters after, so a parameter with the
            // same key is appended as a second value rather than replacing it.
            if (!skipAuth)
            {
                d.j(this, formBuilder, "APIUserID", "APIToken")
                formBuilder.add("nSmallResult", "1")
                formBuilder.add("nReduceSize", "1")
            }
            if (parameters != null)
            {
                for ((key, value) in parameters)
                {
                    formBuilder.add(key, value)
                }
            }
            val formData = formBuilder.build()

            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, APIRoute)
            val response = b_2.o("Querying ", url, "MinerelHTTP", this, a_2.m(url, "POST", formData))

            if (b_2.r(this, b_2.l("Received response - ", APIRoute, ' '), "MinerelHTTP", response))
            {
                val responseBody = response.body
                // A missing body becomes an empty string, so parsing still runs and logging still
                // reports a size of zero.
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString, sizeLog, " on ", APIRoute, " (")
                // The body is parsed as APIResponseSendMessage here, unlike the other routes; the
                // cast is nullable, so an unparsable or empty body may resume with null.
                val responseObject = d.e(d.i(sizeLog, url, ')', "Body", bodyString, ' '), APIRoute, "Body", this, APIResponseSendMessage::class.java, bodyString) as APIResponse?
                responseBody?.close()
                continuation.resume(responseObject)
            }
            else
            {
                // Closing the body on the error path is wrapped separately so a failure while
                // closing is only logged and never replaces the request error below.
                try {
                    response.body?.close()
                }
                catch (e: Exception)
                {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                // A 403 only requests a reinitialization when the client was already initialized,
                // the last reinitialization is older than the 5 second window checked here, and
                // d.l(this) is false; this keeps a burst of 403s from triggering repeated
                // reinitializations.
                if (response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(LastReinitialization) > 0 && !d.l(this))
                {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                // Any non-success response surfaces as an exception carrying the status code and
                // route, so callers must catch it; only the not-initialized path returns null.
                continuation.resumeWithException(Exception(a_2.h(d.h("Error with API request "), response.code, ' ', APIRoute)))
            }
        }
    }

    open suspend fun addUserToSquad(targetId : Long, additionalUserId : Long, squadId : Long) : APIResponse? {
        // All IDs are sent as decimal strings, e.g. squadId 42 becomes "42".
        val parameters : Map<String, String>? = mapOf("SquadID" to squadId.toString(), "TargetID" to targetId.toString(), "AdditionalUserID" to additionalUserId.toString())
        Log.d("MinerelHTTP", "Message/AddUserToSquad_api")

        if (!initialized)
        {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", "Message/AddUserToSquad_api", ' '), "MinerelHTTP"))
        {
            asyncInitializeOKHttp()
        }
        val APIRoute = "Message/AddUserToSquad_api"
        // When false, the auth fields and result size flags go into the form
        val skipAuth = false
        if (RequestedReinitialization)
        {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        return suspendCoroutine<APIResponse?> { continuation ->
            val formBuilder = FormBody.Builder()
            if (!skipAuth)
            {
                d.j(this, formBuilder, "APIUserID", "APIToken")
                formBuilder.add("nSmallResult", "1")
                formBuilder.add("nReduceSize", "1")
            }
            if (parameters != null)
            {
                for ((key, value) in parameters)
                {
                    formBuilder.add(key, value)
                }
            }
            val formData = formBuilder.build()

            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, APIRoute)
            val response = b_2.o("Querying ", url, "MinerelHTTP", this, a_2.m(url, "POST", formData))

            if (b_2.r(this, b_2.l("Received response - ", APIRoute, ' '), "MinerelHTTP", response))
            {
                val responseBody = response.body
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString, sizeLog, " on ", APIRoute, " (")
                // Only the generic simple response shape is expected from this route.
                val responseObject = d.e(d.i(sizeLog, url, ')', "Body", bodyString, ' '), APIRoute, "Body", this, APIResponseSimple::class.java, bodyString) as APIResponse?
                responseBody?.close()
                continuation.resume(responseObject)
            }
            else
            {
                try {
                    response.body?.close()
                }
                catch (e: Exception)
                {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                if (response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(LastReinitialization) > 0 && !d.l(this))
                {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                continuation.resumeWithException(Exception(a_2.h(d.h("Error with API request "), response.code, ' ', APIRoute)))
            }
        }
    }

    open suspend fun answerCall(roomId : String) : APIResponse? {
        val APIRoute = "Message/AnswerCall_api"
        val parameters : Map<String, String>? = mapOf("RoomNumber" to roomId)
        Log.d("MinerelHTTP", APIRoute)

        if (!initialized)
        {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", APIRoute, ' '), "MinerelHTTP"))
        {
            asyncInitializeOKHttp()
        }
        // When false, the auth fields and result size flags go into the form
        val skipAuth = false
        if (RequestedReinitialization)
        {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        return suspendCoroutine<APIResponse?> { continuation ->
            val formBuilder = FormBody.Builder()
            if (!skipAuth)
            {
                d.j(this, formBuilder, "APIUserID", "APIToken")
                formBuilder.add("nSmallResult", "1")
                formBuilder.add("nReduceSize", "1")
            }
            if (parameters != null)
            {
                for ((key, value) in parameters)
                {
                    formBuilder.add(key, value)
                }
            }
            val formData = formBuilder.build()

            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, APIRoute)
            val response = b_2.o("Querying ", url, "MinerelHTTP", this, a_2.m(url, "POST", formData))

            if (b_2.r(this, b_2.l("Received response - ", APIRoute, ' '), "MinerelHTTP", response))
            {
                val responseBody = response.body
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString, sizeLog, " on ", APIRoute, " (")
                // Answering a call returns the simple response shape; the room number is passed
                // through as given, without validation.
                val responseObject = d.e(d.i(sizeLog, url, ')', "Body", bodyString, ' '), APIRoute, "Body", this, APIResponseSimple::class.java, bodyString) as APIResponse?
                responseBody?.close()
                continuation.resume(responseObject)
            }
            else
            {
                try {
                    response.body?.close()
                }
                catch (e: Exception)
                {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                if (response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(LastReinitialization) > 0 && !d.l(this))
                {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                continuation.resumeWithException(Exception(a_2.h(d.h("Error with API request "), response.code, ' ', APIRoute)))
            }
        }
    }

    open suspend fun blockUser(targetId : Long) : APIResponse? {
        val APIRoute = "User/Block_api"
        // The blocked user's ID goes in the nTargetID field, e.g. 1234 is sent as "1234".
        val parameters : Map<String, String>? = mapOf("nTargetID" to targetId.toString())
        Log.d("MinerelHTTP", APIRoute)

        if (!initialized)
        {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", APIRoute, ' '), "MinerelHTTP"))
        {
            asyncInitializeOKHttp()
        }
        // When false, the auth fields and result size flags go into the form
        val skipAuth = false
        if (RequestedReinitialization)
        {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        return suspendCoroutine<APIResponse?> { continuation ->
            val formBuilder = FormBody.Builder()
            if (!skipAuth)
            {
                d.j(this, formBuilder, "APIUserID", "APIToken")
                formBuilder.add("nSmallResult", "1")
                formBuilder.add("nReduceSize", "1")
            }
            if (parameters != null)
            {
                for ((key, value) in parameters)
                {
                    formBuilder.add(key, value)
                }
            }
            val formData = formBuilder.build()

            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, APIRoute)
            val response = b_2.o("Querying ", url, "MinerelHTTP", this, a_2.m(url, "POST", formData))

            if (b_2.r(this, b_2.l("Received response - ", APIRoute, ' '), "MinerelHTTP", response))
            {
                val responseBody = response.body
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString, sizeLog, " on ", APIRoute, " (")
                // The base APIResponse type is used here, so only the common response fields are
                // read from the body.
                val responseObject = d.e(d.i(sizeLog, url, ')', "Body", bodyString, ' '), APIRoute, "Body", this, APIResponse::class.java, bodyString) as APIResponse?
                responseBody?.close()
                continuation.resume(responseObject)
            }
            else
            {
                try {
                    response.body?.close()
                }
                catch (e: Exception)
                {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                if (response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(LastReinitialization) > 0 && !d.l(this))
                {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                continuation.resumeWithException(Exception(a_2.h(d.h("Error with API request "), response.code, ' ', APIRoute)))
            }
        }
    }
}
