/*
 * Holds process-wide mutable state in one singleton. This includes weak references to the current
 * screens and list views, session, sync and ad flags, pending deep-link values, service base URLs
 * and swipe-stack counters, plus a helper that builds the no-matches message. Each member is a
 * plain var, so any caller can read or overwrite it, and nothing here synchronizes access. The
 * weak references do not keep their activities or fragments alive, so readers must handle both a
 * null reference and a null get().
 */
package app.clicks

import activities.ActivitiesListFragment
import android.content.res.Resources
import app.evrizo.EvriZoAdapter
import app.passwordrecovery.RecoverySuccessFragment
import app.tags.TagAdapter
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MeActivity
import com.minerel.minerel.R
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.database.models.SearchParameters
import com.minerel.minerel.loginregister.LoginRegisterActivity
import com.minerel.minerel.social.TopicActivity
import java.lang.ref.WeakReference
import org.threeten.bp.LocalDateTime
import social.SocialListFragment

object ActivityRefs {
    
    @JvmField
    var mainActivityRef: WeakReference<MainActivity>? = null
    var showTutorial = false
    
    var meActivityRef: WeakReference<MeActivity>? = null
    var syncEnabled = false
    var lastSyncTime: Long = 0
    var syncRunning= false
    var showBanner = false

    
    @JvmField
    var conversationActivityRef: WeakReference<ConversationActivity>? = null
    
    @JvmField
    var topicActivityRef: WeakReference<TopicActivity>? = null
    @JvmField
    var loginRegisterActivityRef: WeakReference<LoginRegisterActivity>? = null
    var loggedIn = false
    
    var pendingDeepLink = ""
    var pendingToken = ""
    
     var networkAvailable = false
    
    var adsEnabled = false
    var premiumUser = false

    
    
    /**
     * Holds a TagAdapter despite the name. Like every Ref below, it is weak, so the held object
     * can be collected while this reference is still set.
     */
    var searchFragmentRef: WeakReference<TagAdapter>? = null
    var profileFragmentRef: WeakReference<RecoverySuccessFragment>? = null
    @JvmField
    var chatFragmentRef: WeakReference<SocialListFragment>? = null
    @JvmField
    var settingsFragmentRef: WeakReference<ActivitiesListFragment>? = null
    var feedFragmentRef: WeakReference<EvriZoAdapter>? = null
    /**
     * The same list instance is shared by every caller, so an add or remove through any reference
     * is seen everywhere. Reassigning it replaces the list for all callers.
     */
    var selectedTopicIds: ArrayList<Int> = ArrayList()
    /**
     * The server every api call and upload path starts with; runs and tests point it at the
     * stand-in server.
     */
    @JvmField
    var baseUrl = "https://service.example/"
    /**
     * The GIF and meme search services of the conversation screen; runs and tests set them like
     * baseUrl.
     */
    var giphyBaseUrl = "https://api.giphy.com/"
    var memeListUrl = "https://api.imgflip.com/get_memes"

    var stackLimit = 0
    var remainingStackResults = 0
    /**
     * Null until a swipe time is stored.
     */
    var lastSwipeTimestamp: LocalDateTime? = null
    var tutorialEnabled = false
    @JvmField
    var likedAfterRegistration = false

    /**
     * What the matches screens searched for, shown when nobody matched: the filters in force.
     */
    fun describeSearch(resources: Resources, parameters: SearchParameters): String {
        // Each flag counts only when exactly 1, so a value of 2 adds no filter line. lastOnline
        // counts when it is positive.
        val filters = ArrayList<String>()
        if (parameters.inMyCountry == 1) filters.add(resources.getString(R.string.search_in_my_country))
        if (parameters.verifiedOnly == 1) filters.add(resources.getString(R.string.verified_only))
        if (parameters.filledProfiles == 1) filters.add(resources.getString(R.string.search_filled_profiles))
        if (parameters.lastOnline > 0) filters.add(resources.getString(R.string.search_recently_online))
        val text = resources.getString(R.string.no_matches_for_search)
        // For example, with inMyCountry=1, filledProfiles=1 and the rest 0, the result is the base
        // text, a blank line, then the country and filled-profile lines joined by one newline.
        // With no filters, only the base text is returned.
        return if (filters.isEmpty()) text else text + "\n\n" + filters.joinToString("\n")
    }

}
