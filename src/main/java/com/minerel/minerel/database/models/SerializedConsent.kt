package com.minerel.minerel.database.models

import androidx.annotation.Keep
import l9.JsonClass

/**
 * An adapter class is generated for this type; renaming a property changes its JSON key, since
 * names are used as-is.
 */
@JsonClass(generateAdapter = true)
@Keep
data class SerializedConsent(
    var MSPhotoDNA: Int = 0,
    var AppCenter: Int = 0,
    var Firebase: Int = 0,
    var GoogleAdsPerso: Int = 0,
    var GetIPIntel: Int = 0,
    var USTransfer: Int = 0,
    var MinerelGeneral: Int = 0,
    var MinerelAutomated: Int = 0,
    var Sensitive: Int = 0,
    var Geolocation: Int = 0,
    var Cookies: Int = 0,
    var Serious: Int = 0
)
