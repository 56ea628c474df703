/*
 * Provides two shared tap handlers, selected by type. DETAIL_REPLY (type 0) calls
 * showReplyComment(0L) on the TopicActivity held in ActivityRefs. SHOW_MAIN (type 1) calls
 * showMain on the MainActivity held there.
 */
package social;

import android.view.View;

import com.minerel.minerel.MainActivity;
import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.clicks.ActivityRefs;
import app.coroutines.CoroutineLauncher;

public final class TopicListClickListener implements View.OnClickListener {
    /**
     * Both constants are built once in the static block below. They hold only their type, so one
     * instance can be set on any number of views.
     */
    public static final TopicListClickListener DETAIL_REPLY;
    public static final TopicListClickListener SHOW_MAIN;
    public final int type;

    public TopicListClickListener(int i) {
        this.type = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            int i2 = TopicDetailViewHolder.VIEW_TYPE;
            ActivityRefs activityRefs = ActivityRefs.INSTANCE;
            Reference topicActivityRef = ActivityRefs.topicActivityRef;
            if (topicActivityRef != null) {
                TopicActivity topicActivity = (TopicActivity) topicActivityRef.get();
                if (topicActivity != null) {
                    topicActivity.showReplyComment(0L);
                }
            }
        } else {
            // Any type other than 0 takes this branch. Nothing happens if the main activity
            // reference is unset or cleared.
            int i3 = CommentHolder.DEFAULT_VALUE;
            ActivityRefs activityRefs2 = ActivityRefs.INSTANCE;
            Reference mainActivityRef = ActivityRefs.mainActivityRef;
            if (mainActivityRef != null) {
                MainActivity mainActivity = (MainActivity) mainActivityRef.get();
                if (mainActivity != null) {
                    mainActivity.showMain();
                }
            }
        }
    }

    static {
        DETAIL_REPLY = new TopicListClickListener(0);
        SHOW_MAIN = new TopicListClickListener(1);
    }
}
