/*
 * Runs the two-page flow shown after sign-up: a default photo page (EditPhotosDefault) and then a
 * photo-swipe page, whose finishPostRegistration ends the flow. onCreate logs the sign-up to
 * analytics when consent allows it. If the api token is empty, it restores the api credentials
 * from the stored session. It then picks the starting page and, when no profile is loaded,
 * refreshes the user to decide whether the account counts as new. onStart sends the stored
 * consents and the device language to the api until those calls succeed. currentPage goes into the
 * instance state, and on recreation it is restored together with the tagged page fragment.
 */
package com.minerel.minerel.postregistration

import app.analytics.firebaseAnalytics
import app.analytics.initialize
import app.analytics.logEvent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentTransaction
import session.AuthStore
import app.clicks.ActivityRefs
import com.google.firebase.analytics.FirebaseAnalytics
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import app.ui.binding.ActivityPostregistrationBinding
import app.coroutines.launch
import app.coroutines.logException
import app.editprofile.EditPhotosDefault
import app.editprofile.PhotoSwipeEnabledFragment
import app.messaging.DateFormatting
import storage.SP
import app.style.ChatColors
import app.style.MinerelActivity
import org.threeten.bp.LocalDateTime as DateTime
import java.util.Locale

class PostRegistration : MinerelActivity() {
    /**
     * Set only after api.setCulture returns without throwing, so a later onStart tries again while
     * it is false and consents are still unsent.
     */
    var cultureSet = false
    /**
     * Set from the background coroutine only after SetAllConsents_async returns; while it is
     * false, every onStart sends the consents again.
     */
    var consentsSent = false
    /**
     * 0 is the EditPhotosDefault page and 1 is the PhotoSwipeEnabledFragment page; the click
     * listeners act only on these two values.
     */
    var currentPage = DEFAULT_PAGE

    /**
     * The page under the name the Continue dispatcher (ClickDispatcher3) uses.
     */
    var step: Int
        get() = currentPage
        set(value) {
            currentPage = value
        }
    /**
     * Inflated in onCreate before any listener or toggleContinue can use it.
     */
    lateinit var binding: ActivityPostregistrationBinding
    /**
     * Pages adapter that ClickDispatcher2 case 19 resets; this screen adds its pages as fragments
     * and sets none.
     */
    var pagerAdapter: androidx.viewpager.widget.PagerAdapter? = null
    /**
     * The page-1 fragment, kept so Continue can call finishPostRegistration. After recreation it
     * is looked up by its class-name tag; if nothing is found it stays null and Continue on page 1
     * does nothing.
     */
    var pageFragment : PhotoSwipeEnabledFragment? = null

    /**
     * True shows an enabled-looking Continue: the progress bar is hidden, and the button gets
     * white text on green. False only restyles the button as Skip with dark text on a transparent
     * background and leaves both visibilities unchanged. The work is posted through
     * launch(mainScope).
     */
    fun toggleContinue(vl: Boolean) {
        launch(mainScope) {

            if (vl) {
                binding.savingProgress.visibility = View.INVISIBLE
                binding.continueButton.visibility = View.VISIBLE
            }
            binding.continueButton.text = getString(if (vl) R.string.app_continue else R.string.skip)
            binding.continueButton.setTextColor(if (vl) ChatColors.white else ChatColors.darkSurface)
            binding.continueButton.setBackgroundColor(if (vl) 0xFF8AC926.toInt() else 0)
        }
    }

    /**
     * Swaps the Continue button for the progress bar whatever show is; toggleContinue(true) swaps
     * them back.
     */
    fun showProgress(show: Boolean) {
        binding.savingProgress.visibility = View.VISIBLE
        binding.continueButton.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Analytics starts when no consent is stored or when its firebase value is anything but 0.
        // The sign-up method is "facebook" when ActivityRefs.pendingToken is non-blank and
        // "normal" otherwise.
        if (MinerelApplication.consent == null || MinerelApplication.consent!!.firebase != 0) {
            initialize(this)
            val method = if (!ActivityRefs.pendingToken.isBlank()) "facebook" else "normal"
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.METHOD, method)

            firebaseAnalytics?.logEvent(
                FirebaseAnalytics.Event.SIGN_UP, bundle
            )
        }

        binding = ActivityPostregistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The session triple is read as (user id, token, username). A zero id or a blank token is
        // only logged, and the api fields stay as they were.
        if (api.token.isEmpty()) {
            logException(Exception("Post registration and API Token is empty"))
            val loaded = AuthStore.loadSession(applicationContext)
            if (loaded.first == 0L || loaded.second.isBlank()){
                logException(Exception("Post registration and user is not logged in"))
            }
            else{
                api.userID = loaded.first
                api.token = loaded.second
                api.username = loaded.third
            }
        }

        binding.headerTitle.text = getString(R.string.sign_up)

        binding.back.setOnClickListener {
            // Back leaves the screen only from page 0; on page 1 this listener does nothing.
            if (currentPage == 0) {
                finish()
            }
        }

        binding.continueButton.setOnClickListener {
            // The default photo fragment is hidden, not removed, and the swipe page is added over
            // it. The !! expects the fragment that was added under that tag when the flow started
            // at page 0.
            if (currentPage == 0) {
                val photoFragment = PhotoSwipeEnabledFragment()
                pageFragment = photoFragment

                supportFragmentManager.beginTransaction().apply {
                    hide(supportFragmentManager.findFragmentByTag(EditPhotosDefault::class.java.name)!!)
                    add(R.id.postRegistrationLayout, photoFragment, PhotoSwipeEnabledFragment::class.java.name)
                    commit()
                }

                currentPage = 1
            } else if (currentPage == 1) {
                // The last page: the profile fragment takes the user on to the main screen.
                pageFragment?.finishPostRegistration()
            }
        }

