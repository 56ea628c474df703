/*
 * Shows the list-view explanation in an alert dialog, turning literal backslash-n sequences into
 * line breaks, and does nothing when the fragment has no context.
 */
package app.matches

import app.messaging.showAlertDialog
import com.minerel.minerel.R

fun ListMatchesFragment.showListLayoutHint() {
    val ctxt = this.context
    if (ctxt != null) {
        ctxt.showAlertDialog(
            getString(R.string.list_view),
            getString(R.string.list_view_explanation).replace(
                "\\n",
                "\n") + "\n",
            getString(R.string.o_k),
            false
        )
    }
}
