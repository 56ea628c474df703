package app.feedback

import android.app.Activity
import app.messaging.showAlertDialog
import com.minerel.minerel.R
import messages.SendResult

/**
 * Tells the user why a topic, reply or photo comment was not posted, using the same texts the
 * conversation shows for each refusal reason.
 */
fun showSendResult(activity: Activity, reason: SendResult.Reason) {
    val message = activity.getString(
        when (reason) {
            SendResult.Reason.EMPTY -> R.string.empty_message
            SendResult.Reason.INVALID_USER -> R.string.invalid_user
            SendResult.Reason.SELF_HARM -> R.string.not_sent_self_harm
            SendResult.Reason.OBSCENE -> R.string.obscene_note_sent
            SendResult.Reason.COOLDOWN -> R.string.not_sent_cooldown
            SendResult.Reason.FLIRTY, SendResult.Reason.FLIRTY_TOO_EARLY -> R.string.not_sent_flirty
            SendResult.Reason.TOO_MANY -> R.string.too_many_x
            SendResult.Reason.PHONE_TOO_EARLY, SendResult.Reason.PHONE_MUST_BAN -> R.string.phone_numbers_too_early
            SendResult.Reason.URL_TOO_EARLY -> R.string.u_rls_too_early
            SendResult.Reason.NONE -> R.string.error
        }
    )
    activity.showAlertDialog(activity.getString(R.string.error), message, activity.getString(R.string.o_k))
}
