/*
 * Handles taps on a comment row. Type 0 toggles audio playback for audio comments. Any other type
 * asks TopicActivity to reply to the row's comment, passing its ID, or 0 when the item or comment
 * is null. Playback starts on the chat fragment's mainScope through CoroutineLauncher, while
 * stopping happens inline on the main thread.
 */
package social

import android.util.Log
import android.view.View
import app.audio.AudioRecorder
import app.clicks.ActivityRefs
import com.minerel.minerel.R
import com.minerel.minerel.social.TopicActivity
import app.coroutines.CoroutineLauncher
import kotlin.jvm.internal.Ref

class ClickHandler(val mViewHolder: CommentViewHolder, val mType: Int): View.OnClickListener {
	override fun onClick(view: View) {
		when(mType) {
			0 -> {
				mViewHolder.apply {
					Log.d("Minerel", "Play audio clicked")
					Log.d("MinerelAudio", "Playback clicked")
					// Ignore taps while a previous one is still being handled
					if (item is SocialCommentAudio && !highlighted) {
						highlighted = true
						var filePath: String? = null
						Log.d("MinerelAudio", "Playback clicked 0")
						try{
							val a: SocialCommentAudio = item as SocialCommentAudio
							// pending marks an item whose playback is running; its text is what
							// releasePlayer receives, and it is emptied afterwards.
							if (a.pending) {
								// Already playing: stop playback
								binding.playAudioButton.text = "\uF04B"
								binding.audioDurationText.text = a.formatDuration()
								a.pending = false
								AudioRecorder.releasePlayer(a.text)
								a.text = ""
							}
							else {
								// If there is no chat fragment or it has no mainScope, nothing
								// launches and the label keeps the downloading string.
								binding.audioDurationText.text = view.context.getString(R.string.downloading)
								val sf: SocialListFragment? = (ActivityRefs.chatFragmentRef?.get() as SocialListFragment?)
								sf?.mainScope?.let { scope ->
									CoroutineLauncher.launch(scope) { playBack(this@apply, a, sf, Ref.ObjectRef<String>()) }
								}
							}
						}
						catch (e: Exception) {
							CoroutineLauncher.handleException(e)
						}

						// These run right after the launch, not when playback ends, so the flag
						// only guards this synchronous handler.
						highlighted = false
						binding.playAudioButton.isEnabled = true
					}
				}
			}
			else -> {
				(ActivityRefs.topicActivityRef?.get() as TopicActivity?)?.replyToComment(mViewHolder.item?.comment?.ID ?: 0L)
			}
		}
	}
}
