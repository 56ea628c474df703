package com.minerel.minerel.database

import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.support.v4.media.d
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.minerel.minerel.MinerelApplication
import app.clicks.ActivityRefs
import errors.CoroutineLauncher
import flights.LocalFlights
import kotlinx.coroutines.delay
import l9.w_2
import pa.p_2
import pa.z_2
import app.rules.ProfileRuleBuilder

open class api {

    var Token:String?=null
    var UserID:Long=0
    var initialized:Boolean=false
    var AlreadyInitializing:Boolean=false

    var initializedOkHttpClient:Boolean=false

    private val moshi: w_2

    var ReturnedInitialization:APIResponseInitialization?=null


    /**
     * Does nothing and returns null until initialize has succeeded. On any unsuccessful response
     * it throws, so callers see either a parsed result or an exception.
     */
    open suspend fun hangupConference(RoomNumber:String): APIResponse? {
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

        val formBuilder = p_2.a_2()
        // Credentials and the reduced-size flags are added before the call's own fields, so a key
        // here with the same name is sent twice.
        if (!withoutCredentials) {
            d.j(this, formBuilder, "APIUserID", "APIToken")
            formBuilder.a("nSmallResult", "1")
            formBuilder.a("nReduceSize", "1")
        }
        if (formBodyPairs != null) {
            for ((key, value) in formBodyPairs) {
                formBuilder.a(key, value)
            }
        }
        val requestBody = formBuilder.b()

        val finalEndpoint = b_2.k(StringBuilder(), ActivityRefs.baseUrl, functionName)

        val response = b_2.o("Querying ", finalEndpoint, "MinerelHTTP", this, a_2.m(finalEndpoint, "POST", requestBody))

        return if(b_2.r(this, b_2.l("Received response - ", functionName, ' '), "MinerelHTTP", response)){
            val body = response.r
            val responseBody = body?.k() ?: ""

            val sizeLog = d.h("Size is ")
            b_2.q(responseBody, sizeLog, " on ", functionName, " (")
            // The body is parsed as APIResponseSimple and returned as the APIResponse base type;
            // the body is closed only after it has been read.
            val result = d.e(d.i(sizeLog, finalEndpoint, ')', "Body", responseBody, ' '), functionName, "Body", this,
                APIResponseSimple::class.java, responseBody) as APIResponse?

            body?.close()
            result
        } else {
            try {
                // Closing the error body is guarded so a failure there is logged and the request
                // error below is still thrown.
                response.r?.close()
            }
            catch (ex:Exception){
                CoroutineLauncher.logException(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // A 403 on an already initialized client may call for rebuilding it
            if(response.n==403){
                // Rebuilding is limited to clients that were already set up and to calls made
                // after the last reinitialization, so repeated 403s do not rebuild in a loop.
                if(initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ',
                        "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0){
                    if(!d.l(this)){
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                }
            }
            throw (Exception(a_2.h(d.h("Error with API request "), response.n, ' ', functionName)))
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
            "Attempting login for user $UserID with token ")
        val formBody: p_2 = p_2.a_2()
            .a("UserID", UserID.toString())
            .a("Token", Token!!)
            .b()
        val request = z_2.a_2()
            .g(ActivityRefs.baseUrl+"Account/CheckCurrentTokenAndGetInitializationModel_api")
            .d("POST", formBody)
            .a()

        for (i in 1..TimesToTry){
            try{
                Log.d("Minerel", "$i: Attempting login for user $UserID with token ")

                val response =  FirebasePerfOkHttpClient.execute(okHttpClient.a(request))

                if (response.j()) {
                    val responseBody = response.r?.k() ?: ""

                    try{
                        // A parse failure is only logged; ReturnedInitialization then keeps its
                        // earlier value and initialized stays false unless that value has code 0.
                        val Returned = moshi.a(APIResponseInitialization::class.java).fromJson(responseBody)

                        // Profile and summary are stored even when code is non-zero, as long as
                        // the model carries them.
                        if(Returned!=null && Returned.model!=null && Returned.model.profile!=null){
                            MinerelApplication.Profile = Returned.model.profile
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
                    Log.d("Minerel","Response not successful ${response.n}")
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
    open suspend fun joinCommunity(CommunityID:Long): APIResponse? {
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

        val formBuilder = p_2.a_2()
        if (!withoutCredentials) {
            d.j(this, formBuilder, "APIUserID", "APIToken")
            formBuilder.a("nSmallResult", "1")
            formBuilder.a("nReduceSize", "1")
        }
        if (formBodyPairs != null) {
            for ((key, value) in formBodyPairs) {
                formBuilder.a(key, value)
            }
        }
        val requestBody = formBuilder.b()

        val finalEndpoint = b_2.k(StringBuilder(), ActivityRefs.baseUrl, functionName)

        val response = b_2.o("Querying ", finalEndpoint, "MinerelHTTP", this, a_2.m(finalEndpoint, "POST", requestBody))

        return if(b_2.r(this, b_2.l("Received response - ", functionName, ' '), "MinerelHTTP", response)){
            val body = response.r
            val responseBody = body?.k() ?: ""

            val sizeLog = d.h("Size is ")
            b_2.q(responseBody, sizeLog, " on ", functionName, " (")
            val result = d.e(d.i(sizeLog, finalEndpoint, ')', "Body", responseBody, ' '), functionName, "Body", this,
                APIResponseSimple::class.java, responseBody) as APIResponse?

            body?.close()
            result
        } else {
            try {
                response.r?.close()
            }
            catch (ex:Exception){
                CoroutineLauncher.logException(ex)
            }
            Log.d("MinerelHTTP","Error with API request")
            // A 403 on an already initialized client may call for rebuilding it
            if(response.n==403){
                if(initializedOkHttpClient && a_2.a(this, d.h("403 error from already initialized HTTP Builder "), ' ',
                        "MinerelHTTP", 5L).compareTo(lastReinitialization) > 0){
                    if(!d.l(this)){
                        b_2.p("MinerelHTTP", "Reinitializing HTTP", "reinitialize_http", "postfourothree", "", this, true)
                    }
                }
            }
            throw (Exception(a_2.h(d.h("Error with API request "), response.n, ' ', functionName)))
        }
    }

}
