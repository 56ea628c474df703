/*
 * Immutable value holding user, squad and conversation fields, converted to and from JSON by the
 * adapter Moshi generates for it. Every property except SuggestedGroupSquadMembers has a default,
 * so only that one must be supplied.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import java.util.Date
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
// Property names double as the JSON keys; keep them as they are.
data class ConversationParameters(
    val ProfileImageTransitionName: String = "",
    val strUsername: String = "",
    val strUserImage: String = "",
    val nUserID: Long = 0L,
    val strDisplayName: String = "",
    val Location: String = "",
    val DateOfBirth: Date? = null,
    val UTCOffset:Int = 0,
    val strOpener:String = "",
    val nSquadID:Long = 0L,
    val AllUsersToAddToSquad: HashSet<Long> = HashSet(),
    val ConversationHash:String = "",
    val IsMutualMatchThread:Boolean = false,
    val SuggestedGroupSquadMembers: List<SquadMember>,
)
