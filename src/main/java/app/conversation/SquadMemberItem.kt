/*
 * Conversation list item with a name and an optional member list.
 */
package app.conversation

import com.minerel.minerel.database.models.SquadMember

class SquadMemberItem(): ConvoItem() {
    var name: String = ""
    var members: List<SquadMember>? = null
}
