/*
 * Builds and shows a delete-account confirmation dialog from a CallLeftBinding layout, with its
 * extra button hidden. Confirm hands the binding, activity and dialog to
 * DialogActionClickListener, and cancel uses SimpleDismissClickListener.
 */
package app.settings

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.editprofile.DialogActionClickListener
import app.util.CallLeftBinding
import com.minerel.minerel.R
import com.minerel.minerel.settings.PrivacyActivity
import questionnaire.SimpleDismissClickListener

suspend fun suggestDeletion(act: PrivacyActivity, activity: PrivacyActivity) {
    val dialog2 = AlertDialog.Builder(act)
    val dgvBinding: CallLeftBinding = CallLeftBinding.inflate(activity.layoutInflater)
    dialog2.setView(dgvBinding.root)
    // The dialog is created before either listener is attached, so both can be given it.
    val dialog3 = dialog2.create()

    dgvBinding.extraButton.visibility = View.GONE
    dgvBinding.titleText.text = activity.getString(R.string.privacy_delete_account)
    dgvBinding.confirmButton.setOnClickListener(
        DialogActionClickListener(
            dgvBinding, activity, dialog3, 3
        )
    )
    dgvBinding.cancelButton.setOnClickListener(SimpleDismissClickListener(dialog3, 1))
    dialog3.show()
}
