/*
 * Sends report events to the single option-selection callback, so implementers handle both through
 * onDialogOptionSelected.
 */
package app.dialogs

import androidx.appcompat.app.AlertDialog

interface MatchesCallbacks : ReportListener {
    fun onDialogOptionSelected(optionId: Long, submessage: String?, dialog: AlertDialog)

    override fun onReport(optionId: Long, submessage: String?, dialog: AlertDialog) =
        onDialogOptionSelected(optionId, submessage, dialog)
}
