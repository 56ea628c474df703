package social

/**
 * Photo comment row; timestamp comes from the parsed photo tag.
 */
class PhotoCommentItem: CommentItem() {
    var timestamp = 0L
    // Size of the picture, as the photo tag gives it.
    var localWeight = 0
    var weightHeight = 0
}
