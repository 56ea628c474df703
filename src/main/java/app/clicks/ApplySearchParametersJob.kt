/*
 * Fills the preferences page from a loaded SearchParameters: switches take its booleans, or are
 * checked when an integer flag equals 1. Each spinner first gets an adapter built from a list of
 * labels, but only while a context is present, and then a position derived from the stored value.
 * Ages are offset by 18, the radius code goes through a lookup table and the sort code is shifted
 * by one. Once the radius spinner shows its stored choice, a RadiusSelectionListener is attached
 * so later picks keep the no-further switch in step.
 */
package app.clicks

import android.util.Log
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import app.util.countryLabel
import app.util.createAdapter
import app.ui.binding.PreferencesBinding
import app.messaging.clamp
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.SearchParameters
import java.util.Locale
import kotlin.math.max

/**
 * Returns early once the fragment has no context, since the string lookups below need one.
 */
// The page's views under the names this job reads them by (the binding's own names after get()).
internal val PreferencesBinding?.showMenSwitch get() = this!!.menSwitch
/**
 * Each getter applies !! to the binding, so reading any of these while the binding is null throws
 * a NullPointerException.
 */
internal val PreferencesBinding?.showWomenSwitch get() = this!!.womenSwitch
internal val PreferencesBinding?.showOtherSwitch get() = this!!.otherSwitch
internal val PreferencesBinding?.showCouplesSwitch get() = this!!.couplesSwitch
internal val PreferencesBinding?.unattractedOnlySwitch get() = this!!.unattractedSwitch
internal val PreferencesBinding?.minAgeSpinner get() = this!!.ageSpinner
internal val PreferencesBinding?.maxAgeSpinner get() = this!!.toSpinner
internal val PreferencesBinding?.lastOnlineSpinner get() = this!!.lastOnlineSpinner
internal val PreferencesBinding?.radiusSpinner get() = this!!.locatedSpinner
internal val PreferencesBinding?.noFurtherSwitch get() = this!!.nofurtherSwitch
internal val PreferencesBinding?.sortSpinner get() = this!!.orderedBySpinner
internal val PreferencesBinding?.responseSpeedSpinner get() = this!!.responseSpeedSpinner
internal val PreferencesBinding?.mustHavePicturesSwitch get() = this!!.mustHavePictures
internal val PreferencesBinding?.verifiedOnlySwitch get() = this!!.verifiedOnly
internal val PreferencesBinding?.hideRatedSwitch get() = this!!.hideLikedUsers
internal val PreferencesBinding?.filledProfilesSwitch get() = this!!.filledOnly
internal val PreferencesBinding?.inMyCountrySwitch get() = this!!.restrictCountry

