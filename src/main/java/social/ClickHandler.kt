package social

import android.util.Log
import android.view.View
import app.audio.AudioRecorder
import app.clicks.ActivityRefs
import com.minerel.minerel.R
import com.minerel.minerel.social.TopicActivity
import app.coroutines.CoroutineLauncher

/**
 * Type 0 toggles audio playback for the holder's item; any other type replies to the comment,
 * using id 0 when there is none.
 */
class ClickHandler(val mViewHolder: CommentViewHolder, val mType: Int): View.OnClickListener {
	override fun onClick(view: View) {
		when(mType) {
			0 -> {
				mViewHolder.apply {
					Log.d("Minerel", "Play audio clicked")
					Log.d("MinerelAudio", "Playback clicked")
					// Ignore taps while a previous one is still being handled
					if (item is SocialCommentAudio && !highlighted) {
						// Set before the work and cleared after, so a second tap during this
						// handler is ignored.
						highlighted = true
						var filePath: String? = null
						Log.d("MinerelAudio", "Playback clicked 0")
						try{
							val a: SocialCommentAudio = item as SocialCommentAudio
							if (a.isPlaying) {
								// Already playing: stop playback
								binding.playButton.text = "\uF04B"
								binding.timestamp.text = a.formatDuration()
								a.isPlaying = false
								AudioRecorder.instance.stop(a.audioPath)
								// The path is cleared so the next tap downloads again.
								a.audioPath = ""
							}
							else {
								binding.timestamp.text = rowView.context.getString(R.string.downloading)
								val sf: SocialListFragment? = (ActivityRefs.chatFragmentRef?.get() as SocialListFragment?)
								sf?.coroutineScope?.let { scope ->
									CoroutineLauncher.launch(scope) { filePath = PlayBackCoroutine(this@apply, a, sf, filePath) }
								}
							}
						}
						catch (e: Exception) {
							CoroutineLauncher.handleException(e)
						}

						// Reached on the exception path too, so the item never stays locked.
						highlighted = false
						binding.playButton.isEnabled = true
					}
				}
			}
			else -> {
				(ActivityRefs.topicActivityRef?.get() as TopicActivity?)?.replyToComment(mViewHolder.item?.comment?.id ?: 0L)
			}
		}
	}
}
