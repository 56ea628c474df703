/*
 * Binds the match list to a RecyclerView, with a header row at position 0, so each data item sits
 * one position later than its index in items. Each row is a match card, a search-state row or the
 * header, chosen by view type. Match cards are filled from MatchItem fields, and search-state rows
 * go to ExpandedMatchHolder along with the weakly held action listener.
 */
package app.matches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chats.MatchIcon
import app.messaging.ProfileLabels
import app.messaging.inflateView
import app.messaging.loadProfileImage
import app.ui.binding.DialogIconBinding
import app.ui.binding.ListRecyclerviewItemRowBinding
import app.ui.holders.CardViewHolder
import app.ui.holders.CardItem as ChatItem
import app.evrizo.OnlineStatus
import com.minerel.minerel.R
import java.lang.ref.WeakReference

internal class MatchesAdapter(
    private var items: ArrayList<ChatItem>,
    private var listener: WeakReference<MatchActionListener>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The header gets -1, any search-state row gets -2 and a match row gets its userId; for
     * example, position 3 reads items[2].
     */
    override fun getItemId(position: Int): Long {
        if (position == 0)
            return -1
        if (items[position - 1] is MatchSearchState) {
            return -2
        }
        return (items[position - 1] as MatchItem).userId
    }

    override fun getItemViewType(position: Int): Int {
        // 0: match row, 1: header row, 2: no-results row
        if (position == 0)
            return 1

        return if (items[position - 1] is MatchSearchState) 2 else 0
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // Plus header row
        return items.size + 1
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 builds a match card and 2 builds a search-state holder; any other value,
        // which here can only be 1, builds the header holder.
        return if (viewType == 0) {
            MatchCardHolder(
                ListRecyclerviewItemRowBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false))
        } else if (viewType == 2){
            ExpandedMatchHolder(
                DialogIconBinding
                    .inflateAttached(LayoutInflater.from(parent.context), parent, false))
        } else
            CompactMatchHolder(parent.inflateView(R.layout.listrecyclerview_header))
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cardHolder: CardViewHolder = holder as CardViewHolder
        // Only positions past the header are bound as match cards; the header row is not filled in
        // by this method.
        if (position > 0 && cardHolder is MatchCardHolder) {
            val matchHolder: MatchCardHolder = cardHolder
            // Get element from your dataset at this position and replace the
            // includeContents of the view with that element
            val item = items[position - 1] as MatchItem
            matchHolder.matchItem = item
            matchHolder.binding.displayName.text = item.bio

            matchHolder.binding.asl.text = item.photoUrl

            matchHolder.binding.messageText.text = item.infoText
            // The online background and icon are hidden for offline users and shown for every
            // other activity state.
            matchHolder.binding.onlineBG.visibility = if (item.sortOrder == OnlineStatus.ONLINE_OFFLINE) View.INVISIBLE else View.VISIBLE
            matchHolder.binding.openIcon.visibility = if (item.sortOrder == OnlineStatus.ONLINE_OFFLINE) View.INVISIBLE else View.VISIBLE
            // The colour and description are set only for non-offline states, since the icon is
            // invisible otherwise.
            if (item.sortOrder != OnlineStatus.ONLINE_OFFLINE) {
                matchHolder.binding.openIcon.setTextColor(
                    when(item.sortOrder) {
                        // Green marks online now, blue marks online today, and any other
                        // state uses the light purple.
                        OnlineStatus.ONLINE_NOW -> 0xFF00CC00.toInt()
                        OnlineStatus.ONLINE_TODAY -> 0xFF3F51B5.toInt()
                        else -> 0xFFDABFFF.toInt()
                    }
                )
                matchHolder.binding.openIcon.contentDescription = when(item.sortOrder) {
                    OnlineStatus.ONLINE_NOW -> ProfileLabels.onlineNowLabel
                    OnlineStatus.ONLINE_TODAY -> ProfileLabels.onlineTodayLabel
                    else -> ProfileLabels.notificationsEnabledLabel
                }
            }

            // Zero shows nothing, a positive value gets a plus sign and a negative one keeps its
            // minus, so 3 gives "+3" and -2 gives "-2".
            matchHolder.binding.timeStamp.text =
                when {
                    item.age == 0 -> ""
                    item.age > 0 -> "+" + item.age
                    else -> item.age.toString()
                }

            // Zero falls into the red branch, but its text is empty, so the colour is not seen.
            if (item.age > 0)
                matchHolder.binding.timeStamp.setTextColor(0xFF00AA00.toInt())
            else
                matchHolder.binding.timeStamp.setTextColor(0xFFAA0000.toInt())

            // Both visibility branches are set because a recycled holder would otherwise keep the
            // star from an earlier row.
            if (item.matchState == MatchIcon.MutualMatch ||
                    item.matchState == MatchIcon.ILikeThem) {
                matchHolder.binding.starShown.visibility = View.VISIBLE
                if (item.matchState == MatchIcon.MutualMatch) {
                    matchHolder.binding.starShown.setImageResource(R.drawable.starmutual)
                } else {
                    matchHolder.binding.starShown.setImageResource(R.drawable.starliked1)
                }
            } else {
                matchHolder.binding.starShown.visibility = View.GONE
            }

            // Converts 10 dp to pixels for the image margin; for example, density 2.0 gives 20 px.
            val margin = (10 * matchHolder.rootLayout.resources.displayMetrics.density).toInt()

            loadProfileImage(
                item.displayName,
                matchHolder.rootLayout,
                matchHolder.binding.profilePicture,
                margin,
                -1
            )

            // The picture's accessibility text is built from item.bio through the
            // profile_picture_acc format string.
            matchHolder.binding.profilePicture.contentDescription =
                    matchHolder.rootLayout.resources.getString(
                            R.string.profile_picture_acc, item.bio)
        } else if (cardHolder is ExpandedMatchHolder) {
            // Search-state rows get the listener still wrapped in its WeakReference, so this
            // reference does not keep the listener alive.
            cardHolder.update(listener, items[position - 1] as MatchSearchState)
        }
    }

}
