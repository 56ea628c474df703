/*
 * Limits the message input box's height to six lines of text.
 */
package com.minerel.minerel.convo

fun ConversationActivity.setMaxLinesSix() {
    binding.messageInput.maxLines = 6
}
