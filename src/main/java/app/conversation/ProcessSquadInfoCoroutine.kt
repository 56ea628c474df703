/*
 * Fills the conversation header with group details. The squad name becomes the title and is stored
 * as both their name and their title, a participant count replaces the online status, and the
 * time-since label is hidden but keeps its space. The name and image location come from shared
 * object references that are read once at the start, so later changes to them are not seen. The
 * picture is loaded at 20 dp.
 */
package app.conversation

import android.util.Log
import android.view.View
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.database.models.MessageThreadViewModel
import kotlin.jvm.internal.Ref.ObjectRef
import app.messaging.loadProfileImage

internal class ProcessSquadInfoCoroutine internal constructor(private val activity: ConversationActivity,
                                                               private val squadName: ObjectRef<String>,
                                                               private val imageSource: ObjectRef<String>,
                                                               private val vm: MessageThreadViewModel) {
    suspend operator fun invoke() {

        val squad = squadName.element
        val imageLoc = imageSource.element
        // A missing participant list counts as zero, so the label then reports zero participants.
        val size = vm.participants?.size ?: 0
        val title = activity.getString(R.string.n_participants, size.toString())
        activity.binding.timeSince.visibility = View.INVISIBLE
        Log.d("Minerel", "Squad info")
        activity.theirName = squad
        activity.binding.titleText.setText(squad)
        activity.theirTitle = squad
        activity.binding.onlineStatus.setVisibility(View.VISIBLE)
        activity.binding.onlineStatus.text = title
        // An image location ending in "/" (no file) leaves the current picture and cached location
        // unchanged; any other location is loaded and cached.
        if (!imageLoc.endsWith("/")) {
            loadProfileImage(imageLoc, activity.binding.profilePicture, activity.binding.profilePicture, (20 * activity.resources.displayMetrics.density).toInt(), -1)
            activity.cachedImageLocation = imageLoc
        }
    }
}
