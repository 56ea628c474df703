/*
 * Handles an accepted date of birth: it closes the dialog, shows a non-cancelable confirmation,
 * and relabels the button with the medium-formatted date followed by a bracketed hint.
 */
package app.editprofile

import android.content.DialogInterface
import android.widget.Button
import app.messaging.DateFormatting
import app.messaging.showAlertDialog
import org.threeten.bp.LocalDateTime as DateTime
import com.minerel.minerel.R

fun dobSavedOk(dialog: DialogInterface, fragment: EditProfileFragment, view: Button, year: Int, month: Int, day: Int) {
    dialog.dismiss()

    if (fragment.context != null)
        fragment.context!!.showAlertDialog(
                fragment.getString(R.string.d_ob_changed).replace("?", ""),
                fragment.getString(R.string.d_ob_changed_p2),
                fragment.getString(R.string.o_k),
                isCancelable = false)

    // The label is set only while a context exists, because getString needs one; the month is
    // shifted by one, so month 0 is formatted as month 1.
    if (fragment.context != null)
        view.text = "${DateFormatting.formatMedium(DateFormatting.fromYmd(year = year, month = month + 1, day = day))} " +
                "(" + fragment.getString(R.string.change_do_b).replace("?", "") + ")"
}
