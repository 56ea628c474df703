/*
 * Holds one integer per consent item, each starting at -1, and Moshi serializes it under the JSON
 * keys named in the annotations. copyFrom overwrites all twelve values in place from a
 * SerializedConsent, and grantedConsents reports whether eight of them are non-negative.
 */
package com.minerel.minerel.database.models

import android.util.Log
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keep stops code shrinking from removing or renaming the class, and generateAdapter makes Moshi
 * use the generated ConsentJsonAdapter instead of reflection.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Consent(
        var MSPhotoDNA: Int = -1,
        @Json(name = "AppCenter") var appCenter: Int = -1,
        @Json(name = "Firebase") var firebase: Int = -1,
        @Json(name = "GoogleAdsPerso") var googleAdsPerso: Int = -1,
        @Json(name = "GetIPIntel") var getIPIntel: Int = -1,
        var USTransfer: Int = -1,
        @Json(name = "MinerelGeneral") var minerelGeneral: Int = -1,
        @Json(name = "MinerelAutomated") var minerelAutomated: Int = -1,
        @Json(name = "Sensitive") var sensitive: Int = -1,
        @Json(name = "Geolocation") var geolocation: Int = -1,
        @Json(name = "Cookies") var cookies: Int = -1,
        @Json(name = "Serious") var serious: Int = -1
) {

    fun copyFrom(serializedConsent: SerializedConsent){
        MSPhotoDNA = serializedConsent.MSPhotoDNA
        appCenter = serializedConsent.appCenter
        firebase = serializedConsent.firebase
        googleAdsPerso = serializedConsent.googleAdsPerso
        getIPIntel = serializedConsent.getIPIntel
        USTransfer = serializedConsent.USTransfer
        minerelGeneral = serializedConsent.minerelGeneral
        minerelAutomated = serializedConsent.minerelAutomated
        sensitive = serializedConsent.sensitive
        geolocation = serializedConsent.geolocation
        cookies = serializedConsent.cookies
        serious = serializedConsent.serious
    }

    /**
     * Only eight of the twelve fields are checked. appCenter, googleAdsPerso, minerelGeneral and
     * geolocation do not affect the result, and any one negative checked field makes it false.
     */
    fun grantedConsents(): Boolean {
        // Zero counts as granted. With all eight checked fields at 0 except cookies at -1, the
        // result is false.
        val grantedConsents =  (MSPhotoDNA >= 0 && firebase >= 0 && getIPIntel >= 0 && USTransfer >= 0 && minerelAutomated >= 0
                && sensitive >= 0 && cookies >= 0 && serious >= 0)
        // The debug message includes the data class toString, which prints all twelve values.
        Log.d("AppConsent", "Granted consents is $grantedConsents $this")

        return grantedConsents
    }
}
