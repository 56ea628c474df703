/*
 * Wires a match card to taps: the holder makes itself the root layout's click listener in init,
 * and each tap reads matchItem at that moment. matchItem has to be assigned for a tap to do
 * anything, since a null item is ignored. A non-empty squadUserIds always wins over userId.
 */
package app.matches

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ListRecyclerviewItemRowBinding
import app.ui.holders.CardViewHolder
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.user.UserActivity

/**
 * A match row; a tap opens the user's profile, or a group's conversation.
 */
class MatchCardHolder(val binding: ListRecyclerviewItemRowBinding) : CardViewHolder(binding.root),
    View.OnClickListener {
    var matchItem: MatchItem? = null
    val rootLayout: ConstraintLayout = binding.root

    init {
        rootLayout.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val item = matchItem ?: return
        if (item.squadUserIds.isNotEmpty()) {
            // A group opens its conversation, as a group row in Chats does.
            val intent = Intent(v.context, ConversationActivity::class.java)
            intent.putExtra("AllUsersToAddToSquad", item.squadUserIds)
            intent.putExtra("IsMutualMatch", true)
            v.context.startActivity(intent)
            return
        }
        // A single user opens UserActivity with UserID and Username. The empty squadUserIds
        // default always leads here.
        val intent = Intent(v.context, UserActivity::class.java)
        intent.putExtra("UserID", item.userId)
        intent.putExtra("Username", item.username)
        v.context.startActivity(intent)
    }
}
