package social

/**
 * EmptyHolder adds nothing to TopicItem.
 */
class EmptyHolder : TopicItem()
