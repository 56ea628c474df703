/*
 * Supplies the main screen's pager with one fragment per tab, in the order given by ShownPages,
 * whose size is also the page count. getItem builds a tab's fragment on first request, keeps it in
 * a field and returns that same instance on later requests. instantiateItem stores whatever
 * fragment the base adapter attaches at a position, including one it reuses without calling
 * getItem, into the field for that tab. The two nullable getters let callers reach the chats and
 * matches fragments safely before they exist.
 */
package app.clicks

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import activities.ActivitiesFragment
import app.chats.ChatsFragment
import app.matches.MatchesContainerFragment
import social.SocialListFragment
import visitors.VisitorsFragment

internal class MainPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * These public lateinit fields throw UninitializedPropertyAccessException if read before
     * getItem or instantiateItem has set them.
     */
    lateinit var containerFragment: MatchesContainerFragment
    private lateinit var chatsFragment: ChatsFragment
    lateinit var visitorsFragment: VisitorsFragment
    lateinit var activitiesFragment: ActivitiesFragment
    lateinit var socialFragment: SocialListFragment

    /**
     * The page at position n is the tab at index n, so this list must be filled before the pager
     * asks for items or the lookups throw; for example, [Chats, Visitors] gives two pages, with
     * Visitors at position 1.
     */
    var ShownPages: ArrayList<MainTab> = ArrayList()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        val page = ShownPages[position]
        // Each field is set only when both the tab and the fragment class match, so no fragment is
        // stored under the wrong tab.
        if (page == MainTab.Matches && fragment is MatchesContainerFragment) {
            containerFragment = fragment
        }
        if (page == MainTab.Chats && fragment is ChatsFragment) {
            chatsFragment = fragment
        }
        if (page == MainTab.Visitors && fragment is VisitorsFragment) {
            visitorsFragment = fragment
        }
        if (page == MainTab.Activities && fragment is ActivitiesFragment) {
            activitiesFragment = fragment
        }
        if (page == MainTab.Social && fragment is SocialListFragment) {
            socialFragment = fragment
        }
        return super.instantiateItem(container, position)
    }

    override fun getItem(position: Int): Fragment {
        when (ShownPages[position]) {
            MainTab.Matches -> {
                if (!this::containerFragment.isInitialized)
                    containerFragment =
                        MatchesContainerFragment.newInstance().apply { arguments = Bundle() }
                return containerFragment
            }
            MainTab.Chats -> {
                if (!this::chatsFragment.isInitialized)
                    chatsFragment = ChatsFragment.newInstance()
                return chatsFragment
            }
            MainTab.Activities -> {
                if (!this::activitiesFragment.isInitialized)
                    activitiesFragment =
                        ActivitiesFragment.newInstance().apply { arguments = Bundle() }
                return activitiesFragment
            }
            MainTab.Social -> {
                if (!this::socialFragment.isInitialized)
                    socialFragment = SocialListFragment().apply { arguments = Bundle() }
                return socialFragment
            }
            else -> {
                if (!this::visitorsFragment.isInitialized)
                    visitorsFragment = VisitorsFragment.newInstance()
                return visitorsFragment
            }
        }
    }

    override fun getCount(): Int = ShownPages.size

    fun getChatsFragment(): ChatsFragment? {
        return if (this::chatsFragment.isInitialized) chatsFragment
        else null
    }

    /**
     * The public containerFragment property already compiles to a JVM getter named
     * getContainerFragment, so this function needs a different JVM name to avoid the clash.
     */
    @JvmName("getContainerFragmentOrNull")
    fun getContainerFragment(): MatchesContainerFragment? {
        return if (this::containerFragment.isInitialized) containerFragment
        else null
    }
}
