/*
 * Uploads the cached temporary audio or video recording to the message API and returns the id the
 * server assigns, or -1 on an exception or unreadable reply. The request carries target, squad,
 * duration and a fresh GUID, and the reply is read as a bare number or as an object holding the id
 * after "Model".
 */
package app.audio

import android.net.Uri
import android.util.Log
import app.style.MinerelActivity
import com.minerel.minerel.database.api
import okhttp3.MediaType.Companion.toMediaType
import app.coroutines.CoroutineLauncher
import java.io.File
import java.util.UUID

suspend fun uploadMedia(
    ctx: MinerelActivity,
    targetId: Long,
    squadId: Long,
    nSeconds: Int,
    bAudio: Boolean,
    api: api
): Long {
    try {
        val internalFilepath =
            if (bAudio) {
                File(
                    AudioRecorder.cache.getCacheDirectory(ctx),
                    "temp.3gpp"
                ).path
            } else {
                File(
                    VideoCache.cacheDirs.cachedVideoPath(ctx),
                    "temp.mp4"
                ).path
            }

        val parms = HashMap<String, String>()
        // Params are TargetID, SquadID, Duration and GUID
        parms["TargetID"] = targetId.toString()
        parms["SquadID"] = squadId.toString()
        parms["Duration"] = nSeconds.toString()

        // A new random GUID per call, so each upload carries a distinct value.
        val guid = UUID.randomUUID().toString()
        parms["GUID"] = guid

        val endpoint: String
        val postFname: String
        if (bAudio) {
            endpoint = "Message/SaveMessageAudio_api"
            postFname = "audio0.mp4"
        } else {
            endpoint = "Message/SaveMessageVideo_api"
            postFname = "video0.mp4"
        }

        val fUri = Uri.fromFile(File(internalFilepath))
        val mediaType = (if (bAudio) "audio/mpeg" else "video/mpeg").toMediaType()
        val response =
            api.uploadFile(endpoint, postFname, fUri, ctx, mediaType, parms)

        Log.d("AppMedia", "Upload media response is $response")

        // The response may be a serialized model; the id then follows "Model"
        var strId = ""
        if (response.contains("Model")) {
            // Splitting on these delimiters and dropping empty pieces turns {"Model":42} into
            // [Model, 42]; the loop keeps the piece after the last "Model".
            val parsed = response.split(':', '{', '"', '}').filter { it.isNotEmpty() }
            Log.d("AppMedia", parsed.toString())
            for (x in 0 until parsed.size - 1) {
                if (parsed[x] == "Model") {
                    strId = parsed[x + 1]
                }
            }
        }
        // A bare numeric reply wins, then the parsed id, else -1.
        val audioId = response.toLongOrNull() ?: strId.toLongOrNull() ?: -1L
        return audioId
    }
    catch (ex : Exception) {
        // Errors are tracked and logged, not rethrown, so the caller sees -1.
        ctx.trackEvent("Upload error")
        CoroutineLauncher.logError(ex)
    }
 return -1
}
