/*
 * Posts flirt feedback with a fixed literal; any exception goes to CoroutineLauncher.handleError
 * instead of propagating.
 */
package app.clicks

import app.coroutines.CoroutineLauncher
import com.minerel.minerel.MainActivity

internal suspend fun MainActivity.postFlirtFeedbackTask(message: String, userFeedback: String, targetID: Long) {
    try {
        api.postFlirtFeedback(message, "12.5.1", userFeedback, targetID)
    } catch (e: Exception) {
        CoroutineLauncher.handleError(e)
    }
}
