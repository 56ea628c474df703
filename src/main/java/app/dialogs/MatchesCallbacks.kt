package app.dialogs

import androidx.appcompat.app.AlertDialog

/**
 * Receives a user id and token together with a b_2 callback.
 */
interface MatchesCallbacks {
    fun onDialogOptionSelected(optionId: Long, submessage: String?, dialog: AlertDialog)
}
