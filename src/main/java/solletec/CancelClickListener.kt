/*
 * A single shared listener that dismisses its dialog whichever entry was tapped, keeping no state.
 */
package solletec

import android.content.DialogInterface

/**
 * Closes a menu whose entry needs no further action here.
 */
object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
