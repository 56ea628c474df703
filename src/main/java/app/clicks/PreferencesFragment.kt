/*
 * Shows the match search preferences screen and moves its switch and spinner values between the
 * views, a shared SearchParameters object, local Settings and the server. onCreateView looks up
 * every view and builds the binding. onViewCreated attaches the listeners and starts loading
 * settings. Saving is split between savePhase1, which sends age, sort and rating filters, and
 * savePhase2, which sends visibility, country and friends choices. hasUnsavedChanges compares the
 * views against searchParameters, and localUpdateParameters copies the views into it. The binding
 * is valid only between onCreateView and onDestroyView, and most methods dereference it with !!.
 */
package app.clicks

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import app.coroutines.launchSafely
import app.coroutines.logException
import app.messaging.showAlertDialog
import storage.SP as Settings
import app.style.MinerelFragment
import app.ui.binding.PreferencesBinding
import app.clicks.ClickDispatcher as SaveButtonListener
import app.clicks.SettingsCheckListener as VerifiedOnlyListener
import app.clicks.ClickDispatcher3 as QuestionnaireButtonListener
import app.clicks.ClickDispatcher4 as ResetButtonListener
import androidx.viewbinding.ViewBindings
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.APIResponse
import com.minerel.minerel.database.models.SearchParameters
import kotlin.math.max

class PreferencesFragment : MinerelFragment() {

    /**
     * Read by savePhase2: when the no-further switch is hidden, the friends reset is considered
     * only while this is true.
     */
    var nofurtherWasVisible:Boolean = false
    var isLoaded: Boolean = false
    /**
     * The parameters the views are compared against. While this is null, hasUnsavedChanges reports
     * no change, and localUpdateParameters and savePhase2 do nothing.
     */
    var searchParameters: SearchParameters? = null
    @JvmField
    var binding: PreferencesBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        val view = inflater.inflate(R.layout.fragment_match_preferences, container, false)

