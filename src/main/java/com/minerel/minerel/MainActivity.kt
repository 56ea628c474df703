/*
 * Hosts the app's main tabs in a ViewPager and routes clicks, search, notifications and badge
 * counts to them. onCreate builds the pager with the tabs to show and wires the bottom bar and
 * header to listener classes keyed by an action number. It then either shows the tutorial footer
 * or runs the startup task, and handles any notification intent. In a background coroutine it
 * initialises the API and refreshes the user. Back on the main thread it caches the profile
 * picture, applies badge counts and starts cache setup, and finally registers the messaging token.
 * Other code reaches the instance through ActivityRefs.mainActivityRef and drives it with
 * gotoPage, toggleView, setSearchTerm and the badge methods.
 */
package com.minerel.minerel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.chats.ChatsFragment
import app.chats.MatchType
import app.clicks.ActivityRefs
import app.clicks.CheckExtraMenuButtonTask
import app.clicks.ClickDispatcher4
import app.clicks.MainActivityClickListener
import app.clicks.MainNavClickListener
import app.clicks.MainPagerAdapter
import app.clicks.MainTab
import app.clicks.MainTopRightClickListener
import app.clicks.SearchEditorActionListener
import app.clicks.runOnCreateTask
import app.clicks.selectEntryTask
import app.clicks.updateMatchCountTask
import app.matches.ListMatchesFragment
import app.matches.StackMatchesFragment
import app.messaging.hideKeyboard
import app.messaging.openConversation
import app.messaging.openUserProfile
import app.notifications.NotificationType
import app.style.MinerelFragment
import app.style.PhotoPickerActivity
import app.ui.binding.MainContentBinding
import app.ui.binding.PagerScreenBinding
import com.google.firebase.messaging.FirebaseMessaging
import com.minerel.minerel.database.models.Match
import enums.LikeStatus
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.threeten.bp.LocalDateTime
import social.SocialListFragment
import social.showPostTopicDialog
import storage.SP

/**
 * The launcher: the tab pager (matches, chats, activities, social, visitors) with its header,
 * search box and badges. onCreate checks the stored session through initializeAPI, which sends a
 * user without a valid session to the login screen.
 */
class MainActivity : PhotoPickerActivity() {
    /**
     * Set first thing in onCreate, and every other method reads views through it. Any access
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PagerScreenBinding

    /**
     * The tab in front. onPageSelected and gotoPage keep it in step with the pager, and
     * updateTitle reads it to pick the header text.
     */
    @JvmField
    var currentTab = MainTab.Matches

    /**
     * Activities view mode picked in the top-right dialog: 0 list, 1 stack.
     */
    @JvmField
    var limitedFlag = 0

    /**
     * Matches view mode picked in the top-right dialog: 0 stack, 1 list, 2 liked, 3 mutuals, 4
     * group mutuals.
     */
    @JvmField
    var currentPageIndex = 0

    /**
     * Set to true when onCreate shows the tutorial instead of running the startup task.
     */
    var isLoading = false

    /**
     * Incremented by updateTutorialIfNeeded for each like during the tutorial; skipCount below
     * counts the rest.
     */
    @JvmField
    var likeCount = 0

    @JvmField
    var skipCount = 0

    /**
     * A copy of the last summary's unseenGroupReplies, set in applyPendingSummary.
     */
    var lastUnseenGroupReplies = 0L
    var pendingReceipt: String? = null

    var mainContentBinding: MainContentBinding? = null
    var pendingPhotoUri: Uri? = null
    var audioReceived = false
    var audioLength = 0

    /**
     * The Chats tab's fragment, null until the pager has created it.
     */
    val currentFragment: ChatsFragment?
        get() = (binding.pager.adapter as? MainPagerAdapter)?.getChatsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagerScreenBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        // Held as a weak reference, so other classes can reach this activity without keeping it
        // alive after it is destroyed.
        ActivityRefs.mainActivityRef = WeakReference(this)
        // The mode picked before, as the matches container shows it.
        if (!MinerelApplication.isStackMode()) currentPageIndex = 1

