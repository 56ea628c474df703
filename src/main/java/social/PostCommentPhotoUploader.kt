/*
 * Uploads a pending comment photo for a topic. It then closes the input dialog and asks the open
 * topic activity to reload. If any exception is thrown, it logs the error and shows a connectivity
 * error instead.
 */
package social

import android.util.Log
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import app.clicks.ActivityRefs
import app.media.PendingPhotoHolder
import app.messaging.showConnectivityError
import app.style.MinerelActivity
import app.ui.binding.InputProgressBinding
import app.coroutines.CoroutineLauncher
import okhttp3.MediaType.Companion.toMediaType

suspend fun uploadPostCommentPhoto(activity: MinerelActivity, dgView: ScrollView, combined: String, topicId: Long, parentCommentId: Long, dialog: AlertDialog, dgvBinding: InputProgressBinding) {
    try {
        val uri = PendingPhotoHolder.uri
        // With no pending URI nothing is uploaded, yet the dialog is still dismissed and the topic
        // reloaded.
        if (uri != null) {
            // The form sends combined as the title, GroupID 0, and the topic and parent comment
            // IDs as decimal strings.
            activity.api.uploadFile("Group/SaveTopicPhoto_api", "image1.jpg", uri, dgView.context, "image/jpg".toMediaType(), mapOf(Pair("Title", combined), Pair("GroupID", "0"), Pair("ParentTopicID", topicId.toString()), Pair("ParentCommentID", parentCommentId.toString())))
            Log.i("Chatterbox", "File uploaded")
        }
        CoroutineLauncher.launch(activity.mainScope) {
            dialog.dismiss()
            // If the reference is empty or has been cleared, no reload happens.
            ActivityRefs.topicActivityRef?.get()?.retrieveTopic(true)
        }
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)
        // The dialog stays open on failure; only its progress bar is hidden.
        CoroutineLauncher.launch(activity.mainScope) {
            activity.showConnectivityError()
            dgvBinding.progressBar.visibility = View.INVISIBLE
        }
    }
}
