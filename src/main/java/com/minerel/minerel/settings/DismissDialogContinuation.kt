/*
 * Closes the given alert dialog, with no other work.
 */
package com.minerel.minerel.settings

import androidx.appcompat.app.AlertDialog

fun dismissDialogContinuation(dialog:AlertDialog) {
    dialog.dismiss()
}
