package app.conversation

import com.minerel.minerel.convo.ConversationActivity

/**
 * Appends at the end and scrolls there, so the new item is the last index.
 */
fun ConversationActivity.addGeneralInfo(civ: GeneralInfoItem)
{
    messageList.add(civ)
    messageAdapter.notifyItemInserted(messageList.size - 1)
    binding.messageList.f0(messageList.size - 1)
}
