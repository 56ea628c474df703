package social

import com.minerel.minerel.databinding.SocialReplyBoxBinding

class CommentHolder(b: SocialReplyBoxBinding) : TopicViewHolder4(b.root) {

    var binding = b

    companion object {
        /**
         * DEFAULT_VALUE is 0 and is not read anywhere in this class.
         */
        const val DEFAULT_VALUE = 0
    }
}
