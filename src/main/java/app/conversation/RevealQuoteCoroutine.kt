/*
 * Looks among the activity's loaded messages for the one whose ID equals the conversation item's
 * sentAt. If found, it shows the quote area with the item's body and a sender name. An ID of zero
 * or less, a null list or no match leaves the area unchanged and quotedMessage null.
 */
package app.conversation

import android.util.Log
import android.view.View
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.database.models.Message
import app.util.AppHelpers

suspend fun ConversationActivity.revealQuoteArea(convo: ConversationMessage) {
    quotedMessage = null
    if (quotedMessage == null) {
        val id = convo.sentAt
        if (id > 0) {
            val msgs = messages
            if (msgs != null) {
                for (m in msgs) {
                    if (m.ID == id) {
                        quotedMessage = m
                        break
                    }
                }
            }
        }
    }
    val m = quotedMessage ?: return
    binding.quoteLayout.visibility = View.VISIBLE
    Log.d("Minerel", "Setting quote to $quotedMessage $convo")
    binding.quoteText.setText(convo.body)
    val mName = m.displayName
    // Only an empty display name switches to userName; a null one passes through to the fallback
    // below.
    val actualName = if (mName != null && mName.isEmpty()) m.userName else m.displayName
    // Falls back to the activity's own display name or user name when the quoted name is empty
    val name =
        (if (actualName.isNullOrEmpty())
            (if (displayName.isNullOrEmpty()) username?.let { AppHelpers.capitalize(it) }
            else displayName)
        else actualName)
            ?: ""
    binding.quoteName.setText(name)
}
