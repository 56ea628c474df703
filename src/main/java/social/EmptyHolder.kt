package social

/**
 * EmptyHolder adds nothing to TopicItem2.
 */
class EmptyHolder : TopicItem2()
