/*
 * List entry that carries one nullable comment, assigned after construction.
 */
package social

import com.minerel.minerel.database.models.Comment

open class CommentItem : TopicPlaceholder() {
    @JvmField
    var comment: Comment? = null
}
