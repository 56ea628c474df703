package com.minerel.minerel.database

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import config.ServerConfig
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.time.LocalDateTime
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

open class api {

    /**
     * Sent as APIToken in every request; it and UserID start empty and zero until set elsewhere in
     * this class.
     */
    private var Token: String = ""
    private var UserID: Long = 0
    var initializedOkHttpClient = false
        private set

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
            formBuilder.add("APIUserID", UserID.toString())
            formBuilder.add("APIToken", Token)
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
                .url("${ServerConfig.baseUrl}$method")
                .method("POST", requestBody)
                .build()
            Log.d("MinerelHTTP", "Querying ${ServerConfig.baseUrl}$method")
            // execute() blocks the thread running this coroutine until the server answers; the
            // suspendCoroutine wrapper adds no thread switch.
            val response = okHttpClient.newCall(request).execute()
            Log.d("MinerelHTTP", "Received response - $method ${response.code}")
            if(response.isSuccessful) {
                val json = response.body?.string() ?: ""
                Log.d("Body", "Size is "+json.length+" on "+method+" ("+ServerConfig.baseUrl+method+")")
                Log.d("Body", json+" "+method)
                // An empty or missing body yields "" here, which Gson parses to null, so the
                // resumed value can be null even on a 2xx response.
                val apiResp = gson.fromJson(json, APIResponse::class.java)
                response.body?.close()
                it.resume(apiResp)

            }else{
                try {
                    response.body?.close() //TODO check if this is already done automatically
                } catch (e: Exception) {
                    logError(e)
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
            formBuilder.add("APIUserID", UserID.toString())
            formBuilder.add("APIToken", Token)
            formBuilder.add("nSmallResult", "1")
            formBuilder.add("nReduceSize", "1")

            if(body != null) {
                for ((key, value) in body){
                    formBuilder.add(key, value)
                }
            }
            val requestBody = formBuilder.build()

            val request = Request.Builder()
                .url("${ServerConfig.baseUrl}$method")
                .method("POST", requestBody)
                .build()
            Log.d("MinerelHTTP", "Querying ${ServerConfig.baseUrl}$method")
            val response = okHttpClient.newCall(request).execute()
            Log.d("MinerelHTTP", "Received response - $method ${response.code}")
            if(response.isSuccessful) {
                val json = response.body?.string() ?: ""
                Log.d("Body", "Size is "+json.length+" on "+method+" ("+ServerConfig.baseUrl+method+")")
                Log.d("Body", json+" "+method)
                val apiResp = gson.fromJson(json, APIResponse::class.java)
                response.body?.close()
                it.resume(apiResp)

            }else{
                try {
                    response.body?.close() //TODO check if this is already done automatically
                } catch (e: Exception) {
                    logError(e)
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
                    logError(Exception("Error while rescaling image of size ${finalBytes.size}"))
                    logError(e)
                }
            }
        }


        // A random UUID serves as the multipart boundary, so it is unlikely to appear inside the
        // file bytes.
        val bodyBuilder = MultipartBody.Builder(UUID.randomUUID().toString())
            .setType(MultipartBody.FORM)
            .addFormDataPart("APIUserID", UserID.toString())
            .addFormDataPart("APIToken", Token)
            .addFormDataPart("files", fileName, byteArray!!.toRequestBody(mediaType))
        Log.i("Minerel", "Built request "+fileName+" "+byteArray+" "+byteArray.size)

        extraData?.forEach { (key, value) ->
            bodyBuilder.addFormDataPart(key, value)
        }
        val body: MultipartBody = bodyBuilder.build()

        val request = Request.Builder()
            .url(ServerConfig.baseUrl + method)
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


}
