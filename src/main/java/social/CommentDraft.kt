/*
 * Mutable list entry carrying a topic id, anonymity flag, text and view type.
 */
package social

class CommentDraft: TopicPlaceholder() {
    @JvmField
    var topicId = 0L
    @JvmField
    var anonymous = false
    var text = ""
    var viewType = 0
}
