package com.minerel.minerel.database

import android.support.v4.media.RequestHelpers.buildLoggedRequest
import android.support.v4.media.RequestHelpers.buildRequest
import android.support.v4.media.RequestHelpers.logTokenAndGetFlag
import android.support.v4.media.RequestHelpers.updateInitializationState
import android.support.v4.media.ResponseHelpers.logTokenAndCheck
import android.support.v4.media.ResponseHelpers.tracedRequest
import android.support.v4.media.ResponseHelpers.trackAndUpdate
import android.support.v4.media.SessionHelpers.addCredentials
import android.support.v4.media.SessionHelpers.isReinitializing
import android.support.v4.media.SessionHelpers.parseBody
import android.util.Log
import app.clicks.ActivityRefs
import logging.CoroutineLauncher.logError
import pa.FormBody

// Suspending requests of the api class that set a profile picture, a city, a consent or a
// culture, send them over HTTP and read the answer. The members below are declared elsewhere
// in the class and are used by this code:
//   suspend fun asyncInitializeOKHttp()
//   val initialized: Boolean
//   val initializedOkHttpClient: Boolean
//   val lastReinitialization
//   val requestedReinitialization: Boolean
//   open suspend fun initialize(i: Int): APIResponseInitialization
open class api {

    /**
     * Posts pictureID to PhotosSessionless/SetAsProfileNew_api. Returns null without sending
     * anything when the api is not initialized, and throws on any response that logTokenAndCheck
     * rejects. Unlike the other three requests, the body is parsed as APIResponseSimple and then
     * cast to APIResponse?, so the cast holds only while APIResponseSimple is an APIResponse.
     */
    open suspend fun setAsProfile(pictureID: Long): APIResponse? {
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
                "proceeding - $endpoint ",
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
            addCredentials(
                this,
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
        val resp = tracedRequest(
            "Querying ", url,
            "MinerelHTTP",
            this,
            buildRequest(url, "POST", b)
        )
        // On success the body is read once into a string. A missing body becomes "", and that
        // empty string is what gets logged and parsed.
        return if (logTokenAndCheck(
                this,
                "Received response - $endpoint ",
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
            (parseB as APIResponse?)
        } else {
            // A failure while closing the error body is logged, not thrown, so the exception below
            // still reports the HTTP code and endpoint.
            try {
                resp.body?.close()
            } catch (e: Exception) {
                logError(e)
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
                        "403 error from already initialized HTTP Builder ",
                        ' ',
                        "MinerelHTTP",
                        5L
                    ) > lastReinitialization && !isReinitializing(this)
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
                "proceeding - $endpoint ",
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
            addCredentials(
                this,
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
        val resp = tracedRequest(
            "Querying ", url,
            "MinerelHTTP",
            this,
            buildRequest(url, "POST", b)
        )
        return if (logTokenAndCheck(
                this,
                "Received response - $endpoint ",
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
                logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            val error = resp.code
            // The same 403 rule as in setAsProfile applies. The reinitialization is only requested
            // here and takes effect on the next call.
            if (error == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(
                        this,
                        "403 error from already initialized HTTP Builder ",
                        ' ',
                        "MinerelHTTP",
                        5L
                    ) > lastReinitialization && !isReinitializing(this)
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
                "proceeding - $endpoint ",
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
            addCredentials(
                this,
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
        val resp = tracedRequest(
            "Querying ", url,
            "MinerelHTTP",
            this,
            buildRequest(url, "POST", b)
        )
        return if (logTokenAndCheck(
                this,
                "Received response - $endpoint ",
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
                logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            val error = resp.code
            // The same 403 rule as in setAsProfile applies, and the exception below is still
            // thrown.
            if (error == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(
                        this,
                        "403 error from already initialized HTTP Builder ",
                        ' ',
                        "MinerelHTTP",
                        5L
                    ) > lastReinitialization && !isReinitializing(this)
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
                "proceeding - $endpoint ",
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
            addCredentials(
                this,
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
        val resp = tracedRequest(
            "Querying ", url,
            "MinerelHTTP",
            this,
            buildRequest(url, "POST", b)
        )
        return if (logTokenAndCheck(
                this,
                "Received response - $endpoint ",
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
                logError(e)
            }
            Log.d("MinerelHTTP", "Error with API request")
            val error = resp.code
            // The same 403 rule as in setAsProfile applies.
            if (error == 403) {
                if (initializedOkHttpClient && buildLoggedRequest(
                        this,
                        "403 error from already initialized HTTP Builder ",
                        ' ',
                        "MinerelHTTP",
                        5L
                    ) > lastReinitialization && !isReinitializing(this)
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
}
