package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import storage.SP

/**
 * Keep stops shrinking from renaming these properties, since the property names are the JSON keys
 * used by the generated adapter.
 */
@Keep
@JsonClass(generateAdapter = true)
data class SearchParameters(
        @Json(name = "UserID") var userID: Long = 0,
        @Json(name = "MinAge") var minAge: Int = 0,
        @Json(name = "MaxAge") var maxAge: Int =  0,
        @Json(name = "Gender") var gender: Int = 0,
        @Json(name = "Sort") var sort: Int = 0,
        @Json(name = "HideRated") var hideRated: Boolean = false,
        @Json(name = "MustHavePictures") var mustHavePictures: Boolean = false,
        @Json(name = "ShowMen") var showMen: Boolean = false,
        @Json(name = "ShowWomen") var showWomen: Boolean = false,
        @Json(name = "ShowCouples") var showCouples: Boolean = false,
        @Json(name = "ShowOther") var showOther: Boolean = false,
        @Json(name = "ShowUnattractedOnly") var showUnattractedOnly: Boolean = false,
        @Json(name = "RadiusSelection") var radiusSelection: Int = 0,
        @Json(name = "FilledProfiles") var filledProfiles: Int = 0,
        @Json(name = "ResponseSpeed") var responseSpeed: Int = 0,
        @Json(name = "LastOnline") var lastOnline: Int = 0,
        @Json(name = "InMyCountry") var inMyCountry: Int = 0,
        @Json(name = "VerifiedOnly") var verifiedOnly: Int = 0,
)
{
        // Restores the stored filter selections, falling back to the given defaults.
        fun loadSelections() {
                // Each stored key differs from its property name, for example "onlineselection"
                // for lastOnline, so the keys must be kept as they are to read back existing
                // values.
                this.radiusSelection = SP.getInt("radiusselection", 0)
                this.lastOnline = SP.getInt("onlineselection", 0)
                this.responseSpeed = SP.getInt("responsespeed", 0)
                this.inMyCountry = SP.getInt("inmycountry", 0)
                this.verifiedOnly = SP.getInt("verifiedonly", 0)
                // filledProfiles is the only selection whose fallback is 1 rather than 0, so it
                // starts enabled when nothing is stored.
                this.filledProfiles = SP.getInt("profilefilled", 1)
        }
}
