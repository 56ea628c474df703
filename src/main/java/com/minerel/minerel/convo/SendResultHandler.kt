/*
 * Turns a send result into the conversation's response: an inline error message, a one-time
 * warning dialog, a retried or special send, and for some results a note through showMessage. The
 * branch is chosen by the reason's ordinal, and ordinals with no branch do nothing. Several
 * branches keep a flag on the activity, so the first occurrence gets a dialog or a send and later
 * ones get only an inline error. The message text is read from the shared Ref box at dispatch
 * time.
 */
package com.minerel.minerel.convo

import app.coroutines.launchTask
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import messages.SendResult
import app.messaging.showAlertDialog
import com.minerel.minerel.R
import kotlin.jvm.internal.Ref

class SendResultHandler(
    private val msResult: SendResult,
    private val activity: ConversationActivity,
    private val strMessageContent: Ref.ObjectRef<String>
) {
    operator fun invoke() {
        // The result code is mapped to its branch index before dispatching.
        when (msResult.reason.ordinal) {
            2 -> {
                activity.addErrorMessage(strMessageContent.element, activity.getString(R.string.empty_message))
            }

            3 -> {
                // On the first occurrence the hotline dialog is shown, the flag is set and the
                // message is not sent. Later occurrences get an inline not-sent error, because the
                // flag stays set for the life of this activity instance.
                if (activity.selfHarmSent) {
                    activity.addErrorMessage(strMessageContent.element, activity.getString(R.string.not_sent_self_harm))
                } else {
                    showSelfHarmWarning(activity)
                    activity.selfHarmSent = true
                }
            }

            1 -> {
                activity.addErrorMessage(strMessageContent.element, activity.getString(R.string.invalid_user))
            }

            4 -> {
                if (activity.obsceneWarningShown) {
                    activity.addErrorMessage(strMessageContent.element, activity.getString(R.string.obscene_note_sent))
                } else {
                    // Unlike the other warning branches, the first occurrence still sends the
                    // text, to squadId when it is non-zero and otherwise to userId. Only later
                    // occurrences are rejected inline.
                    activity.sendMessage(
                        strMessageContent.element,
                        if (activity.squadId == 0L) activity.userId else activity.squadId
                    )
                    activity.obsceneWarningShown = true
                }
                // Runs for both the first and the later obscene sends.
                activity.showMessage("Obscene Message", strMessageContent.element)
            }

            5 -> {
                activity.sendFlirtyMessage(strMessageContent.element)
            }

            6 -> {
                activity.addErrorMessage(strMessageContent.element, activity.getString(R.string.not_sent_cooldown))
            }

            7 -> {
                // convoClosed serves as the shown-once flag here. The first too-early flirty send
                // opens the dialog, whose body is three strings joined by blank lines, and sets
                // the flag. Later sends get an inline error.
                if (activity.convoClosed) activity.addErrorMessage(
                    strMessageContent.element,
                    activity.getString(R.string.not_sent_flirty)
                ) else {
                    activity.showFlirtDialogDefaults(
                        R.drawable.noflirtingsquarenew,
                        activity.getString(R.string.flirty_message),
                        activity.getString(R.string.flirty_too_early) +
                                "\n\n" +
                                activity.getString(R.string.flirty_message_next) +
                                "\n\n" +
                                activity.getString(R.string.flirty_message_ban),
                        activity.getString(R.string.o_k)
                    )
                    activity.convoClosed = true
                }
                activity.showMessage("Flirty Message - too early", strMessageContent.element)
            }

            8 -> {
                activity.handleTooManyMessages(strMessageContent.element)
            }

            9 -> {
                activity.sendPhoneNumberMessage(strMessageContent.element)
            }

            10 -> {
                // Makes the same send as the previous branch, then adds a log note and starts a
                // bypass report on defaultScope without waiting for it. Report failures surface
                // through NotifyCommBypassAttempt.
                activity.sendPhoneNumberMessage(strMessageContent.element)
                activity.showMessage("PhoneNumber", "Too early, must ban: " + strMessageContent.element)
                activity.defaultScope.launchTask { NotifyCommBypassAttempt(activity, strMessageContent).invoke() }
            }

            11 -> {
                // Follows the shown-once pattern again with urlWarningShown. The dialog and the
                // later inline error reuse the same too-early string.
                if (activity.urlWarningShown) {
                    activity.addErrorMessage(
                        strMessageContent.element,
                        activity.getString(R.string.u_rls_too_early)
                    )
                } else {
                    showUrlWarning(activity)
                    activity.urlWarningShown = true
                }
                activity.showMessage("URL too early", strMessageContent.element)
            }

            13 -> {
                activity.addErrorMessage(strMessageContent.element, activity.getString(R.string.too_many_x))
            }
        }
    }
}

/** The first self-harm message gets the hotline explanation instead of being sent. */
private fun showSelfHarmWarning(activity: ConversationActivity) {
    activity.showAlertDialog(activity.getString(R.string.suicide_hotline),
        activity.getString(R.string.suicide_hotline_explanation), activity.getString(R.string.o_k), false)
}

/** The first link sent too early gets this explanation instead of being sent. */
private fun showUrlWarning(activity: ConversationActivity) {
    activity.showAlertDialog(activity.getString(R.string.u_rl_sent),
        activity.getString(R.string.u_rls_too_early), activity.getString(R.string.o_k), false)
}
