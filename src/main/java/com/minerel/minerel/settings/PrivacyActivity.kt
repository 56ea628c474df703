/*
 * Shows and saves the user's privacy settings on a single RecyclerView screen: on/off switches,
 * age ranges for each group, and data-processing consent entries. Each of the three build methods
 * turns view-model or app-state values into list items and keeps them in lateinit fields. onSaved,
 * the SaveListener callback, reads those fields on the background scope, sends them through the
 * api, and then returns to the main scope to restore the button and report the result.
 * onButtonsChanged, the ButtonsListener callback, sends each consent key to a system screen, a web
 * page, a stored consent, a rejection or a deletion prompt. onCreate sets up an empty list and
 * adapter and starts refreshPrivacy in the background.
 */
package com.minerel.minerel.settings

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.style.ChatColors
import app.style.MinerelActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.SettingsViewModel
import app.coroutines.CoroutineLauncher
import app.ui.binding.CommunityBinding
import java.lang.ref.WeakReference
import listeners.SwipeRefreshListener
import app.settings.ButtonItem
import app.settings.ButtonsListener
import app.settings.createConsentItem
import app.settings.ListItem
import app.settings.PrivacyItem
import app.settings.SaveListener
import app.settings.SettingsAdapter
import app.settings.TextItem
import app.settings.TitleValueItem
import app.settings.refreshPrivacy
import app.settings.rejectPrivacy
import app.settings.suggestDeletion
import app.messaging.openUrl
import app.messaging.showConnectivityError
import app.messaging.showAlertDialog as showOkDialog
import app.util.AppHelpers

/**
 * Privacy settings screen: visibility switches, age ranges and data-processing consents.
 */
class PrivacyActivity : MinerelActivity(), SaveListener, ButtonsListener {

    /**
     * Built in onCreate over totalList, so the adapter shows whatever items are later put into
     * that same list.
     */
    lateinit var adapter: SettingsAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Stays null until set from outside this class; while it is null, every switch built below
     * starts off and every age field holds the text "null".
     */
    var viewModel: SettingsViewModel?=null

    /**
     * These switch items are assigned only in buildSwitchItems. onSaved reads their highlighted
     * flags, so a save for DEFAULT_CODE before that method has run throws Kotlin's
     * UninitializedPropertyAccessException.
     */
    lateinit var fieldShowMen: TextItem
    lateinit var fieldShowWomen: TextItem
    lateinit var fieldShowCouples: TextItem
    lateinit var fieldUnattractedOnly: TextItem
    lateinit var fieldOtherGenders: TextItem
    lateinit var fieldSingleMessage: TextItem
    lateinit var fieldMessageLiked: TextItem
    lateinit var fieldAllowGroupMM: TextItem
    lateinit var fieldHideMyAge: TextItem
    lateinit var fieldHideOnlineStatus: TextItem
    lateinit var fieldHideCity: TextItem
    lateinit var fieldHideFromMatchResults: TextItem

