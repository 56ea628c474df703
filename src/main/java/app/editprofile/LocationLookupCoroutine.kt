/*
 * Looks up places that match typed text within the selected country and shows up to four of them
 * as buttons. invoke queries the API, and when a list comes back it launches
 * ShowLocationsCoroutine on fragment.mainScope. That class writes each result into
 * fragment.locationSlots and fragment.buttonSlots by index. Exceptions are caught and dropped
 * without any message to the user.
 */
package app.editprofile


import com.minerel.minerel.database.*
import android.text.Editable
import android.util.Log
import android.view.View
import com.minerel.minerel.database.models.Location
import app.coroutines.CoroutineLauncher

class LocationLookupCoroutine(
    val fragment: EditProfileFragment,
    val s: Editable,
) {
    suspend fun invoke() {
        try {
            // If countryCodes is null, the !! throws and the outer catch ends the lookup with no
            // output.
            val countries = fragment.countryCodes!!
            // A null entry at the picker's selected position becomes an empty country string.
            val country = countries[fragment.countryPicker.selectedItemPosition] ?: ""
            val place = s.toString()
            val locations = fragment.api.getLocationByName(place, country)
            try {
                val cities = locations?.model

                Log.d(
                    "Amicora", "Text changed retrieved locations $locations $cities " +
                            "country=$country and place=$place"
                )

                // A null model shows nothing, so the buttons keep whatever they showed before.
                if (cities != null) {

                    CoroutineLauncher.launch(fragment.mainScope, ShowLocationsCoroutine(cities, fragment, s)::invoke)
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
            return
        }
    }

    class ShowLocationsCoroutine(
        val cities: List<Location>,
        val fragment: EditProfileFragment,
        val s: Editable,
    ) {
        suspend fun invoke() {
            // There are exactly four slots. For example, two cities fill slots 0 and 1 and hide
            // slots 2 and 3. INVISIBLE keeps the space the hidden buttons take in the layout.
            for (i in 0 until 4) {
                if (cities.size > i) {
                    fragment.locationSlots[i] = cities[i]
                    fragment.buttonSlots[i]?.visibility = View.VISIBLE
                    // The label is localizedPlace, with ", " and the state appended only when the
                    // state is not blank.
                    fragment.buttonSlots[i]?.text = cities[i].localizedPlace +
                            (if (cities[i].state.isBlank()) "" else ", " + cities[i].state)
                } else {
                    fragment.buttonSlots[i]?.visibility = View.INVISIBLE
                }
            }
            if (cities.size == 1 && s.length > fragment.oldTextValue.length) {
            }
        }
    }
}
