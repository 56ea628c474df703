/*
 * Click handler for a gender choice dialog. It carries the chosen option index and the options
 * array, and on click it starts a GenderChangeCoroutine in the fragment's defaultScope with those
 * values and the dialog.
 */
package app.editprofile;

import android.content.DialogInterface;

import app.coroutines.CoroutineLauncher;

import com.minerel.minerel.MinerelApplication;

import kotlin.jvm.internal.Intrinsics;

public final class GenderChoiceListener implements DialogInterface.OnClickListener {
    public final EditProfileFragment owner;
    public final int option;
    public final String[] options;

    public GenderChoiceListener(EditProfileFragment editProfileFragment, int i, String[] strArr) {
        this.owner = editProfileFragment;
        this.option = i;
        this.options = strArr;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditProfileFragment owner = this.owner;
        int option = this.option;
        String[] options = this.options;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(options, "$vOptions");
        // Runs only when isCalledWithinWindow returns false for "ChangeGender" with 250. The
        // stored option field, not the click's which argument, is the index that gets passed on.
        if (!MinerelApplication.appState.isCalledWithinWindow("ChangeGender", 250)) {
            CoroutineLauncher.launch(owner.defaultScope, (launchScope, continuation) -> new GenderChangeCoroutine(option, owner, options, dialogInterface).invoke(continuation));
        }
    }
}
