package com.minerel.minerel.database.models

import android.util.Log
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Every field starts at -1, so a Consent built without arguments makes grantedConsents() return
 * false until the checked fields are set to zero or more.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Consent(
        var MSPhotoDNA: Int = -1,
        var AppCenter: Int = -1,
        var Firebase: Int = -1,
        var GoogleAdsPerso: Int = -1,
        var GetIPIntel: Int = -1,
        var USTransfer: Int = -1,
        var MinerelGeneral: Int = -1,
        var MinerelAutomated: Int = -1,
        var Sensitive: Int = -1,
        var Geolocation: Int = -1,
        var Cookies: Int = -1,
        var Serious: Int = -1
) {

    /**
     * Overwrites all twelve fields in place, so this instance keeps its identity while every value
     * is replaced.
     */
    fun copyFrom(serializedConsent: SerializedConsent){
        MSPhotoDNA = serializedConsent.MSPhotoDNA
        AppCenter = serializedConsent.AppCenter
        Firebase = serializedConsent.Firebase
        GoogleAdsPerso = serializedConsent.GoogleAdsPerso
        GetIPIntel = serializedConsent.GetIPIntel
        USTransfer = serializedConsent.USTransfer
        MinerelGeneral = serializedConsent.MinerelGeneral
        MinerelAutomated = serializedConsent.MinerelAutomated
        Sensitive = serializedConsent.Sensitive
        Geolocation = serializedConsent.Geolocation
        Cookies = serializedConsent.Cookies
        Serious = serializedConsent.Serious
    }

    /**
     * Only eight of the twelve fields are checked. AppCenter, GoogleAdsPerso, MinerelGeneral and
     * Geolocation do not affect the result, and any one negative checked field makes it false.
     */
    fun grantedConsents(): Boolean {
        val grantedConsents =  (MSPhotoDNA >= 0 && Firebase >= 0 && GetIPIntel >= 0 && USTransfer >= 0 && MinerelAutomated >= 0
                && Sensitive >= 0 && Cookies >= 0 && Serious >= 0)
        // The log line includes every field value through the data class toString.
        Log.d("AppConsent", "Granted consents is $grantedConsents $this")

        return grantedConsents
    }
}
