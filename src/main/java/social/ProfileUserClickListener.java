/*
 * Handles three actions for a TopicDetailViewHolder, chosen by type. Type 0 opens the author's
 * profile. Type 1 enlarges the first sort button and requests sort order 0 from the TopicActivity.
 * Any other type passes the topic and author IDs to that activity's deleteOrReportTopic. The topic
 * is re-read from topicItem in each branch, with defaults when absent. Any activity call is
 * skipped if its reference in ActivityRefs is unset or cleared.
 */
package social;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.database.models.Topic;
import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.clicks.ActivityRefs;
import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileUserClickListener implements View.OnClickListener {

    public final int type;
    public final TopicDetailViewHolder holder;

    public ProfileUserClickListener(TopicDetailViewHolder topicDetailViewHolder, int i) {
        this.type = i;
        this.holder = topicDetailViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long j2;
        Topic topic;
        Topic topic2;
        Topic topic3;
        // Author ID used by the delete-or-report branch; it keeps 0 when the holder has no topic.
        long j3 = 0;
        switch (this.type) {
            case 0:
                BaseTopicViewHolder topicDetailViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(topicDetailViewHolder, "this$0");
                Context context = topicDetailViewHolder.view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                TopicItem topicItem = topicDetailViewHolder.topicItem;
                // Without a topic the profile opens with user ID 0. The username below becomes the
                // empty string when the topic or its username is null.
                if (topicItem == null || (topic2 = topicItem.topic) == null) {
                    j2 = 0;
                } else {
                    j2 = topic2.getUserID();
                }
                TopicItem topicItem2 = topicDetailViewHolder.topicItem;
                String str = "";
                if (!(topicItem2 == null || (topic = topicItem2.topic) == null)) {
                    String username = topic.getUsername();
                    str = username != null ? username : str;
                }
                UiUtilsKt.openUserProfile(context, j2, str, false);
                return;
            case 1:
                TopicDetailViewHolder topicDetailViewHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(topicDetailViewHolder2, "this$0");
                topicDetailViewHolder2.binding.secondSortButton.setTextSize(1, 12.0f);
                topicDetailViewHolder2.binding.firstSortButton.setTextSize(1, 16.0f);
                // The first button is now 16dp and the second 12dp. The activity, if still
                // reachable, switches to sort order 0.
                ActivityRefs activityRefs = ActivityRefs.INSTANCE;
                Reference topicActivityRef = ActivityRefs.topicActivityRef;
                if (topicActivityRef != null) {
                    TopicActivity topicActivity = (TopicActivity) topicActivityRef.get();
                    if (topicActivity != null) {
                        topicActivity.updateSortOrder(0);
                    }
                }
                return;
            default:
                BaseTopicViewHolder topicDetailViewHolder3 = this.holder;
                Intrinsics.checkNotNullParameter(topicDetailViewHolder3, "this$0");
                ActivityRefs activityRefs2 = ActivityRefs.INSTANCE;
                Reference topicActivityRef2 = ActivityRefs.topicActivityRef;
                // The topic IDs are read only once the activity has resolved; with no activity the
                // tap has no effect.
                if (topicActivityRef2 != null) {
                    TopicActivity topicActivity2 = (TopicActivity) topicActivityRef2.get();
                    if (topicActivity2 != null) {
                        // The topic ID defaults to -1 and the author ID to 0. For example, a
                        // holder without a topic calls deleteOrReportTopic(-1, 0).
                        long j4 = -1;
                        TopicItem topicItem3 = topicDetailViewHolder3.topicItem;
                        if (!(topicItem3 == null || (topic3 = topicItem3.topic) == null)) {
                            j4 = topic3.getID();
                        }
                        TopicItem topicItem4 = topicDetailViewHolder3.topicItem;
                        if (!(topicItem4 == null || (topic = topicItem4.topic) == null)) {
                            j3 = topic.getUserID();
                        }
                        topicActivity2.deleteOrReportTopic(j4, j3);
                    }
                }
                return;
        }
    }
}
