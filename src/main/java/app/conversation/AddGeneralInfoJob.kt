/*
 * Appends a message to the end of the list, notifies the adapter and scrolls to it.
 */
package app.conversation

import com.minerel.minerel.convo.ConversationActivity

fun ConversationActivity.addGeneralInfo(civ: PlainMessage)
{
    items.add(civ)
    adapter.notifyItemInserted(items.size - 1)
    binding.recyclerView.scrollToPosition(items.size - 1)
}
