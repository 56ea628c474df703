package com.minerel.minerel.database

import android.util.Log
import com.google.gson.Gson
import app.clicks.ActivityRefs
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

// Suspending request functions: each builds a form, posts it to the server and turns the
// JSON reply into an API response.
open class api {

    open suspend fun getInitializationToken(): APIResponse? {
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

            updateInitializationState(false, "Minerel", "Actually reinitializing after disconnect", false)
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
        val Response: Response = mOkHttpClient.newCall(Request).execute()


        if (!weCareAboutThis("Received response - " + "Account/CheckCurrentTokenAndGetSummary_api" + ' ', Response.code)) {
            // Closing the body can itself fail; the error is recorded rather than rethrown so the
            // status-code exception below is the one the caller sees.
            try{
                Response.body?.close()
            } catch(ex : Exception) {
                GlobalVariables.errorTracking.add(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            // A 403 only requests reinitialization when the client was already initialized, the
            // logged calendar (offset 5) is later than LastReinitialization, and
            // initializedHTTPorSQL() is false; otherwise the 403 is just thrown like any other
            // failure.
            if ((Response.code == 403) && initializedOkHttpClient && ((Task.buildLoggedCalendar("403 error from already initialized HTTP Builder ", ' ', "MinerelHTTP", 5L).compareTo(LastReinitialization) > 0) && !initializedHTTPorSQL())) {
                Log.d("MinerelHTTP", "Reinitializing HTTP")
                servingHome.mServingHome?.Track("reinitialize_http", "postfourothree", "")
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

            val gson: Gson = Gson()

            // The cast is unchecked against a nullable type, so a null parse result passes through
            // rather than failing.
            val Return : APIResponseInitializationToken?  = gson.fromJson<Any>(
                responseBodyString,
                APIResponseInitializationToken::class.java
            ) as APIResponseInitializationToken?
            Response.body?.close()
            return Return
        }

    }

    open suspend fun getCommunities(): APIResponse? {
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

            updateInitializationState(false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        val clBuilder = FormBody.Builder()
        // Every authenticated request sends APIUserID and APIToken first, then nSmallResult and
        // nReduceSize, both fixed at 1.
        clBuilder.add("APIUserID", UserID.toString())
        clBuilder.add("APIToken", Token)
        clBuilder.add("nSmallResult", nSmallResult.toString())
        clBuilder.add("nReduceSize", nReduceSize.toString())

        val FormBody = clBuilder.build()
        val Request = Request.Builder()
            .url(ActivityRefs.baseUrl + "Community/GetCommunities_api")
            .method("POST", FormBody)
            .build()
        Log.d("MinerelHTTP", "Querying " + ActivityRefs.baseUrl + "Community/GetCommunities_api")
        val Response: Response = mOkHttpClient.newCall(Request).execute()


        if (!weCareAboutThis("Received response - " + "Community/GetCommunities_api" + ' ', Response.code)) {
            try{
                Response.body?.close()
            } catch(ex : Exception) {
                GlobalVariables.errorTracking.add(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if ((Response.code == 403) && initializedOkHttpClient && ((Task.buildLoggedCalendar("403 error from already initialized HTTP Builder ", ' ', "MinerelHTTP", 5L).compareTo(LastReinitialization) > 0) && !initializedHTTPorSQL())) {
                Log.d("MinerelHTTP", "Reinitializing HTTP")
                servingHome.mServingHome?.Track("reinitialize_http", "postfourothree", "")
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

            val gson: Gson = Gson()

            val Return : APIResponseCommunities?  = gson.fromJson<Any>(
                responseBodyString,
                APIResponseCommunities::class.java
            ) as APIResponseCommunities?
            Response.body?.close()
            return Return
        }

    }

    open suspend fun getLastMessageID(TargetID : Long, SquadID : Long): APIResponse? {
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

            updateInitializationState(false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        val clBuilder = FormBody.Builder()

        clBuilder.add("APIUserID", UserID.toString())
        clBuilder.add("APIToken", Token)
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
        val Response: Response = mOkHttpClient.newCall(Request).execute()


        if (!weCareAboutThis("Received response - " + "Message/GetLastMessageID_api" + ' ', Response.code)) {
            try{
                Response.body?.close()
            } catch(ex : Exception) {
                GlobalVariables.errorTracking.add(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if ((Response.code == 403) && initializedOkHttpClient && ((Task.buildLoggedCalendar("403 error from already initialized HTTP Builder ", ' ', "MinerelHTTP", 5L).compareTo(LastReinitialization) > 0) && !initializedHTTPorSQL())) {
                Log.d("MinerelHTTP", "Reinitializing HTTP")
                servingHome.mServingHome?.Track("reinitialize_http", "postfourothree", "")
                requestedReinitialization = true
            }

            throw Exception("Error with API request " + Response.code + ' ' + "Message/GetLastMessageID_api")
        } else {
            // Return the JSON stuff
            val responseBodyString =(Response.body?.string() ?: "")
            Log.d("MinerelHTTP", "Size is " + responseBodyString.length + " on " + "Message/GetLastMessageID_api" + " (" + ActivityRefs.baseUrl + "Message/GetLastMessageID_api" + ')')
            Log.d("Body", responseBodyString)

            val gson: Gson = Gson()

            // The last-message-ID reply is read as APIResponseSendMessage, the same shape the send
            // path uses.
            val Return : APIResponseSendMessage?  = gson.fromJson<Any>(
                responseBodyString,
                APIResponseSendMessage::class.java
            ) as APIResponseSendMessage?
            Response.body?.close()
            return Return
        }

    }

    open suspend fun getConversation(ConversationID : Long, SquadID : Long): APIResponse? {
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

            updateInitializationState(false, "Minerel", "Actually reinitializing after disconnect", false)
            initialize(2)
        }

        val clBuilder = FormBody.Builder()

        clBuilder.add("APIUserID", UserID.toString())
        clBuilder.add("APIToken", Token)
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
        val Response: Response = mOkHttpClient.newCall(Request).execute()


        if (!weCareAboutThis("Received response - " + "Message/ThreadsExtremelyFast_api" + ' ', Response.code)) {
            try{
                Response.body?.close()
            } catch(ex : Exception) {
                GlobalVariables.errorTracking.add(ex)
            }
            Log.d("MinerelHTTP", "Error with API request")
            if ((Response.code == 403) && initializedOkHttpClient && ((Task.buildLoggedCalendar("403 error from already initialized HTTP Builder ", ' ', "MinerelHTTP", 5L).compareTo(LastReinitialization) > 0) && !initializedHTTPorSQL())) {
                Log.d("MinerelHTTP", "Reinitializing HTTP")
                servingHome.mServingHome?.Track("reinitialize_http", "postfourothree", "")
                requestedReinitialization = true
            }

            throw Exception("Error with API request " + Response.code + ' ' + "Message/ThreadsExtremelyFast_api")
        } else {
            // Return the JSON stuff
            val responseBodyString =(Response.body?.string() ?: "")
            Log.d("MinerelHTTP", "Size is " + responseBodyString.length + " on " + "Message/ThreadsExtremelyFast_api" + " (" + ActivityRefs.baseUrl + "Message/ThreadsExtremelyFast_api" + ')')
            Log.d("Body", responseBodyString)

            val gson: Gson = Gson()

            // A conversation reply is parsed as APIResponseConvo; fields Gson cannot match are
            // left at their defaults.
            val Return : APIResponseConvo?  = gson.fromJson<Any>(
                responseBodyString,
                APIResponseConvo::class.java
            ) as APIResponseConvo?
            Response.body?.close()
            return Return
        }

    }

}
