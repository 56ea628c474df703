package app.editprofile

import android.content.DialogInterface
import app.messaging.showAlertDialog
import com.minerel.minerel.R

/**
 * Handles a save the server did not accept: it dismisses the dialog, then, while a context exists,
 * shows a non-cancelable alert with a question-mark-free title.
 */
fun dobSaveRejected(dialog: DialogInterface, fragment: EditProfileFragment) {
    dialog.dismiss()

    if (fragment.context != null)
        fragment.context!!.showAlertDialog(
                fragment.getString(R.string.d_ob_failed).replace("?", ""),
                fragment.getString(R.string.d_ob_failed_p2),
                fragment.getString(R.string.o_k),
                isCancelable = false)
}
