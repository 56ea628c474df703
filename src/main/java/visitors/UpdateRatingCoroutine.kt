/*
 * Sets a match icon on a chat item that must be a Visitor, then redraws adapter row index + 1,
 * past the header row.
 */
package visitors

import app.chats.MatchIcon
import app.ui.holders.CardItem as ChatItem
import kotlin.jvm.internal.Ref

internal class UpdateRatingCoroutine (private val c: ChatItem, private val rating: MatchIcon, private val fragment: VisitorsFragment, private val index : Ref.IntRef) {
    fun run() {
        val chat: Visitor = c as Visitor
        chat.rating = rating
        fragment.adapter.notifyItemChanged(index.element + 1)
    }
}
