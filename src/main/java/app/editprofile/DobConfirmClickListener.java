/*
 * Positive-button handler of the date-of-birth confirmation dialog. It holds the picked year,
 * month and day plus the date-of-birth button. On click it starts the save coroutine in the
 * fragment's defaultScope and passes it those values together with the dialog.
 */
package app.editprofile;

import android.content.DialogInterface;
import android.widget.Button;

import app.coroutines.CoroutineLauncher;

import com.minerel.minerel.MinerelApplication;

import kotlin.jvm.internal.Intrinsics;

public final class DobConfirmClickListener implements DialogInterface.OnClickListener {
    public final Button dobButton;
    public final int day;
    public final int month;
    public final EditProfileFragment owner;
    public final int year;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditProfileFragment owner = this.owner;
        int year = this.year;
        int month = this.month;
        int day = this.day;
        Button dobButton = this.dobButton;
        EditProfileFragment.Companion companion = EditProfileFragment.Companion;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(dobButton, "$SaveDOB");
        // The save is launched only when appState.isCalledWithinWindow returns false for the
        // "ChangeDOB" key with 250, so a repeat tap that fails this check starts no second
        // coroutine.
        if (!MinerelApplication.appState.isCalledWithinWindow("ChangeDOB", 250)) {
            CoroutineLauncher.launch(owner.defaultScope, (launchScope, continuation) -> DobSaveCoroutineKt.dobSaveCoroutine(owner, year, month, day, dialogInterface, dobButton, continuation));
        }
    }

    public DobConfirmClickListener(EditProfileFragment editProfileFragment, int year, int month, int day, Button button) {
        this.owner = editProfileFragment;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dobButton = button;
    }
}
