/*
 * Builds a local outgoing photo item from the image bytes, labels it as sending, and appends it to
 * the chat.
 */
package com.minerel.minerel.convo

import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Message
import app.conversation.ConversationItemMapper
import app.conversation.ConversationMessage
import kotlin.jvm.internal.Ref
import app.coroutines.CoroutineLauncher

fun ConversationActivity.sendPhotoMessage(answer: Ref.ObjectRef<ConversationMessage?>, byteArray: ByteArray) {
    try {
        // nextLocalId is incremented twice, so the message and the mapped item receive
        // consecutive, distinct local ids.
        val message = Message(
            fromID = getCurrentUserId(),
            ID = nextLocalId++,
            text = ""
        )
        val state = MinerelApplication
        // The result is stored in the caller's ref so the caller can reach the new item after this
        // returns.
        answer.element = ConversationItemMapper.createItem(
            message,
            false,
            2,
            state.api.token,
            state.api.userID,
            squadId,
            byteArray,
            200,
            200
        )
        answer.element?.let { it.id = nextLocalId++ }
        answer.element?.text = getString(R.string.sending)
        addChat(answer.element)
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)
    }
}
