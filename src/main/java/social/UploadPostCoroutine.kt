/*
 * Sends a new post from the compose dialog in one of three forms: a recorded audio clip when the
 * activity reports received audio, otherwise a text topic when no photo is pending, otherwise a
 * photo upload. Each branch reads the title, the tag and the anonymous checkbox from the dialog's
 * binding. It then asks the chat fragment, if it is still referenced, to switch to the user's
 * posts and refresh. On success the dialog is dismissed. On any exception the error is logged, a
 * connectivity error is shown and the progress bar is hidden. Both outcomes go through nested
 * wrappers launched on the activity's main scope.
 */
package social


import com.minerel.minerel.database.*
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import storage.SP
import app.audio.AudioRecorder
import app.clicks.ActivityRefs
import app.coroutines.launch
import app.coroutines.logError
import app.messaging.showConnectivityError
import app.style.PhotoPickerActivity
import app.ui.binding.MainContentBinding
import com.minerel.minerel.MainActivity
import java.io.File
import okhttp3.MediaType.Companion.toMediaType

class UploadPostCoroutine(
    private val dgView: ScrollView,
    private val activity: PhotoPickerActivity,
    private val dgvBinding: MainContentBinding,
    private val vOut: ArrayList<String>,
    private val dialog: AlertDialog
) {

    /**
     * This is launched only from the failure path, and the dialog itself stays open.
     */
    class HideProgressCoroutine(
        private val activity: PhotoPickerActivity,
        private val dgvBinding: MainContentBinding
    ) {
        suspend operator fun invoke()  {
            activity.showConnectivityError()
            dgvBinding.progressBar.visibility = View.INVISIBLE
        }
    }
    /**
     * This is launched only after an upload or post returns without throwing.
     */
    class DismissDialogCoroutine(private val dialog: AlertDialog) {
        suspend operator fun invoke() {
            dialog.dismiss()
        }
    }
    suspend operator fun invoke() {
        try {
            // A host that is not a MainActivity never takes the audio branch and has no pending
            // photo, so it always posts text.
            if ((activity as? MainActivity)?.audioReceived == true) {

                // The recording is read from temp.3gpp in the recorder's cache directory.
                val path = File(
                    AudioRecorder.getCacheDirectory(dgView.context),
                    "temp.3gpp"
                )
                    .path
                Log.d("Minerel", "Audio post requested $path")

                val fileUri = Uri.fromFile(File(path))
                // The checkbox sets Anonymous, AllowAnonymous and ForceAnonymous together to 1 or
                // 0. The direct cast used for Duration holds because this branch is entered only
                // for a MainActivity.
                activity.api.uploadFile(
                    "Group/PostMedia_api",
                    "audio0.mp4",
                    fileUri,
                    dgView.context,
                    "audio/mpeg".toMediaType(),
                    mapOf(
                        "Title" to dgvBinding.titleInput.text.toString(),
                        "Tag" to vOut[dgvBinding.topicSpinner.selectedItemPosition],
                        "Group" to "1204467",
                        "Anonymous" to if (dgvBinding.anonymousCheckbox.isChecked) "1" else "0",
                        "AllowAnonymous" to if (dgvBinding.anonymousCheckbox.isChecked) "1" else "0",
                        "ForceAnonymous" to if (dgvBinding.anonymousCheckbox.isChecked) "1" else "0",
                        "Duration" to "${(activity as MainActivity).audioLength}"
                    )
                )

                // The fragment is held through a reference that may be empty, and in that case
                // both calls are skipped.
                ActivityRefs.chatFragmentRef?.get()?.selectMyPostsTag()
                ActivityRefs.chatFragmentRef?.get()?.refresh(false)

            } else {
                val fileUri = (activity as? MainActivity)?.pendingPhotoUri
                if (fileUri == null) {
                    // Casual is used only when the spinner has no selection, shown by a negative
                    // position. The other branches index vOut directly.
                    var tag = "Casual"
                    if (dgvBinding.topicSpinner.selectedItemPosition >= 0)
                        tag = vOut[dgvBinding.topicSpinner.selectedItemPosition]
                    // The three anonymity flags are all sent as 1 or 0 from the same checkbox, and
                    // the community comes from the stored CommunityID.
                    val response = activity.api.postTopic(
                        dgvBinding.titleInput.text.toString(),
                        dgvBinding.bodyInput.text.toString(),
                        "1204467",
                        if (dgvBinding.anonymousCheckbox.isChecked) 1 else 0,
                        if (dgvBinding.anonymousCheckbox.isChecked) 1 else 0,
                        if (dgvBinding.anonymousCheckbox.isChecked) 1 else 0,
                        tag,
                        SP.getLong(
                            "CommunityID"
                        )
                    )
                    // The response is only logged, so a null response still counts as success and
                    // leads to the dialog being dismissed.
                    Log.d("Minerel", "Post topic returned " + response?.model)
                    ActivityRefs.chatFragmentRef?.get()?.selectMyPostsTag()
                    ActivityRefs.chatFragmentRef?.get()?.refresh(false)
                } else {
                    val path = "Group/SaveTopicPhoto_api"
                    // This form names the group field GroupID, where the audio form uses Group.
                    activity.api.uploadFile(
                        path,
                        "image1.jpg",
                        fileUri,
                        dgView.context,
                        "image/jpg".toMediaType(),
                        mapOf(
                            "Title" to dgvBinding.titleInput.text.toString(),
                            "Tag" to vOut[dgvBinding.topicSpinner.selectedItemPosition],
                            "GroupID" to "1204467"
                        )
                    )
                    Log.i("Minerel", "File uploaded")
                    ActivityRefs.chatFragmentRef?.get()?.selectMyPostsTag()
                    ActivityRefs.chatFragmentRef?.get()?.refresh(false)
                }
            }
            // This line is reached only after the chosen branch has returned without throwing.
            launch(activity.mainScope, DismissDialogCoroutine(dialog)::invoke)
        } catch (e: Exception) {
            // Any exception from the three branches ends here, so the dialog is not dismissed.
            logError(e)
            launch(activity.mainScope, HideProgressCoroutine(activity, dgvBinding)::invoke)
        }
    }

}
