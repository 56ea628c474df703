package app.dialogs

import androidx.appcompat.app.AlertDialog

/**
 * The report dialogs' listeners call the receiver onReport; it is
 * MatchesCallbacks.onDialogOptionSelected under another name, and every MatchesCallbacks is one.
 */
interface ReportListener {
    fun onReport(optionId: Long, submessage: String?, dialog: AlertDialog)
}
