/*
 * Handles taps on a TopicDetailViewHolder according to the type given at construction. Type 0
 * enlarges the second sort button, shrinks the first, and asks the TopicActivity from ActivityRefs
 * for sort order 1. Any other type casts a vote of -1 through the base holder.
 */
package social;

import android.view.View;

import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.clicks.ActivityRefs;
import kotlin.jvm.internal.Intrinsics;

public final class TopicTextSizeClickListener implements View.OnClickListener {

    public final int type;
    public final TopicDetailViewHolder holder;

    public TopicTextSizeClickListener(TopicDetailViewHolder topicDetailViewHolder, int i) {
        this.type = i;
        this.holder = topicDetailViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                TopicDetailViewHolder topicDetailViewHolder = this.holder;
                Intrinsics.checkNotNullParameter(topicDetailViewHolder, "this$0");
                // Unit 1 is density-independent pixels. The order-1 button gets 16 and the other
                // 12, the reverse of the order-0 handlers.
                topicDetailViewHolder.binding.secondSortButton.setTextSize(1, 16.0f);
                topicDetailViewHolder.binding.firstSortButton.setTextSize(1, 12.0f);
                ActivityRefs activityRefs = ActivityRefs.INSTANCE;
                Reference topicActivityRef = ActivityRefs.topicActivityRef;
                // The sort request is skipped when the reference is unset or no longer resolves;
                // the button sizes have already changed by then.
                if (topicActivityRef != null) {
                    TopicActivity topicActivity = (TopicActivity) topicActivityRef.get();
                    if (topicActivity != null) {
                        topicActivity.updateSortOrder(1);
                    }
                }
                return;
            default:
                BaseTopicViewHolder topicDetailViewHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(topicDetailViewHolder2, "this$0");
                // Reached for every type except 0.
                topicDetailViewHolder2.vote(-1);
                return;
        }
    }
}
