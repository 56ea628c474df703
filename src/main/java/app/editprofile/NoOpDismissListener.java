/*
 * Shared stateless negative-button handler whose single instance only dismisses the clicked
 * dialog; it serves as the No button of the date-of-birth confirmation.
 */
package app.editprofile;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnClickListener {
    public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditProfileFragment.Companion companion = EditProfileFragment.Companion;
        dialogInterface.dismiss();
    }
}
