/*
 * Limits the message input box's height to four lines of text.
 */
package com.minerel.minerel.convo

fun ConversationActivity.setMaxLinesFour() {
    binding.messageInput.maxLines = 4
}
