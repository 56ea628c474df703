package social

import app.audio.AudioFileLoader
import app.audio.AudioRecorder
import com.minerel.minerel.R
import app.coroutines.CoroutineLauncher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * Loads the audio file of [chat] and, when one is returned, starts it and checks
 * every 500 ms (at most 101 times) until it is reported done, updating the
 * holder's play button and duration text.
 */
suspend fun playBackCoroutine2(
    vh: TopicViewHolder3,
    chat: AudioTopicHolder,
    frag: SocialListFragment,
    fname: Ref.ObjectRef<String>
) {
    val context = vh.view.context
    // Without a topic the media ID falls back to 0.
    val audioId = chat.topic?.mediaID ?: 0L

    val audioPath = AudioFileLoader.load(context, audioId, true)

    CoroutineLauncher.launch(frag.mainScope) {
        // The "playing" label is written first, then replaced if the loader reports processing.
        vh.binding.statusText.text = vh.view.context.getString(R.string.playing)
        // "E" means the server is still processing the audio
        if (audioPath == "E") {
            vh.binding.statusText.text = vh.view.context.getString(R.string.audio_processing)
        } else if (audioPath.isNotEmpty()) {
            // The glyph set here marks the button as playing and is restored below when playback
            // ends; an empty path leaves the button unchanged.
            vh.binding.playButton.text = "\uf04c"
            chat.playing = true
            chat.audioPath = audioPath
            fname.element = audioPath
            AudioRecorder.playCached(audioPath)

            CoroutineLauncher.launch(frag.activityScope) {
                // The loop makes at most 101 checks 500 ms apart, about 50 seconds in all.
                // Playback that runs longer keeps the playing state, because nothing else resets
                // it here.
                for (i in 0..100) {
                    delay(500)
                    // The shared fname reference is read on each check, so the loop follows
                    // whatever path is current at that moment.
                    if (AudioRecorder.isNotCached(fname.element)) {
                        CoroutineLauncher.launch(frag.mainScope) {
                            vh.binding.playButton.text = "\uf04b"
                            vh.binding.statusText.text = chat.durationText
                            chat.playing = false
                            chat.audioPath = ""
                        }
                        break
                    }
                }
            }
        }
    }
}
