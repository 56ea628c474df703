/*
 * Records a voice message into one temp file in the app's audio cache folder, plays that take
 * back, and builds the dialog that drives both. The dialog's click listeners receive this
 * AudioRecorder, and state moves through the recording and playing flags, which each toggle call
 * flips: startRecording starts or stops a take, and togglePlayback starts or stops playback.
 * Recording, playback and deleteTempFile all use the same temp.3gpp path, so a new take replaces
 * the previous one. The companion keeps a separate map of players for other audio files, keyed by
 * path, from playCached until releasePlayer.
 */
package app.audio

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.minerel.minerel.R
import app.callbacks.AppConstants
import app.clicks.DialogActionClickListener
import app.style.AppTheme
import app.style.MinerelActivity as BaseActivity
import app.ui.ViewFactory
import app.coroutines.ReportError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.IOException
import java.util.HashMap
import org.threeten.bp.LocalDateTime
import app.messaging.AppTypefaces
import app.audio.MicButtonClickListener as MicClickListener
import app.audio.MultiActionClickListener as PlaybackClickListener
import app.audio.PostAudioClickListener as SendClickListener
import app.audio.PlaybackFinishListener as PlaybackCompletionListener
import app.audio.PlayerReleaseListener as PlaybackFinishedListener

class AudioRecorder {

    /**
     * One parent Job for all three scopes, so cancelling it stops work launched in any of them.
     */
    private val job = Job()
    @JvmField
    val uiScope = CoroutineScope(Dispatchers.Main + job)
    @JvmField
    val ioScope = CoroutineScope(Dispatchers.IO + job)
    @JvmField
    val defaultScope = CoroutineScope(Dispatchers.Default + job)

    private var recorder: MediaRecorder? = null
    /**
     * Player for the temp take only; players for other files live in the companion's map.
     */
    var player: MediaPlayer? = null

    @JvmField
    var playing: Boolean = false
    @JvmField
    var recording: Boolean = false

    /**
     * Cleared in startPlayback; runPlaybackWaiter polls it once a second to release the player and
     * reset the playback button.
     */
    @JvmField
    var playbackFinished: Boolean = false

    /**
     * Errors are reported rather than thrown, so callers such as showAudioDialog go on regardless.
     */
    fun deleteTempFile(ctx: Context) {
        try {
            val path = File(AudioCache.getCacheDirectory(ctx), "temp.3gpp").path
            if (tempFileExists(path)) {
                File(path).delete()
            }
        } catch (e: Exception) {
            e.ReportError()
        }
    }

    /**
     * Uses the flag's value from before the call: with playing false it starts the temp file if it
     * exists, and with playing true it releases the player.
     */
    fun togglePlayback(activity: Activity) {

        val prev = playing

        try {
            if (prev.not()) {

                val path = File(AudioCache.getCacheDirectory(activity), "temp.3gpp").path
                val exists = File(path).exists()

                if (exists) {
                    startPlayback(activity)
                }
            } else {
                if (player != null) {
                    player!!.release()
                    player = null
                }
            }

        } catch (e: Exception) {
            e.ReportError()
        }

        // Flipped after either branch, so the next call takes the other one.
        playing = playing.not()

    }

    /** The mic button's toggle: starts a take, or stops the running one (see [startRecording]). */
    fun toggleMicrophone(ctx: Activity): Boolean = startRecording(ctx)

    /**
     * Acts as a toggle: with all permissions granted it starts a take when not recording and stops
     * it otherwise, returning true; without them it asks for permission and returns false.
     */
    fun startRecording(ctx: Activity): Boolean {

        // The check stops at the first denied permission, so only that one is logged.
        val hasPermissions = AppConstants.ALLOWED_PERMISSIONS.all { permission ->
            if (ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_DENIED) {
                Log.d("ChatAudio", "Do not have permission $permission")
                false
            } else {
                true
            }
        }

        if (hasPermissions) {
            Log.d("ChatAudio", "Permission to record audio present")

            if (!recording) {
                // Clears the old take before the recorder writes to the same path.
                deleteTempFile(ctx)

                recorder = MediaRecorder()
                recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)

                recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recorder?.setOutputFile(File(AudioCache.getCacheDirectory(ctx), "temp.3gpp").path)
                // The rate is 48000 bits per second, and the sampling rate is 22050 Hz.
                recorder?.setAudioEncodingBitRate(48000)
                recorder?.setAudioSamplingRate(22050)

                try {

                    val cacheDir = File(AudioCache.getCacheDirectory(ctx))

                    // The output folder must exist before prepare opens the file.
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs()
                    }

                    recorder?.prepare()
                    recorder?.start()
                } catch (e: IOException) {
                    Log.e("ChatAudio", e.toString())
                    recorder?.release()
                    recorder = null
                }
            } else {
                stopRecording(ctx)
            }