        // The button starts in its Skip look.
        toggleContinue(false)

        val photoDNAConsent = MinerelApplication.consent?.MSPhotoDNA

        if (savedInstanceState == null) {

            // Page 0 is used only when pendingToken is blank and MSPhotoDNA consent is missing or
            // non-zero. For example, a blank token with MSPhotoDNA = 0 goes straight to page 1.
            if (ActivityRefs.pendingToken.isBlank() && (photoDNAConsent == null || photoDNAConsent != 0)) {
                val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
                ft.add(R.id.postRegistrationLayout, EditPhotosDefault(), EditPhotosDefault::class.java.name)
                ft.commit()
                currentPage = 0
            }
            else{
                val photoFragment = PhotoSwipeEnabledFragment()
                pageFragment = photoFragment

                supportFragmentManager.beginTransaction().apply {
                    add(R.id.postRegistrationLayout, photoFragment, PhotoSwipeEnabledFragment::class.java.name)
                    commit()
                }

                currentPage = 1
            }
        } else {

            // The fragment manager brings back the fragments itself, so only the page number and
            // the fragment reference need restoring.
            currentPage = savedInstanceState.getInt("CurrentPage", DEFAULT_PAGE)
            pageFragment = supportFragmentManager.findFragmentByTag(PhotoSwipeEnabledFragment::class.java.name) as? PhotoSwipeEnabledFragment
        }

        logEvent("PostRegistration", "Normal", "")
        logEvent("post_registration")

        if (MinerelApplication.profile == null) {
            // Runs off the main thread; any failure in the API setup or the refresh is only
            // logged.
            launch(defaultScope) {
                try {
                    initializeAPI()
                    MinerelApplication.refreshUser()

                    val memberSinceDate =
                        MinerelApplication.profile?.memberSince?.let { DateFormatting.fromDate(it) }
                    val firstRegistrationDate =
                        MinerelApplication.profile?.registrationTime?.let { DateFormatting.fromDate(it) }
                    Log.d(
                        "Member since", memberSinceDate.toString() + " " + firstRegistrationDate + " " + MinerelApplication.profile.toString()
                    )
                    // The threshold is 30 days before now. A memberSince date 40 days old is
                    // older, so nothing happens; if both dates are null or newer, the new-member
                    // flags are set.
                    val memberSinceTime = DateTime.now().minusDays(30)

                    // Only an account with no date older than the threshold counts as newly registered
                    if ((memberSinceDate != null && memberSinceDate < memberSinceTime) || (firstRegistrationDate != null && firstRegistrationDate < memberSinceTime)) {

                    } else {
                        // These flags live on ActivityRefs for other screens to read.
                        ActivityRefs.showTutorial = true
                        ActivityRefs.showBanner = true
                        logEvent("just_registered", "", "")
                        trackEvent("just_registered")
                        Log.d("Minerel", "New member signal")
                    }
                }
                catch (e : Exception){
                    logException(e)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back on recreation.
        outState.putInt("CurrentPage", currentPage)
    }

    override fun onStart() {
        super.onStart()
        // This guard covers both the consent call and the culture call. With no stored consent,
        // nothing is sent and both flags stay false.
        if (!consentsSent){

            if (MinerelApplication.consent != null) {
                launch(defaultScope) {

                    try {
                        // The api sends nothing before it is initialized (onCreate starts that too).
                        initializeAPI()
                        // GoogleAdsPerso, MinerelGeneral and Geolocation are always sent as "-1",
                        // whatever the stored consent holds.
                        api.SetAllConsents_async(mapOf(
                            Pair("MSPhotoDNA", MinerelApplication.consent!!.MSPhotoDNA.toString()),
                                Pair("AppCenter", MinerelApplication.consent!!.appCenter.toString()),
                                Pair("Firebase", MinerelApplication.consent!!.firebase.toString()),
                                Pair("GoogleAdsPerso", "-1"),
                                Pair("GetIPIntel", MinerelApplication.consent!!.getIPIntel.toString()),
                                Pair("USTransfer", MinerelApplication.consent!!.USTransfer.toString()),
                                Pair("MinerelGeneral", "-1"),
                                Pair("MinerelAutomated", MinerelApplication.consent!!.minerelAutomated.toString()),
                                Pair("Sensitive", MinerelApplication.consent!!.sensitive.toString()),
                                Pair("Geolocation", "-1"),
                                Pair("Cookies", MinerelApplication.consent!!.cookies.toString()),
                                Pair("Serious", MinerelApplication.consent!!.serious.toString())
                            ))
                        consentsSent = true
                    }
                    catch (e : Exception){
                        logException(e)
                    }
                }

                // The language code is read on the main thread before the coroutine starts.
                val lang = Locale.getDefault().language

                // This coroutine is separate from the consent call, so a setCulture failure does
                // not stop consentsSent from being set.
                if (!cultureSet) launch(defaultScope) {
                    try {
                        initializeAPI()
                        api.setCulture(lang)
                        cultureSet = true
                    }
                    catch (e : Exception){
                        logException(e)
                    }
                }
            }
        }
        try {
            // Each start resets the stored tab selection to 0, and a storage failure is only
            // logged.
            SP.putInt("LastSelectedTab", 0)
        }
        catch (e : Exception){
            logException(e)
        }
    }

    companion object {
        /**
         * Also the fallback when the saved state has no CurrentPage entry.
         */
        const val DEFAULT_PAGE = 0
    }

}
