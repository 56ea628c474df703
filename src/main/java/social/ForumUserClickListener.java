/*
 * Handles three actions for a TopicViewHolder2, chosen by type. Type 0 opens the profile of the
 * topic's author. Type 1 enlarges the first sort button and asks the TopicActivity for sort order
 * 0. Any other type asks that activity to delete or report the topic. Each branch reads the topic
 * from the holder's topicItem and substitutes defaults when it is absent. The activity calls are
 * skipped when the reference in ActivityRefs is unset or cleared.
 */
package social;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.minerel.minerel.database.models.Topic;
import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.clicks.ActivityRefs;
import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ForumUserClickListener implements View.OnClickListener {

    public final int type;
    public final TopicViewHolder2 holder;

    public ForumUserClickListener(TopicViewHolder2 topicViewHolder2, int i) {
        this.type = i;
        this.holder = topicViewHolder2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long j2;
        Topic topic;
        Topic topic2;
        Topic topic3;
        // Default user ID for the delete-or-report branch; it stays 0 when no topic is bound.
        long j3 = 0;
        switch (this.type) {
            case 0:
                BaseTopicViewHolder topicViewHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder2, "this$0");
                Context context = topicViewHolder2.view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                TopicItem topicItem = topicViewHolder2.topicItem;
                // The user ID falls back to 0 and the username below falls back to the empty
                // string. A holder with no topic therefore still opens a profile, with ID 0 and no
                // name.
                if (topicItem == null || (topic3 = topicItem.topic) == null) {
                    j2 = 0;
                } else {
                    j2 = topic3.getUserID();
                }
                TopicItem topicItem2 = topicViewHolder2.topicItem;
                String str = "";
                if (!(topicItem2 == null || (topic2 = topicItem2.topic) == null)) {
                    String username = topic2.getUsername();
                    str = username != null ? username : str;
                }
                UiUtilsKt.openUserProfile(context, j2, str, false);
                return;
            case 1:
                TopicViewHolder2 topicViewHolder22 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder22, "this$0");
                ((Button) topicViewHolder22.binding.secondSortButton).setTextSize(1, 12.0f);
                ((Button) topicViewHolder22.binding.firstSortButton).setTextSize(1, 16.0f);
                // The first sort button gets 16dp text and the second 12dp, the reverse of the
                // order-1 handlers, before sort order 0 is requested.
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
                BaseTopicViewHolder topicViewHolder23 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder23, "this$0");
                // Nothing is deleted or reported when the activity is gone. The topic fields are
                // read only after the activity resolves.
                ActivityRefs activityRefs2 = ActivityRefs.INSTANCE;
                Reference topicActivityRef2 = ActivityRefs.topicActivityRef;
                if (topicActivityRef2 != null) {
                    TopicActivity topicActivity2 = (TopicActivity) topicActivityRef2.get();
                    if (topicActivity2 != null) {
                        // The topic ID defaults to -1 while the user ID defaults to 0, so a holder
                        // without a topic sends (-1, 0) to deleteOrReportTopic.
                        long j4 = -1;
                        TopicItem topicItem3 = topicViewHolder23.topicItem;
                        if (!(topicItem3 == null || (topic = topicItem3.topic) == null)) {
                            j4 = topic.getID();
                        }
                        TopicItem topicItem4 = topicViewHolder23.topicItem;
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
