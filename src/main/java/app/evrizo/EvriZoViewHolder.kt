/*
 * Handles taps on one EvriZo tile and picks one of four actions from the bound item's fields. The
 * adapter sets profile on every bind and sets the listener fields only at creation, so a click
 * acts on whichever item was last bound.
 */
package app.evrizo

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.chats.ChatActionListener
import app.chats.MatchType
import app.messaging.openConversation
import app.messaging.openUserProfile
import app.ui.binding.EvriZoBinding
import com.minerel.minerel.convo.ConversationActivity
import java.lang.ref.WeakReference

class EvriZoViewHolder(val binding: EvriZoBinding) : BaseViewHolder(binding.root),
    View.OnClickListener {
    var profile: EvriZo? = null
    var listenerRef: WeakReference<ChatActionListener>? = null
    var listener: ChatActionListener? = null
    var root: ConstraintLayout

    init {
        root = binding.root
        root.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // A Width of -1 or ignoreClicks sends the tap to a listener instead of opening a screen.
        // The direct listener wins over the weak reference, and a cleared reference drops the tap.
        if (profile?.Width == -1 || profile?.ignoreClicks == true) {
            android.util.Log.d("Minerel", "Clicked ViewAll ${profile?.IsMutualMatchThread}")
            if (listener != null) {
                listener?.onChatAction(profile!!, profile?.IsMutualMatchThread ?: MatchType.Liked)
            } else {
                listenerRef?.get()?.onChatAction(profile!!, profile?.IsMutualMatchThread ?: MatchType.Liked)
            }
        } else {
            // Clicked on a regular Profile
            val allUsersToAdd = profile?.AllUsersToAdd
            // A null set counts as size 0, so only two or more users open the squad conversation.
            if (allUsersToAdd?.size ?: 0 > 1) {
                // Open a squad (which has multiple allUsersToAdd size > 1)
                val ccoIntent = Intent(view!!.context, ConversationActivity::class.java)
                ccoIntent.putExtra("AllUsersToAddToSquad", profile?.CUID)
                ccoIntent.putExtra("IsMutualMatch", true)
                view!!.context.startActivity(ccoIntent)
            } else if (profile?.OpenProfileInsteadOfConvo == true) {
                view!!.context.openUserProfile(
                    profile?.UserID ?: 0,
                    profile?.Username ?: "",
                    false)

            }  else  {
                // SquadID is non-null, so the UserID fallback applies only when profile is null.
                // Only MatchType.Mutual passes true as the mutual flag.
                view!!.context.openConversation(
                    profile?.UserID ?: 0,
                    profile?.SquadID ?: profile?.UserID ?: 0,
                    profile?.Username ?: "",
                    profile?.Opener ?: "",
                    profile?.DisplayName ?: "",
                    profile?.IsMutualMatchThread == MatchType.Mutual,
                    profile?.ImagePath ?: ""
                )

            }
        }
    }
}
