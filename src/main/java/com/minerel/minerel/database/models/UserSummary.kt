package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UserSummary(
	@Json(name = "A")
	val UserID: Long = 0L,

	@Json(name = "B")
	val ShowImageSending: Int = 0,

	@Json(name = "C")
	val UnreadMessages: Long = 0L,

	@Json(name = "D")
	val UnseenGroupReplies: Long = 0L,

	@Json(name = "E")
	val UnreadFeedback: Long = 0L,

	@Json(name = "F")
	val UnseenVisitors: Long = 0L,

	@Json(name = "G")
	val UnseenMatches: Long = 0L,

	@Json(name = "H")
	val UnseenStatistics: Long = 0L,

	@Json(name = "I")
	val Culture: String = "",

	@Json(name = "J")
	val CompletionNotified: Boolean = false,

	@Json(name = "K")
	val ShowDiscussions: Int = 0,

	@Json(name = "L")
	val ShowVisitors: Int = 0,

	@Json(name = "M")
	val ProfileStepsCompleted: List<Boolean>? = null,

	@Json(name = "N")
	val ShowAds: Boolean = false,

	@Json(name = "O")
	val ShowCities: Boolean = false,

	@Json(name = "P")
	val TotalCredits: Long = 0L,

	@Json(name = "Q")
	val NextActionURL: String = "",

	@Json(name = "U")
	val UpdateAvailable: String = "",

	@Json(name = "V")
	val CDNBase: String = "",

	@Json(name = "W")
	val EnforcementActions: Int = 0,

	@Json(name = "X")
	val LongConvos: Int = 0,

	@Json(name = "Y")
	val DistinctCountries: Int = 0,

	@Json(name = "Z")
	val DistinctGenders: Int = 0,

	@Json(name = "A1")
	val DistinctEthnicities: Int = 0,

	@Json(name = "A2")
	val DistinctReligions: Int = 0,

	@Json(name = "A3")
	val Regular: Int = 0,

	@Json(name = "B3")
	val RequestReviews: Int = 0,

	@Json(name = "B4")
	val ImmediateRequestReviews: Int = 0,

	@Json(name = "B7")
	val ShowMissingConversations: Int = 0
)
