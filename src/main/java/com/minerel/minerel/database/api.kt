package com.minerel.minerel.database

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.BottyTextComponents as b_2
import android.support.v4.media.BottyTextComponents.appendLengthAndStrings
import android.support.v4.media.BottyTextComponents.appendTwoStrings
import android.support.v4.media.BottyTextComponents.executeTracedRequest
import android.support.v4.media.BottyTextComponents.logTokenAndCheck
import android.support.v4.media.BottyTextComponents.newBuilderStringsChar
import android.support.v4.media.BottyTextComponents.trackAndUpdate
import android.support.v4.media.InstallationsComponents as a_2
import android.support.v4.media.InstallationsComponents.appendIntCharString
import android.support.v4.media.InstallationsComponents.buildLoggedRequest
import android.support.v4.media.InstallationsComponents.buildRequest
import android.support.v4.media.InstallationsComponents.logTokenAndGetFlag
import android.support.v4.media.InstallationsComponents.updateInitializationState
import android.support.v4.media.d
import android.util.Log
import app.analytics.firebaseAnalytics
import app.analytics.logEvent
import app.clicks.ActivityRefs
import app.coroutines.CoroutineLauncher
import app.rules.ProfileRuleBuilder
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.minerel.minerel.MinerelApplication
import android.support.v4.media.d.i as logBody
import android.support.v4.media.d.e as parseBody
import com.minerel.minerel.database.models.RulesViewModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import flights.LocalFlights
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.util.Date
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import okhttp3.FormBody
import okhttp3.FormBody as FormParams
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.threeten.bp.LocalDateTime

/**
 * Dates are parsed as RFC 3339 strings; nullSafe lets JSON null map to a null Date.
 */
open class api @JvmOverloads constructor(_debug:Boolean = false,moshiInput: Moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()) {

    //Stores both API user ID and API token
    var userID : Long = 0L
    var token : String = ""
    /**
     * MIN marks that no client has been built yet, so the first 403 always passes the 5 second
     * check.
     */
    var lastReinitialization: LocalDateTime = LocalDateTime.MIN
    lateinit var cookieJar: PersistentCookieJar

    //okHTTP client to run requests
    lateinit var okHttpClient: OkHttpClient
    lateinit var moshi: Moshi
    var initialized: Boolean = false
    private var debug:Boolean = false
    /**
     * Tracks a client setup in progress separately from a finished one, so a second setup does not
     * start while the first is still running.
     */
    var initializingOkHttpClient = false
    var initializedOkHttpClient = false
    /**
     * Set to defer reinitialization to the next request, which performs it with initialize(2)
     * before sending.
     */
    var requestedReinitialization = false

    var username : String = ""
    var AlreadyInitializing = false
    //Stores last initialization return
    var ReturnedInitialization : APIResponseInitialization? = null

    init {
        debug = _debug
        moshi = moshiInput
    }

