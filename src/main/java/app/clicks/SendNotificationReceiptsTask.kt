/*
 * Posts a receipt with pendingReceipt, sent empty when null; exceptions go to
 * CoroutineLauncher.handleError.
 */
package app.clicks

import app.coroutines.CoroutineLauncher
import com.minerel.minerel.MainActivity

internal suspend fun MainActivity.sendNotificationReceiptsTask(receipt: String) {
    try {
        api.postNotificationReceipts(receipt, pendingReceipt ?: "", "12.5.1")
    } catch (e: Exception) {
        CoroutineLauncher.handleError(e)
    }
}
