/*
 * Switches the conversation screen to its disconnected state. It shows the disconnected view,
 * hides the call controls and speaker button, turns the background and status bar white and
 * switches speakerphone off. The stream reset is handed to CoroutineLauncher on mainScope.
 */
package app.conversation

import android.content.Context
import android.media.AudioManager
import android.view.View
import app.coroutines.CoroutineLauncher
import app.style.ChatColors
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.convo.ConversationActivity

fun ConversationActivity.remoteDisconnectedSuspend() {
    MinerelApplication.appState.isCalledWithinWindow("RemoveAudio", 250)
    binding.container.setBackgroundColor(ChatColors.white)
    window.statusBarColor = ChatColors.white
    binding.disconnectedView.visibility = View.VISIBLE
    binding.callControls.visibility = View.INVISIBLE
    CoroutineLauncher.launch(mainScope, resetCallAudio())
    binding.speakerButton.visibility = View.INVISIBLE
    // Speakerphone is switched off directly rather than inside the coroutine, so it takes effect
    // before this function returns.
    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    audioManager.isSpeakerphoneOn = false
}

/** After a call the screen's volume keys control the default stream again. */
private fun ConversationActivity.resetCallAudio(): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    volumeControlStream = AudioManager.USE_DEFAULT_STREAM_TYPE
}
