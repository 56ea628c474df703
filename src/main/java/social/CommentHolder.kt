package social

import app.ui.binding.SocialReplyBoxBinding

class CommentHolder(b: SocialReplyBoxBinding) : BaseTopicViewHolder(b.root) {

    var binding = b

    /**
     * The reply box under a topic: its button opens a reply to the topic itself.
     */
    fun bindListeners() {
        if (!listenersSet) {
            listenersSet = true
            binding.replyButton.setOnClickListener(TopicListClickListener.DETAIL_REPLY)
        }
    }

    companion object {
        /**
         * DEFAULT_VALUE is 0 and is not read anywhere in this class.
         */
        const val DEFAULT_VALUE = 0
    }
}
