/*
 * Handles a dialog button click by using kind to choose one of five actions, each on the untyped
 * target cast to the type that action needs. The actions are: starting a save-and-go-back on an
 * IdealMatch, opening the app's system settings, opening a chat item's text as a URL, showing
 * saving progress on the profile editor, or dismissing a captured AlertDialog.
 */
package app.clicks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.editprofile.EditProfileBackPressTask
import app.messaging.openUrl
import com.minerel.minerel.IdealMatch
import com.minerel.minerel.MinerelApplication
import app.conversation.TextChatItem as ConversationURL
import app.conversation.TextCardViewHolder
import com.minerel.minerel.editprofile.EditProfileActivity
import kotlin.jvm.internal.Ref
import app.coroutines.CoroutineLauncher

/**
 * Each kind fixes what target must be, so pairing a kind with the wrong target type throws
 * ClassCastException at that branch's cast.
 */
class DialogClickListener2(val target: Any, val kind: Int) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val im = target as IdealMatch
                val hasAddedProfile = true
                // Saving is switched on before processGoBack is launched on backgroundScope.
                im.toggleSaving(hasAddedProfile)
                CoroutineLauncher.launch(im.backgroundScope) { im.processGoBack() }
            }
            1 -> {
                val context = target as Activity
                // Repeated clicks are ignored while isCalledWithinWindow reports an "OpenSettings"
                // call within its 250 window.
                if (!MinerelApplication.appState.isCalledWithinWindow("OpenSettings", 250)) {
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.setData(Uri.parse("package:com.minerel.minerel"))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // If no activity handles the per-app details screen, this falls back to
                        // the general application management list.
                        context.startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
                    }
                }
            }
            2 -> {
                val holder = target as TextCardViewHolder
                // A null text becomes an empty string before it is passed to openUrl.
                holder.root.context.openUrl(((holder.item as ConversationURL).text ?: ""))
                dialog.dismiss()
            }
            3 -> {
                val activity = target as EditProfileActivity
                // The value 4 is View.INVISIBLE, so the save button is hidden but keeps its layout
                // space while the progress bar shows.
                activity.binding.save.visibility = 4
                activity.binding.savingProgressBar.visibility = View.VISIBLE
                CoroutineLauncher.launch(activity.scope) { EditProfileBackPressTask(activity) }
            }
            else -> {
                // The captured dialog is a lateinit local; an unset one fails like Kotlin's lateinit access.
                val block = (target as Ref.ObjectRef<*>).element
                    ?: throw UninitializedPropertyAccessException("lateinit property block_local has not been initialized")
                (block as androidx.appcompat.app.AlertDialog).dismiss()
            }
        }
    }
}
