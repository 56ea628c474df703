/*
 * Click handler for the dialog that adds an age-range rule to the questionnaire. It reads a point
 * value and two age spinners, builds an AgeRule, and hands it first to the fragment's organizer
 * and then to the fragment itself. It then closes the dialog held in dialogRef. When the point
 * text is not a non-zero integer, it shows an error alert instead and leaves the dialog open. The
 * dialog reference is read only at click time, so the caller can fill it after building this
 * listener.
 */
package questionnaire;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;
import com.minerel.minerel.rules.AgeRule;
import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AgeRuleClickListener implements View.OnClickListener {
   public final EditText pointInput;
   public final QuestionnaireFragment fragment;
   public final Spinner minAgeSpinner;
   public final Spinner maxAgeSpinner;
   /**
    * Mutable holder for the dialog; it is read only when onClick runs, so it may still be empty
    * when the listener is constructed.
    */
   public final ObjectRef dialogRef;

   public AgeRuleClickListener(EditText pointInput, QuestionnaireFragment fragment, Spinner minAgeSpinner, Spinner maxAgeSpinner, ObjectRef dialogRef) {
      this.pointInput = pointInput;
      this.fragment = fragment;
      this.minAgeSpinner = minAgeSpinner;
      this.maxAgeSpinner = maxAgeSpinner;
      this.dialogRef = dialogRef;
   }

   @Override
   public final void onClick(View view) {
      EditText pointInput = this.pointInput;
      QuestionnaireFragment fragment = this.fragment;
      AdapterView minAgeSpinner = this.minAgeSpinner;
      AdapterView maxAgeSpinner = this.maxAgeSpinner;
      ObjectRef dialogRef = this.dialogRef;
      QuestionnaireFragment.Companion companion = QuestionnaireFragment.Companion;
      Intrinsics.checkNotNullParameter(pointInput, "$bpointpicker");
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(minAgeSpinner, "$minagePicker");
      Intrinsics.checkNotNullParameter(maxAgeSpinner, "$maxagePicker");
      Intrinsics.checkNotNullParameter(dialogRef, "$dlg");
      // toIntOrNull yields null for empty or non-numeric text. Together with the zero check,
      // inputs such as "", "abc" or "0" take the error branch, while "5" builds a rule.
      Integer point = StringsKt.toIntOrNull(pointInput.getText().toString());
      if (point != null && point != 0) {
         AgeRule rule = new AgeRule();
         // Spinner position 0 stands for age 18.
         rule.setLowAge(minAgeSpinner.getSelectedItemPosition() + 18);
         rule.setHighAge(maxAgeSpinner.getSelectedItemPosition() + 18);
         // Keep the lower age first.
         if (rule.getLowAge() > rule.getHighAge()) {
            // Example: min spinner at position 5 and max at position 2 give 23 and 20, which are
            // swapped so the rule covers 20 to 23.
            int lowAge = rule.getLowAge();
            rule.setLowAge(rule.getHighAge());
            rule.setHighAge(lowAge);
         }

         rule.setPoint(point);
         // The organizer receives the rule before the fragment does. Both calls run only for valid
         // input, and both run before the dialog is closed.
         fragment.getOrganizer().addExtraRule(rule);
         fragment.insertExtraRule(rule);
         // If the dialog holder is still empty, an uninitialized-property exception is thrown
         // after the rule has already been added.
         Object element = dialogRef.element;
         if (element != null) {
            ((AlertDialog) element).dismiss();
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("dlg");
         }
      } else {
         Context context = fragment.getHostContext();
         String title = fragment.getString(R.string.error);
         Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.error)");
         String message = fragment.getString(R.string.app_pleaseassi);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.app_pleaseassi)");
         String ok = fragment.getString(R.string.o_k);
         Intrinsics.checkNotNullExpressionValue(ok, "getString(R.string.o_k)");
         // The alert is built from the fragment's host context and three string resources, with
         // false as the last argument. The add dialog stays open so the user can correct the point
         // value.
         UiUtilsKt.showAlertDialog(context, title, message, ok, false);
      }

   }
}
