/*
 * Handles a save that threw: it closes the dialog and, if the fragment still has a context, shows
 * a non-cancelable alert whose title has its question marks removed.
 */
package app.editprofile

import android.content.DialogInterface
import app.messaging.showAlertDialog
import com.minerel.minerel.R

fun dobSaveError(dialog: DialogInterface, fragment: EditProfileFragment) {
    dialog.dismiss()

    if (fragment.context != null)
        fragment.context!!.showAlertDialog(
                fragment.getString(R.string.d_ob_failed).replace("?", ""),
                fragment.getString(R.string.error_reaching),
                fragment.getString(R.string.o_k),
                isCancelable = false)
}
