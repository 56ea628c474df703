/*
 * Holds the data for one match tile: picture paths and sizes, user and squad identifiers, display
 * text, match type and online status. The secondary constructor fills it from a Match and keeps
 * every default when the match has no profile. EvriZoAdapter binds these fields into views, and
 * EvriZoViewHolder reads them on click to decide what a tap opens.
 */
package app.evrizo

import app.chats.MatchType
import app.evrizo.OnlineStatus.ONLINE_NOW
import app.evrizo.OnlineStatus.ONLINE_OFFLINE
import app.evrizo.OnlineStatus.ONLINE_OFF_NOTIFS_EN
import app.evrizo.OnlineStatus.ONLINE_OK_SOWHAT
import app.evrizo.OnlineStatus.ONLINE_TODAY
import app.messaging.DateFormatting
import app.messaging.resolveProfilePictureUrl
import org.threeten.bp.LocalDateTime
import com.minerel.minerel.database.models.Match
import java.util.Date

data class EvriZo(
    var ImagePath: String = "",
    var Width: Int = 0,
    var Height: Int = 0,
    var FullWidth: Int = 0,
    var FullHeight: Int = 0,
    var FullPath: String = "",
    var UserID: Long = 0,
    var SquadID: Long = 0,
    var Username: String = "",
    var Opener: String = "",
    var IsMutualMatchThread: MatchType = MatchType.Liked,
    var AllUsersToAdd: HashSet<Long>? = null,
    var DisplayName: String = "",
    var OnlineStatus: OnlineStatus = ONLINE_OFFLINE,
    @JvmField var ignoreClicks: Boolean = false,
    var CUID: String = "",
    var OpenProfileInsteadOfConvo: Boolean = false,
    var RatingDate: Date? = null
) {

    /**
     * Only the mutual flag separates Mutual from GroupMutual. The online status starts from the
     * notification setting and is then replaced by the most recent activity window that still
     * contains now.
     */
    constructor(match: Match, isMutualMatch: Boolean) : this() {
        val tempProfile = match.profile
        if (tempProfile != null) {
            DisplayName = tempProfile.name()
            UserID = tempProfile.userID ?: 0
            Username = tempProfile.username
            Opener = tempProfile.opener
            IsMutualMatchThread = if (isMutualMatch) {
                MatchType.Mutual
            } else {
                MatchType.GroupMutual
            }

            val lastAction = tempProfile.lastAction
            val lastOnline: LocalDateTime = if (lastAction != null) {
                DateFormatting.fromDate(lastAction)
            } else {
                // A missing last action is treated as a date far in the past, so the status keeps
                // its notification-based value.
                DateFormatting.fromYmd(2000, 1, 1)
            }
            val now = LocalDateTime.now()
            OnlineStatus = if (tempProfile.notificationsActive) {
                ONLINE_OFF_NOTIFS_EN
            } else {
                ONLINE_OFFLINE
            }
            // Amongst these, take the most recent/active state
            if (lastOnline.plusHours(1L).compareTo(now) > 0) {
                OnlineStatus = ONLINE_NOW
            } else if (lastOnline.plusDays(1L).compareTo(now) > 0) {
                OnlineStatus = ONLINE_TODAY
            } else if (lastOnline.plusDays(7L).compareTo(now) > 0) {
                OnlineStatus = ONLINE_OK_SOWHAT
            }

            ImagePath =
                tempProfile.resolveProfilePictureUrl()
            RatingDate = tempProfile.ratingTime
        }
    }
}
