package social

/**
 * Photo comment row; timestamp comes from the parsed photo tag.
 */
class PhotoCommentItem: CommentItem() {
    var timestamp = 0L
}
