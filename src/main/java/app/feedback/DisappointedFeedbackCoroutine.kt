/*
 * Sends the editor's text as review feedback tagged "Disappointed", through an activity held only
 * by a weak reference.
 */
package app.feedback

import android.util.Log
import android.widget.EditText
import app.coroutines.CoroutineLauncher
import app.style.MinerelActivity as BaseActivity
import java.lang.ref.WeakReference

internal suspend fun disappointedFeedbackCoroutine(act: WeakReference<BaseActivity>, editor: EditText) {
    Log.d("Buddyhub", "Reviewing " + act.get()?.api)

    try {
        // If the activity has been collected, get() returns null and nothing is sent; send
        // failures are only logged.
        act.get()?.api?.sendReviewFeedback(editor.getText().toString(), "Disappointed")
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)
    }
}
