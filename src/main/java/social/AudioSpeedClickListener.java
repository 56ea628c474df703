/*
 * Handles taps on a TopicViewHolder2 according to the type given at construction. Type 0 enlarges
 * the second sort button, shrinks the first, and asks the TopicActivity held in ActivityRefs for
 * sort order 1. Any other type casts a vote of -1 through the base holder.
 */
package social;

import android.view.View;
import android.widget.Button;

import com.minerel.minerel.social.TopicActivity;

import java.lang.ref.Reference;

import app.clicks.ActivityRefs;
import kotlin.jvm.internal.Intrinsics;

public final class AudioSpeedClickListener implements View.OnClickListener {

    public final int type;
    public final TopicViewHolder2 holder;

    public AudioSpeedClickListener(TopicViewHolder2 topicViewHolder2, int i) {
        this.type = i;
        this.holder = topicViewHolder2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                TopicViewHolder2 topicViewHolder2 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder2, "this$0");
                ((Button) topicViewHolder2.binding.secondSortButton).setTextSize(1, 16.0f);
                ((Button) topicViewHolder2.binding.firstSortButton).setTextSize(1, 12.0f);
                // Sizes above are in density-independent pixels (unit 1). The sort call is skipped
                // when no activity reference is set or the reference has been cleared.
                ActivityRefs activityRefs = ActivityRefs.INSTANCE;
                Reference topicActivityRef = ActivityRefs.topicActivityRef;
                if (topicActivityRef != null) {
                    TopicActivity topicActivity = (TopicActivity) topicActivityRef.get();
                    if (topicActivity != null) {
                        topicActivity.updateSortOrder(1);
                    }
                }
                return;
            default:
                BaseTopicViewHolder topicViewHolder22 = this.holder;
                Intrinsics.checkNotNullParameter(topicViewHolder22, "this$0");
                // Any type except 0 lands here, so 1, 2 or a negative value all vote down.
                topicViewHolder22.vote(-1);
                return;
        }
    }
}
