/*
 * Reloads the privacy screen. It sets up the API, fetches settings and refreshes consents, then
 * builds three titled sections and a closing text row. On the main scope it swaps that list into
 * the activity's list. Any exception is logged and answered with a connectivity error on the main
 * scope. The private settingsModel property at the end reads and writes the activity's viewModel.
 */
package app.settings


import com.minerel.minerel.database.*
import android.util.Log
import android.view.View
import app.coroutines.launch
import app.coroutines.logException
import app.messaging.showConnectivityError
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.settings.PrivacyActivity
import java.util.Locale
import com.minerel.minerel.database.models.SettingsViewModel

suspend fun refreshPrivacy(activity: PrivacyActivity, act: PrivacyActivity) {
    // Returns without touching the list or showing any error when the API can't be set up.
    if (!activity.initializeAPI()) {
        return
    }

    try {
        val siteResponse = activity.api.getSettings()

        MinerelApplication.refreshConsents(act)
        // A null response or a null model keeps the previous model, but the list is still rebuilt
        // below.
        if (siteResponse != null) {
            val model = siteResponse.model
            if (model != null) {
                activity.settingsModel = model
            }
        }
        val settingsList = ArrayList<ListItem>()
        val privacyTitle = activity.getString(R.string.privacy_settings)
        val privacyText = activity.getString(R.string.privacy_text)
        settingsList.add(SettingsTitleItem(privacyTitle, privacyText, "\uf21b"))
        val switchItems = activity.buildSwitchItems()
        for (switchItem in switchItems) {
            settingsList.add(switchItem)
        }

        val advancedTitle = activity.getString(R.string.privacy_advanced)
        val advancedText = activity.getString(R.string.privacy_advanced_text)
        settingsList.add(SettingsTitleItem(advancedTitle, advancedText, "\uf05e"))
        val ageItems = activity.buildAgeItems()
        for (item in ageItems) {
            settingsList.add(item)
        }

        val language = Locale.getDefault().language
        Log.i("Language", language)
        val dataPrivacyTitle = activity.getString(R.string.data_privacy)
        // Only an "en" default locale gets the untranslated text; for example "de" picks
        // change_data_privacy_translated.
        val dataPrivacyText = activity.getString(if (language == "en") R.string.change_data_privacy else R.string.change_data_privacy_translated)
        settingsList.add(SettingsTitleItem(dataPrivacyTitle, dataPrivacyText, "\uf084"))
        val transferItems = activity.buildTransferItems()
        for (item in transferItems) {
            settingsList.add(item)
        }

            val underConstructionText2 = activity.getString(R.string.privacy_under_construction)
            settingsList.add(TextItem2(underConstructionText2))
        // The list is fully built before this launch and only copied into totalList inside it. The
        // adapter therefore sees a complete list when notifyDataSetChanged runs, just before the
        // progress and refresh indicators are cleared.
        launch(activity.mainScope) {
            activity.totalList.clear()
            for (item in settingsList) {
                activity.totalList.add(item)
            }
            activity.adapter.notifyDataSetChanged()
            activity.binding.progressBar.visibility = View.INVISIBLE
            activity.binding.swipeRefresh.isRefreshing = false
        }
    } catch(e: Exception) {
        // Exceptions from the settings fetch, the consent refresh or any of the build steps all
        // end up here.
        logException(e)
        launch(activity.mainScope) {
            activity.showConnectivityError()
        }
    }
}

// The screen's model, read here as settingsModel.
private var PrivacyActivity.settingsModel: SettingsViewModel?
    get() = viewModel
    set(value) {
        viewModel = value
    }
