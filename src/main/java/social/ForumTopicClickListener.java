/*
 * Handles taps on a TopicViewHolder2. Type 0 opens the topic bound to the holder; any other type
 * casts a vote of 1 through the base holder.
 */
package social;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.database.models.Topic;

import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ForumTopicClickListener implements View.OnClickListener {

    public final int type;
    public final TopicViewHolder2 holder;

    public ForumTopicClickListener(TopicViewHolder2 topicViewHolder2, int i) {
        this.type = i;
        this.holder = topicViewHolder2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BaseTopicViewHolder topicViewHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder2, "this$0");
                Context context = topicViewHolder2.view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                TopicItem topicItem = topicViewHolder2.topicItem;
                // With no topic item or no topic bound, openTopic is still called, with ID 0,
                // rather than skipped.
                Topic topic = topicItem != null ? topicItem.topic : null;
                UiUtilsKt.openTopic(context, topic != null ? topic.getID() : 0L);
                return;
            default:
                BaseTopicViewHolder topicViewHolder22 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder22, "this$0");
                // Reached for every type except 0. The vote here is +1, unlike the listeners that
                // pass -1.
                topicViewHolder22.vote(1);
                return;
        }
    }
}
