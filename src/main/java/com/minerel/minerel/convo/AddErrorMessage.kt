/*
 * Appends one message to the conversation list if it is non-null, then tells the adapter about
 * just that insertion and scrolls to it.
 */
package com.minerel.minerel.convo

import app.conversation.ConversationMessage

class AddErrorMessage(
    private val mlocal: ConversationMessage?,
    private val activity: ConversationActivity
) {
    operator fun invoke() {
        if (mlocal != null) {
            activity.items.add(mlocal)
            activity.adapter.notifyItemInserted(activity.items.size - 1)
            activity.binding.recyclerView.scrollToPosition(activity.items.size - 1)
        }
    }
}
