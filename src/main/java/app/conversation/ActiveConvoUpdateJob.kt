/*
 * Rewrites the most recent TextItem in the activity's message list into a plain
 * ConversationMessage that describes a call and its outcome.
 */
package app.conversation

import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity

fun ConversationActivity.updateActiveConvo(answered:Boolean)
{
        // Scans backwards from the end. Index stays at the match; if the list has no TextItem, it
        // ends at -1 with callItem null and nothing changes.
        var index = items.size - 1
        var callItem : TextItem? = null
        while(index>=0)
        {
            if(items.get(index) is TextItem) {
                callItem = items.get(index) as TextItem
                break
            }
            index--
        }
        callItem?.let {
            // A match at any index, including the top of the list, is replaced.
            if(index>=0) {
                items[index] = ConversationMessage().apply {
                    isMine = callItem.isMine
                    text = callItem.text
                    // The body joins two texts with one space: the direction text, formatted with
                    // displayName (or an empty string when it is null), and the answered or
                    // no-answer text.
                    body =
                        if (callItem.isMine) {
                            String.format(
                                getString(R.string.you_called_user),
                                displayName ?: ""
                            ) + " " + getString(if (answered) R.string.call_answered else R.string.call_no_answer)
                        } else
                            String.format(
                                getString(R.string.user_called_you),
                                displayName ?: ""
                            ) + " " + getString(if (answered) R.string.call_answered else R.string.call_no_answer)
                }
                adapter.notifyItemChanged(index)
            }
        }
}