            Log.d("ChatAudio", "Started on user request")
            // Flipped in both the start and the stop branch.
            recording = recording.not()
            return true
        }

        Log.d("ChatAudio", "Requesting permission to record audio")
        val recordRationale = ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.RECORD_AUDIO)
        val storageRationale = ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // The rationale snackbar appears only when both rationales are due; otherwise the request
        // goes out at once. The result returns to the activity's permission callback under request
        // code 1200.
        if (recordRationale && storageRationale) {
            Snackbar.make(ctx.findViewById<View>(android.R.id.content), ctx.getString(R.string.recording_rationale), Snackbar.LENGTH_INDEFINITE)
                .setAction(ctx.getString(R.string.o_k)) {
                    ActivityCompat.requestPermissions(ctx, AppConstants.ALLOWED_PERMISSIONS, 1200)
                }
                .show()
            return false
        }

        ActivityCompat.requestPermissions(ctx, AppConstants.ALLOWED_PERMISSIONS, 1200)
        return false
    }

    /**
     * Does nothing when no recorder is set. MediaRecorder.stop throws when no valid audio was
     * captured, which the catch reports.
     */
    fun stopRecording(ctx: Context) {
        try {

            if (recorder == null) {
                return
            }

            recorder?.stop()
            recorder?.release()

            recorder = null

            val path = File(AudioCache.getCacheDirectory(ctx), "temp.3gpp").path

            @Suppress("UNUSED_VARIABLE") val exists = File(path).exists()

        } catch (e: Exception) {
            e.ReportError()
        }
    }

    private fun tempFileExists(path: String): Boolean {
        return File(path).exists()
    }

    /**
     * Builds a new MediaPlayer on each call and prepares it synchronously before start.
     */
    private fun startPlayback(context: Context) {

        player = MediaPlayer()

        try {
            // Reset so runPlaybackWaiter does not see the previous take's completion.
            playbackFinished = false
            val path = File(AudioCache.getCacheDirectory(context), "temp.3gpp").path
            player!!.setDataSource(path)
            player?.prepare()
            player?.start()

            player?.setOnCompletionListener(PlaybackCompletionListener(this))
        } catch (e: IOException) {
            Log.e("ChatAudio", "There was an error trying to start the MediaPlayer!")
        }
    }

    /**
     * Builds and shows the record dialog; the mic, playback and send buttons get listeners that
     * share this recorder and the Ref cells below.
     */
    fun showAudioDialog(ctx: BaseActivity, toUserId: Long, fromUserId: Long, nMaxSeconds: Int) {

        ctx.trackEvent("Audio", "Showing audio record in conversation activity", false)

        deleteTempFile(ctx)

        // At density 2.0, 10 dp gives 20 px.
        val padding = dpToPx(10, ctx)

        val layout = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
        }

        layout.addView(ViewFactory.createTextView("\n" + ctx.getString(R.string.send_voice_message) + "\n", ctx, AppTheme.TextColor, 0, 16f))

        val mic = Button(ctx)
        mic.text = "\uf130"

        // Icon fonts are loaded once and cached
        var iconFont = AppTypefaces.materialIcons
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(ctx.assets, "materialicons.ttf")
            AppTypefaces.materialIcons = iconFont
        }

        mic.apply {
            typeface = iconFont
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 64f)
            setTextColor(AppTheme.TextColor)
            val micPadding = (5 * ctx.resources.displayMetrics.density).toInt()
            background = PaintDrawable(AppTheme.Accent).apply {
                // The radius is half of the 128 dp side, so the mic button is drawn round.
                setCornerRadius(ctx.resources.displayMetrics.density * 128 / 2)
            }
            contentDescription = "\uf130"
            setPadding(micPadding, micPadding, micPadding, micPadding)
            layoutParams = ViewGroup.LayoutParams((ctx.resources.displayMetrics.density * 128).toInt(), (128 * ctx.resources.displayMetrics.density).toInt())
        }
        layout.addView(mic)

        // The status label, playback and send button start invisible.
        val recording = ViewFactory.createTextView(ctx.getString(R.string.recording), ctx, -42658, 0, 16f)
        layout.addView(recording)

        val btn = ViewFactory.createColoredButton(ctx.getString(R.string.send), ctx, AppTheme.ButtonColor, -7681754, 18f, 200).apply {
            visibility = View.INVISIBLE
        }

        recording.apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }

            textAlignment = View.TEXT_ALIGNMENT_CENTER
            visibility = View.INVISIBLE
        }

        val playback = ViewFactory.createButton(ctx.getString(R.string.play_back), ctx, AppTheme.TextColorSecondary, 0, 18f).apply {
            visibility = View.INVISIBLE
        }

        var faFont = AppTypefaces.fontAwesome
        if (faFont == null) {
            faFont = Typeface.createFromAsset(ctx.assets, "fontawesome.ttf")
            AppTypefaces.fontAwesome = faFont
        }
        mic.typeface = faFont

        // Ref cells let the listeners and the ticker coroutine share mutable values; MIN marks
        // that no take has started yet.
        val StartRecording = Ref.ObjectRef<LocalDateTime>()
        StartRecording.element = LocalDateTime.MIN

        // runRecordingTicker writes the take length in seconds here when the limit is reached, and
        // the send listener receives the same cell.
        val nSeconds = Ref.LongRef()

        mic.setOnClickListener(MicClickListener(ctx, this, mic, recording, playback, btn, StartRecording, nSeconds, nMaxSeconds))
        playback.setOnClickListener(PlaybackClickListener(ctx, this, playback, recording))

        layout.addView(playback)

        layout.addView(ViewFactory.createTextView("\n" + ctx.getString(R.string.reminder_audio) + "\n", ctx, AppTheme.TextColor, 0, 10f))

        val buttonLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, padding * 2, 0, 0)
        }

        // With padding 20 px the top margin is (20 * 1.5).toInt() = 30 px.
        val fastParams = LinearLayout.LayoutParams(dpToPx(150, ctx), LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, (padding * 1.5).toInt(), 0, 0)
        }

        val longParams = LinearLayout.LayoutParams(dpToPx(220, ctx), LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, padding * 3, 0, 0)
        }


        btn.layoutParams = longParams
        layout.addView(btn)

        val button = ViewFactory.createTextButton(ctx.getString(R.string.dismiss), ctx, AppTheme.TextColor, 0)
        button.layoutParams = fastParams
        layout.addView(button)

        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.setPadding(padding, padding, padding, padding)

        val diag = AlertDialog.Builder(ctx, R.style.FastDialog).apply {
            setView(layout)
        }.create()

        button.setOnClickListener(DialogActionClickListener(recording, diag, 9))
        // The progress bar and error text are added after show, but still appear in the dialog
        // because the layout is its view.
        diag.show()

        val pgBar = ViewFactory.createProgressBar(ctx, 45, false)
        pgBar.visibility = View.INVISIBLE
        layout.addView(pgBar)

        val errorText = ViewFactory.createTextView("Error\n", ctx, -42658, AppTheme.ButtonColor).apply {
            visibility = View.INVISIBLE
        }

        layout.addView(errorText)

        val status = Ref.BooleanRef()
        // status is shared only with the send listener.
        btn.setOnClickListener(SendClickListener(status, ctx, recording, btn, mic, pgBar, this, toUserId, fromUserId, nSeconds, diag))
    }

    private fun dpToPx(dp: Int, context: Context): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Companion-level state, so the player map is shared by every AudioRecorder in the process.
     */
    companion object AudioCache {

        private var cachedPlayers = HashMap<String, MediaPlayer>()

        /** The players by file path, as PlayerReleaseListener reads them. */
        @JvmField
        val players: HashMap<String, MediaPlayer> = cachedPlayers

        /** This cache, as the upload code names it (`AudioRecorder.cache`). */
        @JvmField
        val cache: AudioCache = this

        /**
         * Resolves to CachedAudio under the app's external files folder; the !! throws when
         * getExternalFilesDir returns null.
         */
        fun getCacheDirectory(ctx: Context): String {
            return  ctx.getExternalFilesDir(null)!!.absolutePath + "/CachedAudio"
        }

        /**
         * On an error it returns false, the same answer as for a cached file.
         */
        fun isNotCached(filename: String): Boolean {
            return try {
                cachedPlayers.containsKey(filename).not()
            } catch (e: Exception) {
                e.ReportError()
                false
            }
        }

        /**
         * Returns early when the file already has a player or is under 5000 bytes; otherwise it
         * starts a player and keeps it in the map until releasePlayer.
         */
        fun playCached(filename: String) {
            try {
                Log.d("ChatAudio", "PlayDirect $filename invoked")

                if (cachedPlayers.containsKey(filename)) {
                    return
                }

                try {
                    // File.length returns 0 for a missing file, so missing paths also return here;
                    // for example, a 4000-byte file is never played.
                    if (File(filename).length() < 5000) {
                        return
                    }
                } catch (ex: Exception) {
                    ex.ReportError()
                }

                val mp = MediaPlayer()
                // The entry is stored before preparing, so isNotCached reports false for this path
                // from here on.
                cachedPlayers[filename] = mp

                mp.setDataSource(filename)
                mp.prepare()
                mp.start()

                mp.setOnCompletionListener(PlaybackFinishedListener(mp, filename))
            } catch (e: IOException) {
                Log.e("ChatAudio", "There was an error trying to start the MediaPlayer!")
                e.ReportError()
            }
        }

        /**
         * Releases the player before removing its entry, so a later playCached for the same path
         * builds a new one.
         */
        fun releasePlayer(filename: String) {
            try {
                if (cachedPlayers.containsKey(filename)) {
                    cachedPlayers[filename]?.release()
                    cachedPlayers.remove(filename)
                }
            } catch (e: IOException) {
                Log.e("ChatAudio", "There was an error trying to start the MediaPlayer!")
                e.ReportError()
            }
        }

    }
}
