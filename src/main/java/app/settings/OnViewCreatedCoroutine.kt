/*
 * Fills the GDPR settings screen with a title row chosen by device language and a reference row,
 * then one consent row per data-processing entry, then a closing text row. Each consent row is
 * seeded from the matching field of MinerelApplication.consent. All rows are built in a
 * GlobalScope coroutine and only appended to the fragment's items() inside launch(scope), so the
 * list and adapter are changed in one batch. Consent rows get a weak back-reference to the
 * fragment so their buttons can call back without keeping it alive.
 */
package app.settings

import android.util.Log
import android.view.View
import app.coroutines.launch
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Builds the GDPR settings rows off the main thread, then switches to scope to add them to the
 * adapter's list, refresh the adapter and hide the progress bar.
 */
fun GDPRFragment.onViewCreated(view: View, act: GDPRFragment) = GlobalScope.launch {
    // Only the exact code "en" selects change_data_privacy; any other language, such as "de", gets
    // the translated string.
    val lang = Locale.getDefault().language
    Log.i("Language", lang)
    val head = arrayListOf<ListItem>(
        SettingsTitleItem(
            getString(R.string.data_privacy),
            getString(if (lang == "en") R.string.change_data_privacy else R.string.change_data_privacy_translated),
            "\uf084"
        )
    )

    // The reference row keeps the act argument only weakly, so holding the row does not keep that
    // fragment from being collected.
    head.add(ReferenceItem().apply { ownerRef = WeakReference(act) })
    val list = arrayListOf<ListItem>()
    // Each consent field is read with ?., so a null MinerelApplication.consent passes null as the
    // last argument; rows appear on screen in the order they are added here.
    list.add(
        privacyItem(
            "USTransfer",
            getString(R.string.privacy_us_transfer_who),
            getString(R.string.privacy_us_transfer_what),
            getString(R.string.privacy_us_transfer_why),
            getString(R.string.privacy_us_transfer_if_irefuse),
            MinerelApplication.consent?.USTransfer
        )
    )
    list.add(
        privacyItem(
            "MSPhotoDNA",
            getString(R.string.privacy_photo_dn_awho),
            getString(R.string.privacy_photo_dn_awhat),
            getString(R.string.privacy_photo_dn_awhy),
            getString(R.string.privacy_photo_dn_aif_irefuse),
            MinerelApplication.consent?.MSPhotoDNA
        )
    )
    // The Crashlytics entry is built but not added to the list
    privacyItem(
        "Crashlytics",
        getString(R.string.privacy_app_center_who),
        getString(R.string.privacy_app_center_what),
        getString(R.string.privacy_app_center_why),
        getString(R.string.privacy_app_center_if_irefuse),
        MinerelApplication.consent?.appCenter
    )
    list.add(
        privacyItem(
            "Firebase",
            getString(R.string.privacy_firebase_who),
            getString(R.string.privacy_firebase_what),
            getString(R.string.privacy_firebase_why),
            getString(R.string.privacy_firebase_if_irefuse),
            MinerelApplication.consent?.firebase
        )
    )
    list.add(
        privacyItem(
            "GetIPIntel",
            getString(R.string.privacy_get_ip_intel_who),
            getString(R.string.privacy_get_ip_intel_what),
            getString(R.string.privacy_get_ip_intel_why),
            getString(R.string.privacy_get_ip_intel_if_irefuse),
            MinerelApplication.consent?.getIPIntel
        )
    )
    list.add(
        privacyItem(
            "MinerelAutomated",
            getString(R.string.privacy_minerel_automated_who),
            getString(R.string.privacy_minerel_automated_what),
            getString(R.string.privacy_minerel_automated_why),
            getString(R.string.privacy_minerel_automated_if_irefuse),
            MinerelApplication.consent?.minerelAutomated
        )
    )
    list.add(
        privacyItem(
            "Geolocation",
            getString(R.string.privacy_gp_s),
            getString(R.string.privacy_gp_swhat),
            getString(R.string.privacy_gp_swhy),
            getString(R.string.privacy_gp_sif_irefuse),
            MinerelApplication.consent?.geolocation
        )
    )
    list.add(
        privacyItem(
            "Serious",
            getString(R.string.privacy_serious),
            getString(R.string.privacy_serious_what),
            getString(R.string.privacy_serious_why),
            getString(R.string.privacy_serious_if_irefuse),
            MinerelApplication.consent?.serious
        )
    )
    list.add(
        privacyItem(
            "Cookies",
            getString(R.string.privacy_cookies_who),
            getString(R.string.privacy_cookies_what),
            getString(R.string.privacy_cookies_why),
            getString(R.string.privacy_cookies_if_irefuse),
            MinerelApplication.consent?.cookies
        )
    )
    list.add(
        privacyItem(
            "Sensitive",
            getString(R.string.privacy_sensitive_who),
            getString(R.string.privacy_sensitive_what),
            getString(R.string.privacy_sensitive_why),
            getString(R.string.privacy_sensitive_if_irefuse),
            MinerelApplication.consent?.sensitive
        )
    )
    // The safe cast skips any row that is not a PrivacyItem; matching rows get a weak owner
    // pointing at this fragment as their ButtonsListener.
    for (item in list)
        (item as? PrivacyItem)?.owner = WeakReference(this@onViewCreated)
    val footer = TextItem2(getString(R.string.privacy_under_construction))
    // Appends in a fixed order: the 2 head rows, the 9 consent rows, then the footer, so items()
    // grows by 12 rows.
    launch(scope) {
        head.forEach { items().add(it) }
        list.forEach { items().add(it) }
        items().add(footer)
        // A single refresh after all adds lets the adapter pick up the whole new list at once.
        adapter.notifyDataSetChanged()
        // If binding is null the progress bar is left untouched.
        binding?.progressBar?.visibility = View.INVISIBLE
    }
}
