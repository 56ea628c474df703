package app.clicks

import app.messaging.showAlertDialog
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.R
import com.minerel.minerel.ReportBug
import kotlin.jvm.internal.Ref

/**
 * Sends the title and description entered in `ReportBug`'s layout to the server, once
 * the API has been initialized. After the bug report is sent, it displays an
 * informative dialog.
 */
class SubmitBugReportTask(private val reportBug: ReportBug, private val deviceModel: Ref.ObjectRef<String>) {
    suspend fun run() {
        // When the API cannot be initialized, nothing is sent and nothing is shown.
        if (!reportBug.initializeAPI()) {
            return
        }

        try {
            // Empty fields are sent as empty strings rather than failing on a null text.
            reportBug.api.submitBugReport(deviceModel.element, (reportBug.binding.titleTextView.text ?: "").toString(), (reportBug.binding.contentTextView.text ?: "").toString(), "12.5.1")
        } catch (e: Exception) {
            // A failed submission returns quietly, with no dialog and no error report.
            return
        }
        try {
            CoroutineLauncher.launch(reportBug.mainScope) {
                reportBug.showAlertDialog(reportBug.getString(R.string.report_bug), reportBug.getString(R.string.bug_report_submitted), reportBug.getString(R.string.o_k), true)
            }
        } catch (e: Exception) {
            // A failure to show the confirmation dialog is ignored.
        }
    }
}
