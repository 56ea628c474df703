package app.matches

import android.content.Intent
import android.view.View
import app.messaging.openConversation
import app.messaging.resolveProfilePictureUrl
import com.minerel.minerel.IdealMatch
import com.minerel.minerel.MinerelApplication

/**
 * The top card's buttons, by kind: 0 the questionnaire (IdealMatch on its second page);
 * otherwise the chat buttons open a conversation with the user on the card.
 */
class CardClickListener(
    private val fragment: StackMatchesFragment,
    private val host: StackMatchesFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = host.context ?: return
        when (kind) {
            0 -> {
                if (MinerelApplication.isCalledWithinWindow("GoToPointSystem", 250)) return
                val intent = Intent(context, IdealMatch::class.java)
                intent.putExtra("Page", 1)
                context.startActivity(intent)
            }
            else -> {
                if (MinerelApplication.isCalledWithinWindow("chat_click", 250)) return
                val profile = fragment.matches.getOrNull(fragment.currentIndex)?.profile ?: return
                context.openConversation(
                    profile.userID ?: 0L, 0L, profile.username, profile.opener,
                    profile.displayName, false, profile.resolveProfilePictureUrl()
                )
            }
        }
    }
}
