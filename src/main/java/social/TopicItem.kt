package social

import com.minerel.minerel.database.models.Topic

/**
 * Row model that holds the topic a list row shows.
 */
open class TopicItem : TopicPlaceholder() {
    @JvmField
    var topic: Topic? = null
}
