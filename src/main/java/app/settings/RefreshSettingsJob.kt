/*
 * Reloads the settings screen by fetching settings through the activity's API. It builds the row
 * list from the activity's section builders, then hands that list to a job on the activity's main
 * scope, which swaps it into the adapter's list. A failure in any of these steps is logged and
 * answered by a connectivity error job on the same scope. The extension properties at the end
 * expose the activity's model and section builders to this code.
 */
package app.settings


import com.minerel.minerel.database.*
import app.coroutines.CoroutineLauncher
import app.messaging.showConnectivityError
import android.view.View
import com.minerel.minerel.settings.SettingsActivity
import com.minerel.minerel.database.models.SettingsViewModel

class RefreshSettingsJob(private val activity: SettingsActivity) {

    suspend fun run() {
        try {
            // If the API cannot be set up, the job ends here with no list change and no error
            // shown.
            if (!activity.initializeAPI()) return
            val response = activity.api.getSettings()
            // Keep the previous model when the response carries none
            response?.model?.let { activity.settingsModel = it }
            // Rows go in this order: notifications, then password or Facebook rows, then
            // delete-account rows, then the rest.
            val sideList = ArrayList<ListItem>()

            activity.notificationItems.forEach { sideList.add(it) }


            // A null response or null model counts as false, so the password rows are used.
            val isLoggedInThroughFacebook = response?.model?.loggedInThroughFacebook == true

            if (!isLoggedInThroughFacebook) {
                activity.passwordItems.forEach { sideList.add(it) }
            } else {
                activity.facebookItems.forEach { sideList.add(it) }
            }
            activity.deleteAccountItems.forEach { sideList.add(it) }
            activity.otherItems.forEach { sideList.add(it) }

            // The finished list is passed whole, so the screen's list is replaced in one step.
            CoroutineLauncher.launch(activity.mainScope) {
                RefreshSettingsUiJob(activity, sideList).run()
            }

        } catch (e: Exception) {
            // Any exception from setup, the fetch or the builders ends here; the screen's list,
            // progress bar and refresh indicator are left as they were.
            CoroutineLauncher.logException(e)
            CoroutineLauncher.launch(activity.mainScope) {
                RefreshSettingsErrorJob(activity).run()
            }
        }
    }

    private class RefreshSettingsUiJob(
        private val activity: SettingsActivity,
        private val sideList: ArrayList<ListItem>
    ) {
        suspend fun run() {
            // Clearing and refilling the shared list, then calling notifyDataSetChanged, redraws
            // every row, since the adapter is given no per-item changes.
            activity.totalList.clear()
            sideList.forEach { activity.totalList.add(it) }
            activity.adapter.notifyDataSetChanged()
            // The loading and pull-to-refresh indicators are cleared only on this success path.
            activity.binding.progressBar.visibility = View.INVISIBLE
            activity.binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    private class RefreshSettingsErrorJob(private val activity: SettingsActivity) {
        suspend fun run() {
            activity.showConnectivityError()
        }
    }
}

// The screen's section builders and its model, read here as properties.
private var SettingsActivity.settingsModel: SettingsViewModel?
    get() = viewModel
    set(value) {
        viewModel = value
    }
private val SettingsActivity.notificationItems: List<ListItem>
    get() = getNotificationItems()
private val SettingsActivity.passwordItems: List<ListItem>
    get() = getPasswordItems()
private val SettingsActivity.facebookItems: List<ListItem>
    get() = getFacebookItems()
private val SettingsActivity.deleteAccountItems: List<ListItem>
    get() = getDeleteAccountItems()
private val SettingsActivity.otherItems: List<ListItem>
    get() = getOtherItems()
