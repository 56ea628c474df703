/*
 * Declares a comment list item that adds nothing to CommentItem.
 */
package social

internal class PlaceholderViewHolder : CommentItem()
