/*
 * A mutable row model filled field by field. MatchCardHolder opens a group conversation whenever
 * squadUserIds is non-empty and otherwise opens the profile by userId and username, so clearing
 * squadUserIds turns a row back into a single user.
 */
package app.matches

import app.chats.MatchIcon
import app.evrizo.OnlineStatus
import app.ui.holders.CardItem

/**
 * One row of the list of matches. The names are the ones its readers use: bio is the name shown,
 * displayName the picture, photoUrl the gender/age/location line, infoText the about text, age
 * the score and sortOrder the online state. A group of mutual matches has no userId; squadUserIds
 * names its members as ComplexMutualMatch.allIDs does.
 */
class MatchItem : CardItem() {
    var userId: Long = 0
    var username: String = ""
    var bio: String = ""
    var displayName: String? = null
    var photoUrl: String = ""
    var infoText: String = ""
    var age: Int = 0
    var sortOrder: OnlineStatus = OnlineStatus.ONLINE_OFFLINE
    var matchState: MatchIcon = MatchIcon.None
    var squadUserIds: String = ""
}
