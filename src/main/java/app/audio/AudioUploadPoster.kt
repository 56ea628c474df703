/*
 * Finishes a recorded audio clip by handing it to the screen that started the recording, then
 * restores the recording dialog on the UI scope. The caller shares the duration and a posting flag
 * through mutable refs, so the duration is read at call time and the flag is cleared when done. On
 * a conversation screen the clip is uploaded, kept under its new id and shown as a sent chat item.
 * The main and topic screens get only the duration, and any other activity leaves the result
 * marked failed.
 */
package app.audio

import android.util.Log
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import app.clicks.audioReceivedCoroutine
import app.conversation.ConversationItemMapper
import app.files.FileCopier
import app.messaging.DateFormatting
import app.style.MinerelActivity
import org.threeten.bp.LocalDateTime as DateTime
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.database.models.Message
import com.minerel.minerel.social.TopicActivity
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.LongRef
import app.coroutines.CoroutineLauncher
import java.io.File

class AudioUploadPoster(
    private val ctx: MinerelActivity,
    private val targetId: Long,
    private val squadId: Long,
    private val nSeconds: LongRef,
    private val isPosting: BooleanRef,
    private val recorder: AudioRecorder,
    private val dlg: AlertDialog,
    private val btn: Button,
    private val mic: Button,
    private val pb: ProgressBar
) {
    suspend operator fun invoke() {
        // Stays false unless a branch reaches its success point; the updater launched at the end
        // reads it to choose between dismissing the dialog and showing the controls again.
        val bSuccess = BooleanRef()
        when (ctx) {
            is MainActivity -> {
                bSuccess.element = true
                // Success is set before the launched coroutine runs, so a failure inside it does
                // not keep the dialog open.
                CoroutineLauncher.launchAsync(ctx.mainScope) { audioReceivedCoroutine(ctx, nSeconds.element.toInt()) }
            }
            is TopicActivity -> {
                bSuccess.element = true
                ctx.audioReceived(nSeconds.element.toInt())
            }
            is ConversationActivity -> {
                // Upload the audio file
                try {
                    val api = MinerelApplication.appState.api
                    // The final true selects the audio file and endpoint; a result of zero or
                    // below means the upload failed or no id was found.
                    val audioId = uploadMedia(ctx, targetId, squadId, nSeconds.element.toInt(), true, api)
                    Log.d("AppAudio", "UploadMedia returned $audioId")
                    if (audioId > 0) {
                        bSuccess.element = true
                        try {
                            val fOrig = File(
                                AudioRecorder.cache.getCacheDirectory(ctx),
                                "temp.3gpp"
                            )
                            val fNew = File(
                                AudioRecorder.cache.getCacheDirectory(ctx),
                                "$audioId.mp4"
                            )
                            // A copy failure is only logged: the message is still posted and
                            // success stays true.
                            FileCopier.copyFile(fOrig, fNew)
                        }
                        catch (ex : Exception) {
                            CoroutineLauncher.logError(ex)
                        }
                        // And now post the message text
                        val state = MinerelApplication.appState
                        val msgDate = DateFormatting.toDate(DateTime.now())
                        val msg = Message(
                            fromID = state.api.userID,
                            sentDate = msgDate,
                            text = "[audio $audioId ${nSeconds.element}]"
                        )
                        val appState = MinerelApplication.appState
                        val userId = appState.api.userID
                        val squadId1 = squadId
                        val item =
                            ConversationItemMapper.createItem(
                                message = msg,
                                hideSender = false,
                                FirstMessage = 2,
                                APIToken = appState.api.token,
                                userID = userId,
                                squadID = squadId1
                            )
                        // If createItem returns null, the label is skipped and null is passed to
                        // addChat.
                        item?.let{ it.text = ctx.getString(R.string.sent)}

                        ++ctx.consecutiveSentCount
                        ctx.addChat(item)
                    }
                }
                catch (ex : Exception) {
                    CoroutineLauncher.logError(ex)
                }
            }
        }
        // Cleared on every path, including a failed upload, so another post can begin.
        isPosting.element = false
        // The dialog and buttons are touched only on the recorder's UI scope, after the branch
        // above has fixed bSuccess.
        CoroutineLauncher.launchAsync(recorder.uiScope) {
            val updater =
                UploadDoneUpdater(
                    bSuccess,
                    dlg,
                    btn,
                    mic,
                    pb
                )
            updater.invoke()
        }
    }
}
