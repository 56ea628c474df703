/*
 * Click handler with two unrelated modes chosen by an int. Mode 0 adds a select rule to the
 * questionnaire from a point field and two spinners, then closes the dialog held in an ObjectRef.
 * Any other mode posts a topic: it requires a title, runs the joined text and the stored profile's
 * traits through MessageFactory.checkMessage, and then either starts an upload coroutine on the
 * default scope or shows the check result on the main scope. Every field is untyped except the
 * container and is cast in the chosen branch, so callers must pass types that match the mode.
 */
package questionnaire;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.ui.binding.MainContentBinding;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.database.models.Profile;
import com.minerel.minerel.rules.SelectRule;
import app.coroutines.CoroutineLauncher;
import messages.MessageFactory;
import messages.SendResult;
import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;
import social.ShowResultCoroutine;
import social.UploadPostCoroutine;
import kotlin.text.StringsKt;
import app.style.PhotoPickerActivity;

import java.util.ArrayList;

public final class RuleOrPostClickListener implements View.OnClickListener {
   /**
    * 0 selects the rule branch, and any other value selects the post branch. A mismatch between
    * the mode and the stored objects fails with ClassCastException.
    */
   public final int mode;
   public final Object input;
   public final Object fragment;
   public final ViewGroup container;
   public final Object choices;
   public final Object dialog;

   public RuleOrPostClickListener(Object input, Object fragment, ViewGroup container, Object choices, Object dialog, int mode) {
      this.mode = mode;
      this.input = input;
      this.fragment = fragment;
      this.container = container;
      this.choices = choices;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0: {
            EditText pointInput = (EditText) this.input;
            QuestionnaireFragment fragment = (QuestionnaireFragment) this.fragment;
            AdapterView fieldSpinner = (Spinner) this.container;
            AdapterView choiceSpinner = (Spinner) this.choices;
            ObjectRef dialogRef = (ObjectRef) this.dialog;
            QuestionnaireFragment.Companion companion = QuestionnaireFragment.Companion;
            Intrinsics.checkNotNullParameter(pointInput, "$bpointpicker");
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(fieldSpinner, "$selectchoices");
            Intrinsics.checkNotNullParameter(choiceSpinner, "$choicepicker");
            Intrinsics.checkNotNullParameter(dialogRef, "$dlg");
            // An empty, non-numeric or zero point value shows the shared error alert and returns
            // before any rule is built.
            Integer point = StringsKt.toIntOrNull(pointInput.getText().toString());
            if (point == null || point == 0) {
               Context context = fragment.getHostContext();
               String title = fragment.getString(R.string.error);
               Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.error)");
               String message = fragment.getString(R.string.app_pleaseassi);
               Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.app_pleaseassi)");
               String ok = fragment.getString(R.string.o_k);
               Intrinsics.checkNotNullExpressionValue(ok, "getString(R.string.o_k)");
               UiUtilsKt.showAlertDialog(context, title, message, ok, false);
               return;
            }

            SelectRule rule = new SelectRule();
            // Field and value are stored as the raw spinner positions, with no remapping.
            rule.setField(fieldSpinner.getSelectedItemPosition());
            rule.setValue(choiceSpinner.getSelectedItemPosition());
            rule.setPoint(point);
            // The organizer is updated before the fragment, and both before the dialog is closed.
            fragment.getOrganizer().addExtraRule(rule);
            fragment.insertExtraRule(rule);
            // An empty dialog holder throws an uninitialized-property exception after the rule has
            // already been registered.
            Object element = dialogRef.element;
            if (element != null) {
               ((AlertDialog) element).dismiss();
               return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("dlg");
            return;
         }
         default: {
            MainContentBinding binding = (MainContentBinding) this.input;
            PhotoPickerActivity activity = (PhotoPickerActivity) this.fragment;
            ScrollView scrollView = (ScrollView) this.container;
            ArrayList outViews = (ArrayList) this.choices;
            AlertDialog alertDialog = (AlertDialog) this.dialog;
            Intrinsics.checkNotNullParameter(binding, "$dgvBinding");
            Intrinsics.checkNotNullParameter(activity, "$this_showPostTopicDialog");
            Intrinsics.checkNotNullParameter(scrollView, "$dgView");
            Intrinsics.checkNotNullParameter(outViews, "$vOut");
            Intrinsics.checkNotNullParameter(alertDialog, "$dialog");
            // The check runs on the title and body joined by one space. For example, "Hi" and
            // "there" give "Hi there".
            String text = binding.titleInput.getText() + " " + binding.bodyInput.getText();
            CharSequence title = binding.titleInput.getText();
            // Only the title is required, and only by length, so a whitespace-only title passes
            // while an empty body is allowed.
            if (title == null || title.length() == 0) {
               binding.errorText.setText(activity.getString(R.string.topic_title_empty));
               return;
            }

            // Clears any earlier error once the title is present.
            binding.errorText.setText("");
            MessageFactory factory = MessageFactory.INSTANCE;
            boolean inCooldown = MinerelApplication.AppState.isCooldownActive();
            Profile profile = MinerelApplication.profile;
            Integer gender;
            int genderValue;
            // With no stored profile, or a profile without a gender, 0 is passed as the gender.
            if (profile != null && (gender = profile.getGender()) != null) {
               genderValue = gender;
            } else {
               genderValue = 0;
            }

            Profile romanianProfile = MinerelApplication.profile;
            // Each language flag defaults to false when no profile is stored.
            boolean speaksRomanian = romanianProfile != null ? romanianProfile.speaksRomanian() : false;
            Profile finnishProfile = MinerelApplication.profile;
            SendResult result = MessageFactory.checkMessage(text, 0L, 0L, 0, 0, "none", inCooldown, genderValue, speaksRomanian,
                    finnishProfile != null ? finnishProfile.speaksFinnish() : false, "12.5.1");
            // Only a result marked as sent starts the upload. Otherwise the result is shown and
            // the dialog stays open.
            if (result.isSent()) {
               binding.progressBar.setVisibility(0);
               // The progress bar is made visible before the upload is launched on the default
               // scope. The coroutine receives the scroll view, activity, binding, output list and
               // dialog.
               CoroutineLauncher.launch(activity.defaultScope, (launchScope, continuation) -> new UploadPostCoroutine(scrollView, activity, binding, outViews, alertDialog).invoke(continuation));
            } else {
               // The result display is launched on the activity's main scope.
               CoroutineLauncher.launch(activity.mainScope, (launchScope, continuation) -> new ShowResultCoroutine(activity, result).invoke(continuation));
            }

            return;
         }
      }
   }
}
