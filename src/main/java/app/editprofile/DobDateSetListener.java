/*
 * Receives the date chosen in a DatePickerDialog and does not save it directly. It opens a
 * confirmation alert whose Yes button wraps the date in a DobConfirmClickListener and whose No
 * button only dismisses, so a save starts only after two user steps.
 */
package app.editprofile;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;

import kotlin.jvm.internal.Intrinsics;

public final class DobDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final EditProfileFragment owner;
    public final Button dobButton;

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        EditProfileFragment owner = this.owner;
        Button dobButton = this.dobButton;
        EditProfileFragment.Companion companion = EditProfileFragment.Companion;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(dobButton, "$SaveDOB");
        Log.d("Minerel", "Setting date to " + i + " " + i2 + " " + i3);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireContext(), R.style.AlertDialogCustom);
        builder.setTitle(owner.getString(R.string.change_do_b));
        builder.setMessage(owner.getString(R.string.change_do_bexplanation));
        builder.setPositiveButton(owner.getString(R.string.yes), new DobConfirmClickListener(owner, i, i2, i3, dobButton));
        // No goes to the shared NoOpDismissListener, which only closes the alert.
        builder.setNegativeButton(owner.getString(R.string.no), NoOpDismissListener.INSTANCE);
        builder.create().show();
    }

    public DobDateSetListener(EditProfileFragment editProfileFragment, Button button) {
        this.owner = editProfileFragment;
        this.dobButton = button;
    }
}
