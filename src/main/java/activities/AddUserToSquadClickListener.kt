/*
 * Shows the dialog's progress bar, then runs addUserToSquad on the activity's default coroutine
 * scope with the dialog's current picks.
 */
package activities

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.coroutines.launch
import app.style.MinerelActivity
import app.ui.binding.SquadAddDialogBinding
import kotlin.jvm.internal.Ref

/**
 * The add-to-squad dialog's "Add X" button: adds the picked user to the squad, or makes a new
 * squad when there is none yet.
 */
class AddUserToSquadClickListener(
    private val binding: SquadAddDialogBinding,
    private val activity: MinerelActivity,
    private val selectedUser: Ref.LongRef,
    private val userId: Long,
    private val currentSquadId: Ref.LongRef,
    private val dialog: AlertDialog,
    private val currentName: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(view: View) {
        binding.aiProgressBar.visibility = View.VISIBLE
        // The Ref holders themselves are passed rather than their elements, so the call reads the
        // picks as they stand at the moment of the click, not when the listener was built.
        launch(activity.defaultScope) {
            addUserToSquad(activity, selectedUser, userId, currentSquadId, dialog, currentName)
        }
    }
}
