/*
 * Shows the delete-account alert with its explanation and confirm label, only while the fragment
 * is attached to an activity.
 */
package app.settings

import android.view.View
import app.messaging.showAlertDialog
import com.minerel.minerel.R

fun GDPRFragment.suggestDeletion(view: View) {
    if (activity != null)
        activity!!.showAlertDialog(
            getString(R.string.delete_account),
            getString(R.string.privacy_cant_continue_why),
            getString(R.string.o_k),
            false
        )
}
