/*
 * Switches among four EvriZo lists by filter and copies the chosen one into displayedItems. Tab
 * handlers restyle the labels, set the filter and rebuild the list. assignList needs all four
 * lateinit lists assigned beforehand.
 */
package app.chats

import android.util.Log
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import app.clicks.ActivityRefs
import app.clicks.ClickDispatcher2
import app.clicks.ClickDispatcher4
import app.evrizo.EvriZo
import app.evrizo.EvriZoAdapter
import app.style.ChatColors
import app.ui.binding.MutualMatchDialogBinding
import android.widget.TextView
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.R
import java.lang.ref.WeakReference

class LikesSection(@JvmField val binding: MutualMatchDialogBinding) : ChatViewHolderBase(binding.root, DEFAULT_TYPE) {
    val root: ConstraintLayout = binding.root
    lateinit var adapter: EvriZoAdapter
    /**
     * Held weakly so this holder does not keep the listener alive.
     */
    var listener: WeakReference<ChatActionListener>? = null
    lateinit var likedItems: ArrayList<EvriZo>
    lateinit var mutualItems: ArrayList<EvriZo>
    lateinit var groupMutualItems: ArrayList<EvriZo>
    lateinit var theyLikeMeItems: ArrayList<EvriZo>
    var initialized = false
    var isEmpty = false
    var assigning = false
    /**
     * Cleared and refilled in place rather than replaced.
     */
    val displayedItems:ArrayList<EvriZo> = ArrayList()
    @JvmField
    var filter = MatchType.Liked
    var wasEmpty = true

    /**
     * Restyles the three tab labels and switches to the mutual list; it does not notify the
     * adapter, which startChatClick does afterwards.
     */
    internal fun showMutual() {
        (binding.theirPicture as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        (binding.startChat as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        binding.keepSwiping.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        (binding.startChat as TextView).setTextColor(ChatColors.darkSurface)
        (binding.theirPicture as TextView).setTextColor(ChatColors.textGray)
        binding.keepSwiping.setTextColor(ChatColors.textGray)
        filter = MatchType.Mutual
        assignList()
    }
    fun assignList() {
        // Guards against re-entry while a rebuild runs; the flag is cleared after the try block
        // even when an exception is caught.
        if (assigning) return

        assigning = true
        try {

            Log.d("Minerel", "AssignList called FLR=" + ActivityRefs.loggedIn)
            // Picked by ordinal: 0 liked, 2 they-like-me, 3 group mutual, anything else mutual. An
            // unassigned lateinit list throws here, before clear, so the catch logs it and
            // displayedItems keeps its old contents.
            val list = when (filter.ordinal) {
                0 -> likedItems
                2 -> theyLikeMeItems
                3 -> groupMutualItems
                else -> mutualItems
            }
            displayedItems.clear()
            for (item in list) displayedItems.add(item)
            // Past 15 items a view-all entry carrying the current filter is appended, e.g. 16
            // items give 17 rows while exactly 15 give 15.
            if (displayedItems.size > 15) {
                val viewAll = root.context.getString(R.string.app_view_all)
                val profile = EvriZo("plus.png", -1, -1, DisplayName = viewAll)
                profile.IsMutualMatchThread = filter
                displayedItems.add(profile)
            }

            Log.d("Minerel", "New list size = ${displayedItems.size}")
        } catch (e: Exception) {
            CoroutineLauncher.logException(e)
        }

        assigning = false
    }
    /** The liked tab: people the user liked. */
    internal fun likeSwitchClick() = ClickDispatcher4(this, 4).onClick(root)

    /** The mutual tab: people to start a chat with. */
    internal fun startChatClick() {
        showMutual()
        adapter.notifyDataSetChanged()
    }

    /** The group tab: groups of mutual matches. */
    internal fun keepSwipingClick() = ClickDispatcher2(this, 2).onClick(root)

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
