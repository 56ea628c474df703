/*
 * Handles taps on a TopicViewHolder. Type 0 opens the topic bound to the holder; any other type
 * casts a vote of 1 through the base holder.
 */
package social;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.database.models.Topic;

import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TopicDetailClickListener implements View.OnClickListener {

    public final int type;
    public final TopicViewHolder holder;

    public TopicDetailClickListener(TopicViewHolder topicViewHolder, int i) {
        this.type = i;
        this.holder = topicViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BaseTopicViewHolder topicViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder, "this$0");
                Context context = topicViewHolder.view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                TopicItem topicItem = topicViewHolder.topicItem;
                // Stays 0 when the holder has no topic item or the item has no topic. openTopic is
                // then called with 0 rather than skipped.
                long j2 = 0;
                if (topicItem != null) {
                    Topic topic = topicItem.topic;
                    if (topic != null) {
                        j2 = topic.getID();
                    }
                }
                UiUtilsKt.openTopic(context, j2);
                return;
            default:
                BaseTopicViewHolder topicViewHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder2, "this$0");
                // Every type except 0 ends here with an up vote of 1.
                topicViewHolder2.vote(1);
                return;
        }
    }
}
