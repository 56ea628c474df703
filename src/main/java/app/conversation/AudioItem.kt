/*
 * An audio conversation message whose snapshot URL carries mediaId and the current API token and
 * user ID as query parameters.
 */
package app.conversation

import app.clicks.ActivityRefs
import com.minerel.minerel.MinerelApplication

class AudioItem : ConversationMessage() {
    var mediaId : Long = 0L
    var ready : Boolean = false
    var duration : Int = 0
    var text2 : String = ""

    fun getSnapshotUrl():String
    {
        var appState = MinerelApplication.appState
        return ActivityRefs.baseUrl + "Media/GetAudioSnapshot?id=" + mediaId + "&APIToken=" + appState.api.token + "&APIUserID="+appState.api.userID
    }
}