    /**
     * Rebuilding replaces every switch field with a new item, so onSaved reads the items from the
     * most recent call. Each initial state is "view-model value == true", so a null viewModel
     * gives false everywhere.
     */
    fun buildSwitchItems(): List<ListItem> {
        fieldShowMen = TextItem(getString(R.string.privacy_show_men), viewModel?.showToMen == true)
        fieldShowWomen = TextItem(getString(R.string.privacy_show_women), viewModel?.showToWomen == true)
        fieldShowCouples = TextItem(getString(R.string.privacy_show_couples), viewModel?.showToCouples == true)
        fieldUnattractedOnly = TextItem(getString(R.string.only_show_unattracted), viewModel?.showUnattractedOnly == true)
        fieldOtherGenders = TextItem(getString(R.string.privacy_other_genders), viewModel?.showToOthers == true)
        fieldSingleMessage = TextItem(getString(R.string.privacy_single_message), viewModel?.onlyOneMessage == true)
        fieldMessageLiked = TextItem(getString(R.string.privacy_message_liked), viewModel?.onlyIfLiked == true)
        fieldHideCity = TextItem(getString(R.string.privacy_hide_city), viewModel?.hideLocation == true)
        // allowGroupMM is compared with the integer 1 rather than true, so any other number, or
        // null, leaves this switch off.
        fieldAllowGroupMM = TextItem(getString(R.string.allow_group_mm), viewModel?.allowGroupMM == 1)
        fieldHideMyAge = TextItem(getString(R.string.privacy_hide_my_age), viewModel?.hideAge == true)
        fieldHideOnlineStatus = TextItem(getString(R.string.privacy_hide_my_online_status), viewModel?.hideLastOnline == true)
        fieldHideFromMatchResults = TextItem(getString(R.string.privacy_hide_match), viewModel?.hideFromSearchResults == true)

        val saveItem = ButtonItem( getString(R.string.save))
        // Held weakly so the item does not keep the activity reachable after it is destroyed.
        saveItem.owner = WeakReference(this)
        // The display order differs from the order of creation (other genders is shown before
        // unattracted-only). setPrivacyPreferences ignores this order, because onSaved passes the
        // fields by position in its own order.
        return listOf<ListItem>(fieldShowMen, fieldShowWomen, fieldShowCouples, fieldOtherGenders, fieldUnattractedOnly,
            fieldSingleMessage, fieldMessageLiked, fieldHideCity, fieldAllowGroupMM,
            fieldHideMyAge, fieldHideOnlineStatus, fieldHideFromMatchResults, saveItem)
    }
    /**
     * Assigned only in buildAgeItems; the age branch of onSaved reads their value text, so that
     * method must have run before an age save.
     */
    lateinit var fieldMenMinAge: TitleValueItem
    lateinit var fieldMenMaxAge: TitleValueItem
    lateinit var fieldWomenMinAge: TitleValueItem
    lateinit var fieldWomenMaxAge: TitleValueItem
    lateinit var fieldCouplesMinAge: TitleValueItem
    lateinit var fieldCouplesMaxAge: TitleValueItem
    lateinit var fieldOthersMinAge: TitleValueItem
    lateinit var fieldOthersMaxAge: TitleValueItem


    /**
     * Labels combine a group name with "minimum" or "maximum". Values are the view-model numbers
     * turned into text, so a missing number becomes "null", which onSaved later treats as
     * unparsable and replaces with its default.
     */
    fun buildAgeItems(): List<ListItem> {
        fieldMenMinAge = TitleValueItem(
            getString(R.string.men)+" - "+getString(R.string.privacy_minimum_age),
            viewModel?.menMinAge.toString()
        )
        fieldMenMaxAge = TitleValueItem(
            getString(R.string.men)+" - "+getString(R.string.privacy_maximum_age),
            viewModel?.menMaxAge.toString()
        )
        fieldWomenMinAge = TitleValueItem(
            getString(R.string.women)+" - "+getString(R.string.privacy_minimum_age),
            viewModel?.womenMinAge.toString()
        )
        fieldWomenMaxAge = TitleValueItem(
            getString(R.string.women)+" - "+getString(R.string.privacy_maximum_age),
            viewModel?.womenMaxAge.toString()
        )
        fieldCouplesMinAge = TitleValueItem(
            AppHelpers.capitalize(getString(R.string.app_co_up_le).lowercase()) + " - " + getString(R.string.privacy_minimum_age),
            viewModel?.couplesMinAge.toString()
        )
        fieldCouplesMaxAge = TitleValueItem(
            AppHelpers.capitalize(getString(R.string.app_co_up_le).lowercase()) + " - " + getString(R.string.privacy_maximum_age),
            viewModel?.couplesMaxAge.toString()
        )
        fieldOthersMinAge = TitleValueItem(
            getString(R.string.other)+" - "+getString(R.string.privacy_minimum_age),
            viewModel?.othersMinAge.toString()
        )
        fieldOthersMaxAge = TitleValueItem(
            getString(R.string.other)+" - "+getString(R.string.privacy_maximum_age),
            viewModel?.othersMaxAge.toString()
        )
        // Hidden from view, but onSaved still parses its value; if that text is unparsable, the
        // others' maximum falls back to 110.
        fieldOthersMaxAge.visible = false

        val saveItem = ButtonItem(getString(R.string.save))
        // onSaved treats buttonID 1 as the age save, and this is the only save button given count
        // 1.
        saveItem.count = 1
        saveItem.owner = WeakReference(this)
        return listOf<ListItem>(fieldMenMinAge, fieldMenMaxAge, fieldWomenMinAge, fieldWomenMaxAge, fieldCouplesMinAge,
                fieldCouplesMaxAge, fieldOthersMinAge, fieldOthersMaxAge, saveItem)
    }

