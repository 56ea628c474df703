/*
 * Holds one suggested squad member as data read from and written to JSON under the one-letter keys
 * E through M. Each property has a default for when its key is missing. Two computed properties
 * turn the raw fields into a picture location and a name to show.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import app.clicks.ActivityRefs
import app.messaging.UploadPaths
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
data class SquadSuggestionUser (
        @Json(name = "E")
        val UserID : Long = 0L,
        @Json(name = "F")
        val Picture : String = "",
        @Json(name = "G")
        val Username : String = "",
        @Json(name = "H")
        val DisplayName : String = "",
        @Json(name = "I")
        val Gender : Int = 0,
        @Json(name = "J")
        val Lastonline : Date? = null,
        @Json(name = "K")
        val NotificationsEnabled: Boolean = false,
        @Json(name = "L")
        val Vote : Int = 0,
        @Json(name = "M")
        val Age: Int = 0
) {
    /**
     * An empty Picture picks a bundled image by Gender: 0 gives ProfileMan.jpg, and any other
     * value gives ProfileWoman.jpg. Otherwise Picture is appended to a base followed by
     * Content/uploads/, so base B and Picture p.jpg give BContent/uploads/p.jpg.
     */
    val simplePicture : String
        get() {
            if (Picture.isEmpty()) {
                return if (Gender == 0) "ProfileMan.jpg" else "ProfileWoman.jpg"
            } else {
                var basePath = UploadPaths.basePath
                // A null or blank upload base falls back to ActivityRefs.baseUrl.
                if (basePath == null || basePath.isBlank()) {
                    basePath = "${ActivityRefs.baseUrl}Content/uploads/"
                } else {
                    basePath = "${UploadPaths.basePath}Content/uploads/"
                }
                return "$basePath$Picture"

            }
        }

    /**
     * Only an empty DisplayName falls back to Username; a blank one is kept as it is.
     */
    val simpleName: String
        get() = if (DisplayName.isEmpty()) Username else DisplayName
}
