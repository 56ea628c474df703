package social

import a0.u_2
import app.audio.AudioFileLoader
import app.audio.AudioRecorder
import com.minerel.minerel.R
import kotlin.jvm.internal.Ref
import app.coroutines.CoroutineLauncher

suspend fun playBack(holder: TopicViewHolder, chat: AudioTopicHolder, frag: SocialListFragment, fname: Ref.ObjectRef<String>) {
    val str = AudioFileLoader.load(holder.view.context, chat.topic?.mediaID ?: 0, true)
    CoroutineLauncher.launch(frag.mainScope) {
        holder.binding.root.text = holder.view.context.getString(R.string.playing)
        // The loader returns "E" while the audio is still processing, and an empty string when
        // there is nothing to play.
        if (str == "E") {
            holder.binding.root.text = holder.view.context.getString(R.string.audio_processing)
        } else if (str.isNotEmpty()) {
            holder.binding.actionButton.text = "\uF04C"
            chat.playing = true
            chat.audioPath = str
            fname.element = str
            AudioRecorder.cache.play(str)
            CoroutineLauncher.launch(frag.defaultScope) {
                // poll up to 101 times, every 500 ms, until playback has finished
                for (i in 0..100) {
                    u_2.A(500L)
                    // Checks fname.element rather than str, because another play action can
                    // replace the shared reference.
                    if (AudioRecorder.cache.hasFinished(fname.element)) {
                        CoroutineLauncher.launch(frag.mainScope) {
                            holder.binding.actionButton.text = "\uF04B"
                            holder.binding.root.text = chat.durationText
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
