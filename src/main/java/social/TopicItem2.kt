package social

import com.minerel.minerel.database.models.Topic

/**
 * Row model that holds the topic a list row shows.
 */
open class TopicItem2 : TopicPlaceholder() {
    var topic: Topic? = null
}
