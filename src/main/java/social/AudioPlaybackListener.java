/*
 * Handles clicks on an audio topic row, with kind choosing between toggling clip playback and
 * voting on the topic. Stopping playback happens in place: the cached player is released and the
 * clip's path is cleared. Starting playback shows a downloading status, then hands the holder,
 * clip, list fragment and a result holder to a coroutine on the fragment's scope. The holder's
 * playbackBusy flag blocks re-entry only while this click is handled, and is cleared as soon as
 * the launch returns.
 */
package social;

import android.util.Log;
import android.view.View;

import com.minerel.minerel.R;

import java.lang.ref.Reference;

import app.audio.AudioRecorder;
import app.coroutines.CoroutineLauncher;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.clicks.ActivityRefs;
import kotlinx.coroutines.CoroutineScope;

public final class AudioPlaybackListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 selects playback and any other value selects voting.
     */
    public final int kind;
    public final TopicViewHolder3 owner;

    public AudioPlaybackListener(TopicViewHolder3 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    TopicViewHolder3 holder = owner;
                    Log.d("HearthlyAudio", "Playback clicked");
                    // Ignores the click when the row has no clip or an earlier click on this
                    // holder is still being handled.
                    if (holder.audioClip != null && !holder.playbackBusy) {
                        holder.playbackBusy = true;
                        // A fresh mutable slot per click, passed into the playback coroutine so
                        // that coroutine can share a string result.
                        ObjectRef<String> downloadResult = new ObjectRef<>();
                        Log.d("HearthlyAudio", "Playback clicked 0");
                        try {
                            AudioTopicHolder clip = holder.audioClip;
                            if (clip.playing) {
                                // stop playback and restore the idle state
                                holder.binding.playButton.setText("\uf04b");
                                holder.binding.statusText.setText(clip.getDurationText());
                                clip.playing = false;
                                // The player is released under the current path before the path is
                                // blanked, because the cleared path can no longer be used as the
                                // cache key.
                                AudioRecorder.AudioCache.releasePlayer(clip.audioPath);
                                clip.audioPath = "";
                            } else {
                                holder.binding.statusText.setText(holder.view.getContext().getString(R.string.downloading));
                                Reference ownerRef = ActivityRefs.chatFragmentRef;
                                // The fragment comes from a shared reference that may be unset or
                                // cleared. If it, or its scope, is null, nothing is launched and
                                // the status keeps the downloading text.
                                SocialListFragment scopeOwner = ownerRef != null ? (SocialListFragment) ownerRef.get() : null;
                                if (scopeOwner != null) {
                                    CoroutineScope scope = scopeOwner.scope;
                                    if (scope != null) {
                                        CoroutineLauncher.launch(scope, (launchScope, continuation) -> PlayBackCoroutine2Kt.playBackCoroutine2(holder, clip, scopeOwner, downloadResult, continuation));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            CoroutineLauncher.reportError(e);
                        }
                        // Runs after the try block whether or not an Exception was caught, so a
                        // failure here cannot leave the flag set; it does not wait for the
                        // launched coroutine.
                        holder.playbackBusy = false;
                        holder.binding.playButton.setEnabled(true);
                    }
                    return;
                }
            default:
                {
                    BaseTopicViewHolder holder = owner;
                    holder.vote(1);
                    return;
                }
        }
    }
}
