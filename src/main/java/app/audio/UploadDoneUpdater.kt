/*
 * Sets the recording dialog's final state: on success it is dismissed, otherwise the send and mic
 * buttons reappear and the progress bar is hidden so the user can try again.
 */
package app.audio

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref.BooleanRef
import app.coroutines.CoroutineLauncher

class UploadDoneUpdater(
    private val bSuccess: BooleanRef,
    private val dlg: AlertDialog,
    private val btn: Button,
    private val mic: Button,
    private val pb: ProgressBar
)
{
    suspend operator fun invoke() {
        if (bSuccess.element) {
            try {
                // Dismiss errors are logged, not thrown.
                dlg.dismiss()
            } catch (ex: Exception) {
                CoroutineLauncher.logError(ex)
            }
        } else {
            btn.visibility = View.VISIBLE
            mic.visibility = View.VISIBLE
            pb.visibility = View.INVISIBLE
        }
    }
}
