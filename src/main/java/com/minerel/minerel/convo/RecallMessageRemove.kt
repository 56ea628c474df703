/*
 * Removes the item at the valid index found.element, first copying its body into the input if
 * editing.
 */
package com.minerel.minerel.convo

import app.conversation.ConversationMessage
import kotlin.jvm.internal.Ref

fun ConversationActivity.removeRecalledMessage(edit: Boolean, found: Ref.IntRef) {
    if (edit) {
        if (items[found.element] is ConversationMessage) {
            binding.messageInput.setText((items[found.element] as ConversationMessage).body ?: "")
        }
    }
    items.removeAt(found.element)
    adapter.notifyItemRemoved(found.element)
}
