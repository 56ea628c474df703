/*
 * Sends a date of birth to the API, calls reloadProfileAsync, then launches one of three handlers
 * on mainScope; only a response model of "OK" counts as success.
 */
package app.editprofile


import com.minerel.minerel.database.*
import android.content.DialogInterface
import android.widget.Button
import app.coroutines.CoroutineLauncher

suspend fun EditProfileFragment.dobSaveCoroutine(year: Int, month: Int, day: Int, dialog: DialogInterface, view: Button) {
    try {
        // The month is sent one higher, so a zero-based 0 arrives as 1.
        val response = api.setDOB(year, month + 1, day)
        reloadProfileAsync()

        if (response?.model == "OK")
            CoroutineLauncher.launch(mainScope) { dobSavedOk(dialog, this@dobSaveCoroutine, view, year, month, day) }
        else
            CoroutineLauncher.launch(mainScope) { dobSaveRejected(dialog, this@dobSaveCoroutine) }
    } catch (e: Exception) {
        CoroutineLauncher.launch(mainScope) { dobSaveError(dialog, this@dobSaveCoroutine) }
        CoroutineLauncher.logError(e)
    }
}
