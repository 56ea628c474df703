/*
 * Dialog click handler that closes the dialog it is attached to. Two shared instances are built
 * once in the static block, with variant 0 and variant 1, and both variants end by calling dismiss
 * on the clicked dialog.
 */
package app.editprofile;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener dismissAlternate;
    public static final DismissClickListener dismissDefault;
    // Selects which of the merged handlers runs.
    public final int variant;

    static {
        // Variant 0 is the instance that PhotoClickListener passes as the No button of its
        // delete-photo dialog.
        DismissClickListener dismissClickListener = new DismissClickListener(0);
        dismissDefault = dismissClickListener;
        DismissClickListener dismissClickListener2 = new DismissClickListener(1);
        dismissAlternate = dismissClickListener2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.variant) {
            case 0: {
                EditPhotos.Companion companion = EditPhotos.Companion;
                dialog.dismiss();
                return;
            }
            default:
                dialog.dismiss();
                return;
        }
    }

    public DismissClickListener(int i) {
        this.variant = i;
    }
}
