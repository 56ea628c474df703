/*
 * Binds a list of EvriZo items into inflated EvriZoBinding rows, showing the name, an online
 * indicator, a multi-match count and the profile picture. Each created holder receives the
 * adapter's direct listener and weak listener reference, which the holder uses when a click is
 * routed to a callback. The list is read by position and is never modified here.
 */
package app.evrizo

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chats.ChatActionListener
import app.evrizo.OnlineStatus.ONLINE_NOW
import app.evrizo.OnlineStatus.ONLINE_OFFLINE
import app.evrizo.OnlineStatus.ONLINE_TODAY
import app.messaging.ProfileLabels
import app.messaging.loadProfileImage
import app.ui.binding.EvriZoBinding
import java.lang.ref.WeakReference

class EvriZoAdapter(private val matches: ArrayList<EvriZo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Copied into each holder only when that holder is created, so both listeners need to be set
     * before the RecyclerView starts creating holders.
     */
    var listenerRef: WeakReference<ChatActionListener>? = null
    @JvmField
    var listener: ChatActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        EvriZoViewHolder(
            EvriZoBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        ).apply {
            // Pass the listener from the adapter to each ViewHolder
            listenerRef = this@EvriZoAdapter.listenerRef
            listener = this@EvriZoAdapter.listener
        }

    override fun getItemCount() = matches.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast holds; holders of any other
        // subclass are skipped.
        val viewHolder = holder as BaseViewHolder
        if (position < 0) {
            return
        } else if (viewHolder is EvriZoViewHolder) {
            val item = matches[position]
            viewHolder.profile = item
            viewHolder.binding.displayName.text = item.DisplayName
            viewHolder.binding.onlineBG.visibility =
                if (item.OnlineStatus == ONLINE_OFFLINE) View.INVISIBLE else View.VISIBLE
            viewHolder.binding.onlineFG.visibility =
                if (item.OnlineStatus == ONLINE_OFFLINE) View.INVISIBLE else View.VISIBLE
            // ONLINE_OFF_NOTIFS_EN and ONLINE_OK_SOWHAT both fall to the else branches, so they
            // share one color and the notifications-enabled label.
            if (item.OnlineStatus != ONLINE_OFFLINE) {
                viewHolder.binding.onlineFG.setTextColor(
                    when (item.OnlineStatus) {
                        ONLINE_NOW -> 0xFF00CC00.toInt()
                        ONLINE_TODAY -> 0xFF3F51B5.toInt()
                        else -> 0xFFDABFFF.toInt()
                    }
                )
                viewHolder.binding.onlineFG.contentDescription =
                    when (item.OnlineStatus) {
                        ONLINE_NOW -> ProfileLabels.onlineNowLabel
                        ONLINE_TODAY -> ProfileLabels.onlineTodayLabel
                        else -> ProfileLabels.notificationsEnabledLabel
                    }
            }

            // Show multi-match factor
            val nMatches = item.AllUsersToAdd?.size
            // A null or one-member set counts as a single match. With three users the badge reads
            // "3x" and the name shrinks to 12dp to make room. INVISIBLE keeps the badge's space in
            // the layout.
            if (nMatches != null && nMatches > 1) {
                viewHolder.binding.multiMatchFactor.text = "${item.AllUsersToAdd!!.size}x"
                viewHolder.binding.multiMatchFactor.visibility = View.VISIBLE
                viewHolder.binding.displayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            } else {
                viewHolder.binding.displayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                viewHolder.binding.multiMatchFactor.visibility = View.INVISIBLE
            }

            // The target size is 35dp converted to pixels, for example 105 at a density of 3.0.
            loadProfileImage(item.ImagePath,
                viewHolder.root,
                viewHolder.binding.profilePicture,
                (35 * viewHolder.root.resources.displayMetrics.density).toInt(), -1)
        }
    }

    /**
     * A single view type, so every holder comes from onCreateViewHolder as a
     * EvriZoViewHolder.
     */
    override fun getItemViewType(position: Int) : Int {
        return 0
    }
}
