/*
 * Turns the row picked in the undo-swipes dialog into a code string and starts ResetLeftSwipesTask
 * with it on the fragment's mainScope.
 */
package app.clicks;

import android.content.DialogInterface;

import app.coroutines.CoroutineLauncher;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;

public final class UndoSwipesChoiceListener implements DialogInterface.OnClickListener {
    public final PreferencesFragment owner;

    public UndoSwipesChoiceListener(PreferencesFragment preferencesFragment) {
        this.owner = preferencesFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PreferencesFragment preferencesFragment = this.owner;
        PreferencesFragment.Companion companion = PreferencesFragment.Companion;
        Intrinsics.checkNotNullParameter(preferencesFragment, "this$0");
        ObjectRef<String> dialogHolder = new ObjectRef<>();
        dialogHolder.element = "0";
        // Row 0 returns without launching; rows 1 to 4 map to "3", "4", "2" and "1", and any other
        // row, such as 5, keeps "0".
        if (i == 0) {
            return;
        }
        if (i == 1) {
            dialogHolder.element = "3";
        } else if (i == 2) {
            dialogHolder.element = "4";
        } else if (i == 3) {
            dialogHolder.element = "2";
        } else if (i == 4) {
            dialogHolder.element = "1";
        }
        // The task receives the fragment and the holder; picking row 2, for example, launches it
        // with "4".
        CoroutineLauncher.launch(preferencesFragment.mainScope, (launchScope, continuation) -> new ResetLeftSwipesTask(preferencesFragment, dialogHolder).run(continuation));
    }
}