        val adapter = MainPagerAdapter(supportFragmentManager)
        // ShownPages maps pager positions to tabs. Matches, Chats and Activities are always
        // positions 0 to 2, and Visitors is at 3 or 4 depending on whether Social is shown.
        adapter.ShownPages = arrayListOf(MainTab.Matches, MainTab.Chats, MainTab.Activities)
        if (MinerelApplication.shouldShowSocial) adapter.ShownPages.add(MainTab.Social)
        adapter.ShownPages.add(MainTab.Visitors)
        binding.pager.adapter = adapter
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // position indexes ShownPages, so with Social hidden, position 3 is Visitors
                // rather than Social.
                currentTab = adapter.ShownPages[position]
                updateTitle(false)
                // The Social tab welcomes the user on the first visit.
                if (currentTab == MainTab.Social) supportFragmentManager.fragments.filterIsInstance<SocialListFragment>().firstOrNull()?.showSocialIntro()
                // Runs on every page change, as it also does after onCreate and in
                // applyPendingSummary.
                CheckExtraMenuButtonTask(this@MainActivity).run()
            }
        })
        // The bottom-bar Social entry follows the same flag as the pager page, so a hidden page
        // has no tab to tap.
        binding.bottomNavigationTab.socialTab.visibility =
            if (MinerelApplication.shouldShowSocial) View.VISIBLE else View.GONE

        // The second argument picks the action inside each shared listener class. For example,
        // MainNavClickListener with 0 serves the Me button, with 1 the title and with 2 the Chats
        // tab.
        binding.bottomNavigationTab.matchesTab.setOnClickListener(MainActivityClickListener(this, 2))
        binding.bottomNavigationTab.chatsTab.setOnClickListener(MainNavClickListener(this, 2))
        binding.bottomNavigationTab.activitiesTab.setOnClickListener(MainTopRightClickListener(this, 2))
        binding.bottomNavigationTab.socialTab.setOnClickListener(MainActivityClickListener(this, 3))
        binding.bottomNavigationTab.visitorsTab.setOnClickListener(ClickDispatcher4(this, 1))
        binding.meButton.setOnClickListener(MainNavClickListener(this, 0))
        binding.titleText.setOnClickListener(MainNavClickListener(this, 1))
        binding.nextButton.setOnClickListener(MainActivityClickListener(this, 1))
        binding.menuIcon.setOnClickListener(MainTopRightClickListener(this, 0))
        binding.footerLayout.setOnClickListener(MainActivityClickListener(this, 0))
        binding.searchInput.setOnEditorActionListener(SearchEditorActionListener(this))

        // A new member first swipes through the tutorial, with the skip footer in place of the tabs.
        if (ActivityRefs.showTutorial) {
            binding.footerLayout.visibility = View.VISIBLE
            binding.bottomNavigationTab.navTab.visibility = View.GONE
            // During the tutorial isLoading stays true, and runOnCreateTask is skipped.
            isLoading = true
        } else {
            runOnCreateTask()
        }
        // Runs before handleNotification. That call's gotoPage reaches updateTitle again through
        // onPageSelected if it changes the page.
        updateTitle(false)
        CheckExtraMenuButtonTask(this).run()
        // The launching intent may come from a tapped notification. Later notifications arrive
        // through onNewIntent instead.
        handleNotification(intent)

        defaultScope.launch {
            // Without a valid session nothing below runs, so the user refresh, picture, badges and
            // token registration are all skipped.
            if (!initializeAPI()) return@launch
            MinerelApplication.refreshUser()
            // The refreshed user feeds views, so the picture, badges and cache setup run on the
            // main thread.
            withContext(Dispatchers.Main) {
                cacheProfilePic()
                applyPendingSummary()
                // CacheInitCoroutine() creates the object, and the second pair of parentheses
                // invokes it.
                CacheInitCoroutine()()
            }
            // The token request completes asynchronously. Its listener launches a new coroutine in
            // defaultScope because it runs outside the one above.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                defaultScope.launch { selectEntryTask(token) }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newer intent rather than the one that first
        // started the activity.
        setIntent(intent)
        handleNotification(intent)
    }

    /**
     * A tapped notification names its Type; Parameter and SecondParameter carry the sender and
     * squad of a message, or the new member of a welcome.
     */
    private fun handleNotification(intent: Intent?) {
        // A missing extra, or one that is not a NotificationType, ends here, so ordinary launches
        // do nothing.
        val type = intent?.getSerializableExtra("Type") as? NotificationType ?: return
        // 0 stands for absent, since both ids are used only when positive.
        val parameter = intent.getLongExtra("Parameter", 0L)
        val secondParameter = intent.getLongExtra("SecondParameter", 0L)
        when (type) {
            NotificationType.Message -> {
                gotoPage(MainTab.Chats)
                // Opens the conversation when either id is set. For example, Parameter 0 with
                // SecondParameter 42 still opens it.
                if (parameter > 0 || secondParameter > 0) openConversation(parameter, secondParameter)
            }
            NotificationType.MutualMatch -> gotoPage(MainTab.Chats)
            // Stays on the current tab, and only a positive member id opens that member's profile.
            NotificationType.WelcomeUser -> if (parameter > 0) openUserProfile(parameter, "")
            NotificationType.NewDiscussion, NotificationType.PostReply -> gotoPage(MainTab.Social)
            else -> gotoPage(MainTab.Matches)
        }
    }

    override fun onPhotoReceived(photo: Uri?) {
        // A null photo is ignored.
        if (photo != null) PhotoReceivedCoroutine(photo, this).run()
    }

    /**
     * Null when the pager's adapter is not a MainPagerAdapter.
     */
    private fun matchesContainer() = (binding.pager.adapter as? MainPagerAdapter)?.getContainerFragment()

    /**
     * The container's current child if it is the stack view, otherwise null. listFragment does the
     * same for the list view.
     */
    private fun stackFragment(): StackMatchesFragment? = matchesContainer()?.currentFragment as? StackMatchesFragment

    private fun listFragment(): ListMatchesFragment? = matchesContainer()?.currentFragment as? ListMatchesFragment

    fun gotoPage(tab: MainTab) {
        val adapter = binding.pager.adapter as? MainPagerAdapter ?: return
        val position = adapter.ShownPages.indexOf(tab)
        // A tab not in ShownPages, such as Social when hidden, is ignored, and currentTab keeps
        // its value.
        if (position < 0) return
        currentTab = tab
        // Setting currentItem fires onPageSelected when the page actually changes, which updates
        // the title and the menu button.
        binding.pager.currentItem = position
    }

    fun showTab(i: Int) {
        // Matches i against MainTab.value. A number that matches no tab does nothing.
        MainTab.values().firstOrNull { it.value == i }?.let { gotoPage(it) }
    }

    /**
     * Shows the Matches tab in view mode [mode] (see currentPageIndex); -1 applies the mode
     * already picked.
     */
    fun toggleView(mode: Int) {
        // A negative mode keeps currentPageIndex. For example, toggleView(-1) reapplies the mode
        // that onCreate or an earlier call chose.
        if (mode >= 0) currentPageIndex = mode
        // Only mode 0 counts as stack. The list, liked, mutuals and group modes all store false.
        MinerelApplication.setStackMode(currentPageIndex == 0)
        // The container picks its view once, when it is made: a made one gets the chosen view, newly
        // loaded, in its frame (stack for 0, the list for the others). Another screen may be on top.
        val container = matchesContainer()
        if (container != null && container.isAdded) {
            val fragment: MinerelFragment = if (currentPageIndex == 0) StackMatchesFragment() else ListMatchesFragment()
            fragment.arguments = Bundle()
            container.currentFragment = fragment
            // commitAllowingStateLoss lets the swap go ahead even after the state has been saved,
            // at the cost of losing it if the activity is then restored.
            container.childFragmentManager.beginTransaction().replace(R.id.root_frame, fragment).commitAllowingStateLoss()
        }
        // Runs whether or not the container exists. Matches is always in ShownPages, so this
        // always brings the Matches tab forward.
        gotoPage(MainTab.Matches)
    }

    fun updateTitle(animate: Boolean) {
        // The when covers every MainTab, so a new tab value needs a title here before the code
        // compiles.
        binding.titleText.text = when (currentTab) {
            MainTab.Matches -> getString(R.string.main_tab_matches)
            MainTab.Chats -> getString(R.string.main_tab_chats)
            MainTab.Activities -> getString(R.string.activities)
            MainTab.Social -> getString(R.string.main_tab_social)
            MainTab.Visitors -> getString(R.string.main_tab_visitors)
        }
    }

    fun showSearch() {
        binding.searchInput.visibility = View.VISIBLE
        binding.searchInput.requestFocus()
    }

    fun hideSearch() {
        binding.searchInput.visibility = View.GONE
        hideKeyboard()
        // Only a non-empty box is cleared, so the lists do not reload when nothing was searched.
        if (binding.searchInput.text.isNotEmpty()) {
            binding.searchInput.setText("")
            setSearchTerm("")
        }
    }

    fun setSearchTerm(term: String) {
        // Both views get the term. Whichever one is not shown is null and is skipped.
        listFragment()?.let {
            it.searchTerm = term
            // A page still loading is for the old term; the list reloads from its first page.
            it.loading = false
            it.retrieveMatches(true)
        }
        // Returning here when there is no stack view leaves the list update above in place.
        val stack = stackFragment() ?: return
        stack.searchTerm = term
        // A search replaces the stack rather than merging its results into the cards shown.
        stack.onPostRefreshMatches(true)
    }

    /**
     * Remembers the profile picture for the next start and shows it on the Me button.
     */
    fun cacheProfilePic() {
        val picture = MinerelApplication.getProfilePictureName()
        SP.putString("LastProfilePic", picture)
        ProfilePictureCoroutine(picture, this).run()
    }

    /**
     * Puts the counts of the last user summary on the tab badges.
     */
    fun applyPendingSummary() {
        // Nothing is shown until a summary exists. The counts then come straight from it.
        val summary = MinerelApplication.userSummary ?: return
        setNotificationCount(this, summary.unreadMessages, binding.bottomNavigationTab.notificationChats)
        setNotificationCount(this, summary.unseenVisitors, binding.bottomNavigationTab.notificationVisitors)
        setNotificationCount(this, summary.unseenMatches, binding.bottomNavigationTab.notificationMatches)
        lastUnseenGroupReplies = summary.unseenGroupReplies
        // notificationBadge carries the group-reply count.
        setNotificationCount(this, summary.unseenGroupReplies, binding.bottomNavigationTab.notificationBadge)
        CheckExtraMenuButtonTask(this).run()
    }

    /**
     * The activities badge; the activities list calls this from its loading coroutine, so the view
     * is set on the UI thread.
     */
    fun populateActivityNotification(count: Int) {
        // count is widened to Long to match setNotificationCount.
        runOnUiThread { setNotificationCount(this, count.toLong(), binding.bottomNavigationTab.notificationActivities) }
    }

    fun setMatchCountView(count: Long, view: TextView) {
        setNotificationCount(this, count, view)
    }

    fun addMatch(match: Match, type: MatchType) {
        // Both calls do nothing while the Chats fragment has not been created.
        currentFragment?.addMatch(match, type)
        currentFragment?.refreshChats()
    }

    fun updateMatchStatus(userId: Long, status: LikeStatus) {
        // The chat list is refreshed as a whole.
        currentFragment?.refreshChats()
    }

    fun updateChat(userId: Long, squadId: Long, text: String, state: Int, time: LocalDateTime) {
        currentFragment?.refreshChats()
    }

    /**
     * Rates a user shown on a profile opened from the stack, as a swipe right or left would.
     */
    fun rateUser(userId: Long, like: Boolean) {
        val stack = stackFragment() ?: return
        // As the card's own buttons do: the top card (the profile opened) swipes away and is rated.
        if (stack.matches.getOrNull(stack.currentIndex)?.profile?.userID == userId) {
            stack.binding?.swipeLayout?.performFullSwipe(like, 300L)
        } else {
            // Any other user is rated directly, with 5 for a like and 1 otherwise, launched in
            // defaultScope.
            defaultScope.launch { stack.processSwipe(userId, if (like) 5 else 1, null, null, null, null, null) }
        }
    }

    fun onStackSwipe(limit: Int) {
        // A limit of 0 or less leaves the match count as it is.
        if (limit > 0) updateMatchCountTask(ActivityRefs.remainingStackResults)
    }

    /**
     * Counts the tutorial's likes and skips, reported when the tutorial is skipped.
     */
    fun updateTutorialIfNeeded(liked: Boolean) {
        // likeCount plus skipCount is the number of tutorial cards answered.
        if (liked) likeCount++ else skipCount++
    }

    /**
     * The Social tab's plus button.
     */
    fun handleSocialTab() {
        showMain()
    }

    /**
     * Brings the Social tab forward and opens the new-topic form.
     */
    fun showMain() {
        gotoPage(MainTab.Social)
        // The page is selected first, so the form opens over the Social tab. When Social is
        // hidden, gotoPage ignores it, but the form still opens.
        showPostTopicDialog()
    }

    companion object {
        @JvmField
        val defaultValue = 0

        /**
         * Shows [count] on a tab badge, or hides the badge when there is nothing to count.
         */
        @JvmStatic
        fun setNotificationCount(activity: MainActivity, count: Long, view: TextView) {
            // The text is set even at zero, so the badge already reads correctly when it next
            // becomes visible.
            view.text = count.toString()
            // INVISIBLE rather than GONE keeps the badge's space, so the tab layout does not shift
            // as counts come and go. Negative counts hide the badge too.
            view.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        }
    }
}
