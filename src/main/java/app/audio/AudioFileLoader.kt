/*
 * Looks in the audio cache first and downloads only on a miss, on the IO dispatcher. The bytes are
 * written to the same cache file, so the next call returns the path without a request.
 */
package app.audio

import android.content.Context
import app.clicks.ActivityRefs
import com.minerel.minerel.MinerelApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Fetches the clip of an audio topic, comment or message into the audio cache, where a clip sent
 * from this device is already kept under the same name ("<id>.mp4").
 */
object AudioFileLoader {

    /**
     * Returns the clip's path, "" when there is nothing to play, or "E" while the server is still
     * processing the clip.
     */
    suspend fun load(context: Context, mediaId: Long, isTopic: Boolean): String = withContext(Dispatchers.IO) {
        if (mediaId <= 0L) return@withContext ""
        val file = File(AudioRecorder.getCacheDirectory(context), "$mediaId.mp4")
        // An empty file counts as missing and is fetched again.
        if (file.exists() && file.length() > 0L) return@withContext file.path
        val api = MinerelApplication.api
        var url = ActivityRefs.baseUrl + "Media/GetAudioSnapshot?id=" + mediaId +
                "&APIUserID=" + api.userID + "&APIToken=" + api.token
        // Topic clips are requested with an extra flag, while comments and messages share the
        // plain url.
        if (isTopic) url += "&Topic=1"
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            val bytes = response.body?.bytes()
            if (!response.isSuccessful || bytes == null || bytes.isEmpty()) return@withContext ""
            // The processing marker is returned before anything is written, so it is never cached
            // and a later call asks the server again.
            if (bytes.size < 8 && String(bytes).trim() == "E") return@withContext "E"
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
        }
        file.path
    }
}
