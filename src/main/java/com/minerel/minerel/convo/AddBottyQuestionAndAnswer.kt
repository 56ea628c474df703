/*
 * Appends a question and its answer to the conversation list as a pair, only when both are
 * present, then redraws the whole adapter and scrolls to the newest item.
 */
package com.minerel.minerel.convo

import app.conversation.ConversationMessage

class AddBottyQuestionAndAnswer(
    private val question: ConversationMessage?,
    private val answer: ConversationMessage?,
    private val activity: ConversationActivity
) {
    operator fun invoke() {
        if (question != null && answer != null) {
            activity.items.add(question)
            activity.items.add(answer)

            activity.adapter.notifyDataSetChanged()
            activity.binding.recyclerView.scrollToPosition(activity.items.size - 1)
        }
    }
}
