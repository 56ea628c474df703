package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import settings.Analytics

/**
 * Keep stops shrinking from renaming these properties, since the property names are the JSON keys
 * used by the generated adapter.
 */
@Keep
@JsonClass(generateAdapter = true)
data class SearchParameters(
        var UserID: Long = 0,
        var MinAge: Int = 0,
        var MaxAge: Int =  0,
        var Gender: Int = 0,
        var Sort: Int = 0,
        var HideRated: Boolean = false,
        var MustHavePictures: Boolean = false,
        var ShowMen: Boolean = false,
        var ShowWomen: Boolean = false,
        var ShowCouples: Boolean = false,
        var ShowOther: Boolean = false,
        var ShowUnattractedOnly: Boolean = false,
        var RadiusSelection: Int = 0,
        var FilledProfiles: Int = 0,
        var ResponseSpeed: Int = 0,
        var LastOnline: Int = 0,
        var InMyCountry: Int = 0,
        var VerifiedOnly: Int = 0,
)
{
        // Restores the stored filter selections, falling back to the given defaults.
        fun loadSelections() {
                // Each stored key differs from its property name, for example "onlineselection"
                // for LastOnline, so the keys must be kept as they are to read back existing
                // values.
                this.RadiusSelection = Analytics.getInt("radiusselection", 0)
                this.LastOnline = Analytics.getInt("onlineselection", 0)
                this.ResponseSpeed = Analytics.getInt("responsespeed", 0)
                this.InMyCountry = Analytics.getInt("inmycountry", 0)
                this.VerifiedOnly = Analytics.getInt("verifiedonly", 0)
                // FilledProfiles is the only selection whose fallback is 1 rather than 0, so it
                // starts enabled when nothing is stored.
                this.FilledProfiles = Analytics.getInt("profilefilled", 1)
        }
}