    /**
     * Builds the consent entries, each from a key string, four explanatory texts and the current
     * consent from app state. The key strings are the identifiers that onButtonsChanged compares
     * against, so renaming one here changes how its buttons behave.
     */
    fun buildTransferItems(): List<ListItem> {
        val items = ArrayList<ListItem>()

        items.add(createConsentItem("USTransfer",
            getString(R.string.privacy_us_transfer_who),
            getString(R.string.privacy_us_transfer_what),
            getString(R.string.privacy_us_transfer_why),
            getString(R.string.privacy_us_transfer_if_irefuse),
            MinerelApplication.appState.consent?.USTransfer
            ))
        items.add(createConsentItem("MSPhotoDNA",
            getString(R.string.privacy_photo_dn_awho),
            getString(R.string.privacy_photo_dn_awhat),
            getString(R.string.privacy_photo_dn_awhy),
            getString(R.string.privacy_photo_dn_aif_irefuse),
            MinerelApplication.appState.consent?.MSPhotoDNA
        ))
        // Built but not added to the list
        createConsentItem("Crashlytics",
            getString(R.string.privacy_app_center_who),
            getString(R.string.privacy_app_center_what),
            getString(R.string.privacy_app_center_why),
            getString(R.string.privacy_app_center_if_irefuse),
            MinerelApplication.appState.consent?.appCenter
            )
        items.add(createConsentItem("Firebase",
            getString(R.string.privacy_firebase_who),
                getString(R.string.privacy_firebase_what),
                getString(R.string.privacy_firebase_why),
                getString(R.string.privacy_firebase_if_irefuse),
                MinerelApplication.appState.consent?.firebase
        ))

            val googleAdsPerso = createConsentItem("GoogleAdsPerso",
                getString(R.string.privacy_google_ads_perso_who),
                getString(R.string.privacy_google_ads_perso_what),
                getString(R.string.privacy_google_ads_perso_why),
                getString(R.string.privacy_google_ads_perso_if_irefuse),
                MinerelApplication.appState.consent?.googleAdsPerso
            )
            // This entry joins the list only once the app's consent decision has been made;
            // otherwise the item is built and then dropped.
            if(MinerelApplication.consentDecided) {
                items.add(googleAdsPerso)
            }


        items.add(createConsentItem("GetIPIntel",
                getString(R.string.privacy_get_ip_intel_who),
                getString(R.string.privacy_get_ip_intel_what),
                getString(R.string.privacy_get_ip_intel_why),
                getString(R.string.privacy_get_ip_intel_if_irefuse),
                MinerelApplication.appState.consent?.getIPIntel
        ))
        items.add(createConsentItem("MinerelAutomated",
            getString(R.string.privacy_minerel_automated_who),
            getString(R.string.privacy_minerel_automated_what),
            getString(R.string.privacy_minerel_automated_why),
            getString(R.string.privacy_minerel_automated_if_irefuse),
            MinerelApplication.appState.consent?.minerelAutomated
        ))
        items.add(createConsentItem(
            "Geolocation",
            getString(R.string.privacy_gp_s),
                getString(R.string.privacy_gp_swhat),
                getString(R.string.privacy_gp_swhy),
                getString(R.string.privacy_gp_sif_irefuse),
            MinerelApplication.appState.consent?.geolocation
        ))
        items.add(createConsentItem(
            "Serious",
            getString(R.string.privacy_serious),
                getString(R.string.privacy_serious_what),
                getString(R.string.privacy_serious_why),
                getString(R.string.privacy_serious_if_irefuse),
                MinerelApplication.appState.consent?.serious
        ))
        items.add(createConsentItem(
            "Cookies",
            getString(R.string.privacy_cookies_who),
                getString(R.string.privacy_cookies_what),
                getString(R.string.privacy_cookies_why),
                getString(R.string.privacy_cookies_if_irefuse),
                MinerelApplication.appState.consent?.cookies
        ))
        items.add(createConsentItem(
            "Sensitive",
            getString(R.string.privacy_sensitive_who),
                getString(R.string.privacy_sensitive_what),
                getString(R.string.privacy_sensitive_why),
                getString(R.string.privacy_sensitive_if_irefuse),
            MinerelApplication.appState.consent?.sensitive
        ))
        // Only PrivacyItem entries get an owner. Each one is given a weak reference back to this
        // activity.
        for(item in items) {
            if(item is PrivacyItem) {
                item.owner = WeakReference(this)
            }
        }
        return items
    }

