/*
 * A single shared dialog click listener that cancels whichever dialog it is set on.
 */
package app.registration

import android.content.DialogInterface

/**
 * The "no" / "cancel" button of a dialog: it only closes the dialog.
 */
object CancelListeners {
    @JvmField
    val cancel = DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() }
}
