/*
 * Plays a topic's audio from a list row: it loads the file for the topic's media ID, then on the
 * main scope updates the row's status text and button and starts cached playback. A background
 * loop then polls every 500 ms and restores the row once AudioRecorder.isNotCached reports true
 * for the path held in fname.
 */
package social

import kotlinx.coroutines.delay
import app.audio.AudioFileLoader
import app.audio.AudioRecorder
import com.minerel.minerel.R
import kotlin.jvm.internal.Ref
import app.coroutines.CoroutineLauncher

suspend fun playBack(holder: TopicViewHolder, chat: AudioTopicHolder, frag: SocialListFragment, fname: Ref.ObjectRef<String>) {
    // A null topic or media ID falls back to loading ID 0.
    val str = AudioFileLoader.load(holder.view.context, chat.topic?.mediaID ?: 0, true)
    CoroutineLauncher.launch(frag.mainScope) {
        holder.binding.audioStatusText.text = holder.view.context.getString(R.string.playing)
        // A result of "E" only switches the status to the processing text, so nothing is played
        // and no poll starts.
        if (str == "E") {
            holder.binding.audioStatusText.text = holder.view.context.getString(R.string.audio_processing)
        } else if (str.isNotEmpty()) {
            holder.binding.playButton.text = "\uF04C"
            chat.playing = true
            chat.audioPath = str
            // The poll reads fname.element on each pass, so whatever path the caller's shared ref
            // holds decides when playback counts as finished.
            fname.element = str
            AudioRecorder.playCached(str)
            CoroutineLauncher.launch(frag.defaultScope) {
                // poll up to 101 times, every 500 ms, until playback has finished
                for (i in 0..100) {
                    delay(500L)
                    if (AudioRecorder.isNotCached(fname.element)) {
                        // The reset touches views, so it runs on the main scope, and break ends
                        // the poll after the first true check.
                        CoroutineLauncher.launch(frag.mainScope) {
                            holder.binding.playButton.text = "\uF04B"
                            holder.binding.audioStatusText.text = chat.durationText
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
