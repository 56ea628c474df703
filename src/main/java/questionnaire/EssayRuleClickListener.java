/*
 * Click handler for the dialog that adds an essay-term rule. It validates two inputs in order: the
 * point text must be a non-zero integer, and the term must not be blank. Each failure shows its
 * own error alert and keeps the dialog open. On success it builds an EssayRule from the spinner
 * choice, the term and the point, registers it with the fragment's organizer and then with the
 * fragment, and closes the dialog held in dialogRef.
 */
package questionnaire;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;
import com.minerel.minerel.rules.EssayRule;
import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EssayRuleClickListener implements View.OnClickListener {
   public final EditText pointInput;
   public final QuestionnaireFragment fragment;
   public final EditText termInput;
   public final Spinner choiceSpinner;
   /**
    * Holds the dialog; it is read only at click time, so it can be filled after this listener is
    * created.
    */
   public final ObjectRef dialogRef;

   public EssayRuleClickListener(EditText pointInput, QuestionnaireFragment fragment, EditText termInput, Spinner choiceSpinner, ObjectRef dialogRef) {
      this.pointInput = pointInput;
      this.fragment = fragment;
      this.termInput = termInput;
      this.choiceSpinner = choiceSpinner;
      this.dialogRef = dialogRef;
   }

   @Override
   public final void onClick(View view) {
      EditText pointInput = this.pointInput;
      QuestionnaireFragment fragment = this.fragment;
      EditText termInput = this.termInput;
      AdapterView choiceSpinner = this.choiceSpinner;
      ObjectRef dialogRef = this.dialogRef;
      QuestionnaireFragment.Companion companion = QuestionnaireFragment.Companion;
      Intrinsics.checkNotNullParameter(pointInput, "$cpointpicker");
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(termInput, "$essayterm");
      Intrinsics.checkNotNullParameter(choiceSpinner, "$essaychoices");
      Intrinsics.checkNotNullParameter(dialogRef, "$dlg");
      // Same point rule as the other rule dialogs: null from toIntOrNull or a zero value leads to
      // the error in the final else branch.
      Integer point = StringsKt.toIntOrNull(pointInput.getText().toString());
      if (point != null && point != 0) {
         Editable term = termInput.getText();
         boolean blank;
         // A missing Editable counts as blank. StringsKt.isBlank also treats whitespace-only text
         // such as "   " as blank, so that input shows the R.string.app_pleaseassi_2 message.
         if (term != null) {
            blank = StringsKt.isBlank(term);
         } else {
            blank = true;
         }

         if (blank) {
            Context context = fragment.getHostContext();
            String title = fragment.getString(R.string.error);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.error)");
            String message = fragment.getString(R.string.app_pleaseassi_2);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.app_pleaseassi_2)");
            String ok = fragment.getString(R.string.o_k);
            Intrinsics.checkNotNullExpressionValue(ok, "getString(R.string.o_k)");
            UiUtilsKt.showAlertDialog(context, title, message, ok, false);
         } else {
            EssayRule rule = new EssayRule();
            // The same selection is read twice, once for the test and once for the value.
            // Positions 0, 1 and 2 are stored as they are, and position 3 becomes field 4,
            // position 4 becomes 5, and so on. Field 3 is therefore never produced.
            int position = choiceSpinner.getSelectedItemPosition();
            int fieldPosition = choiceSpinner.getSelectedItemPosition();
            // Entries after the third one map to the next field number.
            rule.setField(position > 2 ? fieldPosition + 1 : fieldPosition);
            // The term is read again from the input and stored untrimmed, so leading and trailing
            // spaces stay part of it.
            rule.setTerm(termInput.getText().toString());
            rule.setPoint(point);
            // The organizer receives the rule before the fragment, and both receive it before the
            // dialog closes.
            fragment.getOrganizer().addExtraRule(rule);
            fragment.insertExtraRule(rule);
            // An empty holder throws an uninitialized-property exception after the rule has
            // already been added.
            Object element = dialogRef.element;
            if (element != null) {
               ((AlertDialog) element).dismiss();
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("dlg");
            }
         }
      } else {
         Context context = fragment.getHostContext();
         String title = fragment.getString(R.string.error);
         Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.error)");
         String message = fragment.getString(R.string.app_pleaseassi);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.app_pleaseassi)");
         String ok = fragment.getString(R.string.o_k);
         Intrinsics.checkNotNullExpressionValue(ok, "getString(R.string.o_k)");
         UiUtilsKt.showAlertDialog(context, title, message, ok, false);
      }

   }
}
