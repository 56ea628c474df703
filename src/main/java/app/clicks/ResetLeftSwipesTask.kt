package app.clicks

import app.messaging.showAlertDialog
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.IdealMatch
import com.minerel.minerel.R
import kotlin.jvm.internal.Ref

/**
 * Asks the server to reset the people that the user swiped to the left, then shows an
 * informative dialog and flags the hosting [IdealMatch] screen for a refresh.
 * On failure, the error is reported and the connectivity issue message is shown.
 */
class ResetLeftSwipesTask(private val fragment: PreferencesFragment, private val username: Ref.ObjectRef<String>) {
    /**
     * The request runs in the calling coroutine, while the dialog and refresh flag are switched
     * onto the fragment's main scope.
     */
    suspend fun run() {
        try {
            fragment.api.resetLeftSwipes(username.element)

            CoroutineLauncher.launch(fragment.mainScope) {
                val context = fragment.context
                // The fragment may already be detached when the request returns, so the dialog is
                // skipped when no context exists.
                if (context != null) {
                    context.showAlertDialog(fragment.getString(R.string.undone_left), fragment.getString(R.string.undone_left_explanation), fragment.getString(R.string.o_k), false)
                }
                (fragment.activity as? IdealMatch)?.let {
                    it.needsRefresh = true
                }
            }
        } catch (e: Exception) {
            CoroutineLauncher.reportError(e)
            fragment.showConnectivityIssues()
        }
    }
}
