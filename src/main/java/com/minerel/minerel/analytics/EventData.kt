/*
 * Plain mutable record of two strings and an optional date, kept from R8 shrinking and given a
 * generated Moshi adapter.
 */
package com.minerel.minerel.analytics

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
class EventData {
    var Parameter: String = ""
    var Text: String = ""
    var TimeStamp: Date? = null
}
