package app.chats

import android.util.Log
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import app.clicks.ActivityRefs
import app.evrizo.EvriZo
import app.evrizo.EvriZoAdapter
import app.style.ChatColors
import app.ui.binding.MutualMatchDialogBinding
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.R
import java.lang.ref.WeakReference

class LikesSection(private val b: MutualMatchDialogBinding) : ChatViewHolderBase(b.root, DEFAULT_TYPE) {
    private val view: ConstraintLayout = b.root
    lateinit var adapter: EvriZoAdapter
    /**
     * A weak reference, so this row does not keep the listener alive.
     */
    var listener: WeakReference<ChatActionListener>? = null
    lateinit var localLiked: ArrayList<EvriZo>
    lateinit var localmutual: ArrayList<EvriZo>
    lateinit var localgroupmutual: ArrayList<EvriZo>
    lateinit var localtheyLikeMe: ArrayList<EvriZo>
    var loaded = false
    var updated = false
    var assigning = false
    private val displayedItems:ArrayList<EvriZo> = ArrayList()
    var filter = MatchType.Liked
    var ready = true

    internal fun showMutual() {
        b.theirPicture.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        b.startChat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        b.keepSwiping.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        b.startChat.setTextColor(ChatColors.darkSurface)
        b.theirPicture.setTextColor(ChatColors.textGray)
        b.keepSwiping.setTextColor(ChatColors.textGray)
        filter = MatchType.Mutual
        assignList()
    }
    internal fun assignList() {
        // Stops a re-entrant call while a list is being built.
        if (assigning) return

        assigning = true
        try {

            Log.d("Minerel", "AssignList called FLR=" + ActivityRefs.loggedIn)
            // Ordinal 0 is Liked, 2 theyLikeMe, 3 groupmutual; any other ordinal shows
            // localmutual. The lateinit lists must be set first, or the access throws and is
            // logged below.
            val list = when (filter.ordinal) {
                0 -> localLiked
                2 -> localtheyLikeMe
                3 -> localgroupmutual
                else -> localmutual
            }
            displayedItems.clear()
            for (item in list) displayedItems.add(item)
            // Beyond 15 profiles, a "view all" entry with ids -1 is appended. For example, 16
            // profiles show as 17 entries.
            if (displayedItems.size > 15) {
                val viewAll = view.context.getString(R.string.app_view_all)
                val profile = EvriZo("plus.png", -1, -1, name = viewAll)
                profile.matchType = filter
                displayedItems.add(profile)
            }

            Log.d("Minerel", "New list size = ${displayedItems.size}")
        } catch (e: Exception) {
            CoroutineLauncher.logException(e)
        }

        // Reset outside the try, so a failed build does not block later calls.
        assigning = false
    }
    companion object {
        const val DEFAULT_TYPE = 0
    }
}
