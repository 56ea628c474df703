package social

/**
 * Draft row in the topic list; topicId -1 marks a draft not tied to a topic.
 */
class CommentDraft: CallLeftBindingHolder() {
    var topicId = 0L
    var anonymous = false
    var text = ""
    var viewType = 0
}
