/*
 * Backs a chat list whose first row is a matches header and whose other rows are chat entries
 * taken from filteredChats. getItemViewType picks the row kind by position, onCreateViewHolder
 * inflates and checks the matching layout, and onBindViewHolder maps list position minus one onto
 * filteredChats. The header holder receives the match lists on every bind, but sets up its inner
 * horizontal list only once. applySearchTerm rebuilds filteredChats in place from a full snapshot
 * kept in allChats, and it does not notify the adapter itself.
 */
package app.chats

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.clicks.ActivityRefs
import app.evrizo.EvriZo
import app.evrizo.EvriZoAdapter
import app.messaging.ProfileLabels
import app.messaging.loadProfileImage
import app.style.ChatColors
import app.ui.binding.ChatRowBinding
import app.ui.binding.MutualMatchDialogBinding
import app.ui.holders.CardItem
import app.ui.holders.CardViewHolder
import com.minerel.minerel.R
import com.minerel.minerel.ui.CornerViewLeft
import com.minerel.minerel.ui.CornerViewRight
import com.minerel.minerel.ui.IconTextView
import java.lang.ref.WeakReference

/**
 * filteredChats is the list actually shown, and applySearchTerm clears and refills it in place.
 * The four match lists are handed by reference to the header holder on each bind.
 */
