/*
 * Switches the main content view into an audio-snippet state and records the snippet's length on
 * the activity, so later code can tell that a recording is ready.
 */
package app.clicks

import app.coroutines.CoroutineLauncher
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R

internal fun audioReceivedCoroutine(activity: MainActivity, length: Int) {
    val mainContentBinding = activity.mainContentBinding
    // The flags below are set even when the binding is null, so the audio state is kept without a
    // view.
    if (mainContentBinding != null) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden buttons keep their layout
        // space.
        mainContentBinding.audioIcon.setVisibility(0)
        mainContentBinding.audioIcon.setImageResource(R.drawable.audiosnippet)
        mainContentBinding.micButton.setVisibility(4)
        mainContentBinding.audioLabel.setText(activity.getString(R.string.audio_snippet, length.toString()))
        mainContentBinding.sendButton.setVisibility(4)
        mainContentBinding.recordButton.setVisibility(4)
    }
    activity.audioReceived = true
    activity.audioLength = length
}
