/*
 * Copies a compound button's checked state into the anonymous flag of the CommentDraft it was
 * built with. Each change event overwrites the flag, so the draft holds the last value the button
 * reported.
 */
package social;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class TopicCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final CommentDraft topic;

    public TopicCheckedListener(CommentDraft placeholderTopicItem) {
        this.topic = placeholderTopicItem;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        CommentDraft placeholderTopicItem = this.topic;
        Intrinsics.checkNotNullParameter(placeholderTopicItem, "$topic");
        placeholderTopicItem.anonymous = z;
    }
}
