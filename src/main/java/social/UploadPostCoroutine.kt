package social

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.app.b_2
import storage.SP as Analytics
import app.audio.AudioRecorder
import app.clicks.ActivityRefs
import app.common.duration
import app.common.isAudioEnabled
import app.coroutines.launch
import app.coroutines.logError
import app.common.recordedUri
import app.messaging.showConnectivityError
import app.style.PhotoPickerActivity
import app.ui.binding.MainContentBinding
import java.io.File

class UploadPostCoroutine(
    private val dgView: ScrollView,
    private val activity: PhotoPickerActivity,
    private val dgvBinding: MainContentBinding,
    private val vOut: ArrayList<String>,
    private val dialog: b_2
) {

    /**
     * Used on failure: this shows the connectivity error and hides the progress indicator, and it
     * runs on the main scope because it touches views.
     */
    class HideProgressCoroutine(
        private val activity: PhotoPickerActivity,
        private val dgvBinding: MainContentBinding
    ) {
        suspend operator fun invoke()  {
            showConnectivityError(activity)
            dgvBinding.progress.visibility = View.INVISIBLE
        }
    }
    class DismissDialogCoroutine(private val dialog: b_2) {
        suspend operator fun invoke() {
            dialog.dismiss()
        }
    }
    /**
     * Which branch runs decides the post type: audio when audio is enabled, otherwise a photo when
     * one was recorded, otherwise a text-only topic. Every path ends by dismissing the dialog on
     * the main scope.
     */
    suspend operator fun invoke() {
        try {
            if (isAudioEnabled) {

                // The audio is read from the cache folder returned by deleteTempFile, and the
                // uploaded file name differs from this local name.
                val path = File(
                    AudioRecorder.cache.deleteTempFile(dgView.context),
                    "temp.3gpp"
                )
                    .path
                Log.d("Minerel", "Audio post requested $path")

                val fileUri = Uri.fromFile(File(path))
                activity.api.uploadFile(
                    "Group/PostMedia_api",
                    "audio0.mp4",
                    fileUri,
                    dgView.context,
                    pa.u_2.b("audio/mpeg"),
                    mapOf(
                        "Title" to dgvBinding.titleText.text.toString(),
                        "Tag" to vOut[dgvBinding.topicSpinner.selectedItemPosition],
                        "Group" to "1204467",
                        "Anonymous" to if (dgvBinding.anonymousCheckbox.isChecked) "1" else "0",
                        "AllowAnonymous" to if (dgvBinding.anonymousCheckbox.isChecked) "1" else "0",
                        "ForceAnonymous" to if (dgvBinding.anonymousCheckbox.isChecked) "1" else "0",
                        "Duration" to "$duration"
                    )
                )

                // The chat screen is held weakly, so these calls are skipped when it is gone.
                ActivityRefs.chatFragmentRef?.get()?.selectMyPostsTag()
                ActivityRefs.chatFragmentRef?.get()?.refresh(false)

            } else {
                val fileUri = recordedUri
                if (fileUri == null) {
                    var tag = "Casual"
                    // A negative spinner position means nothing is selected, so the tag stays
                    // "Casual". The audio and photo branches do not make this check and index the
                    // list directly.
                    if (dgvBinding.topicSpinner.selectedItemPosition >= 0)
                        tag = vOut[dgvBinding.topicSpinner.selectedItemPosition]
                    val response = activity.api.postTopic(
                        dgvBinding.titleText.text.toString(),
                        dgvBinding.bodyText.text.toString(),
                        "1204467",
                        if (dgvBinding.anonymousCheckbox.isChecked) 1 else 0,
                        if (dgvBinding.anonymousCheckbox.isChecked) 1 else 0,
                        if (dgvBinding.anonymousCheckbox.isChecked) 1 else 0,
                        tag,
                        Analytics.getLong(
                            "CommunityID"
                        )
                    )
                    Log.d("Minerel", "Post topic returned " + response?.model)
                    ActivityRefs.chatFragmentRef?.get()?.selectMyPostsTag()
                    ActivityRefs.chatFragmentRef?.get()?.refresh(false)
                } else {
                    val path = "Group/SaveTopicPhoto_api"
                    activity.api.uploadFile(
                        path,
                        "image1.jpg",
                        fileUri,
                        dgView.context,
                        pa.u_2.b("image/jpg"),
                        mapOf(
                            "Title" to dgvBinding.titleText.text.toString(),
                            "Tag" to vOut[dgvBinding.topicSpinner.selectedItemPosition],
                            "GroupID" to "1204467"
                        )
                    )
                    Log.i("Minerel", "File uploaded")
                    ActivityRefs.chatFragmentRef?.get()?.selectMyPostsTag()
                    ActivityRefs.chatFragmentRef?.get()?.refresh(false)
                }
            }
            launch(activity.mainScope, DismissDialogCoroutine(dialog)::invoke)
        } catch (e: Exception) {
            // Any exception, including a network failure, is logged and shown as a connectivity
            // error, and in that case the dialog stays open.
            logError(e)
            launch(activity.mainScope, HideProgressCoroutine(activity, dgvBinding)::invoke)
        }
    }

}
