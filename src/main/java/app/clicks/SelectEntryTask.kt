/*
 * Stores the token globally and keeps it as pendingReceipt only if verifyToken passes.
 */
package app.clicks

import app.notifications.verifyToken
import com.minerel.minerel.MainActivity

internal suspend fun MainActivity.selectEntryTask(token: String) {
    app.notifications.token = token
    if (verifyToken()) pendingReceipt = token
}