    open suspend fun acceptTerms() : APIResponseSendMessage? {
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
        if (!logTokenAndGetFlag(this, newBuilderStringsChar("proceeding - ", APIRoute, ' '), "MinerelHTTP"))
        {
            asyncInitializeOKHttp()
        }
        // When false, the auth fields and result size flags go into the form
        val skipAuth = false
        // A pending reinitialization, such as one set after a disconnect, is carried out before
        // building the form, so the auth fields added below come from the fresh initialization.
        if (requestedReinitialization)
        {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        // The suspendCoroutine block does the HTTP call synchronously on the calling thread, so
        // the coroutine resumes exactly once, with either the parsed body or an exception, before
        // the block returns.
        return suspendCoroutine<APIResponseSendMessage?> { continuation ->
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

            val url = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, APIRoute)
            val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, buildRequest(url, "POST", formData))

            if (logTokenAndCheck(this, newBuilderStringsChar("Received response - ", APIRoute, ' '), "MinerelHTTP", response))
            {
                val responseBody = response.body
                // A missing body becomes an empty string, so parsing still runs and logging still
                // reports a size of zero.
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                appendLengthAndStrings(bodyString, sizeLog, " on ", APIRoute, " (")
                // The body is parsed as APIResponseSendMessage here, unlike the other routes; the
                // cast is nullable, so an unparsable or empty body may resume with null.
                val responseObject = parseBody(logBody(sizeLog, url, ')', "Body", bodyString, ' '), APIRoute, "Body", this, APIResponseSendMessage::class.java, bodyString) as APIResponseSendMessage?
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
                // requestedReinitialization is false; this keeps a burst of 403s from triggering repeated
                // reinitializations.
                if (response.code == 403 && initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !requestedReinitialization)
                {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                // Any non-success response surfaces as an exception carrying the status code and
                // route, so callers must catch it; only the not-initialized path returns null.
                continuation.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), response.code, ' ', APIRoute)))
            }
        }
    }

    open suspend fun addUserToSquad(targetId : Long, additionalUserId : Long, squadId : Long) : APIResponseSimple? {
        // All IDs are sent as decimal strings, e.g. squadId 42 becomes "42".
        val parameters : Map<String, String>? = mapOf("SquadID" to squadId.toString(), "TargetID" to targetId.toString(), "AdditionalUserID" to additionalUserId.toString())
        Log.d("MinerelHTTP", "Message/AddUserToSquad_api")

        if (!initialized)
        {
            return null
        }
        if (!logTokenAndGetFlag(this, newBuilderStringsChar("proceeding - ", "Message/AddUserToSquad_api", ' '), "MinerelHTTP"))
        {
            asyncInitializeOKHttp()
        }
        val APIRoute = "Message/AddUserToSquad_api"
        // When false, the auth fields and result size flags go into the form
        val skipAuth = false
        if (requestedReinitialization)
        {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        return suspendCoroutine<APIResponseSimple?> { continuation ->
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

            val url = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, APIRoute)
            val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, buildRequest(url, "POST", formData))

            if (logTokenAndCheck(this, newBuilderStringsChar("Received response - ", APIRoute, ' '), "MinerelHTTP", response))
            {
                val responseBody = response.body
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                appendLengthAndStrings(bodyString, sizeLog, " on ", APIRoute, " (")
                // Only the generic simple response shape is expected from this route.
                val responseObject = parseBody(logBody(sizeLog, url, ')', "Body", bodyString, ' '), APIRoute, "Body", this, APIResponseSimple::class.java, bodyString) as APIResponseSimple?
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
                if (response.code == 403 && initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !requestedReinitialization)
                {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                continuation.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), response.code, ' ', APIRoute)))
            }
        }
    }

    open suspend fun answerCall(roomId : String) : APIResponseSimple? {
        val APIRoute = "Message/AnswerCall_api"
        val parameters : Map<String, String>? = mapOf("RoomNumber" to roomId)
        Log.d("MinerelHTTP", APIRoute)

        if (!initialized)
        {
            return null
        }
        if (!logTokenAndGetFlag(this, newBuilderStringsChar("proceeding - ", APIRoute, ' '), "MinerelHTTP"))
        {
            asyncInitializeOKHttp()
        }
        // When false, the auth fields and result size flags go into the form
        val skipAuth = false
        if (requestedReinitialization)
        {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        return suspendCoroutine<APIResponseSimple?> { continuation ->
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

            val url = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, APIRoute)
            val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, buildRequest(url, "POST", formData))

            if (logTokenAndCheck(this, newBuilderStringsChar("Received response - ", APIRoute, ' '), "MinerelHTTP", response))
            {
                val responseBody = response.body
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                appendLengthAndStrings(bodyString, sizeLog, " on ", APIRoute, " (")
                // Answering a call returns the simple response shape; the room number is passed
                // through as given, without validation.
                val responseObject = parseBody(logBody(sizeLog, url, ')', "Body", bodyString, ' '), APIRoute, "Body", this, APIResponseSimple::class.java, bodyString) as APIResponseSimple?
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
                if (response.code == 403 && initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !requestedReinitialization)
                {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                continuation.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), response.code, ' ', APIRoute)))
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
        if (!logTokenAndGetFlag(this, newBuilderStringsChar("proceeding - ", APIRoute, ' '), "MinerelHTTP"))
        {
            asyncInitializeOKHttp()
        }
        // When false, the auth fields and result size flags go into the form
        val skipAuth = false
        if (requestedReinitialization)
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

            val url = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, APIRoute)
            val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, buildRequest(url, "POST", formData))

            if (logTokenAndCheck(this, newBuilderStringsChar("Received response - ", APIRoute, ' '), "MinerelHTTP", response))
            {
                val responseBody = response.body
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                appendLengthAndStrings(bodyString, sizeLog, " on ", APIRoute, " (")
                // The base APIResponse type is used here, so only the common response fields are
                // read from the body.
                val responseObject = parseBody(logBody(sizeLog, url, ')', "Body", bodyString, ' '), APIRoute, "Body", this, APIResponse::class.java, bodyString) as APIResponse?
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
                if (response.code == 403 && initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !requestedReinitialization)
                {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                continuation.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), response.code, ' ', APIRoute)))
            }
        }
    }

    // Account and message requests: each one posts a form to the server, after making sure
    // the HTTP client is set up and reinitializing it when that was requested.

    /**
     * Returns null without sending anything when the client is not initialized. Callers must treat
     * null as "not sent", not as a server reply.
     */
    open suspend fun changePassword(oldPassword : String, newPassword : String, confPassword : String): APIResponse? {
        val action = "Account/ChangePassword_api"

        val args = mapOf(
            "OldPassword" to oldPassword,
            "NewPassword" to newPassword,
            "ConfirmedPassword" to confPassword
        )
        val doNotVerify = false

        // Both the setup check and a pending reinitialization run before the request is built, so
        // the request always uses the client as it stands after any reinitialization.
        Log.d("MinerelHTTP", action)
        if (!initialized){
            return null
        }
        if (!logTokenAndGetFlag(
                this,
                StringBuilder().append("proceeding - ").append(action).append(' '),
                "MinerelHTTP"
            )) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            // Reinitialization happens here, on the calling coroutine, before the request. A
            // reinitialization requested by an earlier 403 is applied here, at the start of the
            // next call.
            initialize(2)

        }
        // suspendCoroutine runs this block straight away on the caller's thread. Every path must
        // call resume or resumeWithException exactly once, or the caller stays suspended.
        return suspendCoroutine { cont ->
            // necessary fields
            val bp = FormParams.Builder()
            // Verified calls first add the user and token fields and the two size flags. The
            // action's own arguments come after them.
            if (!doNotVerify) {
                android.support.v4.media.d.j(this, bp, "APIUserID", "APIToken")
                bp.add("nSmallResult", "1")
                bp.add("nReduceSize", "1")
            }
            if (args != null) {
                for ((key, value) in args) {
                    bp.add(key, value)
                }
            }
            val formData = bp.build()
            val api = ActivityRefs.baseUrl + action

            val req = buildRequest(api, "POST", formData)
            val okHttpResponse =
                executeTracedRequest("Querying ", api, "MinerelHTTP", this, req)
            if (!logTokenAndCheck(this, StringBuilder().append("Received response - ").append(action).append(' '), "MinerelHTTP", okHttpResponse))
            {
                // The body is closed before the error is reported, because this branch never reads
                // it. A failure while closing is only logged, so the coroutine still resumes with
                // the request error below.
                try {
                    okHttpResponse.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                // HTTP reinitialization is requested only for a 403 from a client that was already
                // initialized, and only when the other two checks also pass. Any other status just
                // fails the call.
                if (okHttpResponse.code == 403 && initializedOkHttpClient
                    && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization
                    && !android.support.v4.media.d.l(this)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                // The exception message carries the status code and the action, so a logged
                // failure shows which endpoint failed and how.
                cont.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), okHttpResponse.code, ' ', action)))
            }
            else {
                val body = okHttpResponse.body
                // string() reads the whole body into memory. A missing body becomes an empty
                // string, which is still passed on to be parsed.
                val bodyText = body?.string() ?: ""
                val sizeLog = d.h("Size is ")
                appendLengthAndStrings(bodyText, sizeLog, " on ", action, " (")
                val localBody = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, api, ')', "Body", bodyText, ' '),
                    action, "Body", this, APIResponse::class.java, bodyText
                ) as APIResponse
                // The body is closed only after its text has been read, and before the coroutine
                // resumes.
                body?.close()
                cont.resume(localBody)
            }
        }
    }

    /**
     * Same flow as changePassword, except the reply is parsed as APIResponseSendMessage.
     */
    open suspend fun checkCallAnswered(callGuid: String): APIResponseSendMessage? {
        val action = "Message/CheckCallAnswered_api"

        val args = mapOf("CallGUID" to callGuid)
        val doNotVerify = false

        Log.d("MinerelHTTP", action)
        if (!initialized){
            return null
        }
        if (!logTokenAndGetFlag(
                this,
                StringBuilder().append("proceeding - ").append(action).append(' '),
                "MinerelHTTP"
            )) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)

        }
        return suspendCoroutine { cont ->
            // necessary fields
            val bp = FormParams.Builder()
            if (!doNotVerify) {
                android.support.v4.media.d.j(this, bp, "APIUserID", "APIToken")
                bp.add("nSmallResult", "1")
                bp.add("nReduceSize", "1")
            }
            if (args != null) {
                for ((key, value) in args) {
                    bp.add(key, value)
                }
            }
            val formData = bp.build()
            val api = ActivityRefs.baseUrl + action

            val req = buildRequest(api, "POST", formData)
            val okHttpResponse =
                executeTracedRequest("Querying ", api, "MinerelHTTP", this, req)
            if (!logTokenAndCheck(this, StringBuilder().append("Received response - ").append(action).append(' '), "MinerelHTTP", okHttpResponse))
            {
                try {
                    okHttpResponse.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                if (okHttpResponse.code == 403 && initializedOkHttpClient
                    && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization
                    && !android.support.v4.media.d.l(this)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                cont.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), okHttpResponse.code, ' ', action)))
            }
            else {
                val body = okHttpResponse.body
                val bodyText = body?.string() ?: ""
                val sizeLog = d.h("Size is ")
                appendLengthAndStrings(bodyText, sizeLog, " on ", action, " (")
                val localBody = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, api, ')', "Body", bodyText, ' '),
                    action, "Body", this, APIResponseSendMessage::class.java, bodyText
                ) as APIResponseSendMessage
                body?.close()
                cont.resume(localBody)
            }
        }
    }

    /**
     * Unlike the verified calls, this one has no initialized check and never returns null.
     * Failures reach the caller as exceptions thrown from the suspension.
     */
    @Throws(Exception::class)
    open suspend fun checkCurrentToken(userID : Long = this.userID): APIResponseSimple {
        val action = "Account/CheckCurrentToken_api"

        // Token is sent as its own field next to UserID: the session token.
        val args = mapOf(
            "UserID" to userID.toString(),
            "Token" to token
        )
        // With doNotVerify true, the stored user id, API token and size flags are left out. The
        // form holds only UserID and Token.
        val doNotVerify = true

        Log.d("MinerelHTTP", action)
        if (!logTokenAndGetFlag(
                this,
                StringBuilder().append("proceeding - ").append(action).append(' '),
                "MinerelHTTP"
            )) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)

        }
        return suspendCoroutine { cont ->
            // necessary fields
            val bp = FormParams.Builder()
            if (!doNotVerify) {
                android.support.v4.media.d.j(this, bp, "APIUserID", "APIToken")
                bp.add("nSmallResult", "1")
                bp.add("nReduceSize", "1")
            }
            if (args != null) {
                for ((key, value) in args) {
                    bp.add(key, value)
                }
            }
            val formData = bp.build()
            val api = ActivityRefs.baseUrl + action

            val req = buildRequest(api, "POST", formData)
            val okHttpResponse =
                executeTracedRequest("Querying ", api, "MinerelHTTP", this, req)
            if (!logTokenAndCheck(this, StringBuilder().append("Received response - ").append(action).append(' '), "MinerelHTTP", okHttpResponse))
            {
                try {
                    okHttpResponse.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                if (okHttpResponse.code == 403 && initializedOkHttpClient
                    && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization
                    && !android.support.v4.media.d.l(this)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                cont.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), okHttpResponse.code, ' ', action)))
            }
            else {
                val body = okHttpResponse.body
                val bodyText = body?.string() ?: ""
                val sizeLog = d.h("Size is ")
                appendLengthAndStrings(bodyText, sizeLog, " on ", action, " (")
                val localBody = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, api, ')', "Body", bodyText, ' '),
                    action, "Body", this, APIResponseSimple::class.java, bodyText
                ) as APIResponseSimple
                body?.close()
                cont.resume(localBody)
            }
        }
    }

    /**
     * Sent unverified, with no initialized check, so it can run before an account exists. Errors
     * are thrown rather than returned as null.
     */
    open suspend fun checkUsername(userName: String, apiVerify : String): APIResponse {
        val action = "Account/CheckUserName_api"
        val args = mapOf(
            "Username" to userName,
            "APIVerify" to apiVerify
        )
        // Only Username and APIVerify are posted. No stored credentials or size flags are added.
        val doNotVerify = true

        Log.d("MinerelHTTP", action)
        if (!logTokenAndGetFlag(
                this,
                StringBuilder().append("proceeding - ").append(action).append(' '),
                "MinerelHTTP"
            )) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)

        }
        return suspendCoroutine { cont ->
            // necessary fields
            val bp = FormParams.Builder()
            if (!doNotVerify) {
                android.support.v4.media.d.j(this, bp, "APIUserID", "APIToken")
                bp.add("nSmallResult", "1")
                bp.add("nReduceSize", "1")
            }
            if (args != null) {
                for ((key, value) in args) {
                    bp.add(key, value)
                }
            }
            val formData = bp.build()
            val api = ActivityRefs.baseUrl + action

            val req = buildRequest(api, "POST", formData)
            val okHttpResponse =
                executeTracedRequest("Querying ", api, "MinerelHTTP", this, req)
            if (!logTokenAndCheck(this, StringBuilder().append("Received response - ").append(action).append(' '), "MinerelHTTP", okHttpResponse))
            {
                try {
                    okHttpResponse.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }

                Log.d("MinerelHTTP", "Error with API request")
                if (okHttpResponse.code == 403 && initializedOkHttpClient
                    && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization
                    && !android.support.v4.media.d.l(this)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                cont.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), okHttpResponse.code, ' ', action)))
            }
            else {
                val body = okHttpResponse.body
                val bodyText = body?.string() ?: ""
                val sizeLog = d.h("Size is ")
                appendLengthAndStrings(bodyText, sizeLog, " on ", action, " (")
                val localBody = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, api, ')', "Body", bodyText, ' '),
                    action, "Body", this, APIResponse::class.java, bodyText
                ) as APIResponse
                body?.close()
                cont.resume(localBody)
            }
        }
    }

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
        requestBuilder.add("APIUserID", userID.toString())
        requestBuilder.add("APIToken", token)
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
            val apiResponse = moshi.adapter(APIResponse::class.java).fromJson(body)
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
        requestBuilder.add("APIUserID", userID.toString())
        requestBuilder.add("APIToken", token)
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
            val apiResponse = moshi.adapter(APIResponse::class.java).fromJson(body)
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
        requestBuilder.add("APIUserID", userID.toString())
        requestBuilder.add("APIToken", token)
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
            val apiResponse = moshi.adapter(APIResponse::class.java).fromJson(body)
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
        requestBuilder.add("APIUserID", userID.toString())
        requestBuilder.add("APIToken", token)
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
            val apiResponse = moshi.adapter(APIResponse::class.java).fromJson(body)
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

    // Suspending request functions: each builds a form, posts it to the server and turns the
    // JSON reply into an API response.

    open suspend fun getInitializationToken(): APIResponseInitializationToken? {
        // Fixed placeholder values: this call is made before a user ID, token or location is
        // known.
        val params = mutableMapOf<String, String>("UserID" to "0", "Token" to "", "Latitude" to "0", "Longitude" to "0")

        Log.d("MinerelHTTP", "Account/CheckCurrentTokenAndGetSummary_api")
        Log.d("MinerelHTTP", "proceeding - " + "Account/CheckCurrentTokenAndGetSummary_api" + ' ' + initializedOkHttpClient)
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        // A reinitialization requested by an earlier 403 is carried out here, before this request
        // is built, so the request goes out on the rebuilt state.
        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        // This request carries no API credentials of its own
        val clBuilder = FormBody.Builder()

        for (item in params.entries){
            clBuilder.add(item.key, item.value)
        }

        val FormBody = clBuilder.build()
        val Request = Request.Builder()
            .url(ActivityRefs.baseUrl + "Account/CheckCurrentTokenAndGetSummary_api")
            .method("POST", FormBody)
            .build()
        Log.d("MinerelHTTP", "Querying " + ActivityRefs.baseUrl + "Account/CheckCurrentTokenAndGetSummary_api")
        // execute() blocks the calling thread even inside a suspend function, so callers must not
        // run this on the main thread.
        val Response: Response = okHttpClient.newCall(Request).execute()

        if (!logTokenAndCheck(this, StringBuilder("Received response - " + "Account/CheckCurrentTokenAndGetSummary_api" + ' '), "MinerelHTTP", Response)) {
            // Closing the body can itself fail; the error is recorded rather than rethrown so the
            // status-code exception below is the one the caller sees.
            try{
                Response.body?.close()
            } catch(ex : Exception) {
                CoroutineLauncher.logException(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 only requests reinitialization when the client was already initialized, the
            // logged calendar (offset 5) is later than lastReinitialization, and
            // requestedReinitialization is false; otherwise the 403 is just thrown like any other
            // failure.
            if ((Response.code == 403) && initializedOkHttpClient && ((buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) && !requestedReinitialization)) {
                Log.d("MinerelHTTP", "Reinitializing HTTP")
                logEvent("reinitialize_http", "postfourothree", "")
                // Setting this flag does not reinitialize here; the next call to any of these
                // functions sees it and runs initialize(2) before building its request.
                requestedReinitialization = true
            }

            // Callers get an exception, not null, for any status weCareAboutThis rejects, so null
            // means either "not initialized" or a body Gson parsed to null.
            throw Exception("Error with API request " + Response.code + ' ' + "Account/CheckCurrentTokenAndGetSummary_api")
        } else {
            // Return the JSON stuff
            val responseBodyString =(Response.body?.string() ?: "")
            Log.d("MinerelHTTP", "Size is " + responseBodyString.length + " on " + "Account/CheckCurrentTokenAndGetSummary_api" + " (" + ActivityRefs.baseUrl + "Account/CheckCurrentTokenAndGetSummary_api" + ')')

            // The cast is unchecked against a nullable type, so a null parse result passes through
            // rather than failing.
            val Return : APIResponseInitializationToken?  = moshi.adapter(APIResponseInitializationToken::class.java).fromJson(responseBodyString) as APIResponseInitializationToken?
            Response.body?.close()
            return Return
        }

    }

    open suspend fun getCommunities(): APIResponseCommunities? {
        val nSmallResult = 1
        val nReduceSize = 1

        Log.d("MinerelHTTP", "Community/GetCommunities_api")
        // Unlike getInitializationToken, this request needs UserID and Token, so it returns null
        // until initialization has set them.
        if(!initialized){
            return null
        }
        Log.d("MinerelHTTP", "proceeding - " + "Community/GetCommunities_api" + ' ' + initializedOkHttpClient)
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        val clBuilder = FormBody.Builder()
        // Every authenticated request sends APIUserID and APIToken first, then nSmallResult and
        // nReduceSize, both fixed at 1.
        clBuilder.add("APIUserID", userID.toString())
        clBuilder.add("APIToken", token)
        clBuilder.add("nSmallResult", nSmallResult.toString())
        clBuilder.add("nReduceSize", nReduceSize.toString())

        val FormBody = clBuilder.build()
        val Request = Request.Builder()
            .url(ActivityRefs.baseUrl + "Community/GetCommunities_api")
            .method("POST", FormBody)
            .build()
        Log.d("MinerelHTTP", "Querying " + ActivityRefs.baseUrl + "Community/GetCommunities_api")
        val Response: Response = okHttpClient.newCall(Request).execute()

        if (!logTokenAndCheck(this, StringBuilder("Received response - " + "Community/GetCommunities_api" + ' '), "MinerelHTTP", Response)) {
            try{
                Response.body?.close()
            } catch(ex : Exception) {
                CoroutineLauncher.logException(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if ((Response.code == 403) && initializedOkHttpClient && ((buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) && !requestedReinitialization)) {
                Log.d("MinerelHTTP", "Reinitializing HTTP")
                logEvent("reinitialize_http", "postfourothree", "")
                requestedReinitialization = true
            }

            throw Exception("Error with API request " + Response.code + ' ' + "Community/GetCommunities_api")
        } else {
            // Return the JSON stuff
            val responseBodyString =(Response.body?.string() ?: "")
            Log.d("MinerelHTTP", "Size is " + responseBodyString.length + " on " + "Community/GetCommunities_api" + " (" + ActivityRefs.baseUrl + "Community/GetCommunities_api" + ')')
            // The full response body is logged under the "Body" tag, so large replies make large
            // log entries.
            Log.d("Body", responseBodyString)

            val Return : APIResponseCommunities?  = moshi.adapter(APIResponseCommunities::class.java).fromJson(responseBodyString) as APIResponseCommunities?
            Response.body?.close()
            return Return
        }

    }

    open suspend fun getLastMessageID(TargetID : Long, SquadID : Long): APIResponseSendMessage? {
        val nSmallResult = 1
        val nReduceSize = 1
        // Extra parameters are appended after the shared credential fields, in map insertion
        // order.
        val params = mutableMapOf<String, String>("TargetID" to TargetID.toString(), "SquadID" to SquadID.toString())

        Log.d("MinerelHTTP", "Message/GetLastMessageID_api")
        if(!initialized){
            return null
        }
        Log.d("MinerelHTTP", "proceeding - " + "Message/GetLastMessageID_api" + ' ' + initializedOkHttpClient)
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        val clBuilder = FormBody.Builder()

        clBuilder.add("APIUserID", userID.toString())
        clBuilder.add("APIToken", token)
        clBuilder.add("nSmallResult", nSmallResult.toString())
        clBuilder.add("nReduceSize", nReduceSize.toString())

        for (item in params.entries){
            clBuilder.add(item.key, item.value)
        }

        val FormBody = clBuilder.build()
        val Request = Request.Builder()
            .url(ActivityRefs.baseUrl + "Message/GetLastMessageID_api")
            .method("POST", FormBody)
            .build()
        Log.d("MinerelHTTP", "Querying " + ActivityRefs.baseUrl + "Message/GetLastMessageID_api")
        val Response: Response = okHttpClient.newCall(Request).execute()

        if (!logTokenAndCheck(this, StringBuilder("Received response - " + "Message/GetLastMessageID_api" + ' '), "MinerelHTTP", Response)) {
            try{
                Response.body?.close()
            } catch(ex : Exception) {
                CoroutineLauncher.logException(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if ((Response.code == 403) && initializedOkHttpClient && ((buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) && !requestedReinitialization)) {
                Log.d("MinerelHTTP", "Reinitializing HTTP")
                logEvent("reinitialize_http", "postfourothree", "")
                requestedReinitialization = true
            }

            throw Exception("Error with API request " + Response.code + ' ' + "Message/GetLastMessageID_api")
        } else {
            // Return the JSON stuff
            val responseBodyString =(Response.body?.string() ?: "")
            Log.d("MinerelHTTP", "Size is " + responseBodyString.length + " on " + "Message/GetLastMessageID_api" + " (" + ActivityRefs.baseUrl + "Message/GetLastMessageID_api" + ')')
            Log.d("Body", responseBodyString)

            // The last-message-ID reply is read as APIResponseSendMessage, the same shape the send
            // path uses.
            val Return : APIResponseSendMessage?  = moshi.adapter(APIResponseSendMessage::class.java).fromJson(responseBodyString) as APIResponseSendMessage?
            Response.body?.close()
            return Return
        }

    }

    open suspend fun getConversation(ConversationID : Long, SquadID : Long): APIResponseConvo? {
        val nSmallResult = 1
        val nReduceSize = 1
        // The server also receives the reduce-size flag a second time under the name
        // "bReduceSize", with the same value as nReduceSize.
        val params = mutableMapOf<String, String>("id" to ConversationID.toString(), "bReduceSize" to nReduceSize.toString(), "SquadID" to SquadID.toString())

        Log.d("MinerelHTTP", "Message/ThreadsExtremelyFast_api")
        if(!initialized){
            return null
        }
        Log.d("MinerelHTTP", "proceeding - " + "Message/ThreadsExtremelyFast_api" + ' ' + initializedOkHttpClient)
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }

        if (requestedReinitialization) {

            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        val clBuilder = FormBody.Builder()

        clBuilder.add("APIUserID", userID.toString())
        clBuilder.add("APIToken", token)
        clBuilder.add("nSmallResult", nSmallResult.toString())
        clBuilder.add("nReduceSize", nReduceSize.toString())

        for (item in params.entries){
            clBuilder.add(item.key, item.value)
        }

        val FormBody = clBuilder.build()
        val Request = Request.Builder()
            .url(ActivityRefs.baseUrl + "Message/ThreadsExtremelyFast_api")
            .method("POST", FormBody)
            .build()
        Log.d("MinerelHTTP", "Querying " + ActivityRefs.baseUrl + "Message/ThreadsExtremelyFast_api")
        val Response: Response = okHttpClient.newCall(Request).execute()

        if (!logTokenAndCheck(this, StringBuilder("Received response - " + "Message/ThreadsExtremelyFast_api" + ' '), "MinerelHTTP", Response)) {
            try{
                Response.body?.close()
            } catch(ex : Exception) {
                CoroutineLauncher.logException(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if ((Response.code == 403) && initializedOkHttpClient && ((buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) && !requestedReinitialization)) {
                Log.d("MinerelHTTP", "Reinitializing HTTP")
                logEvent("reinitialize_http", "postfourothree", "")
                requestedReinitialization = true
            }

            throw Exception("Error with API request " + Response.code + ' ' + "Message/ThreadsExtremelyFast_api")
        } else {
            // Return the JSON stuff
            val responseBodyString =(Response.body?.string() ?: "")
            Log.d("MinerelHTTP", "Size is " + responseBodyString.length + " on " + "Message/ThreadsExtremelyFast_api" + " (" + ActivityRefs.baseUrl + "Message/ThreadsExtremelyFast_api" + ')')
            Log.d("Body", responseBodyString)

            // A conversation reply is parsed as APIResponseConvo; fields Gson cannot match are
            // left at their defaults.
            val Return : APIResponseConvo?  = moshi.adapter(APIResponseConvo::class.java).fromJson(responseBodyString) as APIResponseConvo?
            Response.body?.close()
            return Return
        }

    }

    open suspend fun getListMatches(
        page: Int,
        nRadiusSelect: Int,
        nOnlineSelect: Int,
        nRemoveEmptyProfiles: Int,
        nWithinMyCountry: Int,
        nVerifiedOnly: Int,
        nFastOnly: Int,
        PageSize: Int,
        CurrentCountry: String,
        SearchTerm: String,
        communityID: Long
    ): APIResponseMatches? {
        val MatchesAPI = "Matches/Matches_api"
        val parameters = mapOf(
            "Page" to page.toString(),
            "nRadiusSelect" to nRadiusSelect.toString(),
            "nOnlineSelect" to nOnlineSelect.toString(),
            "nRemoveEmptyProfiles" to nRemoveEmptyProfiles.toString(),
            "nWithinMyCountry" to nWithinMyCountry.toString(),
            "nVerifiedOnly" to nVerifiedOnly.toString(),
            "nFastOnly" to nFastOnly.toString(),
            "PageSize" to PageSize.toString(),
            "SearchTerm" to SearchTerm,
            "CurrentCountry" to CurrentCountry,
            "HidePointCalculations" to "1",
            "CommunityID" to communityID.toString()
        )
        Log.d("MinerelHTTP", MatchesAPI)
        // Returns null, not an exception, when the API is not initialized, so callers must treat
        // null as "not ready" separately from a failed request.
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $MatchesAPI $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        // 0 sends the request with the user's credentials and asks for a reduced result
        val nSmallResult = 0
        // A pending reinitialization requested after an earlier 403 is handled here, before the
        // request is built, so this call is sent after initialize(2) rather than with the stale
        // state; the flag is cleared first so only one call performs it.
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }
        // The call runs synchronously inside suspendCoroutine, so the calling thread blocks on the
        // network request; an exception thrown by execute() or by parsing propagates out of this
        // block rather than through the continuation.
        return suspendCoroutine {  continuation ->
            val formBody: FormBody = FormBody.Builder()
                .apply {
                    // nSmallResult is always 0 here, so credentials and the reduced-result flags
                    // are always sent, ahead of the endpoint parameters.
                    if (nSmallResult == 0) {
                        add("APIUserID", userID.toString())
                        add("APIToken", token)
                        add("nSmallResult", "1")
                        add("nReduceSize", 1.toString())
                    }
                    parameters.forEach { (key, value) ->
                        add(key, value)
                    }
                }
                .build()

            val urlString = "${ActivityRefs.baseUrl}$MatchesAPI"
            val request: Request = Request.Builder()
                .apply {
                    url(urlString)
                    method("POST", formBody)
                }
                .build()

            Log.d("MinerelHTTP", "Querying $urlString")
            val response = okHttpClient.newCall(request).execute()

            val returnString = MatchesAPI
            Log.d("MinerelHTTP", "Received response - $returnString ${response.code}")
            if (response.isSuccessful) {
                val responseContent: String
                val responseBodyLocal = response.body
                if (responseBodyLocal != null) {
                    responseContent = responseBodyLocal.string()
                } else {
                    // A successful response with no body is parsed from an empty string; with Gson
                    // this yields null, so the cast to APIResponse would throw instead of
                    // resuming.
                    responseContent = ""
                }
                Log.d("Body", "Size is " + responseContent.length + " on " + returnString + " (" + urlString + ")")
                Log.d("Body", "$responseContent $returnString")
                // The matches payload is parsed as APIResponseMatches and then widened to
                // APIResponse so all endpoints share one return type.
                val parsedResponse = moshi.adapter(APIResponseMatches::class.java).fromJson(responseContent) as APIResponseMatches
                // string() has already read the whole body, so closing after parsing only releases
                // the connection; an exception in parsing skips this close.
                responseBodyLocal?.close()
                continuation.resume(parsedResponse)
            } else {
                // The error body is closed without being read; a failure while closing is logged
                // and ignored so the exception below is still delivered.
                try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 only schedules reinitialization when the HTTP client was already
                // initialized, and only if the last reinitialization is more than five minutes
                // old; the flag is consumed at the start of the next call, so the current call
                // still fails.
                if ((response.code == 403) && (initializedOkHttpClient)) {
                    val reinitializationThreshold = LocalDateTime.now().minusMinutes(5L)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationThreshold")
                    // Example: if the last reinitialization was at 12:00, a 403 at 12:04 gives a
                    // threshold of 11:59 and is ignored, while one at 12:06 gives 12:01 and
                    // requests reinitialization.
                    if (reinitializationThreshold > lastReinitialization) {
                        // Checking the flag first keeps repeated 403s within one window from
                        // logging the event more than once before the next call consumes it.
                        if (!d.l(this)) {
                            Log.d("MinerelHTTP", "Reinitializing HTTP")
                            logEvent("reinitialize_http", "postfourothree", "")
                            requestedReinitialization = true
                        }
                    }
                }
                // Every non-2xx status, including a 403 that did request reinitialization, ends
                // the call with an exception carrying the code and endpoint path.
                continuation.resumeWithException(Exception("Error with API request ${response.code} $returnString"))
            }
        }
    }

    /**
     * Same request flow as getListMatches, with only the page and point-calculation flag as
     * endpoint parameters; the result is parsed as APIResponseMatches.
     */
    open suspend fun getLikedMatches(
        page: Int
    ): APIResponseMatches? {
        val MatchesAPI = "Matches/Rated_api"
        val parameters = mapOf(
            "Page" to page.toString(),
            "HidePointCalculations" to "1",
        )
        Log.d("MinerelHTTP", MatchesAPI)
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $MatchesAPI $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        // 0 sends the request with the user's credentials and asks for a reduced result
        val nSmallResult = 0
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }
        return suspendCoroutine {  continuation ->
            val formBody: FormBody = FormBody.Builder()
                .apply {
                    if (nSmallResult == 0) {
                        add("APIUserID", userID.toString())
                        add("APIToken", token)
                        add("nSmallResult", "1")
                        add("nReduceSize", 1.toString())
                    }
                    parameters.forEach { (key, value) ->
                        add(key, value)
                    }
                }
                .build()

            val urlString = "${ActivityRefs.baseUrl}$MatchesAPI"
            val request: Request = Request.Builder()
                .apply {
                    url(urlString)
                    method("POST", formBody)
                }
                .build()

            Log.d("MinerelHTTP", "Querying $urlString")
            val response = okHttpClient.newCall(request).execute()

            val returnString = MatchesAPI
            Log.d("MinerelHTTP", "Received response - $returnString ${response.code}")
            if (response.isSuccessful) {
                val responseContent: String
                val responseBodyLocal = response.body
                if (responseBodyLocal != null) {
                    responseContent = responseBodyLocal.string()
                } else {
                    responseContent = ""
                }
                Log.d("Body", "Size is " + responseContent.length + " on " + returnString + " (" + urlString + ")")
                Log.d("Body", "$responseContent $returnString")
                // Rated results share the matches response shape, so they are parsed as
                // APIResponseMatches as well.
                val parsedResponse = moshi.adapter(APIResponseMatches::class.java).fromJson(responseContent) as APIResponseMatches
                responseBodyLocal?.close()
                continuation.resume(parsedResponse)
            } else {
                try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.code == 403) && (initializedOkHttpClient)) {
                    val reinitializationThreshold = LocalDateTime.now().minusMinutes(5L)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationThreshold")
                    if (reinitializationThreshold > lastReinitialization) {
                        if (!d.l(this)) {
                            Log.d("MinerelHTTP", "Reinitializing HTTP")
                            logEvent("reinitialize_http", "postfourothree", "")
                            requestedReinitialization = true
                        }
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $returnString"))
            }
        }
    }

    /**
     * Same request flow as the matches calls, sending the place and country names; the result is
     * parsed as APIResponseLocations.
     */
    open suspend fun getLocationByName(Place: String, Country: String): APIResponseLocations? {
        val LocationByNameAPI = "Location/GetLocationByName_api"
        val parameters = mapOf(
            "Place" to Place,
            "Country" to Country,
        )
        Log.d("MinerelHTTP", LocationByNameAPI)
        if (!initialized) {
            return null
        }
        Log.d("MinerelHTTP", "proceeding - $LocationByNameAPI $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        // 0 sends the request with the user's credentials and asks for a reduced result
        val nSmallResult = 0
        if (requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }
        return suspendCoroutine {  continuation ->
            val formBody: FormBody = FormBody.Builder()
                .apply {
                    if (nSmallResult == 0) {
                        add("APIUserID", userID.toString())
                        add("APIToken", token)
                        add("nSmallResult", "1")
                        add("nReduceSize", 1.toString())
                    }
                    parameters.forEach { (key, value) ->
                        add(key, value)
                    }
                }
                .build()

            val urlString = "${ActivityRefs.baseUrl}$LocationByNameAPI"
            val request: Request = Request.Builder()
                .apply {
                    url(urlString)
                    method("POST", formBody)
                }
                .build()

            Log.d("MinerelHTTP", "Querying $urlString")
            val response = okHttpClient.newCall(request).execute()

            val returnString = LocationByNameAPI
            Log.d("MinerelHTTP", "Received response - $returnString ${response.code}")
            if (response.isSuccessful) {
                val responseContent: String
                val responseBodyLocal = response.body
                if (responseBodyLocal != null) {
                    responseContent = responseBodyLocal.string()
                } else {
                    responseContent = ""
                }
                Log.d("Body", "Size is " + responseContent.length + " on " + returnString + " (" + urlString + ")")
                Log.d("Body", "$responseContent $returnString")
                // Location results use their own response shape, widened to APIResponse like the
                // other endpoints.
                val parsedResponse = moshi.adapter(APIResponseLocations::class.java).fromJson(responseContent) as APIResponseLocations
                responseBodyLocal?.close()
                continuation.resume(parsedResponse)
            } else {
                try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.code == 403) && (initializedOkHttpClient)) {
                    val reinitializationThreshold = LocalDateTime.now().minusMinutes(5L)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationThreshold")
                    if (reinitializationThreshold > lastReinitialization) {
                        if (!d.l(this)) {
                            Log.d("MinerelHTTP", "Reinitializing HTTP")
                            logEvent("reinitialize_http", "postfourothree", "")
                            requestedReinitialization = true
                        }
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $returnString"))
            }
        }
    }

    /**
     * Four suspend API calls that share one flow: log the path, return null when not initialized,
     * refresh the HTTP client if needed, POST a form to ActivityRefs.baseUrl plus the path, then map
     * the reply onto an APIResponse subtype.
     */

    /**
     * isStarved selects FullHistory: true sends "1", false sends "0"; the other fields are always
     * the same.
     */
    open suspend fun getMessages(isStarved: Boolean): APIResponseChats? {
        val path = "Message/ExtremelyFastBoth_api"
        val requestBody = mapOf(
            "bGetLikes" to "1",
            "GetSquads" to "1",
            "FullHistory" to if(isStarved) {
                "1"
            }
            else "0",
            "nMessageLengthThreshold" to "180"
        )
        // 0 means the user's credentials are added to the form
        val skipCredentials = 0
        Log.d("MinerelHTTP", path)
        // When initialized is false no request is made and the method falls through to return
        // null, so callers must treat null as "not sent", not as an empty reply.
        if(initialized) {
            if(!a_2.q(this, b_2.l("proceeding - ", path, ' '), "MinerelHTTP")) {
                asyncInitializeOKHttp()
            }
            // Reinitialization runs before the request is built, so the request that follows
            // already uses the re-initialized state.
            if(requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // The whole request runs inside the suspendCoroutine block, so the coroutine stays
            // suspended until exactly one of resume or resumeWithException is called on every path
            // below.
            return suspendCoroutine<APIResponseChats?> { continuation ->
                val formBody = FormBody.Builder().let {
                    // skipCredentials is the constant 0, so credentials and the two size flags are
                    // always added, ahead of the endpoint fields.
                    if (skipCredentials == 0) {
                        d.j(this, it, "APIUserID", "APIToken")
                        it.add(
                            "nSmallResult",
                            "1"
                        )
                        it.add(
                            "nReduceSize",
                            "1"
                        )
                    }
                    // Endpoint fields go in after the shared fields, in the map's insertion order.
                    for ((key, value) in requestBody) it.add(key, value)
                    it
                }.build()
                val requestUrl = "${ActivityRefs.baseUrl}$path"
                val response = b_2.o("Querying ", requestUrl, "MinerelHTTP", this, a_2.m(requestUrl, "POST", formBody))
                if(b_2.r(this, b_2.l("Received response - ", path, ' '), "MinerelHTTP", response)) {
                    val responseBody = response.body
                    // A missing body becomes an empty string rather than null before it is parsed.
                    val body = responseBody?.string() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body, sizeLog, " on ", path, " (")
                    // The parse target class decides which APIResponse subtype comes back; it must
                    // match the endpoint.
                    val result = d.e(
                        d.i(sizeLog, requestUrl, ')', "Body", body, ' '),
                        path,
                        "Body",
                        this,
                        APIResponseChats::class.java,
                        body
                    ) as APIResponseChats?
                    responseBody?.close()
                    // The body is closed before resuming, so the caller gets a parsed object and
                    // never an open stream.
                    continuation.resume(result)
                } else {
                    // A failure while closing the body is handled here so that it cannot prevent
                    // the exception below from reaching the caller.
                    try {
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                    Log.d("MinerelHTTP", "Error with API request")
                    // A reset is requested only for a 403 from a client that is already
                    // initialized, when the time value compared with lastReinitialization is
                    // greater and d.l(this) is false; other error codes skip it.
                    if(response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !d.l(this)) {
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                    // Every non-success reply reaches the caller as an exception whose message
                    // holds the status code and the path, after any reset request above.
                    continuation.resumeWithException(
                        Exception(a_2.h(d.h("Error with API request "), response.code, ' ', path))
                    )
                }
            }
        }
        // Reached only when initialized is false; the initialized branch always returns from
        // suspendCoroutine.
        return null
    }

    /**
     * instagramOrSnapchatOnly is sent as given under "MultiOnly"; pageNumber is sent under "Page";
     * neither is range-checked here.
     */
    open suspend fun getMutualMatches(pageNumber: Int, instagramOrSnapchatOnly: Int): APIResponseMutualMatches? {
        val path = "Matches/ModernMutual_api"
        val requestBody = mapOf(
            "Page" to pageNumber.toString(),
            "MultiOnly" to instagramOrSnapchatOnly.toString()
        )
        // 0 means the user's credentials are added to the form
        val skipCredentials = 0
        Log.d("MinerelHTTP", path)
        if(initialized) {
            if(!a_2.q(this, b_2.l("proceeding - ", path, ' '), "MinerelHTTP")) {
                asyncInitializeOKHttp()
            }
            if(requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            return suspendCoroutine<APIResponseMutualMatches?> { continuation ->
                val formBody = FormBody.Builder().let {
                    if (skipCredentials == 0) {
                        d.j(this, it, "APIUserID", "APIToken")
                        it.add(
                            "nSmallResult",
                            "1"
                        )
                        it.add(
                            "nReduceSize",
                            "1"
                        )
                    }
                    for ((key, value) in requestBody) it.add(key, value)
                    it
                }.build()
                val requestUrl = "${ActivityRefs.baseUrl}$path"
                val response = b_2.o("Querying ", requestUrl, "MinerelHTTP", this, a_2.m(requestUrl, "POST", formBody))
                if(b_2.r(this, b_2.l("Received response - ", path, ' '), "MinerelHTTP", response)) {
                    val responseBody = response.body
                    val body = responseBody?.string() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body, sizeLog, " on ", path, " (")
                    // The parse target here is APIResponseMutualMatches; the flow is otherwise the
                    // same as getMessages.
                    val result = d.e(
                        d.i(sizeLog, requestUrl, ')', "Body", body, ' '),
                        path,
                        "Body",
                        this,
                        APIResponseMutualMatches::class.java,
                        body
                    ) as APIResponseMutualMatches?
                    responseBody?.close()
                    continuation.resume(result)
                } else {
                    try {
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                    Log.d("MinerelHTTP", "Error with API request")
                    // A reset follows the same 403 rule as getMessages.
                    if(response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !d.l(this)) {
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                    continuation.resumeWithException(
                        Exception(a_2.h(d.h("Error with API request "), response.code, ' ', path))
                    )
                }
            }
        }
        return null
    }

    /**
     * Only "Page" is added after the shared fields; pageNumber is sent as its decimal string
     * without a check.
     */
    open suspend fun getMyPosts(pageNumber: Int): APIResponseMyPosts? {
        val path = "Group/ModernPostsNew_api"
        val requestBody = mapOf(
            "Page" to pageNumber.toString()
        )
        // 0 means the user's credentials are added to the form
        val skipCredentials = 0
        Log.d("MinerelHTTP", path)
        if(initialized) {
            if(!a_2.q(this, b_2.l("proceeding - ", path, ' '), "MinerelHTTP")) {
                asyncInitializeOKHttp()
            }
            if(requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            return suspendCoroutine<APIResponseMyPosts?> { continuation ->
                val formBody = FormBody.Builder().let {
                    if (skipCredentials == 0) {
                        d.j(this, it, "APIUserID", "APIToken")
                        it.add(
                            "nSmallResult",
                            "1"
                        )
                        it.add(
                            "nReduceSize",
                            "1"
                        )
                    }
                    for ((key, value) in requestBody) it.add(key, value)
                    it
                }.build()
                val requestUrl = "${ActivityRefs.baseUrl}$path"
                val response = b_2.o("Querying ", requestUrl, "MinerelHTTP", this, a_2.m(requestUrl, "POST", formBody))
                if(b_2.r(this, b_2.l("Received response - ", path, ' '), "MinerelHTTP", response)) {
                    val responseBody = response.body
                    val body = responseBody?.string() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body, sizeLog, " on ", path, " (")
                    // The parse target here is APIResponseMyPosts.
                    val result = d.e(
                        d.i(sizeLog, requestUrl, ')', "Body", body, ' '),
                        path,
                        "Body",
                        this,
                        APIResponseMyPosts::class.java,
                        body
                    ) as APIResponseMyPosts?
                    responseBody?.close()
                    continuation.resume(result)
                } else {
                    try {
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                    Log.d("MinerelHTTP", "Error with API request")
                    if(response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !d.l(this)) {
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                    continuation.resumeWithException(
                        Exception(a_2.h(d.h("Error with API request "), response.code, ' ', path))
                    )
                }
            }
        }
        return null
    }

    /**
     * No endpoint fields are sent, so the form holds only the credentials and the two size flags.
     */
    open suspend fun getOrganizerRules(): APIResponseRules? {
        val path = "PointSessionless/IndexFast_api"
        // 0 means the user's credentials are added to the form
        val skipCredentials = 0
        Log.d("MinerelHTTP", path)
        if(initialized) {
            if(!a_2.q(this, b_2.l("proceeding - ", path, ' '), "MinerelHTTP")) {
                asyncInitializeOKHttp()
            }
            if(requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            return suspendCoroutine<APIResponseRules?> { continuation ->
                val formBody = FormBody.Builder().let {
                    if (skipCredentials == 0) {
                        d.j(this, it, "APIUserID", "APIToken")
                        it.add(
                            "nSmallResult",
                            "1"
                        )
                        it.add(
                            "nReduceSize",
                            "1"
                        )
                    }
                    // There is no requestBody loop here because this endpoint has no extra fields.
                    it
                }.build()
                val requestUrl = "${ActivityRefs.baseUrl}$path"
                val response = b_2.o("Querying ", requestUrl, "MinerelHTTP", this, a_2.m(requestUrl, "POST", formBody))
                if(b_2.r(this, b_2.l("Received response - ", path, ' '), "MinerelHTTP", response)) {
                    val responseBody = response.body
                    val body = responseBody?.string() ?: ""
                    val sizeLog = d.h("Size is ")
                    b_2.q(body, sizeLog, " on ", path, " (")
                    // The parse target here is APIResponseRules.
                    val result = d.e(
                        d.i(sizeLog, requestUrl, ')', "Body", body, ' '),
                        path,
                        "Body",
                        this,
                        APIResponseRules::class.java,
                        body
                    ) as APIResponseRules?
                    responseBody?.close()
                    continuation.resume(result)
                } else {
                    try {
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleException(e)
                    }
                    Log.d("MinerelHTTP", "Error with API request")
                    if(response.code == 403 && initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0 && !d.l(this)) {
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                    continuation.resumeWithException(
                        Exception(a_2.h(d.h("Error with API request "), response.code, ' ', path))
                    )
                }
            }
        }
        return null
    }

    /**
     * Every fetch follows the same order: check initialization, set up the client if needed, apply any
     * pending reinitialization, post the form, then parse the body or raise an error.
     */

    /**
     * Fetches the photos for the given id.
     *
     * @param communityID the id sent with the request.
     * @return the asynchronous result as Any?
     */
    open suspend fun getPhotos(communityID: Long): APIResponsePhotos? {
        // The endpoint is relative and joined to ActivityRefs.baseUrl both for the request and for
        // its log lines.
        val apiRequest = "PhotosSessionless/Index_api" // actual endpoint to use
        val parameters = mapOf(
            "id" to communityID.toString()) // the parameters to the api
        Log.d("MinerelHTTP",apiRequest) // put in log
        // Callers must treat null as "not initialized", which is not the same as a failed request:
        // failures resume with an exception instead.
        if (!initialized) {
            // the API isn't initialized
            return null
        }
        // The HTTP client is set up lazily, only when this check fails, so the first request can
        // pay the setup cost.
        if (!a_2.q(this,b_2.l("proceeding - ",apiRequest,' '),"MinerelHTTP")) {
            // We need to initialize HTTP connection
            asyncInitializeOKHttp()
        }
        // reinitialize if it was requested
        if (requestedReinitialization) {
            a_2.p(this,false,"Minerel","Actually reinitializing after disconnect",false)
            initialize(2)
        }
        val formBody = FormBody.Builder()
        // Credentials are added first, then the fixed size flags, then the per-call parameters.
        addAuthParams(formBody,"APIUserID","APIToken")
        formBody.add("nSmallResult","1")
        formBody.add("nReduceSize","1")
        // parameters is a non-null map, so this check always passes.
        if (parameters != null) {
            for ((key, value) in parameters) {
                formBody.add(key, value)
            }
        }
        val postBody: FormBody = formBody.build()
        val request = a_2.m(ActivityRefs.baseUrl + apiRequest,"POST",postBody)
        val response = b_2.o(
            "Querying ", ActivityRefs.baseUrl + apiRequest, "MinerelHTTP", this, request
        )
        // The request has already completed by this point; suspendCoroutine only hands its outcome
        // back, resuming exactly once on either branch with no suspension on the network.
        return suspendCoroutine {
                cont ->
            if (b_2.r(this,b_2.l("Received response - ",apiRequest,' '),"MinerelHTTP", response)) {
                val responseBody = response.body // the body of the response
                // A missing body becomes an empty string, so the size log and the parse still run
                // instead of failing on null.
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString,sizeLog," on ",apiRequest," (")
                // The body is parsed into APIResponsePhotos; each method differs only in this
                // class and its endpoint, and the caller has to cast the Any? result back to it.
                val objectResponse = d.e(d.i(sizeLog,ActivityRefs.baseUrl + apiRequest,')',"Body",bodyString,' '),apiRequest,"Body",this,
                    APIResponsePhotos::class.java,bodyString)
                // The body is closed only after its text has been read and parsed; closing it
                // earlier would leave nothing to read.
                responseBody?.close()
                cont.resume(objectResponse)
            } else {
                // Closing the body on failure releases the connection; a failure while closing
                // goes to the shared handler so that the request error below is still raised.
                try {
                    response.body?.close()
                } catch (exception: Exception) {
                    CoroutineLauncher.handleException(exception)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 only schedules a reinitialization when the HTTP client was already set up;
                // a 403 before that gets no retry here, and the caller still receives the
                // exception below.
                if ((response.code == 403)&&(initializedOkHttpClient)) {
                    val currentTime = a_2.a(this,d.h("403 error from already initialized HTTP Builder "),' ',"MinerelHTTP",5L)
                    // Reinitialization is requested only when the value returned here is later
                    // than lastReinitialization, so repeated 403s do not each trigger another one.
                    if (currentTime>lastReinitialization) {
                        if (!d.l(this)) {
                            b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                        }
                    }
                }
                // The exception message carries the HTTP status and the endpoint, so a failed call
                // shows which request failed and with what code.
                cont.resumeWithException(Exception(a_2.h(
                    d.h("Error with API request "),
                    response.code,
                    ' ',
                    apiRequest
                )))
            }
        }
    }

    /**
     * Fetches the search parameters.
     *
     * @return the asynchronous result as Any?
     */
    open suspend fun getSearchParameters(): APIResponseSearchParameters? {
        // Only the credentials and size flags are sent, with no per-call parameters.
        val apiRequest = "Matches/GetSearchParameters_api" // actual endpoint to use
        Log.d("MinerelHTTP",apiRequest) // put in log
        if (!initialized) {
            // the API isn't initialized
            return null
        }
        if (!a_2.q(this,b_2.l("proceeding - ",apiRequest,' '),"MinerelHTTP")) {
            // We need to initialize HTTP connection
            asyncInitializeOKHttp()
        }
        // reinitialize if it was requested
        if (requestedReinitialization) {
            a_2.p(this,false,"Minerel","Actually reinitializing after disconnect",false)
            initialize(2)
        }
        val formBody = FormBody.Builder()
        addAuthParams(formBody,"APIUserID","APIToken")
        formBody.add("nSmallResult","1")
        formBody.add("nReduceSize","1")
        val postBody: FormBody = formBody.build()
        val request = a_2.m(ActivityRefs.baseUrl + apiRequest,"POST",postBody)
        val response = b_2.o(
            "Querying ", ActivityRefs.baseUrl + apiRequest, "MinerelHTTP", this, request
        )
        return suspendCoroutine {
                cont ->
            if (b_2.r(this,b_2.l("Received response - ",apiRequest,' '),"MinerelHTTP", response)) {
                val responseBody = response.body // the body of the response
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString,sizeLog," on ",apiRequest," (")
                val objectResponse = d.e(d.i(sizeLog,ActivityRefs.baseUrl + apiRequest,')',"Body",bodyString,' '),apiRequest,"Body",this,
                    APIResponseSearchParameters::class.java,bodyString)
                responseBody?.close()
                cont.resume(objectResponse)
            } else {
                try {
                    response.body?.close()
                } catch (exception: Exception) {
                    CoroutineLauncher.handleException(exception)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.code == 403)&&(initializedOkHttpClient)) {
                    val currentTime = a_2.a(this,d.h("403 error from already initialized HTTP Builder "),' ',"MinerelHTTP",5L)
                    if (currentTime>lastReinitialization) {
                        if (!d.l(this)) {
                            b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                        }
                    }
                }
                cont.resumeWithException(Exception(a_2.h(
                    d.h("Error with API request "),
                    response.code,
                    ' ',
                    apiRequest
                )))
            }
        }
    }

    /**
     * Fetches the current user's settings.
     *
     * @return the asynchronous result as Any?
     */
    open suspend fun getSettings(): APIResponseSettings? {
        // Same flow as getSearchParameters, parsed into APIResponseSettings.
        val apiRequest = "User/Settings_api" // actual endpoint to use
        Log.d("MinerelHTTP",apiRequest) // put in log
        if (!initialized) {
            // the API isn't initialized
            return null
        }
        if (!a_2.q(this,b_2.l("proceeding - ",apiRequest,' '),"MinerelHTTP")) {
            // We need to initialize HTTP connection
            asyncInitializeOKHttp()
        }
        // reinitialize if it was requested
        if (requestedReinitialization) {
            a_2.p(this,false,"Minerel","Actually reinitializing after disconnect",false)
            initialize(2)
        }
        val formBody = FormBody.Builder()
        addAuthParams(formBody,"APIUserID","APIToken")
        formBody.add("nSmallResult","1")
        formBody.add("nReduceSize","1")
        val postBody: FormBody = formBody.build()
        val request = a_2.m(ActivityRefs.baseUrl + apiRequest,"POST",postBody)
        val response = b_2.o(
            "Querying ", ActivityRefs.baseUrl + apiRequest, "MinerelHTTP", this, request
        )
        return suspendCoroutine {
                cont ->
            if (b_2.r(this,b_2.l("Received response - ",apiRequest,' '),"MinerelHTTP", response)) {
                val responseBody = response.body // the body of the response
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString,sizeLog," on ",apiRequest," (")
                val objectResponse = d.e(d.i(sizeLog,ActivityRefs.baseUrl + apiRequest,')',"Body",bodyString,' '),apiRequest,"Body",this,
                    APIResponseSettings::class.java,bodyString)
                responseBody?.close()
                cont.resume(objectResponse)
            } else {
                try {
                    response.body?.close()
                } catch (exception: Exception) {
                    CoroutineLauncher.handleException(exception)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.code == 403)&&(initializedOkHttpClient)) {
                    val currentTime = a_2.a(this,d.h("403 error from already initialized HTTP Builder "),' ',"MinerelHTTP",5L)
                    if (currentTime>lastReinitialization) {
                        if (!d.l(this)) {
                            b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                        }
                    }
                }
                cont.resumeWithException(Exception(a_2.h(
                    d.h("Error with API request "),
                    response.code,
                    ' ',
                    apiRequest
                )))
            }
        }
    }

    /**
     * Retrieves social discussions, filtered and sorted by the given values.
     *
     * @return the asynchronous result as Any?
     */
    open suspend fun getSocialPosts(
        Page: Int,
        Sort: Int,
        DiscussionLocation: Int,
        DiscussionTime: Int = 0,
        DiscussionOrder: Int = 0,
        ShowSquads: Int = 0,
        ShowOnlySquads: Int = 0,
        AnonymousOnly: Int,
        AnonymousEnabled: Int = 1,
        Tag: String,
        OfficialOnly: Int = 0,
        AllowImages: Int = 1,
        PhotosOnly: Int,
        AudioOnly: Int,
        CommunityID: Long
    ): APIResponseSocialPosts? {
        val apiRequest = "Group/ModernDiscussions_api" // actual endpoint to use
        // Every argument is sent as a string under a key of the same name.
        val parameters = mapOf("Page" to Page.toString(),
            "Sort" to Sort.toString(),
            "DiscussionLocation" to DiscussionLocation.toString(),
            "DiscussionTime" to DiscussionTime.toString(),
            "DiscussionOrder" to DiscussionOrder.toString(),
            "ShowSquads" to ShowSquads.toString(),
            "ShowOnlySquads" to ShowOnlySquads.toString(),
            "AudioOnly" to AudioOnly.toString(),
            "AnonymousOnly" to AnonymousOnly.toString(),
            "AnonymousEnabled" to AnonymousEnabled.toString(),
            "Tag" to Tag,
            "OfficialOnly" to OfficialOnly.toString(),
            "AllowImages" to AllowImages.toString(),
            "PhotosOnly" to PhotosOnly.toString(),
            "CommunityID" to CommunityID.toString()
        ) // the parameters to the api
        Log.d("MinerelHTTP",apiRequest) // put in log
        // Nothing is sent before initialization; the parameter map built above is simply
        // discarded.
        if (!initialized) {
            // the API isn't initialized
            return null
        }
        if (!a_2.q(this,b_2.l("proceeding - ",apiRequest,' '),"MinerelHTTP")) {
            // We need to initialize HTTP connection
            asyncInitializeOKHttp()
        }
        // reinitialize if it was requested
        if (requestedReinitialization) {
            a_2.p(this,false,"Minerel","Actually reinitializing after disconnect",false)
            initialize(2)
        }
        val formBody = FormBody.Builder()
        addAuthParams(formBody,"APIUserID","APIToken")
        formBody.add("nSmallResult","1")
        formBody.add("nReduceSize","1")
        if (parameters != null) {
            for ((key, value) in parameters) {
                formBody.add(key, value)
            }
        }
        val postBody: FormBody = formBody.build()
        val request = a_2.m(ActivityRefs.baseUrl + apiRequest,"POST",postBody)
        val response = b_2.o(
            "Querying ", ActivityRefs.baseUrl + apiRequest, "MinerelHTTP", this, request
        )
        return suspendCoroutine {
                cont ->
            if (b_2.r(this,b_2.l("Received response - ",apiRequest,' '),"MinerelHTTP", response)) {
                val responseBody = response.body // the body of the response
                val bodyString = responseBody?.string() ?: ""
                val sizeLog = d.h("Size is ")
                b_2.q(bodyString,sizeLog," on ",apiRequest," (")
                val objectResponse = d.e(d.i(sizeLog,ActivityRefs.baseUrl + apiRequest,')',"Body",bodyString,' '),apiRequest,"Body",this,
                    APIResponseSocialPosts::class.java,bodyString)
                responseBody?.close()
                cont.resume(objectResponse)
            } else {
                try {
                    response.body?.close()
                } catch (exception: Exception) {
                    CoroutineLauncher.handleException(exception)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if ((response.code == 403)&&(initializedOkHttpClient)) {
                    val currentTime = a_2.a(this,d.h("403 error from already initialized HTTP Builder "),' ',"MinerelHTTP",5L)
                    if (currentTime>lastReinitialization) {
                        if (!d.l(this)) {
                            b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                        }
                    }
                }
                cont.resumeWithException(Exception(a_2.h(
                    d.h("Error with API request "),
                    response.code,
                    ' ',
                    apiRequest
                )))
            }
        }
    }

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
    open suspend fun getSquads() : APIResponseSquads? {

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

            val response : APIResponseSquads?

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

                response = parseBody(logBody(sizeLog, executionURL, ')', "Body", body, ' '), "Group/Squads_api", "Body", this, APIResponseSquads::class.java, body) as APIResponseSquads?
                executedQueryBody?.close()

                continuation.resumeWith(Result.success(response))

            } else {

                try {

                    // Failures while closing are only recorded, so the continuation below is still
                    // resumed. If an exception escaped here, the caller would never be resumed and
                    // would stay suspended.
                    executedQuery.body?.close()

                } catch (e : Exception) {

                    CoroutineLauncher.logException(e)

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
    open suspend fun getStackMatches( radiusSelect : Int, onlineSelect : Int, removeEmptyProfiles : Int, withinMyCountry : Int, verifiedOnly : Int, fastOnly : Int, pageSize : Int, currentCountry : String, searchTerm : String, sort: Int = 0, forSocialPage : Int = 0, communityID : Long = 0) : APIResponseMatches? {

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

            val response : APIResponseMatches?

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
                response = parseBody(logBody(sizeLog, executionURL, ')', "Body", body, ' '), apiMethodName, "Body", this, APIResponseMatches::class.java, body) as APIResponseMatches?
                executedQueryBody?.close()

                continuation.resumeWith(Result.success(response))

            } else {

                try {

                    executedQuery.body?.close()

                } catch (e : Exception) {

                    CoroutineLauncher.logException(e)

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
    open suspend fun getTopic( id : Long, sort : Int): APIResponseTopic? {

        val queryMap = mapOf("id" to id.toString(), "Sort" to sort.toString(), "AllowAnonymous" to "1")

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

            val response : APIResponseTopic?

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
                response = parseBody(logBody(sizeLog, executionURL, ')', "Body", body, ' '), apiMethodName, "Body", this, APIResponseTopic::class.java, body) as APIResponseTopic?
                executedQueryBody?.close()

                continuation.resumeWith(Result.success(response))

            } else {

                try {

                    executedQuery.body?.close()

                } catch (e : Exception) {

                    CoroutineLauncher.logException(e)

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
    open suspend fun getUser(id : Long) : APIResponseUser? {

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

            val response : APIResponseUser?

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
                response = parseBody(logBody(sizeLog, executionURL, ')', "Body", body, ' '), apiMethodName, "Body", this, APIResponseUser::class.java, body) as APIResponseUser?
                executedQueryBody?.close()

                continuation.resumeWith(Result.success(response))

            } else {

                try {

                    // Close failures are recorded instead of thrown, which keeps the
                    // resumeWithException below reachable.
                    executedQuery.body?.close()

                } catch (e : Exception) {

                    CoroutineLauncher.logException(e)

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
     * Returns null when not initialized and throws when the response check fails. Otherwise it
     * returns the body parsed as APIResponseUserConvoInformation.
     */
    open suspend fun getUserConvoInformation(recipientUserId: Long): APIResponseUserConvoInformation? {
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
            updateInitializationState(this, false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }

        val builder = FormBody.Builder()
        builder.add("APIUserID", userID.toString())
        builder.add("APIToken", token)
        builder.add("nSmallResult", "1")
        builder.add(
            "nReduceSize",
            "1"
        )

        // Optional parameters are appended after the fixed fields. A key matching a fixed field is
        // added a second time rather than replacing it.
        optionalParams?.entries?.forEach {
            builder.add(it.key, it.value)
        }

        val request = builder.build()
        val url = ActivityRefs.baseUrl + endpoint
        val httpRequest = buildRequest(
            url,
            "POST",
            request
        )
        // The response is checked only through logTokenAndCheck. Its result alone decides between
        // the error path and parsing.
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, httpRequest)

        if (!logTokenAndCheck(
                this,
                StringBuilder("Received response - $endpoint "),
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
                    val curTime = LocalDateTime.now().minusMinutes(5)

                    // Reinitialize only if the last reinitialization is more than five minutes old
                    if (curTime > lastReinitialization && !requestedReinitialization) {
                        trackAndUpdate(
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
        FirebaseCrashlytics.getInstance().log(message)

        val obj =
            parseBody(
                message,
                endpoint,
                "Body",
                this,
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
    open suspend fun getUserSummary(): APIResponseSummary? {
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
            updateInitializationState(this, false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }

        val builder = FormBody.Builder()
        // orEmpty sends an empty string when userID or token is null, so the request is still made
        // with blank credentials.
        builder.add("APIUserID", this@api?.userID.toString())
        // The token follows the same rule as the user id: null is sent as an empty string.
        builder.add("APIToken", this@api?.token.orEmpty())
        builder.add("nSmallResult", "1")
        builder.add(
            "nReduceSize",
            "1"
        )

        optionalParams?.entries?.forEach {
            builder.add(it.key, it.value)
        }

        val request = builder.build()
        val url = ActivityRefs.baseUrl + endpoint
        val httpRequest = buildRequest(
            url,
            "POST",
            request
        )
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, httpRequest)

        if (!logTokenAndCheck(
                this,
                StringBuilder("Received response - $endpoint "),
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
                    val curTime = LocalDateTime.now().minusMinutes(5)

                    // Reinitialize only if the last reinitialization is more than five minutes old
                    if (curTime > lastReinitialization && !requestedReinitialization) {
                        trackAndUpdate(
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
        FirebaseCrashlytics.getInstance().log(message)

        val obj = parseBody(
            message,
            endpoint,
            "Body",
            this,
            APIResponseSummary::class.java,
            body
        )
        responseBody?.close()

        return obj
    }

    /**
     * Follows the same flow but parses APIResponseVisitors.
     */
    open suspend fun getVisitors(): APIResponseVisitors? {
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
            updateInitializationState(this, false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }

        val builder = FormBody.Builder()
        // Unlike getUserSummary and hangupCall, userID and token are passed here without orEmpty.
        builder.add("APIUserID", userID.toString())
        builder.add("APIToken", token)
        builder.add("nSmallResult", "1")
        builder.add(
            "nReduceSize",
            "1"
        )

        val request = builder.build()
        val url = ActivityRefs.baseUrl + endpoint
        val httpRequest = buildRequest(
            url,
            "POST",
            request
        )
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, httpRequest)

        if (!logTokenAndCheck(
                this,
                StringBuilder("Received response - $endpoint "),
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
                    val curTime = LocalDateTime.now().minusMinutes(5)

                    // Reinitialize only if the last reinitialization is more than five minutes old
                    if (curTime > lastReinitialization && !requestedReinitialization) {
                        trackAndUpdate(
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
        FirebaseCrashlytics.getInstance().log(message)

        val obj = parseBody(
            message,
            endpoint,
            "Body",
            this,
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
    open suspend fun hangupCall( roomNumber: String): APIResponseSimple? {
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
            updateInitializationState(this, false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }

        val builder = FormBody.Builder()
        // A null user id is sent as an empty string, the same as in getUserSummary.
        builder.add("APIUserID", this@api?.userID.toString())
        builder.add("APIToken", this@api?.token.orEmpty())
        builder.add("nSmallResult", "1")
        builder.add(
            "nReduceSize",
            "1"
        )

        optionalParams?.entries?.forEach {
            builder.add(it.key, it.value)
        }

        val request = builder.build()
        val url = ActivityRefs.baseUrl + endpoint
        val httpRequest = buildRequest(
            url,
            "POST",
            request
        )
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, httpRequest)

        if (!logTokenAndCheck(
                this,
                StringBuilder("Received response - $endpoint "),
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
                    val curTime = LocalDateTime.now().minusMinutes(5)

                    // Reinitialize only if the last reinitialization is more than five minutes old
                    if (curTime > lastReinitialization && !requestedReinitialization) {
                        trackAndUpdate(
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
        FirebaseCrashlytics.getInstance().log(message)

        val obj = parseBody(
            message,
            endpoint,
            "Body",
            this,
            APIResponseSimple::class.java,
            body
        )
        responseBody?.close()

        return obj
    }

    /**
     * Does nothing and returns null until initialize has succeeded. On any unsuccessful response
     * it throws, so callers see either a parsed result or an exception.
     */
    open suspend fun hangupConference(RoomNumber:String): APIResponseSimple? {
        val functionName = "Message/HangupConference_api"

        val formBodyPairs: Map<String, String>? = mapOf("RoomNumber" to RoomNumber)
        val withoutCredentials = false

        Log.d("MinerelHTTP",functionName)

        if (!initialized) return null

        if(!a_2.q(this, b_2.l("proceeding - ", functionName, ' '), "MinerelHTTP")){
            asyncInitializeOKHttp()
        }
        // After a disconnect the session is re-established with two login attempts before this
        // request is sent.
        if(requestedReinitialization){
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        val formBuilder = FormBody.Builder()
        // Credentials and the reduced-size flags are added before the call's own fields, so a key
        // here with the same name is sent twice.
        if (!withoutCredentials) {
            d.j(this, formBuilder, "APIUserID", "APIToken")
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
        }
        if (formBodyPairs != null) {
            for ((key, value) in formBodyPairs) {
                formBuilder.add(key, value)
            }
        }
        val requestBody = formBuilder.build()

        val finalEndpoint = b_2.k(StringBuilder(), ActivityRefs.baseUrl, functionName)

        val response = b_2.o("Querying ", finalEndpoint, "MinerelHTTP", this, a_2.m(finalEndpoint, "POST", requestBody))

        return if(b_2.r(this, b_2.l("Received response - ", functionName, ' '), "MinerelHTTP", response)){
            val body = response.body
            val responseBody = body?.string() ?: ""

            val sizeLog = d.h("Size is ")
            b_2.q(responseBody, sizeLog, " on ", functionName, " (")
            // The body is parsed as APIResponseSimple and returned as the APIResponse base type;
            // the body is closed only after it has been read.
            val result = d.e(d.i(sizeLog, finalEndpoint, ')', "Body", responseBody, ' '), functionName, "Body", this,
                APIResponseSimple::class.java, responseBody) as APIResponseSimple?

            body?.close()
            result
        } else {
            try {
                // Closing the error body is guarded so a failure there is logged and the request
                // error below is still thrown.
                response.body?.close()
            }
            catch (ex:Exception){
                CoroutineLauncher.logException(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // A 403 on an already initialized client may call for rebuilding it
            if(response.code==403){
                // Rebuilding is limited to clients that were already set up and to calls made
                // after the last reinitialization, so repeated 403s do not rebuild in a loop.
                if(initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ',
                        "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0){
                    if(!d.l(this)){
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                }
            }
            throw (Exception(appendIntCharString(StringBuilder("Error with API request "), response.code, ' ', functionName)))
        }
    }

    /**
     * Returns the cached result once initialized. Tries the token check up to TimesToTry times,
     * but only thrown exceptions lead to another attempt: any HTTP answer, successful or not,
     * returns at once. Zero or fewer tries skips the request and returns null.
     */
    open suspend fun initialize(TimesToTry:Int): APIResponseInitialization?{
        if(initialized){
            return ReturnedInitialization
        }
        else if (AlreadyInitializing) {
            Log.d ("Minerel","Already initializing - will wait")
            // Waits for the running initialization; if it does not finish in time, starts a new one
            var counter =0
            // Polls every 100 ms for up to 101 rounds, about 10 seconds; if the other run neither
            // finishes nor clears its flag by then, this call falls through and starts its own
            // initialization.
            while(counter<101){
                delay(100)
                // A cleared AlreadyInitializing without initialized means the other run failed, so
                // ReturnedInitialization may be null or hold a non-zero code.
                if(initialized || !AlreadyInitializing){
                    Log.d ("Minerel","Initialization done waiting - returning $ReturnedInitialization")
                    return ReturnedInitialization
                }
                counter++
            }
        }
        else{
            Log.d ("Minerel","Starting initialization")
        }

        // Set before any network work so concurrent callers wait in the loop above instead of
        // sending a second login.
        AlreadyInitializing =true

        if(!initializedOkHttpClient){
            asyncInitializeOKHttp()
        }

        Log.d("Minerel",
            "Attempting login for user $userID with token ")
        val formBody: FormBody = FormBody.Builder()
            .add("UserID", userID.toString())
            .add("Token", token)
            .build()
        val request = Request.Builder()
            .url(ActivityRefs.baseUrl+"Account/CheckCurrentTokenAndGetInitializationModel_api")
            .method("POST", formBody)
            .build()

        for (i in 1..TimesToTry){
            try{
                Log.d("Minerel", "$i: Attempting login for user $userID with token ")

                val response =  FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))

                if (response.isSuccessful) {
                    val responseBody = response.body?.string() ?: ""

                    try{
                        // A parse failure is only logged; ReturnedInitialization then keeps its
                        // earlier value and initialized stays false unless that value has code 0.
                        val Returned = moshi.adapter(APIResponseInitialization::class.java).fromJson(responseBody)

                        // Profile and summary are stored even when code is non-zero, as long as
                        // the model carries them.
                        if(Returned!=null && Returned.model!=null && Returned.model.profile!=null){
                            MinerelApplication.profile = Returned.model.profile
                            ProfileRuleBuilder.generateRules(Returned.model.profile)
                        }
                        if(Returned!=null && Returned.model!=null && Returned.model.summary!=null){
                            MinerelApplication.userSummary = Returned.model.summary
                        }
                        if(Returned!=null && Returned.code==0 && Returned.model!=null){
                            Returned.model.b1
                            val oldFlights = LocalFlights.currentFlights
                            val newFlights = Returned.model.flights
                            // Flights are compared before overwriting so assignment runs only when
                            // the value actually changed.
                            val oldIsDifferent = oldFlights != newFlights
                            LocalFlights.currentFlights=newFlights
                            // Local flights are reassigned only for a changed, non-null value that
                            // starts with "force_" or when an assignment was requested; the
                            // request flag is cleared afterwards.
                            if(oldIsDifferent && newFlights!=null && (newFlights.startsWith("force_") || LocalFlights.assignmentRequested)){
                                Log.d("Minerel","LocalFlight assignment requested")
                                LocalFlights.assignLocalFlights()
                                LocalFlights.applyLocalFlights()
                                LocalFlights.assignmentRequested=false
                            }
                        }

                        ReturnedInitialization=Returned

                        APIResponseInitialization()

                        // Defaults to false when the response, its model or GDPRZone is missing.
                        MinerelApplication.consentDecided = Returned?.model?.GDPRZone ?:false
                    } catch (ex:Exception){
                        Log.d("MinerelException","$ex")
                    }

                    // Only a response with code 0 marks the client initialized; other codes are
                    // still returned to the caller.
                    if(ReturnedInitialization!=null && ReturnedInitialization!!.code==0){
                        initialized=true
                    }

                    Log.i("Initialization",responseBody)

                    // Cleared on every exit path so waiting callers in the polling loop can stop.
                    AlreadyInitializing =false

                    return ReturnedInitialization
                }
                else{
                    Log.d("Minerel","Response not successful ${response.code}")
                    // A non-success status ends the attempts immediately and returns null.
                    AlreadyInitializing =false
                    return null

                }

            } catch (ex: Exception){
                Log.d("Minerel", "Failed to initialize because of $ex")
                CoroutineLauncher.logException(ex)
            }
        }
        AlreadyInitializing =false

        return null

    }

    /**
     * Follows the same checks, credential fields and error handling as hangupConference, sending
     * CommunityID as its only extra field.
     */
    open suspend fun joinCommunity(CommunityID:Long): APIResponseSimple? {
        val functionName = "Community/JoinCommunity_api"

        val formBodyPairs: Map<String, String>? = mapOf("CommunityID" to CommunityID.toString())
        val withoutCredentials = false

        Log.d("MinerelHTTP",functionName)

        if (!initialized) return null

        if(!a_2.q(this, b_2.l("proceeding - ", functionName, ' '), "MinerelHTTP")){
            asyncInitializeOKHttp()
        }
        if(requestedReinitialization){
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        val formBuilder = FormBody.Builder()
        if (!withoutCredentials) {
            d.j(this, formBuilder, "APIUserID", "APIToken")
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
        }
        if (formBodyPairs != null) {
            for ((key, value) in formBodyPairs) {
                formBuilder.add(key, value)
            }
        }
        val requestBody = formBuilder.build()

        val finalEndpoint = b_2.k(StringBuilder(), ActivityRefs.baseUrl, functionName)

        val response = b_2.o("Querying ", finalEndpoint, "MinerelHTTP", this, a_2.m(finalEndpoint, "POST", requestBody))

        return if(b_2.r(this, b_2.l("Received response - ", functionName, ' '), "MinerelHTTP", response)){
            val body = response.body
            val responseBody = body?.string() ?: ""

            val sizeLog = d.h("Size is ")
            b_2.q(responseBody, sizeLog, " on ", functionName, " (")
            val result = d.e(d.i(sizeLog, finalEndpoint, ')', "Body", responseBody, ' '), functionName, "Body", this,
                APIResponseSimple::class.java, responseBody) as APIResponseSimple?

            body?.close()
            result
        } else {
            try {
                response.body?.close()
            }
            catch (ex:Exception){
                CoroutineLauncher.logException(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // A 403 on an already initialized client may call for rebuilding it
            if(response.code==403){
                if(initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ',
                        "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0){
                    if(!d.l(this)){
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                }
            }
            throw (Exception(appendIntCharString(StringBuilder("Error with API request "), response.code, ' ', functionName)))
        }
    }

    /**
     * Removes kickUserId from the squad squadID. It returns null when not initialized, returns the
     * decoded response on success, and throws with the status code otherwise.
     */
    open suspend fun kickoutFromSquad(
        kickUserId: Long,
        squadID: Long
    ): APIResponse? {

        val endpoint = "Message/KickUserOutOfSquad_api"
        // IDs are sent as their decimal strings because form fields take only text.
        val APIParams = mapOf(
            "SquadID" to squadID.toString(),
            "TargetID" to kickUserId.toString()
        )

        // adds the stored user ID and token to the form
        val dbRequired = true
        Log.d("MinerelHTTP", endpoint)
        // Without initialization the call returns null and sends nothing, so callers must handle a
        // null result as distinct from a failed request.
        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        // A pending reinitialization request is served before the request is built, so this call
        // uses the reinitialized client rather than the one that reported the disconnect.
        requestedReinitialization.let { reinitialize ->
            if (reinitialize) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
        }

        // The request runs inside suspendCoroutine, and each branch resumes the continuation
        // exactly once; a second resume would throw IllegalStateException.
        return suspendCoroutine { continuation ->
            val requestBody = FormBody.Builder().apply {
                // The stored credentials and both size flags go in before the endpoint parameters,
                // so they always come first in the form.
                if (dbRequired) {
                    d.j(this@api, this, "APIUserID", "APIToken")
                    add("nSmallResult", "1")
                    add("nReduceSize", "1")
                }
                APIParams?.forEach {
                    this.add(it.key, it.value)
                }
            }.build()
            // The URL is the shared base URL joined directly to the endpoint, so the base URL must
            // end with a separator, since none is inserted here.
            val url = "${ActivityRefs.baseUrl}$endpoint"
            val http = b_2.o("Querying ", url, "MinerelHTTP", this@api, a_2.m(url, "POST", requestBody))
            if (b_2.r(this@api, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", http)) {
                val body = http.body
                // A null body becomes an empty string, so decoding then sees no content at all
                // instead of being skipped.
                val obj = body?.string() ?: ""
                val builder = d.h("Size is ")
                b_2.q(obj, builder, " on ", endpoint, " (")
                // The decoded object is cast to APIResponse without a check, so a body that
                // decodes to another type fails here rather than reaching the caller.
                val response = d.e(
                    d.i(builder, url, ')', "Body", obj, ' '), endpoint, "Body", this@api,
                    APIResponse::class.java, obj
                ) as APIResponse
                // The body is closed only after it has been read to a string; closing it earlier
                // would make string() fail on a consumed stream.
                body?.close()
                continuation.resume(response)
            } else {
                //Performing error handling.
                try {
                    // Closing can throw on a broken connection; the error is handed to
                    // CoroutineLauncher so the continuation below is still resumed and the caller
                    // never hangs.
                    http.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.handleException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // a 403 on an already initialized client requests a reinitialization
                if (http.code == 403 && initializedOkHttpClient && a_2.a(
                        this@api, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this@api)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this@api, true)
                }
                // Every non-success path resumes with an exception whose message carries the HTTP
                // code and endpoint, so callers see a failure rather than null.
                continuation.resumeWithException(
                    Exception(a_2.h(d.h("Error with API request "), http.code, ' ', endpoint))
                )
            }
        }

    }

    /**
     * Leaves the given community. The response is decoded as APIResponseSimple, unlike the squad
     * calls.
     */
    open suspend fun leaveCommunity(
        communityID: Long
    ): APIResponseSimple? {
        val endpoint = "Community/LeaveCommunity_api"
        val APIParams = mapOf(
            "CommunityID" to communityID.toString()
        )

        // adds the stored user ID and token to the form
        val dbRequired = true
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        requestedReinitialization.let { reinitialize ->
            if (reinitialize) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
        }

        return suspendCoroutine { continuation ->
            val requestBody = FormBody.Builder().apply {
                if (dbRequired) {
                    d.j(this@api, this, "APIUserID", "APIToken")
                    add("nSmallResult", "1")
                    add("nReduceSize", "1")
                }
                APIParams?.forEach {
                    this.add(it.key, it.value)
                }
            }.build()
            val url = "${ActivityRefs.baseUrl}$endpoint"
            val http = b_2.o("Querying ", url, "MinerelHTTP", this@api, a_2.m(url, "POST", requestBody))
            if (b_2.r(this@api, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", http)) {
                val body = http.body
                val obj = body?.string() ?: ""
                val builder = d.h("Size is ")
                b_2.q(obj, builder, " on ", endpoint, " (")
                // The body is decoded as APIResponseSimple but returned as APIResponse, so the
                // cast only holds while APIResponseSimple is an APIResponse subtype.
                val response = d.e(
                    d.i(builder, url, ')', "Body", obj, ' '), endpoint, "Body", this@api,
                    APIResponseSimple::class.java, obj
                ) as APIResponseSimple
                body?.close()
                continuation.resume(response)
            } else {
                //Performing error handling.
                try {
                    http.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.handleException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // a 403 on an already initialized client requests a reinitialization
                if (http.code == 403 && initializedOkHttpClient && a_2.a(
                        this@api, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this@api)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this@api, true)
                }
                continuation.resumeWithException(
                    Exception(a_2.h(d.h("Error with API request "), http.code, ' ', endpoint))
                )
            }
        }
    }

    /**
     * Leaves the given squad. The null, success and exception results are the same as in
     * kickoutFromSquad.
     */
    open suspend fun leaveSquad(
        squadID: Long
    ): APIResponse? {

        val endpoint = "Message/LeaveSquad_api"
        val APIParams = mapOf(
            "SquadID" to squadID.toString()
        )

        // adds the stored user ID and token to the form
        val dbRequired = true
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        if (!a_2.q(this, b_2.l("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        requestedReinitialization.let { reinitialize ->
            if (reinitialize) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
        }

        return suspendCoroutine { continuation ->
            val requestBody = FormBody.Builder().apply {
                if (dbRequired) {
                    d.j(this@api, this, "APIUserID", "APIToken")
                    add("nSmallResult", "1")
                    add("nReduceSize", "1")
                }
                APIParams?.forEach {
                    this.add(it.key, it.value)
                }
            }.build()
            val url = "${ActivityRefs.baseUrl}$endpoint"
            val http = b_2.o("Querying ", url, "MinerelHTTP", this@api, a_2.m(url, "POST", requestBody))
            if (b_2.r(this@api, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", http)) {
                val body = http.body
                val obj = body?.string() ?: ""
                val builder = d.h("Size is ")
                b_2.q(obj, builder, " on ", endpoint, " (")
                val response = d.e(
                    d.i(builder, url, ')', "Body", obj, ' '), endpoint, "Body", this@api,
                    APIResponse::class.java, obj
                ) as APIResponse
                body?.close()
                continuation.resume(response)
            } else {
                //Performing error handling.
                try {
                    http.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.handleException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // a 403 on an already initialized client requests a reinitialization
                if (http.code == 403 && initializedOkHttpClient && a_2.a(
                        this@api, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this@api)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this@api, true)
                }
                continuation.resumeWithException(
                    Exception(a_2.h(d.h("Error with API request "), http.code, ' ', endpoint))
                )
            }
        }
    }

    /**
     * Logs in with the given credentials. The response is decoded as APIResponseToken, and nothing
     * is taken from stored credentials.
     */
    open suspend fun login(
        Username: String,
        Password: String,
        apiVerify: String,
        SecretCode: String
    ): APIResponseToken? {

        val endpoint = "Account/ModernLogin_api"
        val APIParams = mapOf(
            "Username" to Username,
            "Password" to Password,
            "APIVerify" to apiVerify,
            "SecretCode" to SecretCode
        )

        // login runs without the stored user ID and token
        val dbRequired = false
        Log.d("MinerelHTTP", endpoint)
        // Unlike the other calls, login has no initialized guard, so it proceeds even before
        // initialization.
        if (!a_2.q(this, StringBuilder().append("proceeding - ").append(endpoint).append(' '), "MinerelHTTP")) {
            asyncInitializeOKHttp()
        }
        requestedReinitialization.let { reinitialize ->
            if (reinitialize) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
        }

        return suspendCoroutine { continuation ->
            val requestBody = FormBody.Builder().apply {
                if (dbRequired) {
                    d.j(this@api, this, "APIUserID", "APIToken")
                    add("nSmallResult", "1")
                    add("nReduceSize", "1")
                }
                APIParams?.forEach {
                    this.add(it.key, it.value)
                }
            }.build()
            val url = "${ActivityRefs.baseUrl}$endpoint"
            val http = b_2.o("Querying ", url, "MinerelHTTP", this@api, a_2.m(url, "POST", requestBody))
            if (b_2.r(this@api, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", http)) {
                val body = http.body
                val obj = body?.string() ?: ""
                val builder = d.h("Size is ")
                b_2.q(obj, builder, " on ", endpoint, " (")
                // Login decodes the body as APIResponseToken and then casts it to APIResponse, so
                // that type must stay a subtype of APIResponse or this cast throws a
                // ClassCastException inside the coroutine.
                val response = d.e(
                    d.i(builder, url, ')', "Body", obj, ' '), endpoint, "Body", this@api,
                    APIResponseToken::class.java, obj
                ) as APIResponseToken
                body?.close()
                continuation.resume(response)
            } else {
                //Performing error handling.
                try {
                    http.body?.close()
                } catch (e: Exception) {
                    CoroutineLauncher.handleException(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // a 403 on an already initialized client requests a reinitialization
                if (http.code == 403 && initializedOkHttpClient && a_2.a(
                        this@api, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this@api)
                ) {
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this@api, true)
                }
                continuation.resumeWithException(
                    Exception(a_2.h(d.h("Error with API request "), http.code, ' ', endpoint))
                )
            }
        }

    }

    /**
     * Every call follows the same order: return null if not initialized, bring up the HTTP client,
     * reinitialize if asked, POST the auth fields plus any extras, then parse the body.
     */

    /**
     * Returns null only when `initialized` is false, and then nothing is sent. A non-2xx response
     * throws instead. A 2xx response with an empty body can also yield null, because Gson returns
     * null for empty input.
     */
    open suspend fun logout(): APIResponse? {
        val urlString = "Account/Logout_api"
        Log.d("MinerelHTTP", urlString)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - " + urlString + " " + initializedOkHttpClient)
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        // This reinitialization runs before the form is built, so the `userID` and `token` read
        // just below reflect it.
        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }
        val formBody: FormBody = FormBody.Builder()
            .add("APIUserID", userID.toString())
            .add("APIToken", token)
            .add("nSmallResult", "1")
            .add("nReduceSize", "1")
            .build()
        val urlFull = ActivityRefs.baseUrl + urlString
        Log.d("MinerelHTTP", "Querying " + urlFull)
        // execute() blocks the calling thread until the response arrives. Being a suspend function
        // does not move the call off the caller's thread.
        val t1 = okHttpClient.newCall(Request.Builder().url(urlFull).method("POST", formBody).build()).execute()
        Log.d("MinerelHTTP", "Received response - " + urlString + " " + t1.code)
        if (!t1.isSuccessful) {
            try {
                // The body is closed before throwing so the connection is released. A failure to
                // close is reported but does not stop the throw.
                t1.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.handleException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 more than 5 seconds after the last reinitialization requests a new one
            if (t1.code == 403 && initializedOkHttpClient && run {
                    val threshold = LocalDateTime.now().minusSeconds(5)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder " + lastReinitialization + " " + threshold)
                    threshold
                }.compareTo(lastReinitialization) > 0 && !requestedReinitialization) {
                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
            }
            // The exception is thrown on every non-2xx status, whether or not a reinitialization
            // was requested. Callers must catch it.
            throw Exception("Error with API request " + t1.code + " " + urlString)
        }
        var responseStr = t1.body?.string()
        // A missing body is treated as an empty string, so the size log shows 0 and parsing
        // receives "".
        if (responseStr == null) responseStr = ""
        Log.d("Body", "Size is " + responseStr.length + " on " + urlString + " (" + urlFull + ")")
        Log.d("Body", responseStr + " " + urlString)
        val genObject: APIResponse = moshi.adapter(APIResponse::class.java).fromJson(responseStr)!!
        // The body was already consumed by string(), so this close only releases the response.
        t1.body?.close()
        return genObject
    }

    /**
     * Caller-supplied `parameters` are appended after the auth fields. A key that repeats an auth
     * field is sent twice rather than replacing it.
     */
    open suspend fun makeSquadFromMutualMatches(parameters: HashMap<String, String>): APIResponseSimple? {
        val urlString = "Message/MakeSquadFromMM_api"
        Log.d("MinerelHTTP", urlString)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - " + urlString + " " + initializedOkHttpClient)
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }
        val formBody: FormBody.Builder = FormBody.Builder()
            .add("APIUserID", userID.toString())
            .add("APIToken", token)
            .add("nSmallResult", "1")
            .add("nReduceSize", "1")
        if (parameters != null) for (a in parameters.entries) formBody.add(a.key, a.value)
        val a = formBody.build()
        val urlFull = ActivityRefs.baseUrl + urlString
        Log.d("MinerelHTTP", "Querying " + urlFull)
        val t1 = okHttpClient.newCall(Request.Builder().url(urlFull).method("POST", a).build()).execute()
        Log.d("MinerelHTTP", "Received response - " + urlString + " " + t1.code)
        if (!t1.isSuccessful) {
            try {
                t1.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.handleException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 more than 5 seconds after the last reinitialization requests a new one
            if (t1.code == 403 && initializedOkHttpClient && run {
                    val threshold = LocalDateTime.now().minusSeconds(5)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder " + lastReinitialization + " " + threshold)
                    threshold
                }.compareTo(lastReinitialization) > 0 && !requestedReinitialization) {
                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
            }
            throw Exception("Error with API request " + t1.code + " " + urlString)
        }
        var responseStr = t1.body?.string()
        if (responseStr == null) responseStr = ""
        Log.d("Body", "Size is " + responseStr.length + " on " + urlString + " (" + urlFull + ")")
        Log.d("Body", responseStr + " " + urlString)
        // The reply is parsed as APIResponseSimple, which must be a subtype of APIResponse for
        // this assignment to compile. Callers receive it through the APIResponse type.
        val item: APIResponseSimple? = moshi.adapter(APIResponseSimple::class.java).fromJson(responseStr)
        t1.body?.close()
        return item
    }

    open suspend fun notifyCommBypassAttempt(to: Long, messageContent: String): APIResponse? {
        val urlString = "Message/AttemptedToOverrideComm_api"
        // `to` is sent as its decimal string, and `messageContent` is sent unchanged under
        // "Message".
        val parameters = mapOf("TargetID" to to.toString(), "Message" to messageContent)
        Log.d("MinerelHTTP", urlString)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - " + urlString + " " + initializedOkHttpClient)
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }
        val formBody: FormBody.Builder = FormBody.Builder()
            .add("APIUserID", userID.toString())
            .add("APIToken", token)
            .add("nSmallResult", "1")
            .add("nReduceSize", "1")
        if (parameters != null) for (a in parameters.entries) formBody.add(a.key, a.value)
        val a = formBody.build()
        val urlFull = ActivityRefs.baseUrl + urlString
        Log.d("MinerelHTTP", "Querying " + urlFull)
        val t1 = okHttpClient.newCall(Request.Builder().url(urlFull).method("POST", a).build()).execute()
        Log.d("MinerelHTTP", "Received response - " + urlString + " " + t1.code)
        if (!t1.isSuccessful) {
            try {
                t1.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.handleException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 more than 5 seconds after the last reinitialization requests a new one
            if (t1.code == 403 && initializedOkHttpClient && run {
                    val threshold = LocalDateTime.now().minusSeconds(5)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder " + lastReinitialization + " " + threshold)
                    threshold
                }.compareTo(lastReinitialization) > 0 && !requestedReinitialization) {
                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
            }
            throw Exception("Error with API request " + t1.code + " " + urlString)
        }
        var responseStr = t1.body?.string()
        if (responseStr == null) responseStr = ""
        Log.d("Body", "Size is " + responseStr.length + " on " + urlString + " (" + urlFull + ")")
        Log.d("Body", responseStr + " " + urlString)
        val item: APIResponse? = moshi.adapter(APIResponse::class.java).fromJson(responseStr)
        t1.body?.close()
        return item
    }

    open suspend fun notifyIAmTyping(to: Long, squadID: Long, isTyping: Boolean): APIResponse? {
        val urlString = "Message/NotifyIAmTyping_api"
        // The typing flag is sent as "1" or "0", not as "true"/"false".
        val parameters = mapOf(
            "TargetID" to to.toString(),
            "SquadID" to squadID.toString(),
            "AmITyping" to if (isTyping) "1" else "0"
        )
        Log.d("MinerelHTTP", urlString)
        if (!initialized) return null
        Log.d("MinerelHTTP", "proceeding - " + urlString + " " + initializedOkHttpClient)
        if (!initializedOkHttpClient) asyncInitializeOKHttp()
        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }
        val formBody: FormBody.Builder = FormBody.Builder()
            .add("APIUserID", userID.toString())
            .add("APIToken", token)
            .add("nSmallResult", "1")
            .add("nReduceSize", "1")
        // The map here is never null, so the check only keeps the loop shape shared with
        // `makeSquadFromMutualMatches`.
        if (parameters != null) for (a in parameters.entries) formBody.add(a.key, a.value)
        val a = formBody.build()
        val urlFull = ActivityRefs.baseUrl + urlString
        Log.d("MinerelHTTP", "Querying " + urlFull)
        val t1 = okHttpClient.newCall(Request.Builder().url(urlFull).method("POST", a).build()).execute()
        Log.d("MinerelHTTP", "Received response - " + urlString + " " + t1.code)
        if (!t1.isSuccessful) {
            try {
                t1.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.handleException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 more than 5 seconds after the last reinitialization requests a new one
            if (t1.code == 403 && initializedOkHttpClient && run {
                    val threshold = LocalDateTime.now().minusSeconds(5)
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder " + lastReinitialization + " " + threshold)
                    threshold
                }.compareTo(lastReinitialization) > 0 && !requestedReinitialization) {
                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
            }
            throw Exception("Error with API request " + t1.code + " " + urlString)
        }
        var responseStr = t1.body?.string()
        if (responseStr == null) responseStr = ""
        Log.d("Body", "Size is " + responseStr.length + " on " + urlString + " (" + urlFull + ")")
        Log.d("Body", responseStr + " " + urlString)
        val item: APIResponse? = moshi.adapter(APIResponse::class.java).fromJson(responseStr)
        t1.body?.close()
        return item
    }

    /**
     * Each endpoint method runs the same sequence: a guard on initialization, a client check, an
     * optional reinitialization, the form with auth fields first, a POST, and then either decoding or
     * a throw. Keep the copies in step when one of them changes.
     */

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
        if (!logTokenAndGetFlag(this, StringBuilder("proceeding - $endpoint "), "MinerelHTTP"))
            asyncInitializeOKHttp()

        // A pending reinitialization is handled here, before the form is built, so the auth fields
        // below are read after initialize(2) has run.
        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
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
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, request)
        // Only a response that passes this check is decoded; every other response throws below, so
        // a non-null return always holds a parsed body.
        if (logTokenAndCheck(this, StringBuilder("Received response - $endpoint "), "MinerelHTTP", response)) {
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
            tempResponse = moshi.adapter(APIResponse::class.java).fromJson(myResponse)
            body?.close()
            return tempResponse
        } else {
            // The body is closed before the status is examined so the connection is released even
            // though this path throws; a failure while closing is only logged.
            try { response.body?.close() } catch (ex: Exception) { CoroutineLauncher.logError(ex) }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                // After a 403, the tracking call fires only when the client was already built, the
                // rate-limited log call (at most once every 5 minutes) returns a value later than
                // lastReinitialization, and no reinit is pending. This keeps a burst of 403s from
                // setting off repeated resets.
                if (initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5) > lastReinitialization && !requestedReinitialization)
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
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
        if (!logTokenAndGetFlag(this, StringBuilder("proceeding - $endpoint "), "MinerelHTTP"))
            asyncInitializeOKHttp()

        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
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
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, request)
        if (logTokenAndCheck(this, StringBuilder("Received response - $endpoint "), "MinerelHTTP", response)) {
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
            tempResponse = moshi.adapter(APIResponse::class.java).fromJson(myResponse)
            body?.close()
            return tempResponse
        } else {
            try { response.body?.close() } catch (ex: Exception) { CoroutineLauncher.logError(ex) }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5) > lastReinitialization && !requestedReinitialization)
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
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
        if (!logTokenAndGetFlag(this, StringBuilder("proceeding - $endpoint "), "MinerelHTTP"))
            asyncInitializeOKHttp()

        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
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
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, request)
        if (logTokenAndCheck(this, StringBuilder("Received response - $endpoint "), "MinerelHTTP", response)) {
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
            tempResponse = moshi.adapter(APIResponsePostRating::class.java).fromJson(myResponse)
            body?.close()
            return tempResponse
        } else {
            try { response.body?.close() } catch (ex: Exception) { CoroutineLauncher.logError(ex) }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5) > lastReinitialization && !requestedReinitialization)
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
            }
            throw Exception("Error with API request ${response.code} $endpoint")
        }
    }

    open suspend fun postBottyQuestion(question: String?, answer: String, useful: String = ""): APIResponseSendMessage? {
        val endpoint = "Message/PostBottyQuestion_api"
        // useful is passed through unchanged as text; no check on its value is made before
        // sending.
        val params: Map<String, String>? = mapOf(Pair("Question", question ?: ""), Pair("Answer", answer), Pair("Useful", useful))

        Log.d("MinerelHTTP", "Message/PostBottyQuestion_api")

        if (!initialized)
            return null

        val skipAuth = false
        if (!logTokenAndGetFlag(this, StringBuilder("proceeding - $endpoint "), "MinerelHTTP"))
            asyncInitializeOKHttp()

        if (requestedReinitialization) {
            a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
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
        val response = executeTracedRequest("Querying ", url, "MinerelHTTP", this, request)
        if (logTokenAndCheck(this, StringBuilder("Received response - $endpoint "), "MinerelHTTP", response)) {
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
            tempResponse = moshi.adapter(APIResponseSendMessage::class.java).fromJson(myResponse)
            body?.close()
            return tempResponse
        } else {
            try { response.body?.close() } catch (ex: Exception) { CoroutineLauncher.logError(ex) }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5) > lastReinitialization && !requestedReinitialization)
                    b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
            }
            throw Exception("Error with API request ${response.code} $endpoint")
        }
    }

    // Suspending requests that post a comment, a device token, flirt feedback and notification
    // receipts to the server as form data.

    open suspend fun postComment(comment: String, parent: Long, topic: Long, anonymous: Int): APIResponseSimple? {
        // anonymous is sent as its decimal string, for example 1 becomes "1"; parent and topic are
        // sent the same way as Long values.
        val params: Map<String, String>? = mapOf(
            Pair("comment", comment),
            Pair("parent", parent.toString()),
            Pair("topic", topic.toString()),
            Pair("anonymous", anonymous.toString())
        )
        val TAG = "MinerelHTTP"
        Log.d(TAG, "Group/PostComment_api")
        // Returns null without sending anything when the client has not been initialized; an HTTP
        // failure instead throws, so callers must handle both outcomes.
        return if (!initialized) {
            null
        } else {
            if (!a_2.q(this, b_2.l("proceeding - ", "Group/PostComment_api", ' '), TAG)) {
                asyncInitializeOKHttp()
            }
            val Endpoint = "Group/PostComment_api"
            val secure = false
            // A pending reinitialization is carried out before the body is built, so this request
            // goes out on the renewed client rather than the one that was disconnected.
            if (requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // form body: credentials and size flags first, then the request's own parameters
            val builder = FormBody.Builder()
            // secure is fixed to false here, so the user ID and token fields and both size flags
            // are always sent ahead of the request parameters.
            if (!secure) {
                d.j(this, builder, "APIUserID", "APIToken")
                builder.add("nSmallResult", "1")
                builder.add("nReduceSize", "1")
            }
            // params is built from mapOf just above and is never null; the check only guards the
            // shared request shape. Entries are added in the order they were given to mapOf.
            if (params != null) {
                for (e in params.entries) builder.add(e.key, e.value)
            }
            val formBody = builder.build()
            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, Endpoint)
            val response = b_2.o("Querying ", url, TAG, this, a_2.m(url, "POST", formBody))
            if (b_2.r(this, b_2.l("Received response - ", Endpoint, ' '), TAG, response)) {
                val body = response.body
                // A missing body is treated as an empty JSON string, so parsing sees "" instead of
                // a null reference.
                val jsonStr = if (body != null) body.string() else ""
                val sizeLog = d.h("Size is ")
                b_2.q(jsonStr, sizeLog, " on ", Endpoint, " (")
                val responseData = d.e(
                    d.i(sizeLog, url, ')', "Body", jsonStr, ' '),
                    Endpoint, "Body", this, APIResponseSimple::class.java, jsonStr
                ) as APIResponseSimple?
                body?.close()
                // Null is possible here if the parse helper yields nothing; callers cannot tell
                // this apart from the uninitialized case by the return value.
                responseData
            } else {
                // The failure body is closed before the exception is thrown, so the connection is
                // released even though the response is discarded; a failure while closing is
                // passed to CoroutineLauncher.handleException rather than replacing the HTTP
                // error.
                try { val r = response.body; if (r != null) r.close() } catch (e: Exception) { CoroutineLauncher.handleException(e) }
                Log.d(TAG, "Error with API request")
                // A 403 triggers a reinitialization only when the OkHttp client was already set
                // up, the helper's time value is later than lastReinitialization, and d.l(this) is
                // false; otherwise the exception below is thrown without resetting the client.
                if (response.code == 403 && initializedOkHttpClient && a_2.a(
                        this, d.h("403 error from already initialized HTTP Builder "), ' ', TAG, 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this)
                ) {
                    b_2.p(TAG, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                // The message carries the status code and endpoint, so a 403 still surfaces to the
                // caller after the reinitialization request above.
                throw Exception(a_2.h(d.h("Error with API request "), response.code, ' ', Endpoint))
            }
        }
    }

    open suspend fun postDeviceToken(deviceToken: String): APIResponse? {
        // DeviceOS is always sent as "1" together with the token.
        val params: Map<String, String>? = mapOf(
            Pair("DeviceToken", deviceToken),
            Pair("DeviceOS", "1")
        )
        val TAG = "MinerelHTTP"
        Log.d(TAG, "Account/SetDeviceToken_api")
        // Returns null when not initialized, so a device token set before startup is dropped
        // rather than queued.
        return if (!initialized) {
            null
        } else {
            if (!a_2.q(this, b_2.l("proceeding - ", "Account/SetDeviceToken_api", ' '), TAG)) {
                asyncInitializeOKHttp()
            }
            val Endpoint = "Account/SetDeviceToken_api"
            val secure = false
            if (requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // form body: credentials and size flags first, then the request's own parameters
            val builder = FormBody.Builder()
            if (!secure) {
                d.j(this, builder, "APIUserID", "APIToken")
                builder.add("nSmallResult", "1")
                builder.add("nReduceSize", "1")
            }
            if (params != null) {
                for (e in params.entries) builder.add(e.key, e.value)
            }
            val formBody = builder.build()
            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, Endpoint)
            val response = b_2.o("Querying ", url, TAG, this, a_2.m(url, "POST", formBody))
            if (b_2.r(this, b_2.l("Received response - ", Endpoint, ' '), TAG, response)) {
                val body = response.body
                val jsonStr = if (body != null) body.string() else ""
                val sizeLog = d.h("Size is ")
                b_2.q(jsonStr, sizeLog, " on ", Endpoint, " (")
                val responseData = d.e(
                    d.i(sizeLog, url, ')', "Body", jsonStr, ' '),
                    Endpoint, "Body", this, APIResponse::class.java, jsonStr
                ) as APIResponse?
                body?.close()
                responseData
            } else {
                try { val r = response.body; if (r != null) r.close() } catch (e: Exception) { CoroutineLauncher.handleException(e) }
                Log.d(TAG, "Error with API request")
                // Uses the same 403 reinitialization rule as postComment: it needs an initialized
                // client, a later time than lastReinitialization and d.l(this) returning false.
                if (response.code == 403 && initializedOkHttpClient && a_2.a(
                        this, d.h("403 error from already initialized HTTP Builder "), ' ', TAG, 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this)
                ) {
                    b_2.p(TAG, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                throw Exception(a_2.h(d.h("Error with API request "), response.code, ' ', Endpoint))
            }
        }
    }

    open suspend fun postFlirtFeedback(message: String, version: String, userResponse: String, targetId: Long): APIResponse? {
        // targetId is sent as its decimal string; the other three values are sent unchanged.
        val params: Map<String, String>? = mapOf(
            Pair("Message", message),
            Pair("Version", version),
            Pair("UserResponse", userResponse),
            Pair("TargetID", targetId.toString())
        )
        val TAG = "MinerelHTTP"
        Log.d(TAG, "Analytics/PostFlirtFeedback_api")
        return if (!initialized) {
            null
        } else {
            if (!a_2.q(this, b_2.l("proceeding - ", "Analytics/PostFlirtFeedback_api", ' '), TAG)) {
                asyncInitializeOKHttp()
            }
            val Endpoint = "Analytics/PostFlirtFeedback_api"
            val secure = false
            if (requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // form body: credentials and size flags first, then the request's own parameters
            val builder = FormBody.Builder()
            if (!secure) {
                d.j(this, builder, "APIUserID", "APIToken")
                builder.add("nSmallResult", "1")
                builder.add("nReduceSize", "1")
            }
            if (params != null) {
                for (e in params.entries) builder.add(e.key, e.value)
            }
            val formBody = builder.build()
            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, Endpoint)
            val response = b_2.o("Querying ", url, TAG, this, a_2.m(url, "POST", formBody))
            if (b_2.r(this, b_2.l("Received response - ", Endpoint, ' '), TAG, response)) {
                val body = response.body
                val jsonStr = if (body != null) body.string() else ""
                val sizeLog = d.h("Size is ")
                b_2.q(jsonStr, sizeLog, " on ", Endpoint, " (")
                val responseData = d.e(
                    d.i(sizeLog, url, ')', "Body", jsonStr, ' '),
                    Endpoint, "Body", this, APIResponse::class.java, jsonStr
                ) as APIResponse?
                body?.close()
                responseData
            } else {
                try { val r = response.body; if (r != null) r.close() } catch (e: Exception) { CoroutineLauncher.handleException(e) }
                Log.d(TAG, "Error with API request")
                // Uses the same 403 reinitialization rule as the other requests before the error
                // is thrown.
                if (response.code == 403 && initializedOkHttpClient && a_2.a(
                        this, d.h("403 error from already initialized HTTP Builder "), ' ', TAG, 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this)
                ) {
                    b_2.p(TAG, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                throw Exception(a_2.h(d.h("Error with API request "), response.code, ' ', Endpoint))
            }
        }
    }

    /**
     * Sends all receipts in one bulk request under TotalText; splitting or joining entries happens
     * before this call.
     */
    open suspend fun postNotificationReceipts(
        totalText: String,
        deviceToken: String,
        appVersion: String
    ): APIResponse? {
        val params: Map<String, String>? = mapOf(
            Pair("TotalText", totalText),
            Pair("DeviceToken", deviceToken),
            Pair("AppVersion", appVersion)
        )
        val TAG = "MinerelHTTP"
        Log.d(TAG, "Message/DirectPostNotificationReceiptBulk_api")
        return if (!initialized) {
            null
        } else {
            if (!a_2.q(this, b_2.l("proceeding - ", "Message/DirectPostNotificationReceiptBulk_api", ' '), TAG)) {
                asyncInitializeOKHttp()
            }
            val Endpoint = "Message/DirectPostNotificationReceiptBulk_api"
            val secure = false
            if (requestedReinitialization) {
                a_2.p(this, false, "Minerel", "Actually reinitializing after disconnect", false)
                initialize(2)
            }
            // form body: credentials and size flags first, then the request's own parameters
            val builder = FormBody.Builder()
            if (!secure) {
                d.j(this, builder, "APIUserID", "APIToken")
                builder.add("nSmallResult", "1")
                builder.add("nReduceSize", "1")
            }
            if (params != null) {
                for (e in params.entries) builder.add(e.key, e.value)
            }
            val formBody = builder.build()
            val url = b_2.k(StringBuilder(), ActivityRefs.baseUrl, Endpoint)
            val response = b_2.o("Querying ", url, TAG, this, a_2.m(url, "POST", formBody))
            if (b_2.r(this, b_2.l("Received response - ", Endpoint, ' '), TAG, response)) {
                val body = response.body
                val jsonStr = if (body != null) body.string() else ""
                val sizeLog = android.support.v4.media.d.h("Size is ")
                b_2.q(jsonStr, sizeLog, " on ", Endpoint, " (")
                val responseData = d.e(
                    d.i(sizeLog, url, ')', "Body", jsonStr, ' '),
                    Endpoint, "Body", this, APIResponse::class.java, jsonStr
                ) as APIResponse?
                body?.close()
                responseData
            } else {
                try { val r = response.body; if (r != null) r.close() } catch (e: Exception) { CoroutineLauncher.handleException(e) }
                Log.d(TAG, "Error with API request")
                // Uses the same 403 reinitialization rule as the other requests; the exception
                // that follows still reports the status code.
                if (response.code == 403 && initializedOkHttpClient && a_2.a(
                        this, d.h("403 error from already initialized HTTP Builder "), ' ', TAG, 5L
                    ).compareTo(lastReinitialization) > 0 && !d.l(this)
                ) {
                    b_2.p(TAG, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                }
                throw Exception(a_2.h(d.h("Error with API request "), response.code, ' ', Endpoint))
            }
        }
    }

    /**
     * Each method posts one form-encoded request to ActivityRefs.baseUrl plus its endpoint path. It
     * parses a 2xx body with Gson, and throws for any other status.
     */
    /**
     * Returns null when `initialized` is false. Otherwise it returns the parsed
     * APIResponsePostRating or throws. A null Username throws at the `!!` below, before anything
     * is sent.
     */
    open suspend fun postRating(TargetID: Long, Rating: Int, Username: String?): APIResponsePostRating? {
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
        val url = ActivityRefs.baseUrl + APICall
        val NewRequest = Request.Builder().url(url).method(
            "POST",
            {
                val requestbuilder = FormBody.Builder()
                // Credentials and the two size flags go first, ahead of the endpoint parameters.
                // With NeedNetwork true, only the endpoint parameters are sent.
                if (!NeedNetwork) {
                    requestbuilder.add("APIUserID", userID.toString())
                    requestbuilder.add("APIToken", token)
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
            val result = (moshi.adapter(APIResponsePostRating::class.java).fromJson(data) as APIResponsePostRating)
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
                            LocalDateTime.now().minusSeconds(5)
                        } > lastReinitialization)) {
                // only one reinitialization is requested at a time
                if (!d.l(this)) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    val bundle = Bundle()
                    bundle.putString("postfourothree", "")
                    // An analytics event is recorded once per request, not once per 403.
                    firebaseAnalytics?.logEvent("reinitialize_http", bundle)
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
    open suspend fun postTopic(Title: String?, Text: String?, Group: String?, Anonymous: Int, AllowAnonymous: Int, ForceAnonymous: Int, Tag: String?, CommunityID: Long): APIResponseSimple? {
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
        val url = ActivityRefs.baseUrl + APICall
        val NewRequest = Request.Builder().url(url).method(
            "POST",
            {
                val requestbuilder = FormBody.Builder()
                if (!NeedNetwork) {
                    requestbuilder.add("APIUserID", userID.toString())
                    requestbuilder.add("APIToken", token)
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
            val result = (moshi.adapter(APIResponseSimple::class.java).fromJson(data) as APIResponseSimple)
            response.body?.close()

            return result
        } else {
            try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
            Log.d("MinerelHTTP", "Error with API request")
            if ((response.code == 403) && (initializedOkHttpClient) && (run {
                            Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder ${initializedOkHttpClient} ${lastReinitialization}")
                            LocalDateTime.now().minusSeconds(5)
                        } > lastReinitialization)) {
                // only one reinitialization is requested at a time
                if (!d.l(this)) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    val bundle = Bundle()
                    bundle.putString("postfourothree", "")
                    firebaseAnalytics?.logEvent("reinitialize_http", bundle)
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
    open suspend fun processPasswordReset(DeviceToken: String?, Key: String?, NewPassword: String?): APIResponseSimple? {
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
        val url = ActivityRefs.baseUrl + APICall
        val NewRequest = Request.Builder().url(url).method(
            "POST",
            {
                val requestbuilder = FormBody.Builder()
                if (!NeedNetwork) {
                    requestbuilder.add("APIUserID", userID.toString())
                    requestbuilder.add("APIToken", token)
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
            val result = (moshi.adapter(APIResponseSimple::class.java).fromJson(data) as APIResponseSimple)
            response.body?.close()

            return result
        } else {
            try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
            Log.d("MinerelHTTP", "Error with API request")
            if ((response.code == 403) && (initializedOkHttpClient) && (run {
                            Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder ${initializedOkHttpClient} ${lastReinitialization}")
                            LocalDateTime.now().minusSeconds(5)
                        } > lastReinitialization)) {
                // only one reinitialization is requested at a time
                if (!d.l(this)) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    val bundle = Bundle()
                    bundle.putString("postfourothree", "")
                    firebaseAnalytics?.logEvent("reinitialize_http", bundle)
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
    open suspend fun queryDeviceToken(DeviceToken: String?): APIResponseQueryTokens? {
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
        val url = ActivityRefs.baseUrl + APICall
        val NewRequest = Request.Builder().url(url).method(
            "POST",
            {
                val requestbuilder = FormBody.Builder()
                if (!NeedNetwork) {
                    requestbuilder.add("APIUserID", userID.toString())
                    requestbuilder.add("APIToken", token)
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
            val result = (moshi.adapter(APIResponseQueryTokens::class.java).fromJson(data) as APIResponseQueryTokens)
            response.body?.close()

            return result
        } else {
            try { response.body?.close() } catch (e: Exception) { e.printStackTrace() }
            Log.d("MinerelHTTP", "Error with API request")
            if ((response.code == 403) && (initializedOkHttpClient) && (run {
                            Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder ${initializedOkHttpClient} ${lastReinitialization}")
                            LocalDateTime.now().minusSeconds(5)
                        } > lastReinitialization)) {
                // only one reinitialization is requested at a time
                if (!d.l(this)) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    val bundle = Bundle()
                    bundle.putString("postfourothree", "")
                    firebaseAnalytics?.logEvent("reinitialize_http", bundle)
                    requestedReinitialization = true
                }
            }
            throw Exception("Error with API request ${response.code} ${APICall}")

        }
    }

    /**
     * Public endpoint used to recover a username from the display name, date of birth and city; it
     * runs without the initialized check, since the user is not signed in yet.
     */
    open suspend fun queryForgottenUsername(displayName: String, DOB: String, city: String): APIResponseQueryTokens {
        val urlEnding = "Home/ModernQueryForgottenUsername_api"
        val postDestinationParams = mapOf("Displayname" to displayName, "DOB" to DOB, "City" to city)
        // No API credentials are sent with this request
        val isPublicRequest = true
        Log.d("MinerelHTTP", urlEnding)

        Log.d("MinerelHTTP", "proceeding - $urlEnding $initializedOkHttpClient")
        // The client is initialized lazily on first use, before any reinitialization check, so the
        // first call of the session also pays the setup cost.
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        // A reinitialization requested by an earlier 403 takes effect here, before this request is
        // built, so the failing call itself is never retried; the next call on any endpoint picks
        // up the flag.
        if (requestedReinitialization) {
            initializedOkHttpClient = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            requestedReinitialization = false
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        // Public requests carry only their own fields; the credential and size-reduction fields
        // are added only for signed-in requests.
        if (!isPublicRequest){
            requestBuilder.add("APIUserID", userID.toString())
            requestBuilder.add("APIToken", token.toString())
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize","1" )
        }
        // Endpoint fields follow the credential fields in the form body, and their names are sent
        // exactly as given in the map.
        for ((postDestinationParamName, postDestinationParamValue) in postDestinationParams) {
            requestBuilder.add(
                postDestinationParamName,
                postDestinationParamValue
            )
        }
        val postBody = requestBuilder.build()
        val fullUrl = "${ActivityRefs.baseUrl}$urlEnding"
        val request = Request.Builder().url(fullUrl).method("POST", postBody).build()
        Log.d("MinerelHTTP", "Querying $fullUrl")
        // This is a blocking execute inside a suspend function, so the caller's dispatcher thread
        // is held until the response arrives.
        val response = okHttpClient.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $urlEnding $initializedOkHttpClient")
        if (!response.isSuccessful) {

            try {
                // The body is closed before throwing so the connection is released; a failure
                // while closing is recorded and does not replace the HTTP error thrown below.
                response.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 only triggers reinitialization when the client was already initialized; a 403
            // during setup just throws below.
            if (response.code == 403 && initializedOkHttpClient) {
                val reinitializationCutoff = LocalDateTime.now().minusSeconds(5)
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationCutoff")
                // Throttles reinitialization: it is requested only if the last one happened more
                // than 5 seconds ago (for example, last at 12:00:00 and now 12:00:04 gives a
                // cutoff of 11:59:59, which is not later, so no request) and no download is in
                // progress, which keeps a burst of 403s from resetting the client repeatedly.
                if (reinitializationCutoff > lastReinitialization && !requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }

            }

            // Every non-2xx response ends in an exception rather than a null or empty APIResponse,
            // so callers must catch it; the reinitialization flag is still left set for the next
            // call.
            throw Exception("Error with API request ${response.code} $urlEnding")
        }
        // A missing body becomes an empty string, so the parse below sees empty input instead of a
        // null reference.
        val responseBody = response.body?.let {
            it.string()
        } ?: ""
        Log.d("Body", "Size is ${responseBody.length} on $urlEnding ($fullUrl)")
        Log.d("Body", "$responseBody $urlEnding")
        // The declared return type is the general APIResponse, but the body is parsed as the
        // token-query shape specific to this endpoint.
        val responseObj: APIResponseQueryTokens = moshi.adapter(APIResponseQueryTokens::class.java).fromJson(responseBody)!!
        // The body was already read fully by string(); this close is a second release of the same
        // body.
        response.body?.close()
        return responseObj
    }

    /**
     * Public endpoint listing the reset options for a username; like queryForgottenUsername it
     * sends no credentials and skips the initialized check.
     */
    open suspend fun queryPasswordResetOptions(userID: String): APIResponsePasswordResetOptions {
        val urlEnding = "Home/QueryPasswordResetOptions_api"
        val postDestinationParams = mapOf("Username" to userID)
        // No API credentials are sent with this request
        val isPublicRequest = true
        Log.d("MinerelHTTP", urlEnding)

        Log.d("MinerelHTTP", "proceeding - $urlEnding $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {
            initializedOkHttpClient = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            requestedReinitialization = false
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        if (!isPublicRequest){
            requestBuilder.add("APIUserID", this.userID.toString())
            requestBuilder.add("APIToken", token.toString())
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize","1" )
        }
        for ((postDestinationParamName, postDestinationParamValue) in postDestinationParams) {
            requestBuilder.add(
                postDestinationParamName,
                postDestinationParamValue
            )
        }
        val postBody = requestBuilder.build()
        val fullUrl = "${ActivityRefs.baseUrl}$urlEnding"
        val request = Request.Builder().url(fullUrl).method("POST", postBody).build()
        Log.d("MinerelHTTP", "Querying $fullUrl")
        val response = okHttpClient.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $urlEnding $initializedOkHttpClient")
        if (!response.isSuccessful) {

            try {
                response.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403 && initializedOkHttpClient) {
                val reinitializationCutoff = LocalDateTime.now().minusSeconds(5)
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationCutoff")
                if (reinitializationCutoff > lastReinitialization && !requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }

            }

            throw Exception("Error with API request ${response.code} $urlEnding")
        }
        val responseBody = response.body?.let {
            it.string()
        } ?: ""
        Log.d("Body", "Size is ${responseBody.length} on $urlEnding ($fullUrl)")
        Log.d("Body", "$responseBody $urlEnding")
        // Parsed as the password-reset-options shape.
        val responseObj: APIResponsePasswordResetOptions = moshi.adapter(APIResponsePasswordResetOptions::class.java).fromJson(responseBody)!!
        response.body?.close()
        return responseObj
    }

    /**
     * Returns null when the session is not initialized, before any network work, so callers must
     * treat null as "not signed in" rather than as an error response.
     */
    open suspend fun queryUsersForSquad(targetID: Long, squadID: Long): APIResponseMatches? {
        val postDestinationParams = mapOf(
            "SquadID" to squadID.toString(),
            "TargetID" to targetID.toString()
        )
        Log.d("MinerelHTTP", "Message/QueryUsersForSquad_api")
        // The session check comes after the params are built but before any client setup, so an
        // uninitialized session never touches the HTTP client.
        if (!initialized) {
            return null
        }
        val urlEnding = "Message/QueryUsersForSquad_api"
        val isPublicRequest = false
        Log.d("MinerelHTTP", "proceeding - $urlEnding $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {
            initializedOkHttpClient = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            requestedReinitialization = false
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        // Signed-in requests always send APIUserID, APIToken and both size-reduction flags set to
        // "1" ahead of the endpoint fields.
        if (!isPublicRequest){
            requestBuilder.add("APIUserID", userID.toString())
            requestBuilder.add("APIToken", token.toString())
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize","1" )
        }
        for ((postDestinationParamName, postDestinationParamValue) in postDestinationParams) {
            requestBuilder.add(
                postDestinationParamName,
                postDestinationParamValue
            )
        }
        val postBody = requestBuilder.build()
        val fullUrl = "${ActivityRefs.baseUrl}$urlEnding"
        val request = Request.Builder().url(fullUrl).method("POST", postBody).build()
        Log.d("MinerelHTTP", "Querying $fullUrl")
        val response = okHttpClient.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $urlEnding $initializedOkHttpClient")
        if (!response.isSuccessful) {

            try {
                response.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403 && initializedOkHttpClient) {
                val reinitializationCutoff = LocalDateTime.now().minusSeconds(5)
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationCutoff")
                if (reinitializationCutoff > lastReinitialization && !requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }

            }

            throw Exception("Error with API request ${response.code} $urlEnding")
        }
        val responseBody = response.body?.let {
            it.string()
        } ?: ""
        Log.d("Body", "Size is ${responseBody.length} on $urlEnding ($fullUrl)")
        Log.d("Body", "$responseBody $urlEnding")
        // Parsed as the matches shape, even though the endpoint queries squad users.
        val responseObj: APIResponseMatches = moshi.adapter(APIResponseMatches::class.java).fromJson(responseBody)!!
        response.body?.close()
        return responseObj
    }

    /**
     * Recalls a message by its id; returns null when not signed in and throws on any non-2xx
     * status.
     */
    open suspend fun recallMessage(messageID: Long): APIResponseSimple? {
        val urlEnding = "Message/RecallMessage_api"
        // The server expects the lowercase field name "id" here.
        val postDestinationParams = mapOf("id" to messageID.toString())
        Log.d("MinerelHTTP", "Message/RecallMessage_api")
        if (!initialized) {
            return null
        }
        val isPublicRequest = false
        Log.d("MinerelHTTP", "proceeding - $urlEnding $initializedOkHttpClient")
        if (!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        if (requestedReinitialization) {
            initializedOkHttpClient = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            requestedReinitialization = false
            initialize(2)
        }
        val requestBuilder = FormBody.Builder()
        if (!isPublicRequest){
            requestBuilder.add("APIUserID", userID.toString())
            requestBuilder.add("APIToken", token.toString())
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize","1" )
        }
        for ((postDestinationParamName, postDestinationParamValue) in postDestinationParams) {
            requestBuilder.add(
                postDestinationParamName,
                postDestinationParamValue
            )
        }
        val postBody = requestBuilder.build()
        val fullUrl = "${ActivityRefs.baseUrl}$urlEnding"
        val request = Request.Builder().url(fullUrl).method("POST", postBody).build()
        Log.d("MinerelHTTP", "Querying $fullUrl")
        val response = okHttpClient.newCall(request).execute()
        Log.d("MinerelHTTP", "Received response - $urlEnding $initializedOkHttpClient")
        if (!response.isSuccessful) {

            try {
                response.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logException(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if (response.code == 403 && initializedOkHttpClient) {
                val reinitializationCutoff = LocalDateTime.now().minusSeconds(5)
                Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization $reinitializationCutoff")
                if (reinitializationCutoff > lastReinitialization && !requestedReinitialization) {
                    Log.d("MinerelHTTP", "Reinitializing HTTP")
                    logEvent("reinitialize_http", "postfourothree", "")
                    requestedReinitialization = true
                }

            }

            throw Exception("Error with API request ${response.code} $urlEnding")
        }
        val responseBody = response.body?.let {
            it.string()
        } ?: ""
        Log.d("Body", "Size is ${responseBody.length} on $urlEnding ($fullUrl)")
        Log.d("Body", "$responseBody $urlEnding")
        // Recall returns only the simple response shape.
        val responseObj: APIResponseSimple = moshi.adapter(APIResponseSimple::class.java).fromJson(responseBody)!!
        response.body?.close()
        return responseObj
    }

    /**
     * Wraps the server endpoints used to report comments, conversations, pictures and topics. All four
     * methods share one request shape: an authenticated POST form carrying nSmallResult=1 and
     * nReduceSize=1 plus the call's own fields, sent to ActivityRefs.baseUrl joined with the page
     * path.
     */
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
            val requestBuilder = FormBody.Builder()
            d.j(this, requestBuilder, "APIUserID", "APIToken")
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize", "1")

            // Call-specific fields are appended after the fixed fields, so the form always carries
            // the two size flags first.
            for ((key, value) in parameters) {
                requestBuilder.add(key, value)
            }

            val request = requestBuilder.build()

            val strRequestPage = "${ActivityRefs.baseUrl}$strPage"
            var response = b_2.o("Querying ", strRequestPage, "MinerelHTTP", this, a_2.m(strRequestPage, "POST", request))
            if (b_2.r(this, b_2.l("Received response - ", strPage, ' '), "MinerelHTTP", response)) {
                // A missing body becomes an empty string rather than null, so the parse below
                // always receives a string.
                var strBodyString = response.body?.string() ?: ""
                val sizeLog = android.support.v4.media.d.h("Size is ")
                b_2.q(strBodyString, sizeLog, " on ", strPage, " (")
                // The parsed result is cast to a nullable APIResponse, so a successful response
                // can still resume with null; callers cannot assume null only means "not
                // initialized".
                val apiResponse = d.e(d.i(sizeLog, strRequestPage, ')', "Body", strBodyString, ' '), strPage, "Body", this, APIResponse::class.java, strBodyString) as APIResponse?
                response.body?.close()
                cont.resume(apiResponse)
            } else {
                // Closing is wrapped here because the request is already failing; an exception
                // from close is logged so it cannot replace the error raised below.
                try {
                    response.body?.close()
                }
                catch (e: Exception) {
                    CoroutineLauncher.logError(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // Only a 403 on a client that was already initialized can request
                // reinitialization. The check against lastReinitialization with 5L limits repeat
                // requests so a burst of 403s does not keep rebuilding the client.
                if (response.code == 403) {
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
                cont.resumeWithException(Exception("Error with API request ${response.code} $strPage"))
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
            val requestBuilder = FormBody.Builder()
            d.j(this, requestBuilder, "APIUserID", "APIToken")
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize", "1")

            for ((key, value) in parameters) {
                requestBuilder.add(key, value)
            }

            val request = requestBuilder.build()

            val strRequestPage = "${ActivityRefs.baseUrl}$strPage"
            var response = b_2.o("Querying ", strRequestPage, "MinerelHTTP", this, a_2.m(strRequestPage, "POST", request))
            if (b_2.r(this, b_2.l("Received response - ", strPage, ' '), "MinerelHTTP", response)) {
                var strBodyString = response.body?.string() ?: ""
                val sizeLog = android.support.v4.media.d.h("Size is ")
                b_2.q(strBodyString, sizeLog, " on ", strPage, " (")
                val apiResponse = d.e(d.i(sizeLog, strRequestPage, ')', "Body", strBodyString, ' '), strPage, "Body", this, APIResponse::class.java, strBodyString) as APIResponse?
                response.body?.close()
                cont.resume(apiResponse)
            } else {
                try {
                    response.body?.close()
                }
                catch (e: Exception) {
                    CoroutineLauncher.logError(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if (response.code == 403) {
                    if (initializedOkHttpClient) {
                        if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) {
                            if (!d.l(this)) {
                                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                            }
                        }
                    }
                }
                cont.resumeWithException(Exception("Error with API request ${response.code} $strPage"))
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
            val requestBuilder = FormBody.Builder()
            d.j(this, requestBuilder, "APIUserID", "APIToken")
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize", "1")

            for ((key, value) in parameters) {
                requestBuilder.add(key, value)
            }

            val request = requestBuilder.build()

            val strRequestPage = "${ActivityRefs.baseUrl}$strPage"
            var response = b_2.o("Querying ", strRequestPage, "MinerelHTTP", this, a_2.m(strRequestPage, "POST", request))
            if (b_2.r(this, b_2.l("Received response - ", strPage, ' '), "MinerelHTTP", response)) {
                var strBodyString = response.body?.string() ?: ""
                val sizeLog = android.support.v4.media.d.h("Size is ")
                b_2.q(strBodyString, sizeLog, " on ", strPage, " (")
                val apiResponse = d.e(d.i(sizeLog, strRequestPage, ')', "Body", strBodyString, ' '), strPage, "Body", this, APIResponse::class.java, strBodyString) as APIResponse?
                response.body?.close()
                cont.resume(apiResponse)
            } else {
                try {
                    response.body?.close()
                }
                catch (e: Exception) {
                    CoroutineLauncher.logError(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if (response.code == 403) {
                    if (initializedOkHttpClient) {
                        if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) {
                            if (!d.l(this)) {
                                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                            }
                        }
                    }
                }
                cont.resumeWithException(Exception("Error with API request ${response.code} $strPage"))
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
            val requestBuilder = FormBody.Builder()
            d.j(this, requestBuilder, "APIUserID", "APIToken")
            requestBuilder.add("nSmallResult", "1")
            requestBuilder.add("nReduceSize", "1")

            for ((key, value) in parameters) {
                requestBuilder.add(key, value)
            }

            val request = requestBuilder.build()

            val strRequestPage = "${ActivityRefs.baseUrl}$strPage"
            var response = b_2.o("Querying ", strRequestPage, "MinerelHTTP", this, a_2.m(strRequestPage, "POST", request))
            if (b_2.r(this, b_2.l("Received response - ", strPage, ' '), "MinerelHTTP", response)) {
                var strBodyString = response.body?.string() ?: ""
                val sizeLog = android.support.v4.media.d.h("Size is ")
                b_2.q(strBodyString, sizeLog, " on ", strPage, " (")
                val apiResponse = d.e(d.i(sizeLog, strRequestPage, ')', "Body", strBodyString, ' '), strPage, "Body", this, APIResponse::class.java, strBodyString) as APIResponse?
                response.body?.close()
                cont.resume(apiResponse)
            } else {
                try {
                    response.body?.close()
                }
                catch (e: Exception) {
                    CoroutineLauncher.logError(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if (response.code == 403) {
                    if (initializedOkHttpClient) {
                        if (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0) {
                            if (!d.l(this)) {
                                b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                            }
                        }
                    }
                }
                cont.resumeWithException(Exception("Error with API request ${response.code} $strPage"))
            }
        }
    }

    /**
     * Each method follows the same order: log the endpoint, make sure the HTTP client is set up, apply
     * any pending reinitialization, build a POST form and parse the reply into APIResponse. Keep that
     * order when adding endpoints.
     */

    /**
     * Returns null without sending anything while the object is not initialized. Otherwise it
     * returns the parsed response, or throws on an unsuccessful response.
     */
    open suspend fun reportUser(nTargetID:Long,Comment:String): APIResponse? {
        val API_URL = "User/Report_api"
        val params: Map<String, String>? = mapOf(Pair("nTargetID",nTargetID.toString()),Pair("Comment",Comment))
        Log.d("MinerelHTTP",API_URL)
        // This guard comes before the reinitialization step, so an uninitialized object never
        // calls initialize(2) from here.
        if (!initialized) { return null; }
        if (!logTokenAndGetFlag(this, StringBuilder("proceeding - ").append(API_URL).append(' '), "MinerelHTTP")) { asyncInitializeOKHttp() }
        // when set, the stored API credentials are sent with the request
        val isLoggedIn: Boolean = true
        // A pending reinitialization is cleared and carried out before the form is built, so this
        // request goes out with the reinitialized state.
        if (requestedReinitialization) { updateInitializationState(this,false,"Minerel","Actually reinitializing after disconnect",false); initialize(2); }
        val client = FormBody.Builder()

        // Credentials and the two size flags are added before the caller's parameters, so they
        // come first in the form body.
        if (isLoggedIn) {
            addAuthParams(client, "APIUserID", "APIToken")
            client.add("nSmallResult","1")
            client.add("nReduceSize","1")
        }
        // Each entry becomes one form field in the map's iteration order. An empty map adds no
        // fields.
        if (params != null) {
            for ((key, value) in params) {
                client.add(key, value)
            }
        }
        val execFormBody = client.build()

        // The endpoint path is appended directly to baseUrl, so baseUrl must already end with the
        // path separator.
        val rawURL = "${ActivityRefs.baseUrl}${API_URL}"
        val nURL = rawURL
        val request = buildRequest(nURL, "POST", execFormBody)
        val response = executeTracedRequest("Querying ",nURL,"MinerelHTTP",this,request)

        if (logTokenAndCheck(this, StringBuilder("Received response - ").append(API_URL).append(' '), "MinerelHTTP", response))
        {
            val responseBody = response.body
            // The body can be read only once, so it is turned into a string here and that string
            // is used for the size log, the body log and parsing. A missing body becomes an empty
            // string, which is still passed to the parser.
            val responseBodyString = responseBody?.string() ?: ""
            val sizeLog = android.support.v4.media.d.h("Size is ")
            appendLengthAndStrings(responseBodyString, sizeLog, " on ", API_URL, " (")
            val re: APIResponse = parseBody(logBody(sizeLog, nURL, ')', "Body", responseBodyString, ' '),
                API_URL, "Body", this, APIResponse::class.java, responseBodyString) as APIResponse
            // Closed only after parseBody returns, because the string above was already fully
            // read; if parsing throws, this line is skipped.
            responseBody?.close()
            return re
        } else
        {
            // A failure while closing the error body is reported and swallowed, so the 403
            // handling and the exception below still run with the real status code.
            try {response.body?.close()} catch (ex: Exception) {
                CoroutineLauncher.reportError(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 from an already initialized client triggers a re-initialization of the HTTP client
            if (response.code == 403) {
                // A 403 only asks for a reset when an HTTP client was already initialized; a 403
                // before that just falls through to the exception.
                if (initializedOkHttpClient) {
                    val claimedLatestWindow = buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L)
                    // Reinitialization is requested only when the value returned for this 403 is
                    // later than lastReinitialization and isPlayPrev is false, so repeated 403s do
                    // not each trigger a new reset.
                    if (claimedLatestWindow > lastReinitialization && !requestedReinitialization) {
                        b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                    }
                }
            }
            // This branch always ends in an exception that carries the HTTP status code and
            // endpoint, so callers get a failure rather than a null or partial response.
            throw Exception("Error with API request ${response.code} ${API_URL}")
        }
    }

    /**
     * Unlike reportUser, this has no initialized check and never returns null. It returns a parsed
     * response or throws.
     */
    open suspend fun requestEMailReset(EMail:String): APIResponse {
        val API_URL = "Home/RequestEMailReset_api"
        val params: Map<String, String>? = mapOf(Pair("EMail",EMail))
        Log.d("MinerelHTTP",API_URL)
        if (!logTokenAndGetFlag(this, StringBuilder("proceeding - ").append(API_URL).append(' '), "MinerelHTTP")) { asyncInitializeOKHttp() }
        // when set, the stored API credentials are sent with the request
        val isLoggedIn: Boolean = false
        if (requestedReinitialization) { updateInitializationState(this,false,"Minerel","Actually reinitializing after disconnect",false); initialize(2); }
        val client = FormBody.Builder()

        if (isLoggedIn) {
            addAuthParams(client, "APIUserID", "APIToken")
            client.add("nSmallResult","1")
            client.add("nReduceSize","1")
        }
        if (params != null) {
            for ((key, value) in params) {
                client.add(key, value)
            }
        }
        val execFormBody = client.build()

        val rawURL = "${ActivityRefs.baseUrl}${API_URL}"
        val nURL = rawURL
        val request = buildRequest(nURL, "POST", execFormBody)
        val response = executeTracedRequest("Querying ",nURL,"MinerelHTTP",this,request)

        if (logTokenAndCheck(this, StringBuilder("Received response - ").append(API_URL).append(' '), "MinerelHTTP", response))
        {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            val sizeLog = android.support.v4.media.d.h("Size is ")
            appendLengthAndStrings(responseBodyString, sizeLog, " on ", API_URL, " (")
            val re: APIResponse = parseBody(logBody(sizeLog, nURL, ')', "Body", responseBodyString, ' '),
                API_URL, "Body", this, APIResponse::class.java, responseBodyString) as APIResponse
            responseBody?.close()
            return re
        } else
        {
            try {response.body?.close()} catch (ex: Exception) {
                CoroutineLauncher.reportError(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 from an already initialized client triggers a re-initialization of the HTTP client
            if (response.code == 403) {
                if (initializedOkHttpClient) {
                    val claimedLatestWindow = buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L)
                    if (claimedLatestWindow > lastReinitialization && !requestedReinitialization) {
                        b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                    }
                }
            }
            throw Exception("Error with API request ${response.code} ${API_URL}")
        }
    }

    /**
     * Sends only the DeviceToken, without credentials. There is no initialized check, so the
     * request is attempted whatever that flag says.
     */
    open suspend fun requestPasswordReset(DeviceToken:String): APIResponse {
        val API_URL = "Home/RequestPasswordReset_api"
        val params: Map<String, String>? = mapOf(Pair("DeviceToken",DeviceToken))
        Log.d("MinerelHTTP",API_URL)
        if (!logTokenAndGetFlag(this, StringBuilder("proceeding - ").append(API_URL).append(' '), "MinerelHTTP")) { asyncInitializeOKHttp() }
        // when set, the stored API credentials are sent with the request
        val isLoggedIn: Boolean = false
        if (requestedReinitialization) { updateInitializationState(this,false,"Minerel","Actually reinitializing after disconnect",false); initialize(2); }
        val client = FormBody.Builder()

        if (isLoggedIn) {
            addAuthParams(client, "APIUserID", "APIToken")
            client.add("nSmallResult","1")
            client.add("nReduceSize","1")
        }
        if (params != null) {
            for ((key, value) in params) {
                client.add(key, value)
            }
        }
        val execFormBody = client.build()

        val rawURL = "${ActivityRefs.baseUrl}${API_URL}"
        val nURL = rawURL
        val request = buildRequest(nURL, "POST", execFormBody)
        val response = executeTracedRequest("Querying ",nURL,"MinerelHTTP",this,request)

        if (logTokenAndCheck(this, StringBuilder("Received response - ").append(API_URL).append(' '), "MinerelHTTP", response))
        {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            val sizeLog = android.support.v4.media.d.h("Size is ")
            appendLengthAndStrings(responseBodyString, sizeLog, " on ", API_URL, " (")
            val re: APIResponse = parseBody(logBody(sizeLog, nURL, ')', "Body", responseBodyString, ' '),
                API_URL, "Body", this, APIResponse::class.java, responseBodyString) as APIResponse
            responseBody?.close()
            return re
        } else
        {
            try {response.body?.close()} catch (ex: Exception) {
                CoroutineLauncher.reportError(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 from an already initialized client triggers a re-initialization of the HTTP client
            if (response.code == 403) {
                if (initializedOkHttpClient) {
                    val claimedLatestWindow = buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L)
                    if (claimedLatestWindow > lastReinitialization && !requestedReinitialization) {
                        b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                    }
                }
            }
            throw Exception("Error with API request ${response.code} ${API_URL}")
        }
    }

    /**
     * Sends only the stored credentials and the two size flags; the parameter map is empty, so the
     * loop below adds nothing. Like reportUser, it returns null before any network work when the
     * object is not initialized.
     */
    open suspend fun resetActivityRatings(): APIResponse? {
        val API_URL = "Group/ResetActivityRating_api"
        val params: Map<String, String>? = emptyMap()
        Log.d("MinerelHTTP",API_URL)
        // Must stay before the reinitialization and credential steps, so nothing is sent or reset
        // while uninitialized.
        if (!initialized) { return null; }
        if (!logTokenAndGetFlag(this, StringBuilder("proceeding - ").append(API_URL).append(' '), "MinerelHTTP")) { asyncInitializeOKHttp() }
        // when set, the stored API credentials are sent with the request
        val isLoggedIn: Boolean = true
        if (requestedReinitialization) { updateInitializationState(this,false,"Minerel","Actually reinitializing after disconnect",false); initialize(2); }
        val client = FormBody.Builder()

        if (isLoggedIn) {
            addAuthParams(client, "APIUserID", "APIToken")
            client.add("nSmallResult","1")
            client.add("nReduceSize","1")
        }
        if (params != null) {
            for ((key, value) in params) {
                client.add(key, value)
            }
        }
        val execFormBody = client.build()

        val rawURL = "${ActivityRefs.baseUrl}${API_URL}"
        val nURL = rawURL
        val request = buildRequest(nURL, "POST", execFormBody)
        val response = executeTracedRequest("Querying ",nURL,"MinerelHTTP",this,request)

        if (logTokenAndCheck(this, StringBuilder("Received response - ").append(API_URL).append(' '), "MinerelHTTP", response))
        {
            val responseBody = response.body
            val responseBodyString = responseBody?.string() ?: ""
            val sizeLog = android.support.v4.media.d.h("Size is ")
            appendLengthAndStrings(responseBodyString, sizeLog, " on ", API_URL, " (")
            val re: APIResponse = parseBody(logBody(sizeLog, nURL, ')', "Body", responseBodyString, ' '),
                API_URL, "Body", this, APIResponse::class.java, responseBodyString) as APIResponse
            responseBody?.close()
            return re
        } else
        {
            try {response.body?.close()} catch (ex: Exception) {
                CoroutineLauncher.reportError(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // a 403 from an already initialized client triggers a re-initialization of the HTTP client
            if (response.code == 403) {
                if (initializedOkHttpClient) {
                    val claimedLatestWindow = buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L)
                    if (claimedLatestWindow > lastReinitialization && !requestedReinitialization) {
                        b_2.p("MinerelHTTP","Reinitializing HTTP","reinitialize_http","postfourothree","",this,true)
                    }
                }
            }
            throw Exception("Error with API request ${response.code} ${API_URL}")
        }
    }

    /**
     * The "today" string is sent exactly as given, with no check on its format. The return value
     * is null when not initialized or when the body is empty; any other non-2xx response throws.
     */
    open suspend fun resetLeftSwipes(today: String): APIResponse? {
    val apiName = "Feedback/ResetLeftSwipes_api"
    val ensureAdded = mapOf(Pair("today", today))
    Log.d("MinerelHTTP", apiName)

    // Until initialization has completed, every call returns null without sending anything.
    // Callers must treat null as "not sent", separate from a parsed response.
    if (!initialized) return null
    Log.d("MinerelHTTP", "proceeding - $apiName $initializedOkHttpClient")
    // The HTTP client is set up lazily on first use, and this call is not awaited. A request made
    // right after it may still go through the client state as it was before the setup.
    if (!initializedOkHttpClient) asyncInitializeOKHttp()
    // A re-initialization flagged by an earlier 403 is consumed here, before building this
    // request. The flag is cleared first, so a second call arriving while initialize(2) runs does
    // not trigger it again.
    if (requestedReinitialization) {
        requestedReinitialization = false
        Log.d("Minerel", "Actually reinitializing after disconnect")
        initialized = false
        initialize(2)
    }

    return suspendCoroutine { continuation ->
            // Build the request
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", userID.toString())
            formBuilder.add("APIToken", token)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
            // Extra fields are added after the four shared ones, so every endpoint receives
            // credentials plus the reduced-result flags, followed by its own parameters.
            for ((key, value) in ensureAdded) {
                formBuilder.add(key, value)
            }
            val requestBody = formBuilder.build()
            // baseUrl must end with a separator, because the endpoint path is appended with no
            // slash of its own.
            val postUrl = ActivityRefs.baseUrl + apiName

            // Post the request
            Log.d("MinerelHTTP", "Querying $postUrl")
            // execute() is a blocking call made inside suspendCoroutine, so the calling thread is
            // held until the server answers. If it throws, the exception escapes the block and the
            // continuation is never resumed.
            val response = okHttpClient.newCall(Request.Builder().url(postUrl).post(requestBody).build()).execute()
            Log.d("MinerelHTTP", "Received response - $apiName ${response.code}")
            // Check response
            if (response.isSuccessful) {
                val responseBody = response.body
                val body = responseBody?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $apiName ($postUrl)")
                // Logs the full response body for every call.
                Log.d("Body", "$body $apiName")
                // An empty or missing body gives "" here, and Gson parses that to null, so a
                // successful call can still resume with null.
                val parsedResponse: APIResponse? = moshi.adapter(APIResponse::class.java).fromJson(body)
                // The body is closed only after string() has read it in full. If fromJson throws,
                // this close is skipped and the exception propagates out of the block.
                responseBody?.close()
                // Each path resumes the continuation exactly once. Resuming it a second time would
                // throw.
                continuation.resume(parsedResponse)
            }
            else {
                try {
                    // The close is wrapped so that a failure while releasing the error body cannot
                    // keep the exception below from being raised.
                    response.body?.close()
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client asks for a fresh HTTP setup, at most every 5 seconds
                if (response.code == 403 && initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    // Rate limit on re-initialization: fires only when the last re-initialization
                    // is more than 5 seconds old and no request is already pending. Example: if
                    // the last one was 3 seconds ago, a burst of 403s sets nothing.
                    if (LocalDateTime.now().minusSeconds(5L) > lastReinitialization && !requestedReinitialization) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        // This only flags the re-initialization. The reset itself runs at the
                        // start of the next call to any of these methods, so the request that got
                        // the 403 still fails.
                        requestedReinitialization = true
                    }
                }
                // Every non-2xx status, including a 403 that set the flag, reaches the caller as
                // an exception carrying the status code and API name, never as null.
                continuation.resumeWithException(Exception("Error with API request ${response.code} $apiName"))
            }
        }
    }

    /**
     * Same request flow as resetLeftSwipes; only the endpoint and the pictureID field differ. The
     * Long is sent as its decimal string.
     */
    open suspend fun rotateLeft(pictureID: Long): APIResponse? {
    val apiName = "PhotosSessionless/RotatePictureLeft_api"
    val ensureAdded = mapOf(Pair("pictureID", pictureID.toString()))
    Log.d("MinerelHTTP", apiName)

    if (!initialized) return null
    Log.d("MinerelHTTP", "proceeding - $apiName $initializedOkHttpClient")
    if (!initializedOkHttpClient) asyncInitializeOKHttp()
    if (requestedReinitialization) {
        requestedReinitialization = false
        Log.d("Minerel", "Actually reinitializing after disconnect")
        initialized = false
        initialize(2)
    }

    return suspendCoroutine { continuation ->
            // Build the request
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", userID.toString())
            formBuilder.add("APIToken", token)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
            for ((key, value) in ensureAdded) {
                formBuilder.add(key, value)
            }
            val requestBody = formBuilder.build()
            val postUrl = ActivityRefs.baseUrl + apiName

            // Post the request
            Log.d("MinerelHTTP", "Querying $postUrl")
            val response = okHttpClient.newCall(Request.Builder().url(postUrl).post(requestBody).build()).execute()
            Log.d("MinerelHTTP", "Received response - $apiName ${response.code}")
            // Check response
            if (response.isSuccessful) {
                val responseBody = response.body
                val body = responseBody?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $apiName ($postUrl)")
                Log.d("Body", "$body $apiName")
                val parsedResponse: APIResponse? = moshi.adapter(APIResponse::class.java).fromJson(body)
                responseBody?.close()
                continuation.resume(parsedResponse)
            }
            else {
                try {
                    response.body?.close()
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client asks for a fresh HTTP setup, at most every 5 seconds
                if (response.code == 403 && initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    if (LocalDateTime.now().minusSeconds(5L) > lastReinitialization && !requestedReinitialization) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        requestedReinitialization = true
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $apiName"))
            }
        }
    }

    /**
     * Same flow as rotateLeft, against the right-rotation endpoint.
     */
    open suspend fun rotateRight(pictureID: Long): APIResponse? {
    val apiName = "PhotosSessionless/RotatePictureRight_api"
    val ensureAdded = mapOf(Pair("pictureID", pictureID.toString()))
    Log.d("MinerelHTTP", apiName)

    if (!initialized) return null
    Log.d("MinerelHTTP", "proceeding - $apiName $initializedOkHttpClient")
    if (!initializedOkHttpClient) asyncInitializeOKHttp()
    if (requestedReinitialization) {
        requestedReinitialization = false
        Log.d("Minerel", "Actually reinitializing after disconnect")
        initialized = false
        initialize(2)
    }

    return suspendCoroutine { continuation ->
            // Build the request
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", userID.toString())
            formBuilder.add("APIToken", token)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
            for ((key, value) in ensureAdded) {
                formBuilder.add(key, value)
            }
            val requestBody = formBuilder.build()
            val postUrl = ActivityRefs.baseUrl + apiName

            // Post the request
            Log.d("MinerelHTTP", "Querying $postUrl")
            val response = okHttpClient.newCall(Request.Builder().url(postUrl).post(requestBody).build()).execute()
            Log.d("MinerelHTTP", "Received response - $apiName ${response.code}")
            // Check response
            if (response.isSuccessful) {
                val responseBody = response.body
                val body = responseBody?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $apiName ($postUrl)")
                Log.d("Body", "$body $apiName")
                val parsedResponse: APIResponse? = moshi.adapter(APIResponse::class.java).fromJson(body)
                responseBody?.close()
                continuation.resume(parsedResponse)
            }
            else {
                try {
                    response.body?.close()
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client asks for a fresh HTTP setup, at most every 5 seconds
                if (response.code == 403 && initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    if (LocalDateTime.now().minusSeconds(5L) > lastReinitialization && !requestedReinitialization) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        requestedReinitialization = true
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $apiName"))
            }
        }
    }

    /**
     * Same request flow as the other methods, except that a successful body is parsed as
     * APIResponseSimple. Both "data" and "session" are sent as form fields.
     */
    open suspend fun saveAnalytics(session: String, data: String): APIResponseSimple? {
    val apiName = "AnalyticsSessionless/PostMultiEvent_api"
    val ensureAdded = mapOf(Pair("data", data), Pair("session", session))
    Log.d("MinerelHTTP", apiName)

    if (!initialized) return null
    Log.d("MinerelHTTP", "proceeding - $apiName $initializedOkHttpClient")
    if (!initializedOkHttpClient) asyncInitializeOKHttp()
    if (requestedReinitialization) {
        requestedReinitialization = false
        Log.d("Minerel", "Actually reinitializing after disconnect")
        initialized = false
        initialize(2)
    }

    return suspendCoroutine { continuation ->
            // Build the request
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", userID.toString())
            formBuilder.add("APIToken", token)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")
            for ((key, value) in ensureAdded) {
                formBuilder.add(key, value)
            }
            val requestBody = formBuilder.build()
            val postUrl = ActivityRefs.baseUrl + apiName

            // Post the request
            Log.d("MinerelHTTP", "Querying $postUrl")
            val response = okHttpClient.newCall(Request.Builder().url(postUrl).post(requestBody).build()).execute()
            Log.d("MinerelHTTP", "Received response - $apiName ${response.code}")
            // Check response
            if (response.isSuccessful) {
                val responseBody = response.body
                val body = responseBody?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $apiName ($postUrl)")
                Log.d("Body", "$body $apiName")
                // Parsed into the narrower APIResponseSimple type but returned as APIResponse?, so
                // APIResponseSimple has to be assignable to APIResponse.
                val parsedResponse: APIResponseSimple? = moshi.adapter(APIResponseSimple::class.java).fromJson(body)
                responseBody?.close()
                continuation.resume(parsedResponse)
            }
            else {
                try {
                    response.body?.close()
                } catch (ex2: Exception) {
                    ex2.printStackTrace()
                }
                Log.d("MinerelHTTP", "Error with API request")
                // A 403 from an already initialized client asks for a fresh HTTP setup, at most every 5 seconds
                if (response.code == 403 && initializedOkHttpClient) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization")
                    if (LocalDateTime.now().minusSeconds(5L) > lastReinitialization && !requestedReinitialization) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        requestedReinitialization = true
                    }
                }
                continuation.resumeWithException(Exception("Error with API request ${response.code} $apiName"))
            }
        }
    }

    /**
     * Each call posts a URL-encoded form to ActivityRefs.baseUrl plus an endpoint path, blocking the
     * coroutine's thread on execute().
     */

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
        formBuilder.add("APIUserID", userID.toString())
        formBuilder.add("APIToken", token.toString())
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
    open suspend fun saveOrganizerRules(model:List<RulesViewModel>):APIResponseSimple?{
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
        formBuilder.add("APIUserID", userID.toString())
        formBuilder.add("APIToken", token.toString())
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
        formBuilder.add("APIUserID", userID.toString())
        formBuilder.add("APIToken", token.toString())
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
    open suspend fun sendMessage(toID:Long, squadID:Long, text:String, clientGUID:String):APIResponseSendMessage?{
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
        formBuilder.add("APIUserID", userID.toString())
        formBuilder.add("APIToken", token.toString())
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

    /**
     * Posts a meme message to SendMessageMeme_api for the given target user and squad. It returns
     * null when not initialized and throws when the request does not succeed.
     */
    open suspend fun sendMessageMeme(targetUserID: Long, targetSquadID: Long, memeID: String, topText: String, bottomText: String, width: Int, height: Int, postGUID: String): APIResponseSimple?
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
            suspendCoroutine<APIResponseSimple?> { cont ->
            val requestBodyBuilder = FormBody.Builder().also { rb -> addAuthParams(rb, "APIUserID", "APIToken") }
            // Every request sends nSmallResult and nReduceSize as "1", together with the
            // credentials added by d.j under the APIUserID and APIToken keys, before the
            // endpoint's own fields.
            requestBodyBuilder.add("nSmallResult", "1")
            requestBodyBuilder.add("nReduceSize", "1")
            // Endpoint fields are added after the fixed ones, in the map's insertion order.
            valuePairs.forEach{pair-> requestBodyBuilder.add(pair.key, pair.value) }

            val requestBody = requestBodyBuilder.build()
            val sUrl = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, sPostUrl)
            val request = a_2.m(sUrl, "POST", requestBody)
            val response = b_2.o("Querying ", sUrl, "MinerelHTTP", this, request)
            when {
                b_2.r(this, b_2.l("Received response - ", sPostUrl, ' '), "MinerelHTTP", response) -> {
                    val body = response.body
                    // A missing body becomes the empty string, so parsing always receives a
                    // non-null input.
                    val body2 = body?.string() ?: ""
                    val sizeLog = android.support.v4.media.d.h("Size is ")
                    b_2.q(body2, sizeLog, " on ", sPostUrl, " (")
                    // This endpoint parses its body as APIResponseSimple and casts to APIResponse,
                    // while the other two parse as APIResponse directly; a parsed type not
                    // assignable to APIResponse throws ClassCastException here.
                    val resultJSON = parseBody(logBody(sizeLog, sUrl, ')', "Body", body2, ' '), sPostUrl, "Body", this, APIResponseSimple::class.java, body2) as APIResponseSimple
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
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleError(e)
                    }
                    // a 403 from an already initialized client requests a reinitialization of the HTTP client
                    Log.d("MinerelHTTP", "Error with API request"); if (response.code == 403 && initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization && !requestedReinitialization) trackAndUpdate("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    // The exception carries the response code n and the endpoint path, so a caller
                    // can tell which request failed and with what status.
                    cont.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), response.code, ' ', sPostUrl)))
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
            val requestBodyBuilder = FormBody.Builder().also { rb -> addAuthParams(rb, "APIUserID", "APIToken") }
            requestBodyBuilder.add("nSmallResult", "1")
            requestBodyBuilder.add("nReduceSize", "1")
            valuePairs.forEach{pair-> requestBodyBuilder.add(pair.key, pair.value) }

            val requestBody = requestBodyBuilder.build()
            val sUrl = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, sPostUrl)
            val request = a_2.m(sUrl, "POST", requestBody)
            val response = b_2.o("Querying ", sUrl, "MinerelHTTP", this, request)
            when {
                b_2.r(this, b_2.l("Received response - ", sPostUrl, ' '), "MinerelHTTP", response) -> {
                    val body = response.body
                    val body2 = body?.string() ?: ""
                    val sizeLog = android.support.v4.media.d.h("Size is ")
                    b_2.q(body2, sizeLog, " on ", sPostUrl, " (")
                    val resultJSON = d.e(d.i(sizeLog, sUrl, ')', "Body", body2, ' '), sPostUrl, "Body", this, APIResponse::class.java, body2) as APIResponse
                    body?.close()
                    cont.resume(resultJSON)
                }

                else -> {
                    try {
                        response.body?.close()
                    } catch (e: Exception) {
                        CoroutineLauncher.handleError(e)
                    }
                    // a 403 from an already initialized client requests a reinitialization of the HTTP client
                    Log.d("MinerelHTTP", "Error with API request"); if (response.code == 403 && initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization && !requestedReinitialization) trackAndUpdate("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    cont.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), response.code, ' ', sPostUrl)))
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
                val requestBodyBuilder = FormBody.Builder().also { rb -> addAuthParams(rb, "APIUserID", "APIToken") }
                requestBodyBuilder.add("nSmallResult", "1")
                requestBodyBuilder.add("nReduceSize", "1")
                valuePairs.forEach{pair-> requestBodyBuilder.add(pair.key, pair.value) }

                val requestBody = requestBodyBuilder.build()
                val sUrl = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, sPostUrl)
                val request = a_2.m(sUrl, "POST", requestBody)
                val response = b_2.o("Querying ", sUrl, "MinerelHTTP", this, request)
                when {
                    b_2.r(this, b_2.l("Received response - ", sPostUrl, ' '), "MinerelHTTP", response) -> {
                        val body = response.body
                        val body2 = body?.string() ?: ""
                        val sizeLog = android.support.v4.media.d.h("Size is ")
                        b_2.q(body2, sizeLog, " on ", sPostUrl, " (")
                        val resultJSON = d.e(d.i(sizeLog, sUrl, ')', "Body", body2, ' '), sPostUrl, "Body", this, APIResponse::class.java, body2) as APIResponse
                        body?.close()
                        cont.resume(resultJSON)
                    }

                    else -> {
                        try {
                            response.body?.close()
                        } catch (e: Exception) {
                            CoroutineLauncher.handleError(e)
                        }
                        // a 403 from an already initialized client requests a reinitialization of the HTTP client
                        Log.d(
                            "MinerelHTTP",
                            "Error with API request"
                        ); if (response.code == 403 && initializedOkHttpClient && buildLoggedRequest(this, StringBuilder("403 error from already initialized HTTP Builder "), ' ', "MinerelHTTP", 5L) > lastReinitialization && !requestedReinitialization) trackAndUpdate(
                            "MinerelHTTP",
                            "Reinitializing HTTP",
                            "reinitialize_http",
                            "postfourothree",
                            "",
                            this,
                            true
                        )
                        cont.resumeWithException(Exception(appendIntCharString(StringBuilder("Error with API request "), response.code, ' ', sPostUrl)))
                    }
                }
                }
            } }
    }

    // Suspending requests of the api class that set a profile picture, a city, a consent or a
    // culture, send them over HTTP and read the answer. The members below are declared elsewhere
    // in the class and are used by this code:
    //   suspend fun asyncInitializeOKHttp()
    //   val initialized: Boolean
    //   val initializedOkHttpClient: Boolean
    //   val lastReinitialization
    //   val requestedReinitialization: Boolean
    //   open suspend fun initialize(i: Int): APIResponseInitialization

    /**
     * Posts pictureID to PhotosSessionless/SetAsProfileNew_api. Returns null without sending
     * anything when the api is not initialized, and throws on any response that logTokenAndCheck
     * rejects. Unlike the other three requests, the body is parsed as APIResponseSimple and then
     * cast to APIResponse?, so the cast holds only while APIResponseSimple is an APIResponse.
     */
    open suspend fun setAsProfile(pictureID: Long): APIResponseSimple? {
        val endpoint = "PhotosSessionless/SetAsProfileNew_api"
        val ps = mapOf("pictureID" to pictureID.toString())
        Log.d("MinerelHTTP", endpoint)
        // This check comes before any client setup, so a caller that hits it gets null, not an
        // exception. Callers must treat null as "not sent", which differs from a server error.
        if (!initialized) {
            return null
        }
        // When logTokenAndGetFlag returns false, the OkHttp client is set up here before the
        // request is built. This runs after the initialized check, so it never runs for an
        // uninitialized api.
        if (!logTokenAndGetFlag(
                this,
                StringBuilder("proceeding - $endpoint "),
                "MinerelHTTP"
            )
        ) {
            asyncInitializeOKHttp()
        }
        // A reinitialization that an earlier 403 asked for is carried out by the next request,
        // before credentials are read. If addCredentials ran first, it would add the values from
        // before initialize(2).
        if (requestedReinitialization) {
            updateInitializationState(
                this,
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }
        // The form always carries the credentials and both size flags, then the endpoint's own
        // fields. With forcePure fixed at false, the first block always runs.
        val builder = FormBody.Builder()
        var forcePure = false
        if (!forcePure) {
            addAuthParams(
                builder,
                "APIUserID", "APIToken"
            )
            builder.add("nSmallResult", 1.toString())
            builder.add("nReduceSize", 1.toString())
        }
        // ps is a non-null map built above, so the safe call always iterates. A key that repeats a
        // credential or flag name is added a second time, not replaced.
        ps?.forEach { ent ->
            builder.add(
                ent.key,
                ent.value
            )
        }
        val b = builder.build()
        val url = "${ActivityRefs.baseUrl}${endpoint}"
        val resp = executeTracedRequest(
            "Querying ", url,
            "MinerelHTTP",
            this,
            buildRequest(url, "POST", b)
        )
        // On success the body is read once into a string. A missing body becomes "", and that
        // empty string is what gets logged and parsed.
        return if (logTokenAndCheck(
                this,
                StringBuilder("Received response - $endpoint "),
                "MinerelHTTP",
                resp
            )
        ) {
            val responseBody = resp.body
            val body = responseBody?.string() ?: ""
            Log.d(
                "MinerelHTTP",
                "Size is ${body.length} on $endpoint (${url})${"Body:"} ${body}"
            )
            // The first argument repeats the log text above, so parseBody gets the same size and
            // URL context if parsing fails.
            val parseB = parseBody(
                "Size is ${body.length} on $endpoint (${url})${"Body:"} ${body}",
                endpoint,
                "Body",
                this,
                APIResponseSimple::class.java,
                body
            )
            // The body is closed only after string() has consumed it. If parseBody throws, this
            // line is skipped.
            responseBody?.close()
            (parseB as APIResponseSimple?)
        } else {
            // A failure while closing the error body is logged, not thrown, so the exception below
            // still reports the HTTP code and endpoint.
            try {
                resp.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            val error = resp.code
            // Only a 403 can ask for a reinitialization, and only when three things hold: the
            // client was already set up, the value from buildLoggedRequest is greater than
            // lastReinitialization, and no reinitialization is running. trackAndUpdate's request
            // is acted on at the next call's requestedReinitialization check, not in this call.
            if (error == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(
                        this,
                        android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                        ' ',
                        "MinerelHTTP",
                        5L
                    ) > lastReinitialization && !requestedReinitialization
                ) {
                    trackAndUpdate(
                        "MinerelHTTP",
                        "Reinitializing HTTP",
                        "reinitialize_http",
                        "postfourothree", "", this, true
                    )
                }
            }
            // Every rejected response throws, 403 included, so the caller never sees null for a
            // server error.
            throw Exception("Error with API request "+resp.code+" "+endpoint)
        }
    }

    /**
     * Posts latitude, longitude, location, GeoID and country to User/SetCity_api and parses the
     * answer as APIResponse. The numbers are sent with Kotlin toString; for example, latitude 48.5
     * is sent as "48.5". The null and throw rules are the same as in setAsProfile.
     */
    open suspend fun setCity(latitude: Double, longitude: Double, location: String, GeoID: Long, country:String): APIResponse? {
        val endpoint = "User/SetCity_api"
        val ps = mapOf("Latitude" to latitude.toString(), "Longitude" to longitude.toString(), "Location" to location, "GeoID" to GeoID.toString(), "Country" to country)
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        if (!logTokenAndGetFlag(
                this,
                StringBuilder("proceeding - $endpoint "),
                "MinerelHTTP"
            )
        ) {
            asyncInitializeOKHttp()
        }
        // The pending reinitialization must finish before addCredentials, so the form carries the
        // current credentials.
        if (requestedReinitialization) {
            updateInitializationState(
                this,
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }
        val builder = FormBody.Builder()
        var forcePure = false
        if (!forcePure) {
            addAuthParams(
                builder,
                "APIUserID", "APIToken"
            )
            builder.add("nSmallResult", 1.toString())
            builder.add("nReduceSize", 1.toString())
        }
        // Field order in the form follows the map's insertion order: Latitude, Longitude,
        // Location, GeoID, Country.
        ps?.forEach { ent ->
            builder.add(
                ent.key,
                ent.value
            )
        }
        val b = builder.build()
        val url = "${ActivityRefs.baseUrl}${endpoint}"
        val resp = executeTracedRequest(
            "Querying ", url,
            "MinerelHTTP",
            this,
            buildRequest(url, "POST", b)
        )
        return if (logTokenAndCheck(
                this,
                StringBuilder("Received response - $endpoint "),
                "MinerelHTTP",
                resp
            )
        ) {
            val responseBody = resp.body
            val body = responseBody?.string() ?: ""
            Log.d(
                "MinerelHTTP",
                "Size is ${body.length} on $endpoint (${url})${"Body:"} ${body}"
            )
            val parseB = parseBody(
                "Size is ${body.length} on $endpoint (${url})${"Body:"} ${body}",
                endpoint,
                "Body",
                this,
                APIResponse::class.java,
                body
            )
            // The body stays open if parseBody throws before this line.
            responseBody?.close()
            (parseB as APIResponse?)
        } else {
            try {
                resp.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            val error = resp.code
            // The same 403 rule as in setAsProfile applies. The reinitialization is only requested
            // here and takes effect on the next call.
            if (error == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(
                        this,
                        android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                        ' ',
                        "MinerelHTTP",
                        5L
                    ) > lastReinitialization && !requestedReinitialization
                ) {
                    trackAndUpdate(
                        "MinerelHTTP",
                        "Reinitializing HTTP",
                        "reinitialize_http",
                        "postfourothree", "", this, true
                    )
                }
            }
            throw Exception("Error with API request "+resp.code+" "+endpoint)
        }
    }

    /**
     * Posts ConsentName and Value to User/SetConsent_api. consent is sent as its decimal text; for
     * example, 1 is sent as "1". Returns null when the api is not initialized and throws on a
     * rejected response.
     */
    open suspend fun setConsent(consentName: String, consent:Int): APIResponse? {
        val endpoint = "User/SetConsent_api"
        val ps = mapOf("ConsentName" to consentName, "Value" to consent.toString())
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        if (!logTokenAndGetFlag(
                this,
                StringBuilder("proceeding - $endpoint "),
                "MinerelHTTP"
            )
        ) {
            asyncInitializeOKHttp()
        }
        // Reinitialization happens before the form is built, for the same credential ordering
        // reason as in setAsProfile.
        if (requestedReinitialization) {
            updateInitializationState(
                this,
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }
        val builder = FormBody.Builder()
        var forcePure = false
        if (!forcePure) {
            addAuthParams(
                builder,
                "APIUserID", "APIToken"
            )
            builder.add("nSmallResult", 1.toString())
            builder.add("nReduceSize", 1.toString())
        }
        ps?.forEach { ent ->
            builder.add(
                ent.key,
                ent.value
            )
        }
        val b = builder.build()
        val url = "${ActivityRefs.baseUrl}${endpoint}"
        val resp = executeTracedRequest(
            "Querying ", url,
            "MinerelHTTP",
            this,
            buildRequest(url, "POST", b)
        )
        return if (logTokenAndCheck(
                this,
                StringBuilder("Received response - $endpoint "),
                "MinerelHTTP",
                resp
            )
        ) {
            val responseBody = resp.body
            val body = responseBody?.string() ?: ""
            Log.d(
                "MinerelHTTP",
                "Size is ${body.length} on $endpoint (${url})${"Body:"} ${body}"
            )
            val parseB = parseBody(
                "Size is ${body.length} on $endpoint (${url})${"Body:"} ${body}",
                endpoint,
                "Body",
                this,
                APIResponse::class.java,
                body
            )
            responseBody?.close()
            (parseB as APIResponse?)
        } else {
            try {
                resp.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            val error = resp.code
            // The same 403 rule as in setAsProfile applies, and the exception below is still
            // thrown.
            if (error == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(
                        this,
                        android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                        ' ',
                        "MinerelHTTP",
                        5L
                    ) > lastReinitialization && !requestedReinitialization
                ) {
                    trackAndUpdate(
                        "MinerelHTTP",
                        "Reinitializing HTTP",
                        "reinitialize_http",
                        "postfourothree", "", this, true
                    )
                }
            }
            throw Exception("Error with API request "+resp.code+" "+endpoint)
        }
    }

    /**
     * Posts the culture string unchanged under the field name "culture" to User/SetCulture_api.
     * Returns null when the api is not initialized and throws on a rejected response.
     */
    open suspend fun setCulture(culture: String): APIResponse? {
        val endpoint = "User/SetCulture_api"
        val ps = mapOf("culture" to culture)
        Log.d("MinerelHTTP", endpoint)
        if (!initialized) {
            return null
        }
        if (!logTokenAndGetFlag(
                this,
                StringBuilder("proceeding - $endpoint "),
                "MinerelHTTP"
            )
        ) {
            asyncInitializeOKHttp()
        }
        // Reinitialization happens before the form is built, for the same credential ordering
        // reason as in setAsProfile.
        if (requestedReinitialization) {
            updateInitializationState(
                this,
                false,
                "Minerel",
                "Actually reinitializing after disconnect",
                false
            )
            initialize(2)
        }
        val builder = FormBody.Builder()
        var forcePure = false
        if (!forcePure) {
            addAuthParams(
                builder,
                "APIUserID", "APIToken"
            )
            builder.add("nSmallResult", 1.toString())
            builder.add("nReduceSize", 1.toString())
        }
        ps?.forEach { ent ->
            builder.add(
                ent.key,
                ent.value
            )
        }
        val b = builder.build()
        val url = "${ActivityRefs.baseUrl}${endpoint}"
        val resp = executeTracedRequest(
            "Querying ", url,
            "MinerelHTTP",
            this,
            buildRequest(url, "POST", b)
        )
        return if (logTokenAndCheck(
                this,
                StringBuilder("Received response - $endpoint "),
                "MinerelHTTP",
                resp
            )
        ) {
            val responseBody = resp.body
            // A missing body is parsed as "".
            val body = responseBody?.string() ?: ""
            Log.d(
                "MinerelHTTP",
                "Size is ${body.length} on $endpoint (${url})${"Body:"} ${body}"
            )
            val parseB = parseBody(
                "Size is ${body.length} on $endpoint (${url})${"Body:"} ${body}",
                endpoint,
                "Body",
                this,
                APIResponse::class.java,
                body
            )
            responseBody?.close()
            (parseB as APIResponse?)
        } else {
            try {
                resp.body?.close()
            } catch (e: Exception) {
                CoroutineLauncher.logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            val error = resp.code
            // The same 403 rule as in setAsProfile applies.
            if (error == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(
                        this,
                        android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                        ' ',
                        "MinerelHTTP",
                        5L
                    ) > lastReinitialization && !requestedReinitialization
                ) {
                    trackAndUpdate(
                        "MinerelHTTP",
                        "Reinitializing HTTP",
                        "reinitialize_http",
                        "postfourothree", "", this, true
                    )
                }
            }
            throw Exception("Error with API request "+resp.code+" "+endpoint)
        }
    }

        open suspend fun setCustomGender(
            strCustomGender: String): APIResponseSimple? {

            val requestPath = "User/SetCustomGender_api"
            val params = mapOf(
                "gender" to strCustomGender
            )
            val tag = "AcmeHTTP"
            Log.d(tag, requestPath)
            // When not initialized, nothing is sent and the caller gets null rather than an
            // exception.
            if (initialized) {

            if (!a_2.q(this, b_2.l("proceeding - ", requestPath, ' '), tag)) {
                asyncInitializeOKHttp()
            }
                // 0 sends the API credentials and the small-result flags with the request
                val credentialMode = 0

                // A pending reinitialization is carried out before the form is built, so this
                // request goes out after initialize(2) has run.
                if (requestedReinitialization) {
                    a_2.p(this, false, "Acme", "Actually reinitializing after disconnect", false)
                    initialize(2)
                }

                // suspendCoroutine runs this block at once on the calling thread, so the request
                // below blocks that thread until a response arrives. Every path must resume the
                // continuation exactly once, or the caller never wakes.
                return suspendCoroutine { continuation ->
                    val formBuilder = FormBody.Builder()
                    // credentialMode is fixed at 0, so credentials and both flags are always
                    // added, and they come before the endpoint params in the form.
                    if (credentialMode == 0) {
                        d.j(this, formBuilder, "APIUserID", "APIToken")
                        formBuilder.add("nSmallResult", "1")
                        formBuilder.add("nReduceSize", "1")
                    }
                    // params is never null here. Each entry becomes one form field after the fixed
                    // fields.
                    params?.forEach { (k, v) ->
                        formBuilder.add(k, v)
                    }
                    val formBody = formBuilder.build()

                    val url_string = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, requestPath)
                    val response = b_2.o("Querying ", url_string, tag, this, a_2.m(url_string, "POST", formBody))
                    if (b_2.r(this, b_2.l("Received response - ", requestPath, ' '), tag, response)) {
                        val body = response.body
                        // string() reads the whole body once. A missing body is treated as an
                        // empty string rather than failing here.
                        val bodyString = body?.string() ?: ""
                        val sizeBuilder = d.h("Size is ")
                        b_2.q(bodyString, sizeBuilder, " on ", requestPath, " (")
                        val retVal = d.e(d.i(sizeBuilder, url_string, ')', "Body", bodyString, ' '),
                            requestPath, "Body", this, APIResponseSimple::class.java, bodyString) as APIResponseSimple
                        // The body is closed only after it has been read into bodyString and
                        // parsed.
                        body?.close()
                        continuation.resume(retVal)
                    } else {
                        // Closing is wrapped so that a failure while closing cannot skip
                        // resumeWithException and leave the caller suspended.
                        try {
                            response.body?.close()
                        } catch ( e: Exception) {
                            e.printStackTrace()
                        }
                        Log.d(tag, "Error with API request")
                        // The conditions short-circuit left to right, so the a_2.a call runs only
                        // for a 403 on an already initialized client. All four must hold before a
                        // reinitialization is requested. The request still fails with the
                        // exception below either way.
                        if ((response.code == 403) && initializedOkHttpClient && (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', tag, 5L).compareTo(lastReinitialization) > 0) && !d.l(this)) {
                            b_2.p(tag, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                        }
                        // The message carries the HTTP status and path, so a 403 on this request
                        // reads as code 403 followed by "User/SetCustomGender_api".
                        continuation.resumeWithException(
                            Exception(
                                a_2.h(
                                    d.h("Error with API request "),
                                    response.code,
                                    ' ',
                                    requestPath
                                )
                            )
                        )
                    }
                }
            } else {
                return null
            }
        }

        open suspend fun setDOB(
            intYear: Int,
            intMonth: Int,
            intDay: Int): APIResponseSimple? {

            val requestPath = "User/SetDOBFull_api"
            // The values are sent as plain decimal strings with no range check, so March 5 becomes
            // month "3", day "5", not "03" and "05".
            val params = mapOf(
                "year" to intYear.toString(),
                "month" to intMonth.toString(),
                "day" to intDay.toString()
            )
            val tag = "AcmeHTTP"

            Log.d(tag, requestPath)
            // Returns null without sending when not initialized.
            if (initialized) {

                if (!a_2.q(this, b_2.l("proceeding - ", requestPath, ' '), tag)) {
                    asyncInitializeOKHttp()
                }
                // 0 sends the API credentials and the small-result flags with the request
                val credentialMode = 0

                if (requestedReinitialization) {
                    a_2.p(this, false, "Acme", "Actually reinitializing after disconnect", false)
                    initialize(2)
                }

                // This has the same request flow as setCustomGender. A failed response resumes
                // with an exception carrying the status and path.
                return suspendCoroutine { continuation ->
                    val formBuilder = FormBody.Builder()
                    if (credentialMode == 0) {
                        d.j(this, formBuilder, "APIUserID", "APIToken")
                        formBuilder.add("nSmallResult", "1")
                        formBuilder.add("nReduceSize", "1")
                    }
                    params?.forEach { (k, v) ->
                        formBuilder.add(k, v)
                    }
                    val formBody = formBuilder.build()

                    // The URL is ActivityRefs.baseUrl followed directly by requestPath, with no
                    // separator added here.
                    val url_string = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, requestPath)
                    val response = b_2.o("Querying ", url_string, tag, this, a_2.m(url_string, "POST", formBody))
                    if (b_2.r(this, b_2.l("Received response - ", requestPath, ' '), tag, response)) {
                        val body = response.body
                        val bodyString = body?.string() ?: ""
                        val sizeBuilder = d.h("Size is ")
                        b_2.q(bodyString, sizeBuilder, " on ", requestPath, " (")
                        val retVal = d.e(d.i(sizeBuilder, url_string, ')', "Body", bodyString, ' '),
                            requestPath, "Body", this, APIResponseSimple::class.java, bodyString) as APIResponseSimple
                        body?.close()
                        continuation.resume(retVal)
                    } else {
                        try {
                            response.body?.close()
                        } catch ( e: Exception) {
                            e.printStackTrace()
                        }
                        Log.d(tag, "Error with API request")
                        if ((response.code == 403) && initializedOkHttpClient && (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', tag, 5L).compareTo(lastReinitialization) > 0) && !d.l(this)) {
                            b_2.p(tag, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                        }
                        continuation.resumeWithException(
                            Exception(
                                a_2.h(
                                    d.h("Error with API request "),
                                    response.code,
                                    ' ',
                                    requestPath
                                )
                            )
                        )
                    }
                }

            } else {
                return null
            }
        }

        open suspend fun setEMailPreferences(
            en_booEMailMutualMatch: Boolean,
            en_booEMailMessage: Boolean,
            en_booEMailDaily: Boolean,
            en_booEMailHotspots: Boolean,
            en_booEMailVarious: Boolean,
            en_booEMailNewUsers: Boolean,
            en_booEMailNewDiscussions: Boolean, en_booEMailNewGroupChats: Boolean): APIResponse? {

            val requestPath = "User/SetEMailPreferences_api"
            // Each flag is sent as "1" for true and "0" for false. All eight keys are always sent,
            // so every preference is overwritten on each call, not just the changed ones.
            val params = mapOf(
                "EMailMutualMatch" to (if (en_booEMailMutualMatch) 1 else 0).toString(),
                "EMailMessage" to (if (en_booEMailMessage) 1 else 0).toString(),
                "EMailDaily" to (if (en_booEMailDaily) 1 else 0).toString(),
                "EMailHotspots" to (if (en_booEMailHotspots) 1 else 0).toString(),
                "EMailVarious" to (if (en_booEMailVarious) 1 else 0).toString(),
                "EMailNewUsers" to (if (en_booEMailNewUsers) 1 else 0).toString(),
                "EMailNewGroupChats" to (if (en_booEMailNewGroupChats) 1 else 0).toString(),
                "EMailNewDiscussions" to (if (en_booEMailNewDiscussions) 1 else 0).toString()

            )
            val tag = "AcmeHTTP"
            Log.d(tag, requestPath)
            // Returns null without sending when not initialized.
            if (initialized) {

                if (!a_2.q(this, b_2.l("proceeding - ", requestPath, ' '), tag)) {
                    asyncInitializeOKHttp()
                }
                // 0 sends the API credentials and the small-result flags with the request
                val credentialMode = 0

                if (requestedReinitialization) {
                    a_2.p(this, false, "Acme", "Actually reinitializing after disconnect", false)
                    initialize(2)
                }

                return suspendCoroutine { continuation ->
                    val formBuilder = FormBody.Builder()
                    if (credentialMode == 0) {
                        d.j(this, formBuilder, "APIUserID", "APIToken")
                        formBuilder.add("nSmallResult", "1")
                        formBuilder.add("nReduceSize", "1")
                    }
                    params?.forEach { (k, v) ->
                        formBuilder.add(k, v)
                    }
                    val formBody = formBuilder.build()

                    val url_string = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, requestPath)
                    val response = b_2.o("Querying ", url_string, tag, this, a_2.m(url_string, "POST", formBody))
                    if (b_2.r(this, b_2.l("Received response - ", requestPath, ' '), tag, response)) {
                        val body = response.body
                        val bodyString = body?.string() ?: ""
                        val sizeBuilder = d.h("Size is ")
                        b_2.q(bodyString, sizeBuilder, " on ", requestPath, " (")
                        // Unlike the other setters, this parses the body as APIResponse rather
                        // than APIResponseSimple.
                        val retVal = d.e(d.i(sizeBuilder, url_string, ')', "Body", bodyString, ' '),
                            requestPath, "Body", this, APIResponse::class.java, bodyString) as APIResponse
                        body?.close()
                        continuation.resume(retVal)
                    } else {
                        try {
                            response.body?.close()
                        } catch ( e: Exception) {
                            e.printStackTrace()
                        }
                        Log.d(tag, "Error with API request")
                        // A reinitialization is requested only when all four conditions hold,
                        // under the same rules as setCustomGender.
                        if ((response.code == 403) && initializedOkHttpClient && (a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ', tag, 5L).compareTo(lastReinitialization) > 0) && !d.l(this)) {
                            b_2.p(tag, "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                        }
                        continuation.resumeWithException(
                            Exception(
                                a_2.h(
                                    d.h("Error with API request "),
                                    response.code,
                                    ' ',
                                    requestPath
                                )
                            )
                        )
                    }
                }

            } else {
                return null
            }
        }

    /**
     * Each method builds a form POST from the user credentials plus its own parameters, sends it, and
     * either resumes with the parsed APIResponse or throws an Exception carrying the HTTP code and
     * request name.
     */

    /**
     * Returns null without sending anything when the client has not been initialized; a failed
     * request surfaces as a thrown Exception, not as null.
     */
    open suspend fun setGender(gender: Int): APIResponseSimple? {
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
        if (!logTokenAndGetFlag(
                this,
                newBuilderStringsChar("proceeding - ", requestName, ' '),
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
            updateInitializationState(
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
            addAuthParams(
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
        val url = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, requestName)
        val request =
            buildRequest(
                url,
                "POST",
                requestBody
            )

        val response = b_2.o(
            "Querying ",
            url,
            "MinerelHTTP",
            this,
            request
        )
        // The response is already in hand at this point, so the continuation is resumed
        // synchronously inside this block.
        return suspendCoroutine { continuation ->
            if (logTokenAndCheck(
                    this,
                    newBuilderStringsChar("Received response - ", requestName, ' '),
                    "MinerelHTTP",
                    response
                )
            ) {
                val responseBody = response.body
                // An absent body becomes an empty string, which is then handed to the parser as
                // is.
                val responseString: String = responseBody?.string() ?: ""
                val sizeMessage = android.support.v4.media.d.h("Size is ")
                appendLengthAndStrings(responseString, sizeMessage, " on ", requestName, " (")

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
                    ) as APIResponseSimple)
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
                    if (buildLoggedRequest(
                            this,
                            android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                            ' ',
                            "MinerelHTTP",
                            5L
                        ).compareTo(lastReinitialization) > 0 && !android.support.v4.media.d.l(this)
                    ) {
                        trackAndUpdate(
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
        if (!logTokenAndGetFlag(
                this,
                newBuilderStringsChar("proceeding - ", requestName, ' '),
                "MinerelHTTP"
            )
        ) {
            asyncInitializeOKHttp()
        }

        if (requestedReinitialization) {
            updateInitializationState(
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
            addAuthParams(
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
        val url = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, requestName)
        val request =
            buildRequest(
                url,
                "POST",
                requestBody
            )

        val response = b_2.o(
            "Querying ",
            url,
            "MinerelHTTP",
            this,
            request
        )
        return suspendCoroutine { continuation ->
            if (logTokenAndCheck(
                    this,
                    newBuilderStringsChar("Received response - ", requestName, ' '),
                    "MinerelHTTP",
                    response
                )
            ) {
                val responseBody = response.body
                val responseString: String = responseBody?.string() ?: ""
                val sizeMessage = android.support.v4.media.d.h("Size is ")
                appendLengthAndStrings(responseString, sizeMessage, " on ", requestName, " (")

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
                    if (buildLoggedRequest(
                            this,
                            android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                            ' ',
                            "MinerelHTTP",
                            5L
                        ).compareTo(lastReinitialization) > 0 && !android.support.v4.media.d.l(this)
                    ) {
                        trackAndUpdate(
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

    open suspend fun sharedConvoAndStats(id: Long): APIResponseSharedConvos? {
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
        if (!logTokenAndGetFlag(
                this,
                newBuilderStringsChar("proceeding - ", requestName, ' '),
                "MinerelHTTP"
            )
        ) {
            asyncInitializeOKHttp()
        }
        // Runs before the form is built so that the credentials added below come from the
        // reinitialized state.
        if (requestedReinitialization) {
            updateInitializationState(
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
            addAuthParams(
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
        val url = appendTwoStrings(StringBuilder(), ActivityRefs.baseUrl, requestName)
        val request =
            buildRequest(
                url,
                "POST",
                requestBody
            )

        val response = b_2.o(
            "Querying ",
            url,
            "MinerelHTTP",
            this,
            request
        )
        return suspendCoroutine { continuation ->
            if (logTokenAndCheck(
                    this,
                    newBuilderStringsChar("Received response - ", requestName, ' '),
                    "MinerelHTTP",
                    response
                )
            ) {
                val responseBody = response.body
                val responseString: String = responseBody?.string() ?: ""
                val sizeMessage = android.support.v4.media.d.h("Size is ")
                appendLengthAndStrings(responseString, sizeMessage, " on ", requestName, " (")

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
                    ) as APIResponseSharedConvos)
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
                    if (buildLoggedRequest(
                            this,
                            android.support.v4.media.d.h("403 error from already initialized HTTP Builder "),
                            ' ',
                            "MinerelHTTP",
                            5L
                        ).compareTo(lastReinitialization) > 0 && !android.support.v4.media.d.l(this)
                    ) {
                        trackAndUpdate(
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

    open suspend fun updateSortMethod(sort_method: Int): APIResponse? {

        val method = "Matches/UpdateSort_api"
        var body: Map<String, String>? = mapOf("sort_method" to sort_method.toString())

        Log.d("MinerelHTTP", method)
        // Returns null without any request when the API is not initialized, so callers must treat
        // null as "not sent", distinct from a failed request, which throws.
        if(!initialized) return null
        Log.d("MinerelHTTP", "proceeding - $method $initializedOkHttpClient")
        if(!initializedOkHttpClient){
            asyncInitializeOKHttp()
        }

        // A flag raised by an earlier 403 is consumed here before the request is sent, so the one
        // reinitialization is shared by whichever call comes next.
        if(requestedReinitialization){
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }

        return suspendCoroutine {
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", userID.toString())
            formBuilder.add("APIToken", token)
            // Sent with every request from this method, alongside the user ID and token added
            // above.
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")

            if(body != null) {
                for ((key, value) in body){
                    formBuilder.add(key, value)
                }
            }
            val requestBody = formBuilder.build()

            val request = Request.Builder()
                .url("${ActivityRefs.baseUrl}$method")
                .method("POST", requestBody)
                .build()
            Log.d("MinerelHTTP", "Querying ${ActivityRefs.baseUrl}$method")
            // execute() blocks the thread running this coroutine until the server answers; the
            // suspendCoroutine wrapper adds no thread switch.
            val response = okHttpClient.newCall(request).execute()
            Log.d("MinerelHTTP", "Received response - $method ${response.code}")
            if(response.isSuccessful) {
                val json = response.body?.string() ?: ""
                Log.d("Body", "Size is "+json.length+" on "+method+" ("+ActivityRefs.baseUrl+method+")")
                Log.d("Body", json+" "+method)
                // An empty or missing body yields "" here, which Gson parses to null, so the
                // resumed value can be null even on a 2xx response.
                val apiResp = moshi.adapter(APIResponse::class.java).fromJson(json)
                response.body?.close()
                it.resume(apiResp)

            }else{
                try {
                    response.body?.close() //TODO check if this is already done automatically
                } catch (e: Exception) {
                    CoroutineLauncher.logError(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if(response.code == 403 && initializedOkHttpClient){
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization ${LocalDateTime.now()}")
                    // Despite the name, this is true only when the last reinitialization was more
                    // than 5 seconds ago, e.g. last at 12:00:00 and now 12:00:07 gives true; a 403
                    // within 5 seconds of a reinitialization requests nothing, so repeated 403s
                    // cannot loop.
                    val recentlyInitialized = (LocalDateTime.now().minusSeconds(5) > lastReinitialization)
                    if(recentlyInitialized && !requestedReinitialization){
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        Firebase.analytics.logEvent("reinitialize_http") {
                            param("postfourothree", "")
                        }
                        // Only sets a flag; the reset and initialize(2) happen at the start of the
                        // next API call, not this one, and this call still fails with an exception
                        // below.
                        requestedReinitialization = true
                    }
                }
                // Every non-2xx code, 403 included, surfaces to the caller as an exception
                // carrying the code and method name.
                it.resumeWithException(Exception("Error with API request "+response.code+" "+method))
            }
        }
    }

    open suspend fun updateTimeZone(Tzone: String, UTC_offset: Int): APIResponse? {

        val method = "User/UpdateUserTimeZone_api"
        var body: Map<String, String>? = mapOf("timezone" to Tzone, "utcoffset" to UTC_offset.toString())

        Log.d("MinerelHTTP", method)
        if(!initialized) return null
        Log.d("MinerelHTTP", "proceeding - $method $initializedOkHttpClient")
        if(!initializedOkHttpClient){
            asyncInitializeOKHttp()
        }

        if(requestedReinitialization){
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }

        return suspendCoroutine {
            val formBuilder = FormBody.Builder()
            formBuilder.add("APIUserID", userID.toString())
            formBuilder.add("APIToken", token)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")

            if(body != null) {
                for ((key, value) in body){
                    formBuilder.add(key, value)
                }
            }
            val requestBody = formBuilder.build()

            val request = Request.Builder()
                .url("${ActivityRefs.baseUrl}$method")
                .method("POST", requestBody)
                .build()
            Log.d("MinerelHTTP", "Querying ${ActivityRefs.baseUrl}$method")
            val response = okHttpClient.newCall(request).execute()
            Log.d("MinerelHTTP", "Received response - $method ${response.code}")
            if(response.isSuccessful) {
                val json = response.body?.string() ?: ""
                Log.d("Body", "Size is "+json.length+" on "+method+" ("+ActivityRefs.baseUrl+method+")")
                Log.d("Body", json+" "+method)
                val apiResp = moshi.adapter(APIResponse::class.java).fromJson(json)
                response.body?.close()
                it.resume(apiResp)

            }else{
                try {
                    response.body?.close() //TODO check if this is already done automatically
                } catch (e: Exception) {
                    CoroutineLauncher.logError(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                if(response.code == 403 && initializedOkHttpClient){
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder $lastReinitialization ${LocalDateTime.now()}")
                    val recentlyInitialized = (LocalDateTime.now().minusSeconds(5) > lastReinitialization)
                    if(recentlyInitialized && !requestedReinitialization){
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        Firebase.analytics.logEvent("reinitialize_http") {
                            param("postfourothree", "")
                        }
                        requestedReinitialization = true
                    }
                }
                it.resumeWithException(Exception("Error with API request "+response.code+" "+method))
            }
        }
    }

    @Throws(IOException::class)
    open suspend fun uploadFile(method: String, fileName: String, uri: Uri, context: Context, mediaType: MediaType?, extraData: Map<String, String>?=null, bytes: ByteArray? = null, scaleImage: Boolean = false): String {

        if(!initializedOkHttpClient){
            asyncInitializeOKHttp()
        }

        // Returns "" with nothing uploaded when no media type is given; this check comes after the
        // client setup, so that still runs.
        if(mediaType == null) return ""

        // Explicit bytes take precedence over the URI; the stream is read fully into memory and
        // closed by use.
        val finalBytes = bytes?:context.contentResolver.openInputStream(uri)?.buffered()?.use { it.readBytes() }
        var byteArray = finalBytes
        if(finalBytes != null && scaleImage){
            //TODO support other formats, not just jpg
            if(finalBytes.size > 2500000){
                Log.d("Minerel", "Will resize image before uploading it. Current size is ${finalBytes.size}")
                try {
                    val option = BitmapFactory.Options()
                    // A sample size of 2 halves each dimension, so a 4000x3000 image decodes to
                    // 2000x1500, a quarter of the pixels, and RGB_565 drops it to 2 bytes per
                    // pixel.
                    option.inSampleSize = 2
                    option.inPreferredConfig = Bitmap.Config.RGB_565
                    val bmp = BitmapFactory.decodeByteArray(finalBytes, 0, finalBytes.size, option)
                    val stream = ByteArrayOutputStream()
                    bmp.compress(Bitmap.CompressFormat.JPEG, 83, stream)
                    byteArray = stream.toByteArray()
                    Log.d("Minerel", "New image size is ${byteArray.size}")
                }catch (e: java.lang.Exception){
                    CoroutineLauncher.logError(Exception("Error while rescaling image of size ${finalBytes.size}"))
                    CoroutineLauncher.logError(e)
                }
            }
        }

        // A random UUID serves as the multipart boundary, so it is unlikely to appear inside the
        // file bytes.
        val bodyBuilder = MultipartBody.Builder(UUID.randomUUID().toString())
            .setType(MultipartBody.FORM)
            .addFormDataPart("APIUserID", userID.toString())
            .addFormDataPart("APIToken", token)
            .addFormDataPart("files", fileName, byteArray!!.toRequestBody(mediaType))
        Log.i("Minerel", "Built request "+fileName+" "+byteArray+" "+byteArray.size)

        extraData?.forEach { (key, value) ->
            bodyBuilder.addFormDataPart(key, value)
        }
        val body: MultipartBody = bodyBuilder.build()

        val request = Request.Builder()
            .url(ActivityRefs.baseUrl + method)
            .method("POST", body = body)
            .build()

        return suspendCoroutine {
            val response = okHttpClient.newCall(request).execute()

            if(response.isSuccessful){
                // The server's raw response text is returned as-is; an empty body returns "".
                it.resume(response.body?.string() ?: "")
            }else{
                it.resumeWithException(Exception("Upload failure "+response.code+" "+method))
            }
        }
    }

    //Api Function to Vote on a comment. It sends the Comment ID as well as an int for the vote value
    open suspend fun voteComment(voteIn:Int, commentIDIn:Long):APIResponse? {
        return get("Group/VoteComment_api", mapOf(Pair("Vote",  voteIn.toString()), Pair("CommentID", commentIDIn.toString())))
    }

    //Api Function to Vote on a thread. It sends the Topic ID as well as an int for the vote value
    open suspend fun voteThread(voteIn:Int, topicIDIn:Long):APIResponse? {
        return get("Group/VoteThread_api", mapOf(Pair("Vote", voteIn.toString()), Pair("TopicID", topicIDIn.toString())))
    }

    //Api Function to delete one of the user's topics. It sends the Topic ID
    open suspend fun deleteTopic(topicId: Long): APIResponse? {
        return get("Group/DeleteTopic_api", mapOf(Pair("id", topicId.toString())))
    }

    //Api Function to erase every message of the conversation with a user. It sends the other user's ID
    open suspend fun eraseAllMessages(userId: Long): APIResponse? {
        return get("Message/EraseAllMessages_api", mapOf(Pair("TargetID", userId.toString())))
    }

    //Api Function to send every consent at once. It sends each consent name with its value
    open suspend fun SetAllConsents_async(consents: Map<String, String>): APIResponse? {
        return get("User/SetAllConsents_api", consents)
    }

    public open suspend fun submitBugReport(DeviceModel: String, Title: String, Description: String, Version: String): APIResponse?
    {
        return get("SendFeedback/SubmitBugReport_api", mapOf(Pair("DeviceModel", DeviceModel), Pair("Title", Title), Pair("Description", Description), Pair("Version", Version)))
    }

    public open suspend fun startCall(ConversationID: Long, UserWhoCalled: Long, LocalRandomID: String, CallType: Int): APIResponseSimple?
    {
        return get("Message/StartCall_api", mapOf(Pair("ConversationID", ConversationID.toString()), Pair("UserWhoCalled", UserWhoCalled.toString()), Pair("LocalRandomID", LocalRandomID), Pair("CallType", CallType.toString())))
    }

    public open suspend fun startConference(ConversationID: Long, SquadID: Long, CallType: Int): APIResponseConference?
    {
        return get("Message/StartConference_api", mapOf(Pair("ConversationID", ConversationID.toString()), Pair("SquadID", SquadID.toString()), Pair("CallType", CallType.toString())))
    }

    public open suspend fun suspendAccount(): APIResponse?
    {
        return get("Account/SuspendAccount_api", emptyMap())
    }

    //Adds the user ID and the token of the session to a form, under the given names
    fun addAuthParams(builder: FormBody.Builder, userIDName: String, tokenName: String) {
        builder.add(userIDName, userID.toString())
        builder.add(tokenName, token)
    }

    //Initialization function for the OKHttpClient object, which handles the Cookies. It waits for a running initialization so only one occurs at once
    suspend fun asyncInitializeOKHttp() {
        if(initializedOkHttpClient == true) {return}
        var x = 0
        // wait up to 41 times 200 ms for another initialization to finish
        while(x++ < 41) {
            if(initializingOkHttpClient == false) { break } else {delay(200)}
        }
        initializingOkHttpClient = true
        initializeCookieJar()
        val builder = OkHttpClient.Builder()
        builder.cookieJar(cookieJar)
        okHttpClient = builder.build()
        Log.i("Init", "Done Initializing OKHttpClient")
        initializedOkHttpClient = true
        // Only the first successful build sets lastReinitialization; the 5 second 403 window in
        // get measures from it.
        if(lastReinitialization == LocalDateTime.MIN) { lastReinitialization = LocalDateTime.now() }
        initializingOkHttpClient = false
    }

    fun clearCookies() {
        cookieJar.clear()
    }

    suspend inline fun <reified T: APIResponse>get(
        endpoint: String,
        params: Map<String,String>?,
        _preinitialized:Boolean = false):T? {
        Log.d("MinerelHTTP", endpoint)
        var preinitialized = _preinitialized
        // Without preinitialized, requests before initialization return null instead of being
        // sent; preinitialized calls also skip the auth and size parameters.
        if(!preinitialized && !initialized) {return null}
        Log.d("MinerelHTTP", "proceeding - $endpoint $initializedOkHttpClient")
        if(!initializedOkHttpClient) {
            asyncInitializeOKHttp()
        }
        // A flag set by an earlier 403 is acted on here, at the start of the next request, rather
        // than inside the failing call; initialized is cleared before initialize(2) runs again.
        if(requestedReinitialization) {
            requestedReinitialization = false
            Log.d("Minerel", "Actually reinitializing after disconnect")
            initialized = false
            initialize(2)
        }
        return suspendCoroutine<T?> { cont ->
            val builder = FormBody.Builder()
            if (!preinitialized) {
                d.j(this, builder, "APIUserID", "APIToken")
                builder.add("nSmallResult", "1")
                builder.add("nReduceSize", "1")
            }
            if (params != null) {
                for (entry in params.entries) {
                    builder.add(entry.key, entry.value)
                }
            }
            val formBody = builder.build()
            val url = StringBuilder().append(ActivityRefs.baseUrl).append(endpoint).toString()
            Log.d("MinerelHTTP", "Querying $url")
            val request = Request.Builder().url(url).post(formBody).build()
            // execute is a blocking call made inside suspendCoroutine, so the calling thread waits
            // for the network round trip.
            val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
            val check = response.isSuccessful
            Log.d("MinerelHTTP", "Received response - $endpoint $check")
            if (check == true) {
                // A missing body becomes an empty string and is handed to the Moshi adapter as is.
                val body = response.body?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $endpoint ($url)")
                Log.d("Body", "$body $endpoint")
                val result = moshi.adapter(T::class.java).fromJson(body)
                // The body was already read to a string; closing here releases the connection
                // before resuming.
                response.body?.close()
                cont.resume(result)
            } else {
                try {
                    response.body?.close()
                } catch(e:Exception) {
                    CoroutineLauncher.logError(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // Only a 403 from an already built client counts as a lost session; other failures
                // just resume with the exception.
                if (response.code == 403 && initializedOkHttpClient == true) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder ${LocalDateTime.now()} $lastReinitialization")
                    // A 403 only requests reinitialization when the last one was more than 5
                    // seconds ago and none is pending, so a burst of 403s triggers at most one.
                    val checkTwo = LocalDateTime.now().minusSeconds(5L)
                    val isReinitializing = requestedReinitialization
                    if (checkTwo > lastReinitialization && isReinitializing == false) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        requestedReinitialization = true
                    }
                }
                cont.resumeWithException(Exception("Error with API request ${response.code} $endpoint"))
            }
        }
    }

    @Throws(EOFException::class)
    suspend fun getBinary(urlInput: String): ByteArray? {
        if(initializedOkHttpClient == false) {
            asyncInitializeOKHttp()
        }
        // Unlike get, this needs no initialized flag and sends no auth parameters, only a plain
        // GET of the given URL.
        return suspendCoroutine<ByteArray?> { cont ->
            val request = Request.Builder()
                .url(urlInput)
                .get()
                .build()

            var response: Response? = null
            response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))

            if (response.isSuccessful) {
                val body = response.body
                // bytes reads the whole body into memory before it is closed.
                val bytes = body?.bytes()
                body?.close()
                cont.resume(bytes)
            } else {
                response.body?.close()
                cont.resumeWithException(Exception("Error with API request ${response.code} $urlInput"))
            }
        }
    }

    //Initialization for Cookie Jar
    fun initializeCookieJar() {
        Log.i("Init", "Initializing cookie jar")
        val cookieStore = SetCookieCache()
        val context = MinerelApplication.appContext
        // Cookies are kept in SharedPreferences, so they outlive the process; clearCookies empties
        // both cache and store.
        cookieJar = PersistentCookieJar(
            cookieStore,
            SharedPrefsCookiePersistor(context)
        )
        Log.i("Init", "Done Initializing cookie jar")
    }

    /**
     * Posts to User/Name_api with the auth fields and the given id, and parses the reply as
     * APIResponseUser. Returns null when the object is not initialized, and throws on any
     * non-success response.
     */
    open suspend fun getUser(ID : String) : APIResponseUser?{
        val endpoint = "User/Name_api"
        val extras: Map<String, String>? = mapOf(Pair("id", ID))
        // 0 adds the authentication fields to the request body
        val authMode = 0
        Log.d("MinerelHTTP", endpoint)
        // Query database
        if (initialized) {
            if (logTokenAndGetFlag(this, newBuilderStringsChar("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            }
            else {
                asyncInitializeOKHttp()
            }
            // A reinitialization requested earlier, for example after a 403, is carried out here
            // before the request is built, so the query goes through a fresh setup.
            if(requestedReinitialization){
                updateInitializationState(this, false,
                    "Minerel","Actually reinitializing after disconnect", false)
                initialize(2)
            }

            val postBodyBuilder = FormBody.Builder()
            if (authMode == 0) {
                android.support.v4.media.d.j(this, postBodyBuilder, "APIUserID", "APIToken")
                postBodyBuilder.add("nSmallResult","1")
                postBodyBuilder.add("nReduceSize", "1") // Reduce size
            }
            // Add Extras
            if (extras != null) {
                for ((key, value) in extras) postBodyBuilder.add(key, value)
            }

            // Finalize
            val postBody = postBodyBuilder.build()
            // The endpoint is appended directly, so apiUrl must end with a separator.
            val fullURL = "${ActivityRefs.baseUrl}$endpoint"

            // Do query to database
            val response = b_2.o("Querying ", fullURL, "MinerelHTTP", this,
                buildRequest(fullURL, "POST", postBody))
            if (b_2.r(this, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", response)) {
                // The body can be read only once; it is kept as a string so it can be both logged
                // and parsed, with a missing body treated as empty text.
                val responseBody = response.body?.string() ?: ""
                // Logs the size and body of the response, then parses it
                val sizeLog = android.support.v4.media.d.h("Size is ")
                b_2.q(responseBody, sizeLog, " on ", endpoint, " (")
                val parsed = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, fullURL, ')', "Body", responseBody, ' '),
                    endpoint, "Body", this, APIResponseUser::class.java, responseBody) as APIResponseUser?

                response.body?.close()
                // The body is closed before returning so the connection is released even though
                // only the parsed result leaves this method.
                return parsed
            }
            else {
                // Closing is wrapped so a failure while closing is reported without hiding the API
                // error thrown below.
                try {
                    response.body?.close()
                }
                catch (e: java.lang.Exception){
                    CoroutineLauncher.reportException(e)
                }
                // If not a set controlled error (with 403 graceful degradation)
                Log.d("MinerelHTTP","Error with API request")
                // A 403 on a client that already finished initializing is taken as a stale
                // session, so a reinitialization may be requested; 403s during initialization fall
                // through to the plain throw.
                if(response.code == 403 && initializedOkHttpClient) {
                    val lastLoggedRequest = buildLoggedRequest(this,
                        android.support.v4.media.d.h("403 error from already initialized HTTP Builder "), ' ',
                        "MinerelHTTP", 5L)
                    // Only requests reinitialization when the logged request time is newer than
                    // the last reinitialization, so a burst of 403s does not trigger repeated
                    // reinitializations.
                    if(lastLoggedRequest > lastReinitialization){
                        if(!android.support.v4.media.d.l(this)){
                            b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http",
                                "postfourothree", "", this, true)
                        }
                    }
                }
                // Every non-success response ends in an exception carrying the status code and
                // endpoint; callers get null only when the object is not initialized.
                throw Exception("Error with API request ${response.code} " + endpoint)
            }
        }
        return null
    }

    /**
     * Same flow as getUser against PhotosSessionless/Name_api, parsing the reply as
     * APIResponsePhotos.
     */
    open suspend fun getPhotos(username: String?) : APIResponsePhotos?{
        val endpoint = "PhotosSessionless/Name_api"
        // The username falls back to an empty string when null, so the request is still sent with
        // an empty id rather than skipped.
        val extras: MutableMap<String, String>? = mutableMapOf(Pair("id",username ?: ""))
        // 0 adds the authentication fields to the request body
        val authMode = 0
        Log.d("MinerelHTTP", endpoint)
        // Query database
        if (initialized) {
            if (logTokenAndGetFlag(this, newBuilderStringsChar("proceeding - ", endpoint, ' '), "MinerelHTTP")) {
            }
            else {
                asyncInitializeOKHttp()
            }
            if(requestedReinitialization){
                updateInitializationState(this, false,
                    "Minerel","Actually reinitializing after disconnect", false)
                initialize(2)
            }

            val postBodyBuilder = FormBody.Builder()
            if (authMode == 0) {
                android.support.v4.media.d.j(this, postBodyBuilder, "APIUserID", "APIToken")
                postBodyBuilder.add("nSmallResult","1")
                postBodyBuilder.add("nReduceSize", "1") // Reduce size
            }
            // Add Extras
            if (extras != null) {
                // Extras are appended after the auth and size fields, so their keys are added, not
                // replaced; duplicate keys end up repeated in the body.
                for ((key, value) in extras) postBodyBuilder.add(key, value)
            }

            // Finalize
            val postBody = postBodyBuilder.build()
            val fullURL = "${ActivityRefs.baseUrl}$endpoint"

            // Do query to database
            val response = b_2.o("Querying ", fullURL, "MinerelHTTP", this,
                buildRequest(fullURL, "POST", postBody))
            if (b_2.r(this, b_2.l("Received response - ", endpoint, ' '), "MinerelHTTP", response)) {
                val responseBody = response.body?.string() ?: ""
                // Logs the size and body of the response, then parses it
                val sizeLog = android.support.v4.media.d.h("Size is ")
                b_2.q(responseBody, sizeLog, " on ", endpoint, " (")
                val parsed = android.support.v4.media.d.e(
                    android.support.v4.media.d.i(sizeLog, fullURL, ')', "Body", responseBody, ' '),
                    endpoint, "Body", this, APIResponsePhotos::class.java, responseBody) as APIResponsePhotos?

                response.body?.close()
                return parsed
            }
            else {
                try {
                    response.body?.close()
                }
                catch (e: java.lang.Exception){
                    CoroutineLauncher.reportException(e)
                }
                // If not a set controlled error (with 403 graceful degradation)
                Log.d("MinerelHTTP","Error with API request")
                if(response.code == 403 && initializedOkHttpClient) {
                    val lastLoggedRequest = buildLoggedRequest(this,
                        android.support.v4.media.d.h("403 error from already initialized HTTP Builder "), ' ',
                        "MinerelHTTP", 5L)
                    if(lastLoggedRequest > lastReinitialization){
                        if(!android.support.v4.media.d.l(this)){
                            b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http",
                                "postfourothree", "", this, true)
                        }
                    }
                }
                throw Exception("Error with API request ${response.code} " + endpoint)
            }
        }
        return null
    }

    /**
     * Accepts the list and does nothing with it.
     */
    open suspend fun postAnalytics( googlediscovery: List<Any>){
    }
}
