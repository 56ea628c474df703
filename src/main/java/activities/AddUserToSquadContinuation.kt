/*
 * Sends the add-user request through the activity's api and reads a squad id from the reply. Then,
 * on the main scope, it dismisses the dialog, points the conversation screen at the squad,
 * refreshes the main fragment's chats and loads the conversation with a success message. The Ref
 * holders are shared with the caller, so the parsed id flows back into its currentSquadId.
 */
package activities


import com.minerel.minerel.database.*
import android.util.Log
import androidx.appcompat.app.AlertDialog
import app.clicks.ActivityRefs
import app.coroutines.handleException
import app.coroutines.launch
import app.style.MinerelActivity
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import kotlin.jvm.internal.Ref

suspend fun addUserToSquad(
    activity: MinerelActivity,
    userToAdd: Ref.LongRef,
    currentUserId: Long,
    currentSquadId: Ref.LongRef,
    dialog: AlertDialog,
    currentName: Ref.ObjectRef<String>
) {
    try {
        val resp = activity.api.addUserToSquad(
            userToAdd.element, currentUserId, currentSquadId.element
        )


        Log.d("MinerelSquad", "resp is ${resp}")

        val iResp = resp?.model
        if (iResp != null) {
            // Surrounding braces and spaces are trimmed, so a model of "{42}" parses to 42; text
            // that is not a plain number leaves the squad id unchanged.
            var cleanString = iResp.trim('{', '}', ' ')
            val result = cleanString.toLongOrNull()
            if (result != null) {

                // Only a zero id is replaced, so a squad that already has an id keeps it.
                if (currentSquadId.element == 0L) {
                    currentSquadId.element = result

                }
            }
        }
        //This code must run on the main thread
        launch(activity.mainScope) {
            dialog.dismiss()
            Log.d("Minerel", "Creating conversation")


            val convoActivity =
                ActivityRefs.conversationActivityRef?.get()
            convoActivity?.squadId = currentSquadId.element
            convoActivity?.userId = 0

            val fragment =
                (ActivityRefs.mainActivityRef?.get() as MainActivity?)?.currentFragment
            fragment?.refreshChats()

            with(activity) {
                launch(activity.defaultScope) {
                    convoActivity?.getConversation(
                        convoActivity,
                        -1,
                        false,
                        getString(R.string.successful_add, currentName.element)
                    )
                }

            }
        }
    } catch (e: Exception) {
        // An exception thrown before the main-scope launch lands here, and the dialog is then not
        // dismissed.
        handleException(e)
    }
}