internal suspend fun PreferencesFragment.applySearchParameters(loadedParameters: SearchParameters) {
    if (context == null) {
        return
    }

    this.binding.showMenSwitch.isChecked = loadedParameters.showMen
    this.binding.showWomenSwitch.isChecked = loadedParameters.showWomen
    this.binding.showOtherSwitch.isChecked = loadedParameters.showOther
    this.binding.showCouplesSwitch.isChecked = loadedParameters.showCouples
    this.binding.unattractedOnlySwitch.isChecked = loadedParameters.showUnattractedOnly

    // With no profile the gender falls back to 3, which takes the else branch and shows only the
    // base label.
    val gender = MinerelApplication.profile?.gender ?: 3

    // Only gender 0 or 1 appends a suffix, for example 0 gives f_dfilter, a space, then
    // f_dfilter1.
    if (gender < 2) {
        val genderSwitch = this.binding.unattractedOnlySwitch as TextView
        genderSwitch.text = getString(R.string.f_dfilter) + " " + if (gender == 0) {
            getString(R.string.f_dfilter1)
        } else {
            getString(R.string.f_dfilter2)
        }
    } else {
        (this.binding.unattractedOnlySwitch as TextView).text = getString(R.string.f_dfilter)
    }
    // age range 18-110
    val ages = mutableListOf<String>()
    // Since until excludes 111, the list holds 93 entries and position p shows age p + 18.
    for (i in 18 until 111) {
        ages.add(i.toString())
    }

    if (context != null) {
        this.binding.minAgeSpinner.adapter = ages.createAdapter(requireContext())
    }
    // For example, minAge 25 selects position 7, while a stored age outside 18 to 110 leaves the
    // spinner at its current position.
    if (loadedParameters.minAge >= 18 && loadedParameters.minAge <= 110) {
        this.binding.minAgeSpinner.setSelection(loadedParameters.minAge - 18)
    }

    if (context != null) {
        (this.binding.maxAgeSpinner as Spinner).adapter = ages.createAdapter(requireContext())
    }
    if (loadedParameters.maxAge >= 18 && loadedParameters.maxAge <= 110) {
        (this.binding.maxAgeSpinner as Spinner).setSelection(loadedParameters.maxAge - 18)
    }

    val filter = listOf(getString(R.string.anytime), getString(R.string.rightnow),
            getString(R.string.today), getString(R.string.thisweek), getString(R.string.notificationsenabled))

    if (context != null) {
        this.binding.lastOnlineSpinner.adapter = filter.createAdapter(requireContext())
    }
    // The stored value is passed through clamp with bounds 0 and 4, matching the five-entry list.
    this.binding.lastOnlineSpinner.setSelection(loadedParameters.lastOnline.clamp(0, filter.size - 1))

    // Now the areas
    val lang = Locale.getDefault().language
    // The list has twelve entries, and positions 2 to 8 are built by countryLabel for the
    // distances 1 to 250, using the profile's country and the device language.
    val areas = listOf(getString(R.string.nearby), getString(R.string.discussions_anywhere),
            countryLabel(1, MinerelApplication.profile?.country, lang),
            countryLabel(5, MinerelApplication.profile?.country, lang),
            countryLabel(10, MinerelApplication.profile?.country, lang),
            countryLabel(25, MinerelApplication.profile?.country, lang),
            countryLabel(50, MinerelApplication.profile?.country, lang),
            countryLabel(100, MinerelApplication.profile?.country, lang),
            countryLabel(250, MinerelApplication.profile?.country, lang),
            getString(R.string.inmycity), getString(R.string.inmystate), getString(R.string.inmycountry))

    if (context != null) {
        this.binding.radiusSpinner.adapter = areas.createAdapter(requireContext())
    }

    // Radius selection value for each entry of the area list
    val selector = listOf(0, 1, 8, 11, 9, 2, 3, 10, 4, 5, 6, 7)

    // selector[i] is the stored radius code for spinner position i, so code 8 selects position 2,
    // the countryLabel(1, ...) entry. A code missing from the table leaves the selection
    // unchanged.
    for (i in selector.indices) {
        if (selector[i] == loadedParameters.radiusSelection) {
            this.binding.radiusSpinner.setSelection(i)
        }
    }

    // Only codes 0, 1, 6 and 7 hide the switch, and through the selector table these belong to
    // positions 0, 1, 10 and 11.
    if (loadedParameters.radiusSelection != 1 && loadedParameters.radiusSelection != 0 && loadedParameters.radiusSelection != 6 &&
            loadedParameters.radiusSelection != 7) {
        this.binding.noFurtherSwitch.visibility = View.VISIBLE
        // The switch is checked only when the profile's lookingForFriends equals 2, and a missing
        // profile leaves it unchecked.
        this.binding.noFurtherSwitch.isChecked = MinerelApplication.profile?.lookingForFriends?.let { it == 2 } == true
        // The flag is set only in this branch and is never cleared here.
        nofurtherWasVisible = true
    } else {
        this.binding.noFurtherSwitch.visibility = View.GONE
    }

    // The listener is attached after the stored selection and visibility are applied. From then
    // on, user picks change the switch through RadiusSelectionListener.
    this.binding.radiusSpinner.onItemSelectedListener = RadiusSelectionListener(this)

    Log.d("Amiko", "Radius selection is " + loadedParameters.radiusSelection)

    // The ordering preference
    val ordering = listOf(getString(R.string.points_cap), getString(R.string.distance), getString(R.string.newest), getString(R.string.most_shared_interests), getString(R.string.most_shared_interests_unique), getString(R.string.last_online))

    if (context != null) {
        this.binding.sortSpinner.adapter = ordering.createAdapter(requireContext())
    }
    // Sort 0 and 1 both map to position 0, and 2 to 5 map to positions 1 to 4. For example, 3
    // gives position 2, the newest label.
    if (loadedParameters.sort < 6 && loadedParameters.sort >= 0) {
        this.binding.sortSpinner.setSelection(max(0, loadedParameters.sort - 1))
    } else if (loadedParameters.sort == 7) {
        this.binding.sortSpinner.setSelection(5)
    }


    // Now response times
    val responseTimes = listOf(getString(R.string.any), getString(R.string.responsesuperfast),
            getString(R.string.responsefast), getString(R.string.responseok))

    if (context != null) {
        this.binding.responseSpeedSpinner.adapter = responseTimes.createAdapter(requireContext())
    }
    // Codes 0 to 3 are used directly as positions in the four-entry list.
    if (loadedParameters.responseSpeed < 4 && loadedParameters.responseSpeed >= 0) {
        this.binding.responseSpeedSpinner.setSelection(loadedParameters.responseSpeed)
    }
    this.binding.mustHavePicturesSwitch.isChecked = loadedParameters.mustHavePictures
    // These integer flags check their switches only when exactly 1, so 0 and any other value leave
    // them off.
    this.binding.verifiedOnlySwitch.isChecked = loadedParameters.verifiedOnly == 1
    this.binding.hideRatedSwitch.isChecked = loadedParameters.hideRated
    this.binding.filledProfilesSwitch.isChecked = loadedParameters.filledProfiles == 1

    this.binding.inMyCountrySwitch.isChecked = loadedParameters.inMyCountry == 1
}
