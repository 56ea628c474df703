package com.minerel.minerel.database

import android.util.Log
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.minerel.minerel.MinerelApplication
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import app.clicks.ActivityRefs
import java.io.EOFException
import java.util.Date
import kotlinx.coroutines.delay
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.threeten.bp.LocalDateTime
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine


/**
 * Dates are parsed as RFC 3339 strings; nullSafe lets JSON null map to a null Date.
 */
open class api @JvmOverloads constructor(_debug:Boolean = false,moshiInput: Moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()) {

    lateinit var cookieJar: PersistentCookieJar
    lateinit var okHttpClient: OkHttpClient
    lateinit var moshi: Moshi
    var initialized: Boolean = false
    private var debug:Boolean = false
    var initializedOkHttpClient: Boolean = false
    private var initializingOkHttpClient: Boolean = false
    /**
     * MIN marks that no client has been built yet, so the first 403 always passes the 5 second
     * check.
     */
    var LastReinitialization: LocalDateTime = LocalDateTime.MIN

    //Api Function to Vote on a comment. It sends the Comment ID as well as an int for the vote value
    open suspend fun voteComment(voteIn:Int, commentIDIn:Long):APIResponse? {
        return get("Group/VoteComment_api", mapOf(Pair("Vote",  voteIn.toString()), Pair("CommentID", commentIDIn.toString())))
    }

    //Api Function to Vote on a thread. It sends the Topic ID as well as an int for the vote value
    open suspend fun voteThread(voteIn:Int, topicIDIn:Long):APIResponse? {
        return get("Group/VoteThread_api", mapOf(Pair("Vote", voteIn.toString()), Pair("TopicID", topicIDIn.toString())))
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
        // Only the first successful build sets LastReinitialization; the 5 second 403 window in
        // get measures from it.
        if(LastReinitialization == LocalDateTime.MIN) { LastReinitialization = LocalDateTime.now() }
        initializingOkHttpClient = false
    }

    fun clearCookies() {
        cookieJar.clear()
    }

    init {
        debug = _debug
        moshi = moshiInput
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
                addAuthParams(builder, "APIUserID", "APIToken")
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
                val body = response.body()?.string() ?: ""
                Log.d("Body", "Size is ${body.length} on $endpoint ($url)")
                Log.d("Body", "$body $endpoint")
                val result = moshi.adapter(T::class.java).fromJson(body)
                // The body was already read to a string; closing here releases the connection
                // before resuming.
                response.body()?.close()
                cont.resume(result)
            } else {
                try {
                    response.body()?.close()
                } catch(e:Exception) {
                    logError(e)
                }
                Log.d("MinerelHTTP", "Error with API request")
                // Only a 403 from an already built client counts as a lost session; other failures
                // just resume with the exception.
                if (response.code() == 403 && initializedOkHttpClient == true) {
                    Log.d("MinerelHTTP", "403 error from already initialized HTTP Builder ${LocalDateTime.now()} $LastReinitialization")
                    // A 403 only requests reinitialization when the last one was more than 5
                    // seconds ago and none is pending, so a burst of 403s triggers at most one.
                    val checkTwo = LocalDateTime.now().minusSeconds(5L)
                    val isReinitializing = requestedReinitialization
                    if (checkTwo > LastReinitialization && isReinitializing == false) {
                        Log.d("MinerelHTTP", "Reinitializing HTTP")
                        logEvent("reinitialize_http", "postfourothree", "")
                        requestedReinitialization = true
                    }
                }
                cont.resumeWithException(Exception("Error with API request ${response.code()} $endpoint"))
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
                val body = response.body()
                // bytes reads the whole body into memory before it is closed.
                val bytes = body?.bytes()
                body?.close()
                cont.resume(bytes)
            } else {
                response.body()?.close()
                cont.resumeWithException(Exception("Error with API request ${response.code()} $urlInput"))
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

}
