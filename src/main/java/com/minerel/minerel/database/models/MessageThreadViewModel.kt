/*
 * Holds a thread's messages and an optional participant list under the JSON keys ThreadMessages
 * and Participants; participants defaults to null when omitted.
 */
package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class MessageThreadViewModel (
    threadMessages: List<Message>,
    participants: List<SquadMember>? = null
){
    @Json(name = "ThreadMessages") var threadMessages: List<Message> = threadMessages
    @Json(name = "Participants") var participants: List<SquadMember>? = participants
}
