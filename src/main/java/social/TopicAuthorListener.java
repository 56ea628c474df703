/*
 * Handles two topic-row buttons by kind: 0 opens the topic author's profile, and any other value
 * calls vote with -1 on the holder.
 */
package social;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.database.models.Topic;

import app.messaging.UiUtilsKt;

public final class TopicAuthorListener implements View.OnClickListener {
    public final int kind;
    /**
     * Provides the topic item read for the author fields and the vote method used by the other
     * branch.
     */
    public final TopicHolder owner;

    public TopicAuthorListener(TopicHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    BaseTopicViewHolder holder = owner;
                    Context context = holder.view.getContext();
                    TopicItem item = holder.topicItem;
                    Topic topic;
                    long userID;
                    // A missing item or topic falls back to user id 0 rather than skipping the
                    // profile call.
                    if (item != null && (topic = item.topic) != null) {
                        userID = topic.getUserID();
                    } else {
                        userID = 0L;
                    }
                    TopicItem nameItem = holder.topicItem;
                    Topic nameTopic;
                    String username;
                    // Any null along item, topic or username gives "". For example, a topic by
                    // user 7 with no username opens profile 7 with an empty name.
                    if (nameItem == null || (nameTopic = nameItem.topic) == null || (username = nameTopic.getUsername()) == null) {
                        username = "";
                    }
                    UiUtilsKt.openUserProfile(context, userID, username, false);
                    return;
                }
            default:
                {
                    BaseTopicViewHolder holder = owner;
                    holder.vote(-1);
                    return;
                }
        }
    }
}
