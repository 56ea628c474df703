/*
 * Handles three kinds of taps for a TopicViewHolder, chosen by the type passed at construction: 0
 * toggles audio playback, 1 switches the topic list to sort order 1, and any other value casts a
 * down vote. Stopping playback happens right here by releasing the cached player. Starting it
 * hands the work to AudioPlayBackJobKt.playBack in a coroutine on the scope of the
 * SocialListFragment held in ActivityRefs. The holder, its audio holder and the fragment are all
 * passed to that job.
 */
package social;

import android.util.Log;
import android.view.View;

import com.minerel.minerel.R;
import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.audio.AudioRecorder;
import app.clicks.ActivityRefs;
import app.coroutines.CoroutineLauncher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.CoroutineScope;

public final class AudioPlaybackClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick. It is set once in the constructor and never changes.
     */
    public final int type;
    public final TopicViewHolder holder;

    public AudioPlaybackClickListener(TopicViewHolder topicViewHolder, int i) {
        this.type = i;
        this.holder = topicViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                TopicViewHolder topicViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder, "this$0");
                Log.d("MinerelAudio", "Playback clicked");
                // The tap does nothing when the holder has no audio, or when a previous tap is
                // still inside this block. Setting the busy flag first turns a second tap during
                // that time into a no-op.
                if (topicViewHolder.audioHolder != null && !topicViewHolder.playbackBusy) {
                    topicViewHolder.playbackBusy = true;
                    // An empty holder handed to the playback job; nothing in this method reads it.
                    ObjectRef<String> valueHolder = new ObjectRef<>();
                    Log.d("MinerelAudio", "Playback clicked 0");
                    try {
                        AudioTopicHolder audioTopicHolder = topicViewHolder.audioHolder;
                        Intrinsics.checkNotNull(audioTopicHolder);
                        // Already playing, so stop. Restore the button label and the duration
                        // text, clear the flag, then release the cached player keyed by the path.
                        // The path is blanked only after the release, because the release needs
                        // the path to find the player.
                        if (audioTopicHolder.playing) {
                            topicViewHolder.binding.playButton.setText("\uf04b");
                            topicViewHolder.binding.audioStatusText.setText(audioTopicHolder.getDurationText());
                            audioTopicHolder.playing = false;
                            AudioRecorder.AudioCache.releasePlayer(audioTopicHolder.audioPath);
                            audioTopicHolder.audioPath = "";
                        } else {
                            // Not playing. The downloading text is shown first. Playback starts
                            // only if the chat fragment reference still resolves and that fragment
                            // has a scope; otherwise the status stays at downloading and no job
                            // starts.
                            topicViewHolder.binding.audioStatusText.setText(topicViewHolder.view.getContext().getString(R.string.downloading));
                            ActivityRefs activityRefs = ActivityRefs.INSTANCE;
                            Reference callItemRef = ActivityRefs.chatFragmentRef;
                            SocialListFragment callItem = callItemRef != null ? (SocialListFragment) callItemRef.get() : null;
                            if (callItem != null) {
                                CoroutineScope scope = callItem.scope;
                                if (scope != null) {
                                    CoroutineLauncher.launch(scope, (launchScope, continuation) -> AudioPlayBackJobKt.playBack(topicViewHolder, audioTopicHolder, callItem, valueHolder, continuation));
                                }
                            }
                        }
                    } catch (Exception e2) {
                        // The exception is logged and swallowed, so the busy flag below is still
                        // cleared and the button re-enabled.
                        CoroutineLauncher.logException(e2);
                    }
                    topicViewHolder.playbackBusy = false;
                    topicViewHolder.binding.playButton.setEnabled(true);
                }
                return;
            case 1:
                TopicViewHolder topicViewHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder2, "this$0");
                // Text size unit 1 is density-independent pixels. The chosen button gets 16 and
                // the other 12. The activity is asked to reorder only if its reference is set and
                // still resolves.
                topicViewHolder2.binding.secondSortButton.setTextSize(1, 16.0f);
                topicViewHolder2.binding.firstSortButton.setTextSize(1, 12.0f);
                ActivityRefs activityRefs2 = ActivityRefs.INSTANCE;
                Reference topicActivityRef = ActivityRefs.topicActivityRef;
                if (topicActivityRef != null) {
                    TopicActivity topicActivity = (TopicActivity) topicActivityRef.get();
                    if (topicActivity != null) {
                        topicActivity.updateSortOrder(1);
                    }
                }
                return;
            default:
                BaseTopicViewHolder topicViewHolder3 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder3, "this$0");
                // Every type other than 0 and 1 ends here with a vote of -1.
                topicViewHolder3.vote(-1);
                return;
        }
    }
}