    /**
     * The screen's shared progress bar replaces the tapped button while the background work runs.
     * The final main-scope launch is queued only after the when block finishes, so it sees the
     * final error flag.
     */
    override fun onSaved(button: Button, progressBar: ProgressBar, buttonID: Int) {
        button.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
        CoroutineLauncher.launch(defaultScope) {
            var error = false
            when(buttonID) {
                // Sends all twelve switch states in one call. A failure is logged, a connectivity
                // error is shown on the main scope, and the success toast is suppressed.
                DEFAULT_CODE -> {
                    try {
                        api.setPrivacyPreferences(true, fieldShowMen.highlighted, fieldShowWomen.highlighted,
                                fieldShowCouples.highlighted, fieldOtherGenders.highlighted, fieldSingleMessage.highlighted,
                                fieldUnattractedOnly.highlighted, fieldMessageLiked.highlighted,
                                fieldHideCity.highlighted, fieldAllowGroupMM.highlighted,
                                fieldHideMyAge.highlighted, fieldHideOnlineStatus.highlighted,
                                fieldHideFromMatchResults.highlighted)
                    } catch (e: Exception) {
                        CoroutineLauncher.logException(e)
                        error = true
                        CoroutineLauncher.launch(mainScope) {
                            this@PrivacyActivity.showConnectivityError()
                        }
                    }
                }
                1 -> {
                    // Unparsable text falls back to 18 for a minimum and 110 for a maximum; for
                    // example, an empty men's minimum is sent as 18.
                    var menMinAgeValue = fieldMenMinAge.value.toIntOrNull() ?: 18
                    var menMaxAgeValue = fieldMenMaxAge.value.toIntOrNull() ?: 110
                    var womenMinAgeValue = fieldWomenMinAge.value.toIntOrNull() ?: 18
                    var womenMaxAgeValue = fieldWomenMaxAge.value.toIntOrNull() ?: 110
                    var couplesMinAgeValue = fieldCouplesMinAge.value.toIntOrNull() ?: 18
                    var couplesMaxAgeValue = fieldCouplesMaxAge.value.toIntOrNull() ?: 110
                    var othersMinAgeValue = fieldOthersMinAge.value.toIntOrNull() ?: 18
                    var othersMaxAgeValue = fieldOthersMaxAge.value.toIntOrNull() ?: 110
                    // Reversed bounds are swapped instead of rejected: a minimum of 40 and a
                    // maximum of 25 become 25 to 40.
                    if(menMinAgeValue > menMaxAgeValue) { val aux = menMinAgeValue; menMinAgeValue = menMaxAgeValue; menMaxAgeValue = aux }
                    if(womenMinAgeValue > womenMaxAgeValue) { val aux = womenMinAgeValue; womenMinAgeValue = womenMaxAgeValue; womenMaxAgeValue = aux }
                    if(couplesMinAgeValue > couplesMaxAgeValue) { val aux = couplesMinAgeValue; couplesMinAgeValue = couplesMaxAgeValue; couplesMaxAgeValue = aux }
                    if(othersMinAgeValue > othersMaxAgeValue) { val aux = othersMinAgeValue; othersMinAgeValue = othersMaxAgeValue; othersMaxAgeValue = aux }
                    // After swapping, every minimum must be at least 18 and every maximum at most
                    // 200. For example, 17–30 or 25–250 fails, which shows the age dialog and
                    // sends nothing for any group.
                    if(menMinAgeValue >= 18 && menMaxAgeValue <= 200
                        && womenMinAgeValue >= 18 && womenMaxAgeValue <= 200
                        && othersMinAgeValue >= 18 && othersMaxAgeValue <= 200
                        && couplesMinAgeValue >= 18 && couplesMaxAgeValue <= 200) {
                        try {
                            api.setAdvancedPrivacyPreferences(
                                menMinAgeValue, menMaxAgeValue, womenMinAgeValue, womenMaxAgeValue,
                                couplesMinAgeValue, couplesMaxAgeValue, othersMinAgeValue,
                                othersMaxAgeValue
                            )
                        } catch (e: Exception) {
                            CoroutineLauncher.logException(e)
                            CoroutineLauncher.launch(mainScope) {
                                this@PrivacyActivity.showConnectivityError()
                            }
                            error = true
                        }
                    } else {
                        CoroutineLauncher.launch(mainScope) {
                            this@PrivacyActivity.showOkDialog(getString(R.string.privacy_age_minimum), getString(R.string.privacy_age_errors), getString(R.string.o_k))
                        }
                        error = true
                    }
                }
            }
            // Runs after either branch. The success toast appears only if nothing set error; the
            // button and progress bar are restored in every case, including an unknown buttonID,
            // which saves nothing and still shows the toast.
            CoroutineLauncher.launch(mainScope) {
                if(!error) {
                    Toast.makeText(this@PrivacyActivity, getString(R.string.privacy_saved), Toast.LENGTH_SHORT).show()
                }
                button.visibility = View.VISIBLE
                binding.progressBar.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Handles an approve or deny tap on a consent item. Some keys redirect the user without
     * storing anything, and a denial either rejects directly or prompts for account deletion,
     * depending on the key.
     */
    override fun onButtonsChanged(
        privacy: PrivacyItem,
        consent: Boolean,
        approve: Button?,
        deny: Button?
    ) {
        // A second call under the "OnChanged" key inside the window of 250 returns early, so rapid
        // repeated taps are ignored.
        if(MinerelApplication.appState.isCalledWithinWindow("OnChanged", 250)) {
            return
        }
        Log.d("MinerelConsent", "SetConsent " + consent + " " + privacy.consentKey)
        // This key never stores a consent here; both approve and deny just open a web page.
        if(privacy.consentKey == "GoogleAdsPerso") {
            this.openUrl("https://www.google.com/settings/ads/anonymous")
            return
        }
        // Location consent follows the device setting, so both buttons open the system location
        // settings screen and return.
        if (privacy.consentKey == "Geolocation") {
            val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(myIntent)
            return
        }
        // Analytics is switched on or off before the branches below; the later code still applies
        // to this key.
        if (privacy.consentKey == "Firebase") {
            MinerelApplication.appState.setFirebaseAnalyticsEnabled(consent, this)
        }

        // The item is marked true first so that the button colouring below, which reads
        // privacy.consent, shows approve as selected and deny as unselected.
        if(consent) {
            privacy.consent = true
            CoroutineLauncher.launch(defaultScope) {

                // Stored in the background as the value 1 for this key, with consentGranted passed
                // as false.
                MinerelApplication.appState.setConsent(privacy.consentKey, 1, consentGranted = false)
            }
            CoroutineLauncher.launch(mainScope) {
                approve?.also {
                    // Each button is filled with its own colour when its state is chosen and
                    // outlined in that colour otherwise.
                    it.setTextColor(if (privacy.consent == true) ChatColors.white else -7681754)
                    it.setBackgroundColor(if (privacy.consent == true) -7681754 else ChatColors.white)
                }
                deny?.also {
                    it.setTextColor(if (privacy.consent == false) ChatColors.white else -42658)
                    it.setBackgroundColor(if (privacy.consent == false) -42658 else ChatColors.white)
                }
            }
        } else if(!consent) {
            // Only these three keys can be refused without leaving. Their item is marked false and
            // rejectPrivacy handles the rest in the background with the two buttons.
            if(privacy.consentKey == "Sensitive" || privacy.consentKey == "Firebase" || privacy.consentKey == "MSPhotoDNA") {
                privacy.consent = false
                CoroutineLauncher.launch(defaultScope) {
                    rejectPrivacy(privacy, this@PrivacyActivity, approve, deny)
                }
            } else {
                // For every other key the item's consent is left unchanged, and the user is
                // offered deletion through suggestDeletion instead.
                CoroutineLauncher.launch(mainScope) {
                    suggestDeletion(this@PrivacyActivity, this@PrivacyActivity)
                }
            }
        }
    }


    lateinit var binding: CommunityBinding


    /**
     * Starts empty in onCreate and is the list the adapter displays.
     */
    lateinit var totalList: ArrayList<ListItem>


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        // Inflated without a parent and set as the content view; later code reaches the recycler
        // view, swipe refresh and progress bar through this binding.
        binding = CommunityBinding.inflate(layoutInflater, null)
        val view = binding.root
        setContentView(view)

        Log.i("chatsactivity", "Chats On create")

        linearLayoutManager = LinearLayoutManager(this)

        // Asks for dark status-bar icons, which suit a light background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        binding.recyclerView.layoutManager = linearLayoutManager

        totalList = ArrayList<ListItem>()
        // refreshPrivacy receives this activity in both of its arguments and runs on the
        // background scope. It is launched before the adapter is created on the lines below.
        CoroutineLauncher.launch(defaultScope) {
            refreshPrivacy(this@PrivacyActivity, this@PrivacyActivity)
        }
        // Pull-to-refresh is delegated to SwipeRefreshListener with this activity and the code 9.
        binding.swipeRefresh.setOnRefreshListener(SwipeRefreshListener(this, 9))


        // The adapter shares totalList itself, so items added to that list appear after the
        // adapter is notified.
        adapter = SettingsAdapter(totalList)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)

    }

    companion object {
        /**
         * buttonID that onSaved treats as the switch-list save; the age save uses 1.
         */
        const val DEFAULT_CODE = 0
    }

}
