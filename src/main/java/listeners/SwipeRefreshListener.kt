/*
 * target is untyped and cast according to kind, so the two must agree: 9 needs a PrivacyActivity
 * and 10 a SettingsActivity, or the cast throws ClassCastException. Any other kind does nothing.
 */
package listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.coroutines.CoroutineLauncher
import app.settings.RefreshSettingsJob
import app.settings.refreshPrivacy
import com.minerel.minerel.settings.PrivacyActivity
import com.minerel.minerel.settings.SettingsActivity
import kotlinx.coroutines.launch

/**
 * Pull-to-refresh of a settings list, chosen by kind: 9 reloads the privacy list, 10 the settings
 * list, the same way each screen loads it when it opens.
 */
class SwipeRefreshListener(private val target: Any, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            9 -> {
                val activity = target as PrivacyActivity
                CoroutineLauncher.launch(activity.defaultScope) { refreshPrivacy(activity, activity) }
            }
            10 -> {
                val activity = target as SettingsActivity
                // The settings reload runs on the activity's ioScope rather than through
                // CoroutineLauncher.
                activity.ioScope.launch { RefreshSettingsJob(activity).run() }
            }
        }
    }
}