        // Every view of the layout is required; the first missing one is reported
        var missingId = R.id.FDTitle
        // Each lookup first records its id in missingId and then leaves the bind block on null, so
        // afterwards missingId names the absent view. For example, if ageSpinner is missing, the
        // block exits with missingId = R.id.ageSpinner, and the exception below reports that
        // resource name.
        run bind@{
            val fdTitle = ViewBindings.findChildViewById<TextView>(view, R.id.FDTitle) ?: return@bind
            missingId = R.id.ageSpinner
            val ageSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.ageSpinner) ?: return@bind
            missingId = R.id.couplesSwitch
            val couplesSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.couplesSwitch) ?: return@bind
            missingId = R.id.filledOnly
            val filledOnly = ViewBindings.findChildViewById<Switch>(view, R.id.filledOnly) ?: return@bind
            missingId = R.id.hideLikedUsers
            val hideLikedUsers = ViewBindings.findChildViewById<Switch>(view, R.id.hideLikedUsers) ?: return@bind
            missingId = R.id.lastOnlineSpinner
            val lastOnlineSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.lastOnlineSpinner) ?: return@bind
            missingId = R.id.locatedSpinner
            val locatedSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.locatedSpinner) ?: return@bind
            missingId = R.id.menSwitch
            val menSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.menSwitch) ?: return@bind
            missingId = R.id.mustHavePictures
            val mustHavePictures = ViewBindings.findChildViewById<Switch>(view, R.id.mustHavePictures) ?: return@bind
            missingId = R.id.nofurtherSwitch
            val nofurtherSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.nofurtherSwitch) ?: return@bind
            missingId = R.id.orderedBySpinner
            val orderedBySpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.orderedBySpinner) ?: return@bind
            missingId = R.id.otherSwitch
            val otherSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.otherSwitch) ?: return@bind
            missingId = R.id.questionnaireButton
            val questionnaireButton = ViewBindings.findChildViewById<Button>(view, R.id.questionnaireButton) ?: return@bind
            missingId = R.id.resetLeft
            val resetLeft = ViewBindings.findChildViewById<Button>(view, R.id.resetLeft) ?: return@bind
            missingId = R.id.responseSpeedSpinner
            val responseSpeedSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.responseSpeedSpinner) ?: return@bind
            missingId = R.id.restrictCountry
            val restrictCountry = ViewBindings.findChildViewById<Switch>(view, R.id.restrictCountry) ?: return@bind
            missingId = R.id.saveButton
            val saveButton = ViewBindings.findChildViewById<Button>(view, R.id.saveButton) ?: return@bind
            missingId = R.id.textView11
            val textView11 = ViewBindings.findChildViewById<TextView>(view, R.id.textView11) ?: return@bind
            missingId = R.id.textView12
            val textView12 = ViewBindings.findChildViewById<TextView>(view, R.id.textView12) ?: return@bind
            missingId = R.id.textView13
            val textView13 = ViewBindings.findChildViewById<TextView>(view, R.id.textView13) ?: return@bind
            missingId = R.id.textView14
            val textView14 = ViewBindings.findChildViewById<TextView>(view, R.id.textView14) ?: return@bind
            missingId = R.id.textView15
            val textView15 = ViewBindings.findChildViewById<TextView>(view, R.id.textView15) ?: return@bind
            missingId = R.id.textView6
            val textView6 = ViewBindings.findChildViewById<TextView>(view, R.id.textView6) ?: return@bind
            missingId = R.id.textView7
            val textView7 = ViewBindings.findChildViewById<TextView>(view, R.id.textView7) ?: return@bind
            missingId = R.id.textView9
            val textView9 = ViewBindings.findChildViewById<TextView>(view, R.id.textView9) ?: return@bind
            missingId = R.id.toSpinner
            val toSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.toSpinner) ?: return@bind
            missingId = R.id.unattractedSwitch
            val unattractedSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.unattractedSwitch) ?: return@bind
            missingId = R.id.verifiedOnly
            val verifiedOnly = ViewBindings.findChildViewById<Switch>(view, R.id.verifiedOnly) ?: return@bind
            missingId = R.id.womenSwitch
            val womenSwitch = ViewBindings.findChildViewById<Switch>(view, R.id.womenSwitch) ?: return@bind

            // The layout root must be a ScrollView; any other root fails this cast.
            val root = view as ScrollView
            binding = PreferencesBinding(
                    root, fdTitle, ageSpinner, couplesSwitch, filledOnly, hideLikedUsers,
                    lastOnlineSpinner, locatedSpinner, menSwitch, mustHavePictures, nofurtherSwitch,
                    orderedBySpinner, otherSwitch, questionnaireButton, resetLeft, responseSpeedSpinner,
                    restrictCountry, saveButton, textView11, textView12, textView13, textView14,
                    textView15, textView6, textView7, textView9, toSpinner, unattractedSwitch,
                    verifiedOnly, womenSwitch
            )
            // Reached only when every lookup succeeded; otherwise control falls through to the
            // throw.
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so later calls that use binding!! fail instead of touching destroyed
        // views.
        binding = null
    }

    /**
     * Requires the binding made by onCreateView. Each listener receives this fragment, and
     * loadSettings runs in a coroutine so that view creation does not wait for it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.saveButton.setOnClickListener(SaveButtonListener(this, 2))
        binding!!.verifiedOnly.setOnCheckedChangeListener(VerifiedOnlyListener(this, 0))
        binding!!.questionnaireButton.setOnClickListener(QuestionnaireButtonListener(this, 1))
        binding!!.resetLeft.setOnClickListener(ResetButtonListener(this, 2))
        defaultScope.launchSafely { loadSettings() }
    }

    fun saveSearchPreferences() {
        val sp = searchParameters
        // The profile's visibility flags come from searchParameters, not from the switches, and
        // are copied only when both objects exist.
        if(MinerelApplication.profile != null && sp != null) {
            MinerelApplication.profile?.showToMen = sp.showMen
            MinerelApplication.profile?.showToWomen = sp.showWomen
            MinerelApplication.profile?.showToCouples = sp.showCouples
            MinerelApplication.profile?.showToOthers = sp.showOther
        }


        // Maps a spinner position to the stored radius value: position 2 stores 8 and position 3
        // stores 11. The same table appears in localUpdateParameters and hasUnsavedChanges, so all
        // three copies must stay in step.
        val locatedValues = listOf(0,1,8,11,9,2,3,10,4,5,6,7)
        val locatedPosition = binding!!.locatedSpinner.selectedItemPosition
        // A position outside the table, such as -1 when nothing is selected, stores 0.
        val radiusValue = if (locatedPosition >= 0 && binding!!.locatedSpinner.selectedItemPosition < locatedValues.size) {
            locatedValues[binding!!.locatedSpinner.selectedItemPosition]
        } else {
            0
        }
        Log.d("Minerel","Located spinner $radiusValue ${binding!!.locatedSpinner.selectedItemPosition}")
        Settings.putInt("radiusselection", radiusValue)
        // max clamps a missing selection of -1 to 0 before storing.
        Settings.putInt("onlineselection", max(0, binding!!.lastOnlineSpinner.selectedItemPosition))
        Settings.putInt("responsespeed", max(0,binding!!.responseSpeedSpinner.selectedItemPosition))
        // Switches are stored as 1 for on and 0 for off, the encoding applyStoredParameters and
        // hasUnsavedChanges expect.
        Settings.putInt("profilefilled", if (binding!!.filledOnly.isChecked) 1 else 0)
        Settings.putInt("inmycountry", if (binding!!.restrictCountry.isChecked) 1 else 0)
        Settings.putInt("verifiedonly", if (binding!!.verifiedOnly.isChecked) 1 else 0)
    }

    /**
     * Reads back the keys that saveSearchPreferences writes; a null argument changes nothing.
     * Missing keys default to 0, except profilefilled, which defaults to 1, so
     * filled-profiles-only starts as on.
     */
    fun applyStoredParameters(parameters: SearchParameters?) {
        parameters?.radiusSelection = Settings.getInt("radiusselection", 0)
        parameters?.lastOnline = Settings.getInt("onlineselection", 0)
        parameters?.responseSpeed = Settings.getInt("responsespeed", 0)
        parameters?.inMyCountry = Settings.getInt("inmycountry", 0)
        parameters?.verifiedOnly = Settings.getInt("verifiedonly", 0)
        parameters?.filledProfiles = Settings.getInt("profilefilled", 1)
    }

    /**
     * Position p becomes p + 1, so position 2 gives 3, except position 5, which gives 7.
     * localUpdateParameters, hasUnsavedChanges and savePhase1 all call this, so they agree on the
     * encoding.
     */
    fun getSortSelection(): Int {
        // The sixth entry of the sort dropdown maps to sort value 7
        val sortValue: Int

        if (binding!!.orderedBySpinner.selectedItemPosition == 5) {
            sortValue = 7
        } else {
            sortValue = binding!!.orderedBySpinner.selectedItemPosition + 1
        }
        return sortValue
    }

    /**
     * Copies every view value into searchParameters in place, after which hasUnsavedChanges finds
     * no difference in those fields. Ages are stored as position plus 18, so position 7 becomes
     * 25. Any exception, such as a radius position outside the 12-entry table, is only logged, and
     * the fields assigned before it keep their new values.
     */
    fun localUpdateParameters() {
        Log.d("MinerelMA","Called localUpdateParameters")
        run {
            try {
                Log.d("MinerelMA", "${searchParameters?.minAge}")
                // Because run is inline, this return leaves the whole method.
                val sp = searchParameters ?: return
                Log.d("MinerelMA","${sp.minAge}")
                sp.mustHavePictures = binding!!.mustHavePictures.isChecked
                sp.hideRated = binding!!.hideLikedUsers.isChecked
                sp.showUnattractedOnly = binding!!.unattractedSwitch.isChecked
                sp.filledProfiles = if (binding!!.filledOnly.isChecked) 1 else 0
                sp.minAge = binding!!.ageSpinner.selectedItemPosition + 18
                sp.maxAge = binding!!.toSpinner.selectedItemPosition + 18
                sp.lastOnline = binding!!.lastOnlineSpinner.selectedItemPosition
                sp.responseSpeed = binding!!.responseSpeedSpinner.selectedItemPosition
                sp.inMyCountry = if (binding!!.restrictCountry.isChecked) 1 else 0
                sp.verifiedOnly = if (binding!!.verifiedOnly.isChecked) 1 else 0
                sp.sort = getSortSelection()
                sp.showMen = binding!!.menSwitch.isChecked
                sp.showWomen = binding!!.womenSwitch.isChecked
                sp.showCouples = binding!!.couplesSwitch.isChecked
                sp.showOther = binding!!.otherSwitch.isChecked
                val locatedValues = arrayOf(0,1,8,11,9,2,3,10,4,5,6,7)
                sp.radiusSelection = locatedValues[binding!!.locatedSpinner.selectedItemPosition]
                Log.d("MinerelMA", "${searchParameters?.minAge}")

            } catch (e: Exception) {
                Log.d("MinerelExc", "$e")
            }
        }
    }

    /**
     * Checks the fields one by one and returns true at the first view that differs from the saved
     * value.
     */
    fun hasUnsavedChanges(): Boolean {
        // Nothing can have changed before the parameters are loaded
        if (searchParameters == null) return false


        val sp = searchParameters!!

        // Any error while reading the views counts as a change
        try {

            Log.d("MinerelMA", "${sp.minAge}")

            // sp holds the saved parameters, binding the values shown in the views

            if (binding!!.mustHavePictures.isChecked != sp.mustHavePictures) return true
            if (binding!!.hideLikedUsers.isChecked != sp.hideRated) return true
            if (binding!!.unattractedSwitch.isChecked != sp.showUnattractedOnly) return true
            if (binding!!.filledOnly.isChecked != (sp.filledProfiles == 1)) return true
            // The age spinners start at 18, so a saved minAge of 25 matches position 7.
            if (binding!!.ageSpinner.selectedItemPosition != (sp.minAge - 18)) return true
            if (binding!!.toSpinner.selectedItemPosition != (sp.maxAge - 18)) return true
            if (binding!!.lastOnlineSpinner.selectedItemPosition != sp.lastOnline) return true

            if (binding!!.responseSpeedSpinner.selectedItemPosition != sp.responseSpeed) return true
            if (binding!!.restrictCountry.isChecked != (1 == sp.inMyCountry)) return true
            if (binding!!.verifiedOnly.isChecked != (1 == sp.verifiedOnly)) return true

            // This has to be translated to match the radius selection spinner
            val locatedValues = arrayOf(0,1,8,11,9,2,3,10,4,5,6,7)

            // Looks up the table position of the saved radius value: a saved 8 expects the spinner
            // at position 2. A saved value that is not in the table matches no entry and is never
            // reported as a change.
            for((index, j) in locatedValues.withIndex()) {
                if(j == sp.radiusSelection) {
                    if(binding!!.locatedSpinner.selectedItemPosition != index) {
                        return true
                    }
                }
            }

            // Checked only when the profile is known and the switch is visible. A saved value of 2
            // expects the switch on, and any other value expects it off.
            val lookingForFriends = MinerelApplication.profile?.lookingForFriends
            if (lookingForFriends != null) {
                if (binding!!.nofurtherSwitch.visibility == View.VISIBLE) {
                    if (lookingForFriends == 2) {
                        // Org. friends
                        if (!binding!!.nofurtherSwitch.isChecked) {
                            return true
                        }
                    }
                    if (lookingForFriends != 2) {
                        // was not friends
                        if (binding!!.nofurtherSwitch.isChecked) {
                            return true
                        }
                    }
                }
            }
            Log.d("MinerelMA","${searchParameters?.minAge}")

            // The sort position goes through the same mapping used when saving, so the two values
            // are comparable.
            val sortValue = getSortSelection()

            if (sortValue != sp.sort) return true
            if (binding!!.menSwitch.isChecked != sp.showMen) return true
            if (binding!!.womenSwitch.isChecked != sp.showWomen) return true
            if (binding!!.couplesSwitch.isChecked != sp.showCouples) return true
            if (binding!!.otherSwitch.isChecked != sp.showOther) return true

        } catch (e: Exception) {
            // The error is logged and reported as a change, so the caller treats the screen as
            // modified.
            e.logException()
            return true
        }

        return false

    }
        /**
         * Sends the age range, sort method and the hide-rated and pictures-only flags to
         * Matches/UpdateMatch_api through api.get. gender is always sent as 0. Does nothing once
         * the views are destroyed, and the returned APIResponse is discarded.
         */
        suspend fun savePhase1() {
            Log.i("Preferences","Launching first")

            if(binding == null) return
            val newBinding = binding!!
            val api = api
            val updateFormArray =  arrayOf<Pair<String,String>>(
                "gender" to 0.toString(),
                "AgeLow" to (newBinding.ageSpinner.selectedItemPosition + 18).toString(),
                "AgeHigh" to (newBinding.toSpinner.selectedItemPosition + 18).toString(),
                "sort_method" to getSortSelection().toString(),
                "hide_rated" to (if (newBinding.hideLikedUsers.isChecked) 1 else 0).toString(),
                "pics_only" to (if (newBinding.mustHavePictures.isChecked) 1 else 0).toString()
            )

            // The spread turns the pair array into a map; the keys are distinct, so no entry
            // overwrites another.
            val formParams = mapOf(*updateFormArray)

            api.get<APIResponse>(
                "Matches/UpdateMatch_api",
                formParams
            )


            Log.i("Preferences","Done launching first")
        }

        /**
         * Sends the visibility, unattracted-only and country flags to User/SetMatchCriteria_api,
         * adding LookingForFriends only when the friends choice changes. The early returns leave
         * only the save block, so the final log line runs in every case.
         */
        suspend fun savePhase2() {
            Log.i("Preferences","Launching second")

            run save@{
                if (searchParameters == null) return@save

                if(binding == null) return@save
                val newBinding = binding!!

                // At least one gender must be on. Otherwise an alert that cannot be cancelled is
                // shown on the main scope, and nothing is sent.
                val hasAnyGender =
                    newBinding.menSwitch.isChecked || newBinding.womenSwitch.isChecked || newBinding.couplesSwitch.isChecked || newBinding.otherSwitch.isChecked
                if (!hasAnyGender) {
                    mainScope.launchSafely {
                        // If the fragment has no context, no dialog appears.
                        context?.let {
                            it.showAlertDialog(getString(R.string.error),
                                getString(R.string.all_gender_dealbreakers), getString(R.string.o_k),
                                isCancelable = false
                            )
                        }
                    }
                    return@save
                }


                val newBinding2 = binding


                val searchFormArray = arrayOf<Pair<String,String>>(
                    "ShowToMen" to if (newBinding2!!.menSwitch.isChecked) "1" else "0",
                    "ShowToWomen" to if (newBinding2.womenSwitch.isChecked) "1" else "0",
                    "ShowToCouples" to if (newBinding2.couplesSwitch.isChecked) "1" else "0",
                    "ShowToOthers" to if (newBinding2.otherSwitch.isChecked) "1" else "0",
                    "ShowUnattractedOnly" to if (newBinding2.unattractedSwitch.isChecked) "1" else "0",
                    "ShowInMyCountryOnly" to if (newBinding2.restrictCountry.isChecked) "1" else "0"
                )

                // Mutable because LookingForFriends may be added below.
                val formParams = mutableMapOf(*searchFormArray)

                // With the switch visible, a saved value of 2 and an unchecked switch sends 0, and
                // any other saved value with a checked switch sends 2. The profile is updated to
                // match, and an unchanged choice adds no key.
                if (binding!!.nofurtherSwitch.visibility == View.VISIBLE) {

                    run {
                        val old = MinerelApplication.profile?.lookingForFriends
                        Log.d("Minerel","old = $old checked = ?")
                        if ((old != null) && old == 2
                        ) {
                            // Org. friends
                            if (!binding!!.nofurtherSwitch.isChecked) {
                                formParams["LookingForFriends"] = "0"
                                MinerelApplication.profile?.lookingForFriends = 0
                            }

                        }
                        // This test is also true when old is null, so a checked switch then sends
                        // 2.
                        if (old != 2) {
                            // was not friends
                            if (binding!!.nofurtherSwitch.isChecked) {
                                formParams["LookingForFriends"] = "2"
                                MinerelApplication.profile?.lookingForFriends = 2
                            }

                        }
                    }

                } else {
                    // With the switch hidden, the friends value is reset to 0 only if it was
                    // visible before, the located spinner is at position 1 (radius value 1) and
                    // the saved value is 2.
                    if(binding!!.nofurtherSwitch.visibility != View.VISIBLE && nofurtherWasVisible) {
                        val old = MinerelApplication.profile?.lookingForFriends
                        if(binding!!.locatedSpinner.selectedItemPosition == 1 && old != null && old == 2) {
                            formParams["LookingForFriends"] = "0"
                            MinerelApplication.profile?.lookingForFriends = 0
                        }

                    }
                }


                // The request goes out as a GET with the form values as parameters; the response
                // is discarded.
                api.get<APIResponse>(
                    "User/SetMatchCriteria_api",
                    formParams
                )
            }


        Log.i("Preferences","Done launching second")

        }

    companion object
    }
