/*
 * Sends the comments field's text as review feedback tagged "Confused"; a failure is only logged,
 * so no exception reaches the caller.
 */
package app.feedback

import android.widget.EditText
import app.coroutines.CoroutineLauncher
import app.style.MinerelActivity as BaseActivity

internal suspend fun confusedFeedbackCoroutine(activity: BaseActivity, comments: EditText) {
    try {
        activity.api.sendReviewFeedback(comments.getText().toString(), "Confused")
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)
    }
}
