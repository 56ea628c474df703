/*
 * Provides three shared tap handlers, picked by type. FORUM_REPLY (0) and TOPIC_REPLY (1) both
 * call showReplyComment(0L) on the TopicActivity held in ActivityRefs. RESET_ACTIVITIES (2) resets
 * the ActivitiesListFragment held under settingsFragmentRef. Each target is reached through a
 * reference that may be unset or cleared, and in that case the tap is ignored.
 */
package social;

import android.view.View;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import activities.ActivitiesListFragment;
import activities.SquadInviteHolder;
import app.clicks.ActivityRefs;
import app.coroutines.CoroutineLauncher;

public final class TopicRefreshClickListener implements View.OnClickListener {
    /**
     * Each constant holds only its type, so one instance can serve any number of views.
     */
    public static final TopicRefreshClickListener FORUM_REPLY;
    public static final TopicRefreshClickListener TOPIC_REPLY;
    public static final TopicRefreshClickListener RESET_ACTIVITIES;
    public final int type;

    public TopicRefreshClickListener(int i) {
        this.type = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        // Types 0 and 1 make identical calls to the topic activity.
        if (i == 0) {
            int i2 = TopicViewHolder2.VIEW_TYPE;
            ActivityRefs activityRefs = ActivityRefs.INSTANCE;
            Reference topicActivityRef = ActivityRefs.topicActivityRef;
            if (topicActivityRef != null) {
                TopicActivity topicActivity = (TopicActivity) topicActivityRef.get();
                if (topicActivity != null) {
                    topicActivity.showReplyComment(0L);
                }
            }
        } else if (i == 1) {
            int i3 = TopicViewHolder.VIEW_TYPE;
            ActivityRefs activityRefs2 = ActivityRefs.INSTANCE;
            Reference topicActivityRef2 = ActivityRefs.topicActivityRef;
            if (topicActivityRef2 != null) {
                TopicActivity topicActivity2 = (TopicActivity) topicActivityRef2.get();
                if (topicActivity2 != null) {
                    topicActivity2.showReplyComment(0L);
                }
            }
        } else {
            // Every type other than 0 and 1 lands here.
            int i4 = SquadInviteHolder.VIEW_TYPE;
            ActivityRefs activityRefs3 = ActivityRefs.INSTANCE;
            Reference activitiesFragmentRef = ActivityRefs.settingsFragmentRef;
            if (activitiesFragmentRef != null) {
                ActivitiesListFragment activitiesListFragment = (ActivitiesListFragment) activitiesFragmentRef.get();
                // The reset runs only when isCalledWithinWindow returns false for the ResetAct key
                // with argument 250. Taps that the app-state check reports as falling inside that
                // window are dropped.
                if (activitiesListFragment != null && !MinerelApplication.appState.isCalledWithinWindow("ResetAct", 250)) {
                    activitiesListFragment.resetActivities();
                }
            }
        }
    }

    static {
        // Created once at class load. Types 0, 1 and 2 match the three branches in onClick.
        FORUM_REPLY = new TopicRefreshClickListener(0);
        TOPIC_REPLY = new TopicRefreshClickListener(1);
        RESET_ACTIVITIES = new TopicRefreshClickListener(2);
    }
}
