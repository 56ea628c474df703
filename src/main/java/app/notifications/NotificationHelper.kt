/*
 * Checks whether the app may post notifications and whether the system restricts it in the
 * background, and shows a dialog explaining whichever problem applies. The two checks are
 * independent, and the caller passes the restriction result into showNotificationsDialog, which
 * picks the title and message from it. Both checks log exceptions through logException and then
 * report no problem, so a failing lookup alone never leads to the dialog.
 */
package app.notifications

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import app.clicks.DialogClickListener
import app.coroutines.logException
import app.registration.CancelListeners
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R

object NotificationHelper {
    /**
     * Java-style access to the object (callers write NotificationHelper.instance).
     */
    @JvmField
    val instance = this

    // check if we haven't disabled notification
    fun isNotificationsEnabled(context: Context): Boolean {
        try {
            val res = NotificationManagerCompat.from(context).areNotificationsEnabled()
            Log.d("Minerel", "NotifEnabled = $res")
            return res
        } catch (ex: Exception) {
            logException(ex)
            // A failed lookup counts as enabled, so an error does not prompt the user.
            return true
        }
    }

    // are we restricted in the background?
    fun isBackgroundRestricted(context: Context): Boolean {
        // ActivityManager.isBackgroundRestricted exists only from Android P (API 28), so older
        // versions always report not restricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        return try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            am?.isBackgroundRestricted ?: false
        } catch (ex: Exception) {
            logException(ex)
            false
        }
    }

    fun showNotificationsDialog(context: Context, isBackgroundRestricted: Boolean) {
        val appState = MinerelApplication
        // Returns without a dialog when "RequestNotifications" was already called within the 250
        // window of isCalledWithinWindow, so repeated triggers do not stack dialogs.
        if (appState.isCalledWithinWindow("RequestNotifications", 250))
            return
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogCustom)
        alertDialog.setTitle(
            context.getString(if (isBackgroundRestricted)
                R.string.notifications_restricted else R.string.notifications_disabled
            )
        )
        // The message uses the same restricted/disabled choice as the title. The positive button
        // hands off to DialogClickListener with code 3, and the negative one uses the shared
        // cancel listener.
        alertDialog.setMessage(
            context.getString(if (isBackgroundRestricted)
                R.string.notifications_restricted_explanation
            else R.string.notifications_disabled_explanation
            )
        )
                .setPositiveButton(context.getString(R.string.o_k), DialogClickListener(context, 3))
                .setNegativeButton(context.getString(R.string.cancel), CancelListeners.cancel)
        alertDialog.create().show()
    }
}
