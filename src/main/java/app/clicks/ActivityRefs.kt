package app.clicks

import activities.ActivitiesListFragment
import app.evrizo.EvriZoAdapter
import app.passwordrecovery.RecoverySuccessFragment
import app.tags.TagAdapter
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MeActivity
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.loginregister.LoginRegisterActivity
import com.minerel.minerel.social.TopicActivity
import java.lang.ref.WeakReference
import social.SocialListFragment

/**
 * Process-wide state shared between screens; the WeakReference fields let screens be collected
 * while still referenced here.
 */
object ActivityRefs {
    
    /**
     * Each reference may be null or cleared, so callers must check before use.
     */
    var mainActivityRef: WeakReference<MainActivity>? = null
    var showTutorial = false
    
    var meActivityRef: WeakReference<MeActivity>? = null
    var syncEnabled = false
    /**
     * Zero means no sync has been recorded yet.
     */
    var lastSyncTime: Long = 0
    var syncRunning= false
    var showBanner = false

    
    var conversationActivityRef: WeakReference<ConversationActivity>? = null
    
    var topicActivityRef: WeakReference<TopicActivity>? = null
    var loginRegisterActivityRef: WeakReference<LoginRegisterActivity>? = null
    var loggedIn = false
    
    /**
     * Empty strings mean that nothing is pending.
     */
    var pendingDeepLink = ""
    var pendingToken = ""
    
     var networkAvailable = false
    
    var adsEnabled = false
    var premiumUser = false

    
    
    var tagAdapterRef: WeakReference<TagAdapter>? = null
    var recoverySuccessFragmentRef: WeakReference<RecoverySuccessFragment>? = null
    var socialListFragmentRef: WeakReference<SocialListFragment>? = null
    var activitiesListFragmentRef: WeakReference<ActivitiesListFragment>? = null
    var evriZoAdapterRef: WeakReference<EvriZoAdapter>? = null
    /**
     * A mutable list that every user of this object shares.
     */
    var integerList: ArrayList<Int> = ArrayList()
    var baseUrl = "https://service.example/"

}
