/*
 * Confirms a submitted review with a short toast and closes the review dialog; both steps touch
 * the UI.
 */
package app.feedback

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.style.MinerelActivity as BaseActivity
import com.minerel.minerel.R

internal fun reviewSubmittedCoroutine(activity: BaseActivity, dlg: AlertDialog) {
    Toast.makeText(activity, activity.getString(R.string.review_submitted), Toast.LENGTH_SHORT).show()
    dlg.dismiss()
}
