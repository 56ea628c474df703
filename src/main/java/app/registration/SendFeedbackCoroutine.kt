/*
 * Sends the text in a feedback form to the API, prefixed with the local user id. Once the send
 * returns, the form dialog is dismissed on the main scope and a thank-you alert is shown.
 */
package app.registration

import androidx.appcompat.app.AlertDialog
import app.messaging.showAlertDialog
import app.ui.binding.LoginFormBinding
import com.minerel.minerel.R
import com.minerel.minerel.loginregister.LoginRegisterActivity
import app.coroutines.launch

internal class SendFeedbackCoroutine(
    private val activity: LoginRegisterActivity,
    private val localUID: Long,
    private val dgvBinding: LoginFormBinding,
    private val dialog: AlertDialog,
) {
    suspend operator fun invoke() {
        // The id and the text are joined with one space, so a localUID of 42 and the text "Hi"
        // give "42 Hi".
        activity.api.sendFeedback(localUID.toString() + " " + dgvBinding.inputField.text)
        launch(activity.mainScope) {
            dialog.dismiss()
            activity.showAlertDialog(
                activity.getString(R.string.feedback_sent),
                activity.getString(R.string.feedback_thanks),
                activity.getString(R.string.o_k),
                false
            )
        }
    }
}
