/*
 * Handles taps on a TopicDetailViewHolder. Type 0 opens the holder's topic; any other type casts a
 * vote of 1 through the base holder.
 */
package social;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.database.models.Topic;

import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileTopicClickListener implements View.OnClickListener {

    public final int type;
    public final TopicDetailViewHolder holder;

    public ProfileTopicClickListener(TopicDetailViewHolder topicDetailViewHolder, int i) {
        this.type = i;
        this.holder = topicDetailViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BaseTopicViewHolder topicDetailViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(topicDetailViewHolder, "this$0");
                Context context = topicDetailViewHolder.view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                TopicItem topicItem = topicDetailViewHolder.topicItem;
                // A missing topic item or topic gives ID 0, and openTopic is called with it
                // anyway.
                Topic topic = topicItem != null ? topicItem.topic : null;
                UiUtilsKt.openTopic(context, topic != null ? topic.getID() : 0L);
                return;
            default:
                BaseTopicViewHolder topicDetailViewHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(topicDetailViewHolder2, "this$0");
                // Every type other than 0 reaches this up vote of 1.
                topicDetailViewHolder2.vote(1);
                return;
        }
    }
}
