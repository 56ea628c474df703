/*
 * Holds one squad entry with JSON keys A, B and C, where only SquadMembers lacks a default value.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SquadListEntry(
    @Json(name = "A")
    val SquadID: Long = 0,
    @Json(name = "B")
    val SquadMembers: List<SquadMember>,
    @Json(name = "C")
    val IsConversation: Int = 0
)
