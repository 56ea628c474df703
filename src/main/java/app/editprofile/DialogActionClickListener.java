/*
 * Runs one of four dialog actions chosen by kind, casting its three stored objects to different
 * types in each branch: 0 adds the spinner's selected language to the profile editor, 1 reports a
 * failed login after password recovery, 2 rebuilds a feedback dialog after a "Confused" answer,
 * and any other kind starts account deletion. Callers must pass objects that fit the kind, since
 * every branch casts without checks. The four-argument constructor takes the kind last, while the
 * three-argument one fixes kind 2 and takes the holder before the payload.
 */
package app.editprofile;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;
import com.minerel.minerel.loginregister.LoginRegisterActivity;
import com.minerel.minerel.settings.PrivacyActivity;

import storage.SP;
import app.clicks.ActivityRefs;
import app.coroutines.CoroutineLauncher;
import app.feedback.PositiveAction;
import app.feedback.ReviewDialogClickListener;
import app.messaging.DateFormatting;
import app.passwordrecovery.StartRecoveryFragment;
import app.settings.DeleteAccountCoroutineKt;
import app.settings.DismissDialogContinuationKt;
import app.style.ChatColors;
import app.ui.ViewFactory;
import app.style.MinerelActivity;
import app.analytics.TrackKt;
import app.util.CallLeftBinding;
import app.ui.ViewFactory;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.threeten.bp.LocalDateTime;
import kotlin.jvm.internal.Ref;
import kotlin.Triple;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * These three hold different types depending on kind; the casts in onClick define what each
     * branch needs.
     */
    public final Object owner;
    public final Object holder;
    public final Object payload;

    /**
     * Argument order is owner, payload, holder, then kind.
     */
    public DialogActionClickListener(Object owner, Object payload, Object holder, int i) {
        this.kind = i;
        this.owner = owner;
        this.payload = payload;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.owner;
        Object obj2 = this.payload;
        Object obj3 = this.holder;
        View view2;
        EditProfileFragment editProfileFragment;
        List vOptions;
        LinearLayout llLanguages;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // delete the account, then dismiss the dialog
                    CallLeftBinding callLeftBinding = (CallLeftBinding) obj;
                    PrivacyActivity privacyActivity = (PrivacyActivity) obj2;
                    AlertDialog alertDialog = (AlertDialog) obj3;
                    ((ProgressBar) callLeftBinding.progressBar).setVisibility(0);
                    // The progress bar is shown first (visibility 0 is VISIBLE). Deletion runs on
                    // the default scope and dismissal on the main scope as two separate
                    // coroutines, so onClick returns without waiting for either.
                    CoroutineLauncher.launch(privacyActivity.defaultScope, (launchScope, continuation) -> DeleteAccountCoroutineKt.deleteAccount(privacyActivity, continuation));
                    CoroutineLauncher.launch(privacyActivity.mainScope, (launchScope, continuation) -> DismissDialogContinuationKt.dismissDialog(alertDialog, continuation));
                    return;
                }

                // This is the pop up when the user clicks on "Confused" button
                MinerelActivity minerelActivity = (MinerelActivity) obj;
                LinearLayout ll = (LinearLayout) obj3;
                // The dialog is read from the ObjectRef at click time, so the reference can be
                // filled after this listener is built.
                AlertDialog dlg = (AlertDialog) ((Ref.ObjectRef) obj2).element;

                minerelActivity.trackEvent("Positive action|" + PositiveAction.origin, "Confused", true);
                // Besides the analytics events, shared preferences get ShareFeedback set to true,
                // clk_r set to 2 and clk_d set to the current time.
                SP.putBoolean("ShareFeedback", true);
                PositiveAction.recordPartialReview("confused");
                TrackKt.logEvent(PositiveAction.actionTag, "confused");
                SP.putInt("clk_r", 2);
                SP.putDate("clk_d", DateFormatting.toDate(LocalDateTime.now()));

                // The same dialog is emptied and refilled instead of opening a new one.
                ll.removeAllViews();
                // Add two lines of instructions. First ask them to click on a face
                ll.addView(ViewFactory.createTextView(minerelActivity.getString(R.string.oh_no_confused) + "\n", minerelActivity, ChatColors.darkBlue, 0, 0.0f, false, 240));
                String way2 = minerelActivity.getString(R.string.way2);
                view2 = ViewFactory.INSTANCE.smileyOption(R.drawable.facebottymcbotface, way2, minerelActivity);
                ll.addView(view2);
                view2.setOnClickListener(new ReviewDialogClickListener(dlg, minerelActivity));

                EditText editText = ViewFactory.createEditText("", minerelActivity, ChatColors.darkSurface, ChatColors.white, 0.0f, 0, 112);
                editText.setHint(minerelActivity.getString(R.string.confusing_placeholder));
                editText.setElevation(5.0f);
                editText.setMinLines(3);
                // getWindow is used without a null check, which holds only for a dialog that has
                // already been created.
                Window window = dlg.getWindow();
                window.clearFlags(131080);
                Window window2 = dlg.getWindow();
                window2.setSoftInputMode(16);

                // Set layout of edit text
                int heightPixels = (int) (100 * minerelActivity.getResources().getDisplayMetrics().density);
                editText.setLayoutParams(new LinearLayout.LayoutParams(-1, heightPixels));

                view2 = new Space(minerelActivity);
                // A 15 dp spacer between the first option and the text field.
                heightPixels = (int) (15 * minerelActivity.getResources().getDisplayMetrics().density);
                view2.setLayoutParams(new LinearLayout.LayoutParams(-1, heightPixels));
                ll.addView(view2);

                // Put edit text in linear layout
                ll.addView(editText);

                String way3 = minerelActivity.getString(R.string.way3);
                view2 = ViewFactory.INSTANCE.smileyOption(R.drawable.msg, way3, minerelActivity);
                ll.addView(view2);
                // Kind 2 of DialogOptionClickListener reads this EditText: empty text gets
                // highlighted, otherwise the dialog closes and the text is sent.
                view2.setOnClickListener(new DialogOptionClickListener(editText, minerelActivity, dlg, 2));

                String noThanks = minerelActivity.getString(R.string.no_thanks);
                View no = ViewFactory.INSTANCE.createTextButton(noThanks, minerelActivity, ChatColors.textGray, 0);
                // The fully qualified name selects the app.clicks class with the same simple name,
                // not this one.
                no.setOnClickListener(new app.clicks.DialogActionClickListener(minerelActivity, dlg, 10));
                ll.addView(no);
                return;
            }
            Triple triple = (Triple) obj;
            String username = (String) obj2;
            StartRecoveryFragment startRecoveryFragment = (StartRecoveryFragment) obj3;
            ((AlertDialog) triple.getFirst()).dismiss();
            // The activity is held through a java.lang.ref.Reference, which may be null or
            // cleared; in either case the failure message is skipped without error.
            Reference loginRegisterActivityRef = ActivityRefs.loginRegisterActivityRef;
            if (loginRegisterActivityRef != null) {
                LoginRegisterActivity loginRegisterActivity = (LoginRegisterActivity) loginRegisterActivityRef.get();
                if (loginRegisterActivity != null) {
                    loginRegisterActivity.showLoginFailure(username);
                }
            }
            // The activity hosting the recovery fragment is finished even when no login activity
            // was found.
            Activity activity = startRecoveryFragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        editProfileFragment = (EditProfileFragment) obj;
        vOptions = (ArrayList) obj2;
        llLanguages = (LinearLayout) obj3;
        // getSelectedItemPosition returns -1 when nothing is selected, and then this branch does
        // nothing.
        AdapterView adapterView = editProfileFragment.languageSpinner;
        // this is the picker for language
        if (adapterView.getSelectedItemPosition() >= 0) {
            HashMap<Integer, Integer> map = editProfileFragment.languageIndexMap;
            adapterView = editProfileFragment.languageSpinner;
            // Maps the spinner position to a language ID; a position missing from the map becomes
            // ID 0, which is then added like any other.
            Integer num = map.get(adapterView.getSelectedItemPosition());

            // Extract language ID from the picker
            if (num == null) {
                num = Integer.valueOf(0);
            }
            int intValue = num.intValue();

            // Change the color of the picker
            view2 = editProfileFragment.languageSpinner;
            // The tint is applied on every valid click, even when the language is already listed.
            view2.setBackgroundColor(ChatColors.warmTint);
            // Check whether languages were already added to the list
            if (!editProfileFragment.selectedLanguages.contains(intValue)) {

                // Add language ID to array
                editProfileFragment.selectedLanguages.add(intValue);
                // Set layout for the language in the dialog
                AdapterView adapterView2 = editProfileFragment.languageSpinner;
                // Example: if position 3 maps to ID 12 and 12 is not yet selected, 12 is appended
                // and a row labelled vOptions[3] is added; a second click adds nothing.
                editProfileFragment.addLanguageRow((String) vOptions.get(adapterView2.getSelectedItemPosition()), intValue, llLanguages);
            }
        }
    }

    /**
     * Fixes kind 2; note that holder comes before payload here, the reverse of the other
     * constructor.
     */
    public DialogActionClickListener(MinerelActivity owner, LinearLayout holder, Ref.ObjectRef payload) {
        this.kind = 2;
        this.owner = owner;
        this.holder = holder;
        this.payload = payload;
    }
}
