/*
 * Holds one user's summary of counts, display switches and settings as read from JSON whose keys
 * are short codes, each mapped by @Json to a named Kotlin property. Moshi's generated adapter
 * builds the immutable instance in one step, and any key the payload omits takes the default
 * shown.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UserSummary(
	@Json(name = "A")
	val userID: Long = 0L,

	@Json(name = "B")
	val showImageSending: Int = 0,

	@Json(name = "C")
	val unreadMessages: Long = 0L,

	@Json(name = "D")
	val unseenGroupReplies: Long = 0L,

	@Json(name = "E")
	val unreadFeedback: Long = 0L,

	@Json(name = "F")
	val unseenVisitors: Long = 0L,

	@Json(name = "G")
	val unseenMatches: Long = 0L,

	@Json(name = "H")
	val unseenStatistics: Long = 0L,

	@Json(name = "I")
	val culture: String = "",

	@Json(name = "J")
	val completionNotified: Boolean = false,

	@Json(name = "K")
	val showDiscussions: Int = 0,

	@Json(name = "L")
	val showVisitors: Int = 0,

	@Json(name = "M")
	val profileStepsCompleted: List<Boolean>? = null,

	@Json(name = "N")
	val showAds: Boolean = false,

	@Json(name = "O")
	val showCities: Boolean = false,

	@Json(name = "P")
	val totalCredits: Long = 0L,

	@Json(name = "Q")
	val nextActionURL: String = "",

	@Json(name = "U")
	val updateAvailable: String = "",

	@Json(name = "V")
	val cDNBase: String = "",

	@Json(name = "W")
	val enforcementActions: Int = 0,

	@Json(name = "X")
	val longConvos: Int = 0,

	@Json(name = "Y")
	val distinctCountries: Int = 0,

	@Json(name = "Z")
	val distinctGenders: Int = 0,

	@Json(name = "A1")
	val distinctEthnicities: Int = 0,

	@Json(name = "A2")
	val distinctReligions: Int = 0,

	@Json(name = "A3")
	val regular: Int = 0,

	@Json(name = "B3")
	val requestReviews: Int = 0,

	@Json(name = "B4")
	val immediateRequestReviews: Int = 0,

	@Json(name = "B7")
	val showMissingConversations: Int = 0
)
