/*
 * A TopicItem subclass that adds no state or behaviour of its own.
 */
package social

class PostImageItem : TopicItem()