class ChatListAdapter(
	var filteredChats: ArrayList<CardItem>,
	var likedMatches: ArrayList<EvriZo>,
	var mutualMatches: ArrayList<EvriZo>,
	var groupMutualMatches: ArrayList<EvriZo>,
	var theyLikeMeMatches: ArrayList<EvriZo>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * Stays null until the first applySearchTerm call, which copies filteredChats into it. Every
	 * later filter is rebuilt from this copy.
	 */
	var allChats: ArrayList<CardItem>? = null
	/**
	 * Copied into each LikesSection when it is created, and from there into its EvriZoAdapter, so
	 * replacing it later does not reach headers that already exist.
	 */
	var listener: WeakReference<ChatActionListener>? = null
	/**
	 * Holds the lowercased form of the last query, or an empty string when the query was null.
	 */
	var lastQuery: String = ""

	/**
	 * View type 0 builds a chat row and any other type builds the header. Each required child view
	 * is looked up in order, and the first one missing ends in a NullPointerException naming its
	 * id.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		if (viewType == 0) {
			val view = LayoutInflater.from(parent.context).inflate(R.layout.chatrecyclerview_item_row, parent, false)
			// Each required view is looked up in turn; the first missing one is reported
			var missingId = R.id.asl
			val asl: TextView? = ViewBindings.findChildViewById(view, R.id.asl)
			if (asl != null) {
				missingId = R.id.displayName
				val displayName: TextView? = ViewBindings.findChildViewById(view, R.id.displayName)
				if (displayName != null) {
					missingId = R.id.messageText
					val messageText: TextView? = ViewBindings.findChildViewById(view, R.id.messageText)
					if (messageText != null) {
						missingId = R.id.onlineBG
						val onlineBG: IconTextView? = ViewBindings.findChildViewById(view, R.id.onlineBG)
						if (onlineBG != null) {
							missingId = R.id.onlineFG
							val onlineFG: IconTextView? = ViewBindings.findChildViewById(view, R.id.onlineFG)
							if (onlineFG != null) {
								missingId = R.id.openIcon
								val openIcon: IconTextView? = ViewBindings.findChildViewById(view, R.id.openIcon)
								if (openIcon != null) {
									missingId = R.id.profilePicture
									val profilePicture: ImageView? = ViewBindings.findChildViewById(view, R.id.profilePicture)
									if (profilePicture != null) {
										missingId = R.id.timeStamp
										val timeStamp: TextView? = ViewBindings.findChildViewById(view, R.id.timeStamp)
										if (timeStamp != null) {
											missingId = R.id.unreadText
											val unreadText: TextView? = ViewBindings.findChildViewById(view, R.id.unreadText)
											if (unreadText != null) {
												missingId = R.id.view3
												val view3: View? = ViewBindings.findChildViewById(view, R.id.view3)
												if (view3 != null) {
													// Built only when all ten child views are found. The
													// cast throws if the inflated root is not a
													// ConstraintLayout.
													val binding = ChatRowBinding(
														view as ConstraintLayout, asl, displayName, messageText,
														onlineBG, onlineFG, openIcon, profilePicture, timeStamp, unreadText, view3
													)
													return ChatEntryViewHolder(binding)
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
		}
		// Header path, taken for every view type other than 0.
		val view = LayoutInflater.from(parent.context).inflate(R.layout.chatrecyclerview_header, parent, false)
		var missingId = R.id.allMatches
		val allMatches: RecyclerView? = ViewBindings.findChildViewById(view, R.id.allMatches)
		if (allMatches != null) {
			missingId = R.id.cornerView
			val cornerView: CornerViewLeft? = ViewBindings.findChildViewById(view, R.id.cornerView)
			if (cornerView != null) {
				missingId = R.id.cornerViewBG
				val cornerViewBG: View? = ViewBindings.findChildViewById(view, R.id.cornerViewBG)
				if (cornerViewBG != null) {
					missingId = R.id.cornerViewRight
					// Only checked for presence; this view is not passed into the binding.
					if (ViewBindings.findChildViewById<CornerViewRight>(view, R.id.cornerViewRight) != null) {
						missingId = R.id.cornerViewRightBG
						val cornerViewRightBG: View? = ViewBindings.findChildViewById(view, R.id.cornerViewRightBG)
						if (cornerViewRightBG != null) {
							missingId = R.id.groupMatches
							val groupMatches: Button? = ViewBindings.findChildViewById(view, R.id.groupMatches)
							if (groupMatches != null) {
								missingId = R.id.likedMatches
								val likedMatchesButton: Button? = ViewBindings.findChildViewById(view, R.id.likedMatches)
								if (likedMatchesButton != null) {
									missingId = R.id.mutualMatches
									val mutualMatchesButton: Button? = ViewBindings.findChildViewById(view, R.id.mutualMatches)
									if (mutualMatchesButton != null) {
										val binding = MutualMatchDialogBinding(
											view as ConstraintLayout, allMatches, cornerView, cornerViewBG,
											cornerViewRightBG, groupMatches, mutualMatchesButton, likedMatchesButton, 0
										)
										// The holder gets whatever listener is set at this moment.
										val holder = LikesSection(binding)
										holder.listener = listener
										return holder
									}
								}
							}
						}
					}
				}
			}
		}
		throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
	}


	@SuppressLint("SetTextI18n")
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Throws ClassCastException if the holder is not a CardViewHolder.
		holder as CardViewHolder
		// Entries
		if (position > 0 && holder is ChatEntryViewHolder && position - 1 < filteredChats.size) {
			// Throws if the stored CardItem is not a ChatItem.
			val chat = filteredChats[position - 1] as ChatItem
			holder.chat = chat

			holder.binding.messageText.text = chat.subtitle
			holder.binding.displayName.text = chat.avatarUrl
			holder.binding.asl.text = chat.formattedText

			// State 1 hides both indicators, and any other state shows them.
			holder.binding.onlineBG.visibility = if (chat.state == 1) View.INVISIBLE else View.VISIBLE
			holder.binding.openIcon.visibility = if (chat.state == 1) View.INVISIBLE else View.VISIBLE

			if (chat.state != 1) {
				// Colour is picked by state minus one: state 2 gives 0xFF00CC00, state 3 gives
				// 0xFF3F51B5, and any other state gives 0xFFDABFFF. The content description
				// follows the same cases.
				holder.binding.openIcon.setTextColor(
					when (chat.state - 1) {
						1 -> 0xFF00CC00.toInt()
						2 -> 0xFF3F51B5.toInt()
						else -> 0xFFDABFFF.toInt()

					}
				)
				holder.binding.openIcon.contentDescription =
					when (chat.state - 1) {
						1 -> ProfileLabels.onlineNowLabel
						2 -> ProfileLabels.onlineTodayLabel
						else -> ProfileLabels.notificationsEnabledLabel
				}
			}
			holder.binding.timeStamp.text = chat.timestamp
			holder.binding.unreadText.text = chat.status.toString()
			// A non-zero status shows its number on a light gray background. Zero hides the number
			// and uses white.
			holder.binding.unreadText.visibility = if (chat.status != 0) View.VISIBLE else View.INVISIBLE
			if (chat.status == 0) {
				holder.root.setBackgroundColor(ChatColors.white)
			} else {
				holder.root.setBackgroundColor(ChatColors.lightGray)
			}
			val name = chat.name
			// Sized to 50 dp converted to pixels, so a density of 2.0 gives 100 px.
			loadProfileImage(name, holder.root, holder.binding.profilePicture, (50 * holder.root.resources.displayMetrics.density).toInt(), -1)
			holder.binding.profilePicture.contentDescription = holder.binding.root.resources.getString(R.string.profile_picture_acc, chat.subtitle)
		} else if (position == 0 && holder is LikesSection) {
			holder.likedItems = likedMatches
			holder.mutualItems = mutualMatches
			holder.groupMutualItems = groupMutualMatches
			holder.theyLikeMeItems = theyLikeMeMatches
			// groupMutualMatches is not counted, so a header whose matches are all group matches
			// counts as empty and hides all four views.
			holder.isEmpty = (likedMatches.size + mutualMatches.size + theyLikeMeMatches.size) <= 0
			android.util.Log.d("Minerel", "Calling bindMatches with ${likedMatches.size} ${holder.isEmpty}")
			if (holder.isEmpty) {
				holder.binding.startChat.visibility = View.GONE
				holder.binding.theirPicture.visibility = View.GONE
				holder.binding.layoutContainer.visibility = View.GONE
				holder.binding.keepSwiping.visibility = View.GONE
			} else {
				// INVISIBLE keeps each button's space, so the layout does not shift when one list
				// is empty.
				holder.binding.startChat.visibility =
					if (holder.mutualItems.size > 0) View.VISIBLE else View.INVISIBLE
				holder.binding.keepSwiping.visibility =
					if (holder.groupMutualItems.size > 0) View.VISIBLE else View.INVISIBLE
				holder.binding.theirPicture.visibility =
					if (holder.likedItems.size > 0) View.VISIBLE else View.INVISIBLE
				holder.binding.layoutContainer.visibility = View.VISIBLE
			}
			// Switches to the mutual view only on the change from empty to non-empty. wasEmpty is
			// updated right after, so later binds do not repeat it.
			if (holder.wasEmpty && !holder.isEmpty && holder.mutualItems.size > 0)
				holder.showMutual()
			holder.wasEmpty = holder.isEmpty
			// The initialized flag keeps setup to the first bind; later binds only refresh
			// displayedItems. The ActivityRefs.loggedIn flag forces one full refresh and is then
			// cleared.
			if (holder.initialized) {
				// Update view
				holder.assignList()
				if (ActivityRefs.loggedIn) {
					holder.adapter.notifyDataSetChanged()
					ActivityRefs.loggedIn = false
				}
			} else {
				// The filter is set to Mutual only when mutual items exist, otherwise the holder's
				// own default stays. assignList must run before the adapter is built, because the
				// adapter receives displayedItems.
				holder.initialized = true
				val context = holder.root.context
				val manager = LinearLayoutManager(context)
				manager.orientation = LinearLayoutManager.HORIZONTAL

				if (holder.mutualItems.size > 0) {
					holder.filter = MatchType.Mutual
				}
				android.util.Log.d("Minerel", "Mode is set to ${holder.filter}")
				holder.assignList()
				holder.adapter =
					EvriZoAdapter(holder.displayedItems)
				holder.adapter.listenerRef = holder.listener
				(holder.binding.layoutContainer as RecyclerView).layoutManager = manager
				holder.binding.theirPicture.setOnClickListener { holder.likeSwitchClick() }
				holder.binding.startChat.setOnClickListener { holder.startChatClick() }
				holder.binding.keepSwiping.setOnClickListener { holder.keepSwipingClick() }
				(holder.binding.layoutContainer as RecyclerView).adapter = holder.adapter
			}
		}
	}

	/**
	 * The query is lowercased first. An empty or null query either restores the full list or, on
	 * the first call, only takes the snapshot.
	 */
	fun applySearchTerm(query: String?) {
		val query = query?.lowercase()
		Log.d("Minerel", "Filtering on query $query $filteredChats $allChats")
		lastQuery = query ?: ""
		if (query.isNullOrEmpty() && allChats != null) {
			filteredChats.clear()
			filteredChats.addAll(allChats!!)
			return
		} else if (query.isNullOrEmpty() && allChats == null) {
			allChats = ArrayList()
			allChats!!.addAll(filteredChats)
			return
		} else if (allChats == null && !query.isNullOrEmpty()) {
			allChats = ArrayList()
			allChats!!.addAll(filteredChats)
		}

		// Filter
		if (allChats != null && query != null) {
			// Non-ChatItem entries are dropped. subtitle and avatarUrl are lowercased before
			// matching, but formattedText is not, so "Ann" becomes "ann", matches a subtitle
			// "Annie", and misses "Ann" in formattedText.
			filteredChats.clear()
			for (item in allChats!!) {
				if (item is ChatItem) {
					if (item.subtitle?.lowercase()?.contains(query) == true
						|| item.avatarUrl?.lowercase()?.contains(query) == true
						|| item.formattedText?.toString()?.contains(query) == true
					) filteredChats.add(item)
				}
			}
		}
	}

	/**
	 * The extra one is the header, so an empty chat list still has a count of 1.
	 */
	override fun getItemCount(): Int = filteredChats.size + 1


	/**
	 * Must agree with onCreateViewHolder, where type 0 is a chat row and every other type is the
	 * header.
	 */
	override fun getItemViewType(position: Int): Int {
		if (position == 0)
			return 1
		return 0
	}
}
