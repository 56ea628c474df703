/*
 * Sends a gender choice from the edit-profile dialog to the server, then shows one of three result
 * alerts. invoke first sets the custom gender text, then sets the numeric gender, then reloads the
 * profile. It then picks a nested class by outcome and launches its invoke on fragment.mainScope.
 * Every nested class dismisses the confirmation dialog first, and skips the alert when the
 * fragment has no context.
 */
package app.editprofile


import com.minerel.minerel.database.*
import android.content.DialogInterface
import com.minerel.minerel.R
import app.messaging.showAlertDialog
import app.coroutines.CoroutineLauncher

class GenderChangeCoroutine(val position: Int, val fragment: EditProfileFragment,
                            val options: Array<String>,
                            val dialog: DialogInterface) {
    suspend fun invoke() {
        try {
            var pos = position
            // Positions above 3 are custom options. For example, position 5 sends options[5] as
            // the custom text and then sends gender 3. Any other position clears the custom text
            // and sends the position unchanged.
            if (pos > 3) {
                val customGender = options[pos]
                fragment.api.setCustomGender(customGender)
                pos = 3
            } else {
                fragment.api.setCustomGender("")
            }
            val response = fragment.api.setGender(pos)
            // The reload runs before the response is checked, so it happens whether the server
            // accepted or rejected the change.
            fragment.reloadProfileAsync()

            // Only a non-null response whose model equals "OK" counts as accepted. Anything else,
            // including a null response, shows the rejection alert.
            if (response != null && response.model == "OK") {
                CoroutineLauncher.launch(fragment.mainScope, GenderChangedDialogCoroutine(dialog, fragment)::invoke)
            } else {
                CoroutineLauncher.launch(fragment.mainScope, GenderRejectedCoroutine(dialog, fragment)::invoke)
            }
        } catch (e: Exception) {
            // An exception from either API call or from the reload ends up here. The user sees the
            // error alert, and the exception is then logged.
            CoroutineLauncher.launch(fragment.mainScope, GenderErrorCoroutine(dialog, fragment)::invoke)
            CoroutineLauncher.logError(e)
        }
    }

    class GenderChangedDialogCoroutine(val dialog: DialogInterface, val fragment: EditProfileFragment) {
        suspend fun invoke() {
            dialog.dismiss()
            val context = fragment.context
            if (context != null) {
                var title = fragment.getString(R.string.change_gender)
                // Removes every question mark, so the title of the confirmation prompt reads as a
                // statement here.
                title = title.replace("?", "")
                val message = fragment.getString(R.string.gender_changed)
                val buttonTxt = fragment.getString(R.string.o_k)
                context.showAlertDialog(title, message, buttonTxt, false)
            }
        }
    }

    class GenderRejectedCoroutine(val dialog: DialogInterface, val fragment: EditProfileFragment) {
        suspend fun invoke() {
            dialog.dismiss()
            val context = fragment.context
            if (context != null) {
                var title = fragment.getString(R.string.cannot_change_gender)
                title = title.replace("?", "")
                val message = fragment.getString(R.string.cannot_change_gender_explanation)
                val buttonTxt = fragment.getString(R.string.o_k)
                context.showAlertDialog(title, message, buttonTxt, false)
            }
        }
    }

    class GenderErrorCoroutine(val dialog: DialogInterface, val fragment: EditProfileFragment) {
        suspend fun invoke() {
            dialog.dismiss()
            val context = fragment.context
            if (context != null) {
                var title = fragment.getString(R.string.cannot_change_gender)
                title = title.replace("?", "")
                val message = fragment.getString(R.string.error_reaching)
                val buttonTxt = fragment.getString(R.string.o_k)
                context.showAlertDialog(title, message, buttonTxt, false)
            }

        }
    }
}
