/*
 * Moves a tapped candidate from the candidate list to the current list of a new group chat. Once
 * there are at least two picks, it asks the server on the activity's default scope to make or
 * extend the squad. The busy flag and the squad id live in Ref holders shared with the dialog.
 * Busy is set before any list change and cleared after the server call, on the main scope. The
 * squad id is taken from the first successful reply and sent with every later pick, so those picks
 * go to the same squad.
 */
package activities

import com.minerel.minerel.database.*
import android.util.Log
import android.view.View
import app.chats.ChatActionListener
import app.chats.MatchType
import app.coroutines.handleException
import app.coroutines.launch
import app.evrizo.EvriZo
import app.evrizo.EvriZoAdapter
import app.ui.binding.SquadAddDialogBinding
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Picture
import com.minerel.minerel.database.models.Profile
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * The candidate list of the Chats tab's new-group-chat dialog (MainActivityClickListener): a
 * tapped candidate moves to the current list. The second pick makes the squad (me and both picks),
 * each later pick is added to it, and createdChatRef holds the squad id that "Start chat" opens.
 * busy is set while a pick is processed; taps in that time are ignored.
 */
class CandidateSelectionListener(
    private val busy: Ref.BooleanRef,
    private val currentProfiles: ArrayList<EvriZo>,
    private val candidateProfiles: ArrayList<EvriZo>,
    private val currentAdapter: EvriZoAdapter,
    private val candidatesAdapter: EvriZoAdapter,
    private val binding: SquadAddDialogBinding,
    private val activity: MainActivity,
    private val createdChatRef: Ref.LongRef
) : ChatActionListener {

    override fun onChatAction(item: EvriZo, action: MatchType) {
        // Taps within 250 ms of the last one are ignored so a double tap does not pick twice.
        if (MinerelApplication.appState.isCalledWithinWindow("candidates", 250)) {
            return
        }
        Log.d("Minerel", "Processing group add is ${busy.element}")
        // A squad holds at most 8 members, the user's own profile included.
        if (busy.element || currentProfiles.size >= 8) {
            return
        }
        // Set before the lists change so that a second tap during the server call stops at the
        // busy check. Every path below clears it again.
        busy.element = true
        // The first current entry is the user's own profile, the second the first pick.
        val firstPick = currentProfiles.getOrNull(1)?.UserID ?: 0L
        candidateProfiles.remove(item)
        currentProfiles.add(item)
        currentAdapter.notifyDataSetChanged()
        candidatesAdapter.notifyDataSetChanged()
        // The count includes the user's own entry, so one pick shows 2 participants.
        binding.squadParticipants.text =
            activity.getString(R.string.n_participants, currentProfiles.size.toString())
        // One pick is still a one-to-one chat; the squad is made with the second.
        if (currentProfiles.size < 3) {
            busy.element = false
            return
        }
        binding.aiProgressBar.visibility = View.VISIBLE
        launch(activity.defaultScope) {
            try {
                // With no squad yet (id 0) the server makes one of the user, TargetID and
                // AdditionalUserID; otherwise it adds AdditionalUserID to the squad.
                val resp = activity.api.addUserToSquad(firstPick, item.UserID, createdChatRef.element)
                // The reply body is a bare number wrapped in braces, e.g. "{ 42 }".
                val squadId = resp?.model?.trim('{', '}', ' ')?.toLongOrNull()
                // Only a reply that arrives while the id is still 0 sets it. Later replies leave
                // it alone, so every further pick goes to the squad made by the second.
                if (squadId != null && createdChatRef.element == 0L) {
                    createdChatRef.element = squadId
                }
            } catch (e: Exception) {
                // A failed call is only handed to handleException and the flow goes on, so the
                // progress bar is still hidden and busy cleared below. The picked item stays in
                // the current list.
                handleException(e)
            }
            //This code must run on the main thread
            launch(activity.mainScope) {
                binding.aiProgressBar.visibility = View.INVISIBLE
                // The start button appears only once a squad id is known. If the first squad call
                // failed, the button stays hidden and the next pick sends id 0 again.
                if (createdChatRef.element > 0L) {
                    binding.startChatButton.visibility = View.VISIBLE
                }
                busy.element = false
            }
        }
    }

    companion object {
        /**
         * A candidate made from a chats-list row: only the fields the profile tile reads are set.
         */
        @JvmStatic
        fun candidateProfile(
            notificationsActive: Boolean,
            lastAction: Date?,
            userId: Long,
            picture: Picture?,
            username: String,
            displayName: String
        ) = Profile(
            notificationsActive = notificationsActive,
            lastAction = lastAction,
            userID = userId,
            profilePicture = picture,
            username = username,
            displayName = displayName
        )
    }
}
