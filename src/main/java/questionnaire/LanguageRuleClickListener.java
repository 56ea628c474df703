/*
 * Click handler with two modes, fixed by which constructor is used. Mode 0 closes the add-language
 * dialog, asks the organizer to add a language rule for the chosen language, inserts a matching
 * row into the fragment's rule list where the clicked button sits, and launches a coroutine that
 * scrolls to that row. Mode 1 updates progress and button visibility on a settings screen and then
 * dismisses its dialog. The three Object fields hold different types per mode and are cast back in
 * onClick, so each constructor's field layout must match its switch branch.
 */
package questionnaire;

import android.view.View;
import kotlin.Unit;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.ui.binding.AddLanguageDialogBinding;
import com.minerel.minerel.rules.LanguageRule;
import com.minerel.minerel.settings.SettingsActivity;
import app.ui.binding.CommunityBinding;
import app.coroutines.CoroutineLauncher;
import androidx.appcompat.app.AppCompatDialog;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.util.CallLeftBinding;

import java.util.ArrayList;

public final class LanguageRuleClickListener implements View.OnClickListener {
   /**
    * Set only by the constructors to 0 or 1. The switch sends every non-zero value to the settings
    * branch.
    */
   public final int mode;
   public final Object fragment;
   public final Object view;
   public final Object item;
   public final AlertDialog dialog;

   /**
    * Mode 0: fragment, view and item hold the questionnaire fragment, the dialog binding and the
    * clicked row state.
    */
   public LanguageRuleClickListener(AlertDialog dialog, QuestionnaireFragment fragment, AddLanguageDialogBinding binding, IntRuleState button) {
      this.mode = 0;
      this.dialog = dialog;
      this.fragment = fragment;
      this.view = binding;
      this.item = button;
   }

   /**
    * Mode 1: fragment, view and item hold the layout binding, the button and the settings
    * activity.
    */
   public LanguageRuleClickListener(CallLeftBinding binding, Button button, SettingsActivity activity, AlertDialog dialog) {
      this.mode = 1;
      this.fragment = binding;
      this.view = button;
      this.item = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      int value = this.mode;
      int start = 0;
      AppCompatDialog dialog;
      IntRef insertIndex;
      QuestionnaireFragment fragment;
      SelectionState languageItem;
      switch (value) {
         case 0:
            dialog = this.dialog;
            fragment = (QuestionnaireFragment) this.fragment;
            AddLanguageDialogBinding binding = (AddLanguageDialogBinding) this.view;
            IntRuleState button = (IntRuleState) this.item;
            QuestionnaireFragment.Companion companion = QuestionnaireFragment.Companion;
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(binding, "$dgvBinding");
            Intrinsics.checkNotNullParameter(button, "$psbutton");
            // The dialog is closed before any rule work, so it is already gone if a later step
            // throws.
            dialog.dismiss();
            // The selected spinner position indexes this sorted list of pairs. The pair's second
            // value goes to addLanguageRule together with 3, and its first value becomes the row
            // label. A position outside the list throws IndexOutOfBoundsException.
            ArrayList<Pair<String, Integer>> sortedList = LanguageRule.Companion.getSortedList();
            value = fragment.getOrganizer().addLanguageRule(((Number) sortedList.get(((Spinner) binding.languageList).getSelectedItemPosition()).getSecond()).intValue(), 3);
            languageItem = new SelectionState();
            languageItem.ruleKind = -2;
            languageItem.setLabel(sortedList.get(((Spinner) binding.languageList).getSelectedItemPosition()).getFirst());
            languageItem.selectedIndex = 3;
            // The value returned by addLanguageRule becomes the row index. The selected index 3
            // matches the 3 passed above.
            languageItem.rowIndex = value;
            // An IntRef lets the coroutine lambda read the index. If the button is not found, the
            // index stays 0 and the new row goes to the top.
            insertIndex = new IntRef();
            int size = fragment.getRuleItems().size();

            // The new row goes where the clicked button sits in the list.
            for (value = start; value < size; ++value) {
               // areEqual compares by equals, and the search stops at the first match.
               if (Intrinsics.areEqual(fragment.getRuleItems().get(value), button)) {
                  insertIndex.element = value;
                  break;
               }
            }

            // Inserting shifts the button and every later row down by one. For example, a button
            // at index 4 puts the new row at 4 and moves the button to 5.
            fragment.getRuleItems().add(insertIndex.element, languageItem);
            // The scroll is launched only after the row has been added, so the index it reads
            // points at the new row.
            CoroutineLauncher.launch(fragment.mainScope, (launchScope, continuation) -> { ScrollLanguageCoroutineKt.scrollToLanguage(fragment, insertIndex); return Unit.INSTANCE; });
            break;
         default:
            CallLeftBinding layout = (CallLeftBinding) this.fragment;
            View actionButton = (Button) this.view;
            SettingsActivity activity = (SettingsActivity) this.item;
            dialog = this.dialog;
            ((ProgressBar) layout.progressBar).setVisibility(0);
            // Visibility 0 is View.VISIBLE, so both the layout's progress bar and the button
            // become visible.
            actionButton.setVisibility(0);
            CommunityBinding activityBinding = activity.binding;
            // When the activity binding is missing, the exception is thrown before dismiss, so the
            // dialog stays open.
            if (activityBinding != null) {
               ((ProgressBar) activityBinding.progressBar).setVisibility(4);
               dialog.dismiss();
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
      }

   }
}
