/*
 * Handles taps from several conversation-screen controls, chosen by the kind passed in. Kind 0
 * tries to send an image, 1 toggles the speakerphone, 2 starts a GIF search, and any other value
 * opens a fixed web page. The image path first runs a dry-run message check. It then calls
 * canProceed, which requires accepted terms, before calling sendImage.
 */
package app.conversation


import com.minerel.minerel.database.models.*
import com.minerel.minerel.database.models.UserConvoInformation

import android.content.Context
import android.media.AudioManager
import android.util.Log
import android.view.View
import app.messaging.openUrl
import app.messaging.showAlertDialog
import app.messaging.showTitledDialog
import app.chat.ActionClickListener
import app.chat.DialogClickListener
import kotlin.jvm.internal.Ref
import messages.MessageFactory
import app.style.ChatColors
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity

class ConvoClickListener(val activity: ConversationActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val userConvoInfo = activity.userConvoInfo
                // Dry run with a dummy message to see whether an image may be sent now
                val testMsg = MessageFactory.checkMessage(
                    "test1234",
                    activity.userId,
                    activity.squadId,
                    activity.conversationType,
                    activity.consecutiveSentCount,
                    null,
                    MinerelApplication.isCooldownActive,
                    0,
                    false,
                    false,
                    "image"
                )
                Log.d("Minerel", "SendImage " + testMsg.isSent + " " + activity.conversationType)
                // Both checks must pass. If the checker would not send the message, or the
                // conversation type is 5 or below, the cannot-send alert is shown instead.
                if (testMsg.isSent && activity.conversationType > 5) {
                    val proceed = userConvoInfo.canProceed(activity)
                    Log.d("Minerel", "Sendimage proceed = $proceed")
                    // A false answer means canProceed either showed the terms dialog or had no
                    // conversation info. Sending then waits for a later tap.
                    if (proceed)
                        activity.sendImage()
                }
                else
                    activity.showAlertDialog(
                        activity.getString(R.string.cant_send_image),
                        activity.getString(R.string.cant_send_image_explanation),
                        activity.getString(R.string.o_k),
                                false
                    )
            }
            1 ->
            {
                // checkingSmartCard doubles as the speakerphone state. Each tap flips it, applies
                // it to the AudioManager, and colours the label dark when on and gray when off.
                activity.checkingSmartCard = !activity.checkingSmartCard
                (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn =
                    activity.checkingSmartCard
                activity.binding.speakerLabel.setTextColor(
                    if (activity.checkingSmartCard) ChatColors.darkSurface else ChatColors.textGray
                )
            }
            2 -> {
                // The search uses the text in the GIF search input at tap time, and the button
                // switches to the giphy icon.
                activity.connectionState = 2
                activity.scheduleUpdate(activity.binding.gifSearchInput.text.toString())
                activity.binding.imageButton.setImageResource(R.drawable.giphy)
            }
            else -> activity.openUrl("https://jitsi.org/meet-jit-si-privacy/")
        }
    }
}

/**
 * An image may go out once the messaging terms are accepted (acceptedTerms 1). Until then this
 * shows the terms dialog and answers false: its accept button tells the server
 * (imageSenderCoroutine, which sets acceptedTerms) and the user taps the picture button again; its
 * second button leads to profile verification for users not yet verified.
 */
fun UserConvoInformation?.canProceed(activity: ConversationActivity): Boolean {
    // A null receiver answers false without showing anything.
    if (this == null) return false
    // A mutable box, so the accept listener gets a shared reference to the flag rather than a copy
    // of its value.
    val bProceed = Ref.BooleanRef()
    bProceed.element = acceptedTerms == 1
    if (!bProceed.element) {
        // A null dialog ends the call with false.
        val dialog = activity.showTitledDialog(
            R.drawable.verification,
            activity.getString(R.string.terms_of_use),
            activity.getString(R.string.image_terms_text),
            activity.getString(R.string.accept),
            150, 150,
            activity.getString(R.string.verify_my_profile)
        ) ?: return false
        dialog.second.setOnClickListener(ActionClickListener(activity, bProceed, this, dialog, 0))
        dialog.third.setOnClickListener(DialogClickListener(dialog, this, activity, 0))
    }
    return bProceed.element
}
