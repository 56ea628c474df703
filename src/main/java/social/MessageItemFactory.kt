package social

import com.minerel.minerel.database.models.Topic

/**
 * Picks the list item type for a topic: image, audio or plain.
 */
class MessageItemFactory {

    companion object {
        /**
         * Builds the proper [TopicItem] subtype for a raw topic.
         * Falls back to an [EmptyHolder] when the topic has no image and no readable audio tag.
         */
        fun createItem(topic: Topic): TopicItem {
            var item: TopicItem
            // A positive image ID takes precedence, so an image topic is never parsed as audio.
            if (topic.imageID > 0) {
                item = PostImageItem()
                item.topic = topic
                return item
            }
            val text = topic.text
            if (text.startsWith("[audio")) {
                val audioTag = parseAudioTag(text)
                if (audioTag != null) {
                    // The tag's second value becomes the clip duration and its first value the
                    // media ID; both are written back onto the topic.
                    val duration = audioTag.second.toInt()
                    topic.mediaDuration = duration
                    topic.mediaID = audioTag.first.toLong()
                    item = AudioTopicHolder()
                    item.topic = topic
                    return item
                }
                // A text that starts with "[audio" but cannot be parsed is shown as a plain item.
                item = EmptyHolder()
                item.topic = topic
                return item
            } else {
                item = EmptyHolder()
                item.topic = topic
                return item
            }
        }
    }
}
