/*
 * Holds twelve integer consent values with Moshi JSON key mappings; each one defaults to 0.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SerializedConsent(
    var MSPhotoDNA: Int = 0,
    @Json(name = "AppCenter") var appCenter: Int = 0,
    @Json(name = "Firebase") var firebase: Int = 0,
    @Json(name = "GoogleAdsPerso") var googleAdsPerso: Int = 0,
    @Json(name = "GetIPIntel") var getIPIntel: Int = 0,
    var USTransfer: Int = 0,
    @Json(name = "MinerelGeneral") var minerelGeneral: Int = 0,
    @Json(name = "MinerelAutomated") var minerelAutomated: Int = 0,
    @Json(name = "Sensitive") var sensitive: Int = 0,
    @Json(name = "Geolocation") var geolocation: Int = 0,
    @Json(name = "Cookies") var cookies: Int = 0,
    @Json(name = "Serious") var serious: Int = 0
)
