/*
 * Dismisses the given alert dialog; the body never actually suspends.
 */
package app.settings

import androidx.appcompat.app.AlertDialog

suspend fun dismissDialog(dialog: AlertDialog) {
    dialog.dismiss()
}
