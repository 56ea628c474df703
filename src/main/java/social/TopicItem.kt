package social

/**
 * Concrete item type with no members of its own.
 */
class TopicItem : TopicItem2()
