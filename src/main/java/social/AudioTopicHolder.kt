package social

/**
 * Audio topic in the social list, with its clip duration and playback state.
 */
class AudioTopicHolder : TopicItem() {
    @JvmField
    var playing: Boolean = false
    // File that is being played, empty when stopped.
    @JvmField
    var audioPath: String = ""

    /** Duration of the bound topic's clip, as "00:" followed by the seconds. */
    val durationText: String
        get() {
            // A missing topic counts as 0 seconds, which shows "00:00". Durations of 60 seconds or
            // more are not split into minutes, so 75 reads "00:75".
            val total = this.topic?.mediaDuration ?: 0
            return "${if (total < 10) "00:0" else "00:"}$total"
        }
}
