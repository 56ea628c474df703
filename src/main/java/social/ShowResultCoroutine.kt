/*
 * A suspendable wrapper that shows the reason carried by a send result on the given activity.
 */
package social

import app.feedback.showSendResult
import messages.SendResult
import app.style.PhotoPickerActivity

class ShowResultCoroutine(private val activity :PhotoPickerActivity, private val msResult :SendResult) {
    suspend operator fun invoke() {
        showSendResult(activity, msResult.reason)
    }
}
