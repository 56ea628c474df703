/*
 * One click listener serves two dialogs, chosen by the action code fixed at construction. Action 0
 * is the record dialog's playback button, and any other value is the add-language dialog's confirm
 * button in the questionnaire. The four captured objects are untyped and are cast inside the
 * matching branch, so the constructor argument order must match those casts. The playback branch
 * may start runPlaybackWaiter on the recorder's uiScope. The language branch inserts a new
 * SelectionState into the fragment's rule items and launches scrollToOrigin on the fragment's
 * scope.
 */
package app.audio;

import android.view.View;
import kotlin.Unit;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.minerel.minerel.R;

import app.messaging.ProfileLabels;

import app.style.MinerelActivity;

import app.ui.binding.AddLanguageDialogBinding;

import kotlin.jvm.internal.Ref.IntRef;

import androidx.appcompat.app.AppCompatDialog;

import kotlin.jvm.internal.Intrinsics;

import questionnaire.QuestionnaireFragment;
import questionnaire.IntRuleState;
import questionnaire.ScrollOriginCoroutineKt;
import questionnaire.SelectionState;
import app.coroutines.CoroutineLauncher;
import kotlin.Pair;

public final class MultiActionClickListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick: only 0 has its own case, and every other value runs the
    * default branch.
    */
   public final int action;
   public final Object captured1;
   public final Object captured2;
   public final Object captured3;
   public final Object captured4;

   /**
    * Arguments are stored in order as captured1 to captured4. A wrong order is not caught here but
    * fails with a ClassCastException at click time.
    */
   public MultiActionClickListener(Object first, Object second, Object third, Object fourth, int action) {
      this.action = action;
      this.captured1 = first;
      this.captured2 = second;
      this.captured3 = third;
      this.captured4 = fourth;
   }

   /** The record dialog's playback button (action 0): the activity, the recorder, the button and the recording label. */
   public MultiActionClickListener(Object ctx, Object recorder, Object playback, Object recording) {
      this(ctx, recorder, playback, recording, 0);
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      int index = 0;
      switch(action) {
      case 0: {
         MinerelActivity ctx = (MinerelActivity)this.captured1;
         AudioRecorder recorder = (AudioRecorder)this.captured2;
         Button playback = (Button)this.captured3;
         TextView recording = (TextView)this.captured4;
         Intrinsics.checkNotNullParameter(ctx, "$ctx");
         Intrinsics.checkNotNullParameter(recorder, "this$0");
         Intrinsics.checkNotNullParameter(playback, "$playback");
         Intrinsics.checkNotNullParameter(recording, "$recording");
         ctx.trackEvent("Audio", "Playback button clicked", false);
         // When not playing, the label becomes stop and the waiter coroutine starts after
         // togglePlayback. When playing, the label returns to play back and no coroutine is
         // launched.
         if(!recorder.playing) {
            playback.setText(ctx.getString(R.string.stop));
            recorder.togglePlayback(ctx);
            CoroutineLauncher.launch(recorder.uiScope, (launchScope, continuation) -> PlaybackWaiterKt.runPlaybackWaiter(recorder, playback, ctx, continuation));
         } else {
            playback.setText(ctx.getString(R.string.play_back));
            recorder.togglePlayback(ctx);
         }

         // Both paths clear keep-screen-on on the recording label.
         recording.setKeepScreenOn(false);
         return;
      }
      default: {
         AppCompatDialog dialog = (androidx.appcompat.app.AlertDialog)this.captured1;
         AddLanguageDialogBinding binding = (AddLanguageDialogBinding)this.captured2;
         QuestionnaireFragment fragment = (QuestionnaireFragment)this.captured3;
         IntRuleState psbutton = (IntRuleState)this.captured4;
         QuestionnaireFragment.Companion companion = QuestionnaireFragment.Companion;
         Intrinsics.checkNotNullParameter(dialog, "$dialog");
         Intrinsics.checkNotNullParameter(binding, "$dgvBinding");
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         Intrinsics.checkNotNullParameter(psbutton, "$psbutton");
         // The dialog is dismissed first, and the Spinner selection is still read from the binding
         // afterwards.
         dialog.dismiss();
         ProfileLabels strings = ProfileLabels.INSTANCE;
         // The Spinner position indexes straight into getSortedTranslations, so that list must be
         // in the same order as the Spinner's items.
         Object selected = strings.getSortedTranslations().get(((Spinner)binding.languageList).getSelectedItemPosition());
         Intrinsics.checkNotNullExpressionValue(selected, "Strings.getSortedCountry\u2026ist.selectedItemPosition]");
         Pair country = (Pair)selected;
         // The pair's second value goes to addOriginRule, whose returned row index is stored in
         // the new state. The pair's first value becomes the state's label.
         int rowIndex = fragment.getOrganizer().addOriginRule((String)country.getSecond(), 3);
         SelectionState state = new SelectionState();
         state.ruleKind = -3;
         state.setLabel((String)country.getFirst());
         state.selectedIndex = 3;
         state.rowIndex = rowIndex;
         // IntRef starts at 0, so if no rule item equals psbutton the state is inserted at the
         // front. The same IntRef is handed to scrollToOrigin.
         IntRef insertIndex = new IntRef();
         int size = fragment.getRuleItems().size();

         // the new rule goes where the pressed item stands
         for(; index < size; index++) {
            if(Intrinsics.areEqual(fragment.getRuleItems().get(index), psbutton)) {
               insertIndex.element = index;
               break;
            }
         }

         // Example: with items [a, psbutton, b] the loop stops at 1, and the list becomes [a,
         // state, psbutton, b].
         fragment.getRuleItems().add(insertIndex.element, state);
         CoroutineLauncher.launch(fragment.scope, (launchScope, continuation) -> { ScrollOriginCoroutineKt.scrollToOrigin(fragment, insertIndex); return Unit.INSTANCE; });
         return;
      }
      }

   }
}
