package com.minerel.minerel.database.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Keep stops shrinking from removing or renaming the class, which the reflective constructor
 * lookup in the generated adapter relies on.
 */
@Keep
@JsonClass(generateAdapter = true)
class MessageThreadViewModel (
    ThreadMessages: List<Message>,
    Participants: List<SquadMember>? = null
){
    var ThreadMessages: List<Message> = ThreadMessages
    var Participants: List<SquadMember>? = Participants
}
