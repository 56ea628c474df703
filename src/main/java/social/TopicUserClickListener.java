/*
 * Handles three actions for a TopicViewHolder, chosen by type. Type 0 opens the profile of the
 * topic's author. Type 1 enlarges the first sort button and asks the TopicActivity for sort order
 * 0. Any other type asks that activity to delete or report the topic. Every branch reads the topic
 * from the holder's topicItem and uses defaults when it is absent. Calls to the activity are
 * skipped when its reference in ActivityRefs is unset or cleared.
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

public final class TopicUserClickListener implements View.OnClickListener {

    public final int type;
    public final TopicViewHolder holder;

    public TopicUserClickListener(TopicViewHolder topicViewHolder, int i) {
        this.type = i;
        this.holder = topicViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long j2;
        Topic topic;
        Topic topic2;
        Topic topic3;
        // Author ID for the delete-or-report branch; it remains 0 when the holder has no topic.
        long j3 = 0;
        switch (this.type) {
            case 0:
                BaseTopicViewHolder topicViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder, "this$0");
                Context context = topicViewHolder.view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                TopicItem topicItem = topicViewHolder.topicItem;
                // The user ID falls back to 0 and the username below to the empty string. A holder
                // with no topic still opens a profile, with ID 0 and an empty name.
                if (topicItem == null || (topic3 = topicItem.topic) == null) {
                    j2 = 0;
                } else {
                    j2 = topic3.getUserID();
                }
                TopicItem topicItem2 = topicViewHolder.topicItem;
                String str = "";
                if (!(topicItem2 == null || (topic2 = topicItem2.topic) == null)) {
                    String username = topic2.getUsername();
                    str = username != null ? username : str;
                }
                UiUtilsKt.openUserProfile(context, j2, str, false);
                return;
            case 1:
                TopicViewHolder topicViewHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder2, "this$0");
                // The first button becomes 16dp and the second 12dp in density-independent units,
                // then sort order 0 is requested.
                topicViewHolder2.binding.secondSortButton.setTextSize(1, 12.0f);
                topicViewHolder2.binding.firstSortButton.setTextSize(1, 16.0f);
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
                BaseTopicViewHolder topicViewHolder3 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder3, "this$0");
                ActivityRefs activityRefs2 = ActivityRefs.INSTANCE;
                Reference topicActivityRef2 = ActivityRefs.topicActivityRef;
                // With no activity reachable the tap does nothing. The topic is read only after
                // the activity resolves.
                if (topicActivityRef2 != null) {
                    TopicActivity topicActivity2 = (TopicActivity) topicActivityRef2.get();
                    if (topicActivity2 != null) {
                        // The topic ID defaults to -1 while the author ID defaults to 0, so a
                        // missing topic gives deleteOrReportTopic(-1, 0).
                        long j4 = -1;
                        TopicItem topicItem3 = topicViewHolder3.topicItem;
                        if (!(topicItem3 == null || (topic = topicItem3.topic) == null)) {
                            j4 = topic.getID();
                        }
                        TopicItem topicItem4 = topicViewHolder3.topicItem;
                        if (!(topicItem4 == null || (topic3 = topicItem4.topic) == null)) {
                            j3 = topic3.getUserID();
                        }
                        topicActivity2.deleteOrReportTopic(j4, j3);
                    }
                }
                return;
        }
    }
}
