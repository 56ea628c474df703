/*
 * Handles four dialog clicks chosen by kind, casting its three stored objects in each branch: 0
 * opens a date-of-birth picker, 1 explains what a match's online-status colour means, 2 submits or
 * highlights "Confused" feedback from an EditText, and any other kind starts account suspension.
 * For kind 2, the confused dialog built in DialogActionClickListener passes the EditText, the
 * activity and the dialog, in that order.
 */
package app.editprofile;

import android.app.DatePickerDialog;
import kotlin.Unit;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;
import com.minerel.minerel.settings.DismissDialogTaskKt;
import com.minerel.minerel.settings.SettingsActivity;

import app.coroutines.CoroutineLauncher;
import app.feedback.ConfusedFeedbackCoroutineKt;
import app.feedback.ConfusedHighlightCoroutineKt;
import app.feedback.PositiveAction;
import app.matches.StackMatchesFragment;
import app.messaging.DateFormatting;
import app.messaging.UiUtilsKt;
import app.settings.SuspendAccountJob;
import app.style.MinerelActivity;
import app.ui.binding.UserProfileBinding;
import app.util.CallLeftBinding;
import org.threeten.bp.LocalDateTime;

public final class DialogOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.first;
        Object obj2 = this.second;
        Object obj3 = this.third;
        if (i != 0) {
            if (i == 1) {
                // explain the online status colour
                UserProfileBinding binding = (UserProfileBinding) obj;
                StackMatchesFragment fragment = (StackMatchesFragment) obj2;
                StackMatchesFragment frag = (StackMatchesFragment) obj3;
                // The label's text colour is compared with exactly two fixed colour values; any
                // other colour falls back to the "online recently" explanation.
                int currentTextColor = binding.userOnlineStatus.getCurrentTextColor();
                String status;
                if (currentTextColor == -16724992) {
                    status = fragment.getString(R.string.theyre_online_now);
                } else if (currentTextColor == -12627531) {
                    status = fragment.getString(R.string.theyre_online_today);
                } else {
                    status = fragment.getString(R.string.legend_online_recently);
                }
                // Strings come from the second object and the dialog context from the third, and
                // both must be StackMatchesFragment.
                Context context = frag.requireContext();
                String title = fragment.getString(R.string.last_online);
                String ok = fragment.getString(R.string.o_k);
                UiUtilsKt.showAlertDialog(context, title, status, ok, false);
            } else if (i != 2) {
                // suspend the account, then dismiss the dialog
                CallLeftBinding callLeftBinding = (CallLeftBinding) obj;
                SettingsActivity settingsActivity = (SettingsActivity) obj2;
                AlertDialog alertDialog = (AlertDialog) obj3;
                ((ProgressBar) callLeftBinding.progressBar).setVisibility(0);
                // The progress bar is shown first. Suspension and dialog dismissal are launched as
                // separate coroutines on the default and main scopes, so this method does not wait
                // for either.
                CoroutineLauncher.launch(settingsActivity.defaultScope, (launchScope, continuation) -> new SuspendAccountJob(settingsActivity).run(continuation));
                CoroutineLauncher.launch(settingsActivity.mainScope, (launchScope, continuation) -> { DismissDialogTaskKt.dismissDialog(alertDialog); return Unit.INSTANCE; });
            } else {
                CharSequence comments = ((EditText) obj).getText();
                // With null or empty text, the field is highlighted on the main scope and the
                // dialog stays open.
                if (comments == null || comments.length() == 0) {
                    // they clicked "Confused" but no comments
                    CoroutineLauncher.launch(((MinerelActivity) obj2).mainScope, (launchScope, continuation) -> ConfusedHighlightCoroutineKt.confusedHighlightCoroutine((EditText) obj, continuation));
                } else {
                    // They clicked "Confused" with comments.
                    ((AlertDialog) obj3).dismiss();
                    // record the feedback and continue
                    MinerelActivity minerelActivity = (MinerelActivity) obj2;
                    // The dialog is already dismissed at this point, and the EditText itself is
                    // handed to the feedback coroutine on the default scope.
                    minerelActivity.trackEvent("Review Minerel|" + PositiveAction.origin, "ConfusedAskCustomerSupport", true);
                    CoroutineLauncher.launch(minerelActivity.defaultScope, (launchScope, continuation) -> ConfusedFeedbackCoroutineKt.confusedFeedbackCoroutine(minerelActivity, (EditText) obj, continuation));
                }
            }
        } else {
            // This is the date of birth picker
            EditProfileFragment editProfileFragment = (EditProfileFragment) obj;
            LocalDateTime dateTime = (LocalDateTime) obj2;
            Button button = (Button) obj3;
            // Display a datepicker dialog.  If they click OK, it calls onDateSet
            if (editProfileFragment.getActivity() != null) {
                // DatePickerDialog counts months from 0, so getMonthValue() - 1 turns March (3)
                // into 2.
                DatePickerDialog dlg = new DatePickerDialog(editProfileFragment.requireActivity(), R.style.MySpinnerDatePickerStyle, new DobDateSetListener(editProfileFragment, button), dateTime.getYear(), dateTime.getMonthValue() - 1, dateTime.getDayOfMonth());
                // If the current year is Y, the latest date that can be picked is 31 December of Y
                // - 18.
                dlg.getDatePicker().setMaxDate(DateFormatting.toDate(LocalDateTime.of(LocalDateTime.now().minusYears(18L).getYear(), 12, 31, 23, 30, 30)).getTime());
                dlg.show();
            }
        }
    }

    /**
     * Argument order is first, second, third, then kind.
     */
    public DialogOptionClickListener(Object owner, Object payload, Object holder, int i) {
        this.kind = i;
        this.first = owner;
        this.second = payload;
        this.third = holder;
    }
}
