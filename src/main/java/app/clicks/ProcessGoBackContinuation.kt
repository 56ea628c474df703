/*
 * Saves all data directly, then on the UI scope calls finishWithRefresh with no transition
 * animation.
 */
package app.clicks

import com.minerel.minerel.IdealMatch
import app.coroutines.CoroutineLauncher

suspend fun IdealMatch.processGoBack() {
    saveAllDirect()
    CoroutineLauncher.launch(uiScope) {
        finishWithRefresh()
        overridePendingTransition(0, 0)
    }
}
