/*
 * Second registration step: the user picks a gender and a date of birth. onViewCreated resets
 * registrationGender, wires all four gender buttons to one shared MultiActionClickListener, caps
 * the date picker and hooks next to nextClicked. nextClicked stores the picked date and blocks
 * when the PotentiallyBanned preference is set. It rejects computed values outside 10..200 and
 * asks for confirmation below 18; otherwise it shows RegistrationStep2Fragment. onNextClicked
 * exposes the same handler publicly.
 */
package app.registration

import storage.SP
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.analytics.logEvent
import app.analytics.trackVariantEvent
import app.clicks.MultiActionClickListener
import app.conversation.TranslateDialogClickListener
import app.coroutines.launch
import app.messaging.DateFormatting
import app.messaging.startOfDay
import app.messaging.hideKeyboard
import app.messaging.showFlirtDialog as showFlirtDialogDefaults
import app.messaging.showAlertDialog as showOkDialog
import app.style.ChatColors
import app.style.MinerelFragment
import org.threeten.bp.LocalDateTime as DateTime
import app.ui.binding.Step2Binding
import app.registration.CancelListeners as DialogButtons
import app.util.AppHelpers
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.loginregister.Registration
import java.util.Locale

class RegistrationFragmentStep2 : MinerelFragment() {

    @JvmField var binding: Step2Binding? = null

    companion object {
        @JvmField
        val NO_VALUE = 0
    }

    /**
     * Called when the user presses the next button.
     * Stores the entered date of birth and checks the resulting age before moving on.
     */
    private fun nextClicked(context: Context) {
        registrationBirthYear = binding!!.datePicker.year
        // DatePicker months are zero-based, so picking March gives 2 and stores 3.
        registrationBirthMonth = binding!!.datePicker.month + 1
        registrationBirthDay = binding!!.datePicker.dayOfMonth
        // Clears any earlier text form of the birth date.
        registrationBirthDateText = ""
        // The date fields are already stored by this point, so they are updated even when this
        // flag blocks the user.
        if (SP.getBoolean("PotentiallyBanned", false)) {
            launch(mainScope) {

                context.showFlirtDialogDefaults(
                    R.drawable.plus18,
                    getString(R.string.validation_14),
                    getString(R.string.minerel_not_ready),
                    getString(R.string.o_k),
                    70,
                )
            }
            logEvent("registration_failure_regular", "", "")
            return
        }

        // The stored year, month and day are turned back into a date so the span up to now can be
        // measured.
        val enteredDate = DateFormatting.fromYmd(registrationBirthYear, registrationBirthMonth, registrationBirthDay)
        val currentSystemTime = DateTime.now()
        // fullYears is whatever DateFormatting.daysBetween returns from the birth date to now; the
        // checks below compare it with 10, 200 and 18.
        val fullYears = DateFormatting.daysBetween(enteredDate, currentSystemTime)

        // Values 9 or 201 are rejected with a dialog, while 10 and 200 pass on to the next checks.
        if (fullYears < 10 || fullYears > 200) {
            launch(mainScope) {

                context.showOkDialog(
                    getString(R.string.invalid_do_b),
                    getString(R.string.validation_13) + ". " + getString(R.string.never_do_b),
                    getString(R.string.o_k))
            }
            return
        }
        // A value of 10 to 17, for example 16, shows confirm_age with "16". Yes goes to
        // TranslateDialogClickListener with code 1, and no only cancels, so nothing navigates from
        // here.
        if (fullYears < 18) {
            launch(mainScope) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AlertDialogCustom)
                builder.setTitle(getString(R.string.date_of_birth))
                    .setMessage(getString(R.string.confirm_age, fullYears.toString()))
                    .setPositiveButton(getString(R.string.yes),
                        TranslateDialogClickListener(context, this@RegistrationFragmentStep2, 1))
                    .setNegativeButton(getString(R.string.no), DialogButtons.cancel)
                builder.create().show()
            }
        } else {
            //age verified
            val act = activity
            // Values of 18 or more go straight to the next fragment, but only under a Registration
            // activity.
            if (act is Registration) {
                act.showFragment(RegistrationStep2Fragment())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = Step2Binding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View) {

        val act = activity
        // The keyboard is hidden only when the fragment has an activity.
        if (act != null) act.hideKeyboard()
        // The label is lowercased with Locale.ROOT, so the result does not depend on the device
        // locale, then passed through AppHelpers.capitalize.
        binding!!.checkCouple.text = AppHelpers.capitalize(getString(R.string.app_co_up_le).lowercase(Locale.ROOT))

        // The gender resets to 0 whenever this view is created, even on return to this step.
        registrationGender = 0
        val genderButtons = listOf(
            binding!!.checkMan,
            binding!!.checkWoman,
            binding!!.checkCouple,
            binding!!.checkOther)
        // One listener is shared by all four buttons and receives the full list, this fragment and
        // 6.
        val onclickListener: MultiActionClickListener = MultiActionClickListener(genderButtons, this, 6)
        for (button in genderButtons) {
            button.setOnClickListener(onclickListener)
            // Every button starts with the same white background.
            button.setBackgroundColor(ChatColors.white)
        }

        // The latest selectable date is the last day of the year 13 years before today, as set on
        // the picker's max date.
        val maxDate = DateFormatting.withTime(DateTime.now().minusYears(13).startOfDay(), 12, 31, 23, 30, 30)
        // setMaxDate takes epoch milliseconds, so the computed date-time is converted through
        // toDate. The 10..200 check in nextClicked still runs on submit.
        binding!!.datePicker.setMaxDate(DateFormatting.toDate(maxDate).time)

        // requireContext is resolved at click time, when the fragment must still be attached.
        binding!!.next.setOnClickListener { nextClicked(requireContext()) }

        logEvent("RegistrationStep2", "Normal", "")
        trackVariantEvent("registration_step2")
    }

    /**
     * The next step's handler under the name the Continue dispatcher (ClickDispatcher3) uses.
     */
    fun onNextClicked(context: Context) = nextClicked(context)

}
