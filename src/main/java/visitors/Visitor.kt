/*
 * Mutable model for one visitor row, with defaults: empty username and notes, null images, bio and
 * visit time, MatchIcon.None rating, ONLINE_OFFLINE status and user ID 0.
 */
package visitors

import android.text.SpannableString
import app.chats.MatchIcon
import app.evrizo.OnlineStatus

internal class Visitor : VisitorBase() {
    var notes: String = ""
    var viewType: Int = 1
    var avatar: String? = null
    var photo: String? = null
    var spannableName: SpannableString? = null
    var username: String = ""
    var bio: String? = null
    var visitTime: String? = null
    var rating: MatchIcon = MatchIcon.None
    var userId: Long = 0
    var onlineStatus: OnlineStatus = OnlineStatus.ONLINE_OFFLINE
}
