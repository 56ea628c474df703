/*
 * Groups the profiles of one mutual match with the match date and derives display strings and an
 * ID set from them. Each derived property is recomputed from allMatches on every read, and a null
 * list yields an empty string or an empty set.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import app.clicks.ActivityRefs
import app.messaging.resolveProfilePictureUrl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
data class ComplexMutualMatch (

        // matchDate.
        @Json(name = "MatchDate") var matchDate: Date,

        // allMatches.
        @Json(name = "AllMatches") var allMatches: List<Profile>? = null

) {

    val allIDs: String get() {
        if (allMatches == null) return ""
        var res = ""
        // The result always has seven comma-separated slots, padded with 0, and any matches beyond
        // seven are cut off. For example, matches with IDs 5 and 9 give 5,9,0,0,0,0,0.
        for (i in 0 until 7) {
            if (i > 0) res += ","
            res += if (i >= allMatches!!.size) "0" else allMatches!![i].userID
        }
        return res
    }

    val allUsersToAdd: HashSet<Long> get() {
        val res = HashSet<Long>()
        allMatches?.forEach {
            // A missing userID counts as 0, and the set drops duplicates.
            res.add(it.userID ?: 0)
        }
        return res
    }

    val name: String get() {
        if (allMatches == null) return ""
        var i = 0
        var res = ""
        allMatches!!.forEach {
            if (i == 0) i = 1 else res += ", "
            res += it.name()
        }
        return res.trim()
    }

    /**
     * Numbers up to four non-empty picture URLs as Image1 to Image4, joined by '&'. Fewer than two
     * usable pictures gives an empty string.
     */
    val simplePicture: String get() {
        if (allMatches == null) return ""
        var i = 0
        var res = ""
        for (x in allMatches!!)  {
            val url = x.resolveProfilePictureUrl()
            if (url.isEmpty()) continue
            i += 1
            if (i > 4) break
            if (i > 1) res += '&'
            val parts = url.split(*charArrayOf())
            var img = if (parts.size > 0) parts[parts.size - 1] else ""
            if (img.contains(".")) img = img.split(*charArrayOf())[0]
            res += "Image${i}=$img"
        }
        res = if (res == "" || i <= 1) ""
        else "${ActivityRefs.baseUrl}PhotosSessionless/SquadImage?$res"
        return res
    }

}
