/*
 * Uploads the recorded reply audio from the cache folder as a media post tied to the activity's
 * topic and parent comment. It then reloads the topic and shows a confirmation on the adapter UI
 * thread. Any exception along the way shows the connectivity error instead.
 */
package social

import android.net.Uri
import android.util.Log
import com.minerel.minerel.R
import com.minerel.minerel.social.TopicActivity
import app.messaging.showConnectivityError
import app.messaging.showToast
import java.io.File
import app.audio.AudioRecorder
import app.coroutines.logError
import app.coroutines.onAdapterUiThread
import okhttp3.MediaType.Companion.toMediaType

/**
 * Uploads recorded audio reply
 * @param ctx Activity used to locate and read the recording
 * @param act Activity to reply to
 * @param nLength Audio duration
 */
internal suspend fun uploadAudioReplyCoroutine(ctx: TopicActivity, act: TopicActivity, nLength: Int) {
    try {
        // The recording is read from temp.3gpp in the recorder cache of ctx and sent as
        // audio0.mp4.
        val file = File(
            AudioRecorder.getCacheDirectory(ctx),
            "temp.3gpp"
        ).path
        Log.d("Brightnest", "Audio post requested $file")
        val uri = Uri.fromFile(File(file))
        act.api.uploadFile(
            "Group/PostMedia_api",
            "audio0.mp4",
            uri,
            ctx,
            "audio/mpeg".toMediaType(),
            mapOf(
                Pair("Title", "Audio response"),
                Pair("Tag",""),
                Pair("Group", "1204467"),
                Pair("Duration", nLength.toString()),
                Pair("ParentCommentID", (act.parentCommentId).toString()),
                Pair("ParentTopicID", (act.topicId).toString())
            ))
        // Reached only after the upload returns without throwing, so a failed upload neither
        // reloads the topic nor shows the toast.
        act.retrieveTopic(false)
        onAdapterUiThread(act.scope) {
            act.showToast(act.getString(R.string.audio_reply_posted))
        }
    }catch (x:Exception){
        onAdapterUiThread(act.scope){
            act.showConnectivityError()
        }
        x.logError()
    }
}
