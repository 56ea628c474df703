/*
 * Shows match profiles as a two-card swipe stack, loads them from the API and turns each swipe
 * into a rating. onViewCreated and refresh clicks call onPostRefreshMatches, which fills matches
 * through retrieveStackMatches on a background scope and then asks the main scope to draw the
 * first two cards. Each finished swipe arrives in onLoadingChanged, which calls onSwiped; onSwiped
 * starts the rating in the background and moves currentIndex forward. It then reuses the card that
 * was just swiped away to show the match two places ahead, so topCard and mainCard take turns
 * being the active card. Main-scope tasks check binding again before use, because onDestroyView
 * sets it to null while background work can still be running.
 */
package app.matches


import com.minerel.minerel.database.*
import kotlin.jvm.internal.Ref
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.minerel.minerel.IdealMatch
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Match
import com.minerel.minerel.database.models.SearchParameters
import com.minerel.minerel.editprofile.EditProfileActivity
import com.minerel.minerel.user.UserActivity
import app.analytics.logEvent
import app.analytics.trackEvent
import app.clicks.ActionClickListener
import app.clicks.ActivityRefs
import app.clicks.DialogActionClickListener
import app.clicks.DialogClickListener3
import app.clicks.MultiActionClickListener as OptionClickListener
import app.clicks.ActivityRefs as SessionFlags
import app.clicks.updateMatchCountTask
import app.coroutines.launchTask
import app.common.renderProfileCard
import app.coroutines.reportException
import app.dialogs.MatchesCallbacks
import app.editprofile.DialogOptionClickListener
import app.feedback.showPositiveAction
import org.threeten.bp.LocalDateTime as DateTime
import app.messaging.DateFormatting
import app.messaging.resolveProfilePictureUrl
import app.messaging.showInfoDialog
import storage.SP as Prefs
import app.style.ChatColors
import app.style.MinerelActivity
import app.style.MinerelFragment
import app.ui.binding.DialogIconBinding
import app.ui.binding.UserProfileBinding
import app.common.buildProfileDetails
import app.ui.binding.StackMatchesBinding
import app.ui.ViewFactory
import java.util.ArrayList
import java.util.HashSet

/**
 * Shows the matches as a stack of swipeable cards.
 */
class StackMatchesFragment : MinerelFragment(), MatchListStateListener, MatchesCallbacks, MatchActionListener {

    companion object {
        @JvmField
        val defaultValue = 0
        const val DEFAULT_MODE = 0
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only valid while the view exists;
     * tasks that run later must read it into a local and test it for null.
     */
    @JvmField
    var binding: StackMatchesBinding? = null
    /**
     * Match list in stack order. currentIndex points at the match on the active card, and the card
     * behind it shows currentIndex + 1.
     */
    var matches: ArrayList<Match> = ArrayList()
    var currentIndex: Int = 0
    /**
     * Becomes false once a paging fetch adds no new matches, which stops onSwiped from fetching
     * again.
     */
    var hasMoreMatches: Boolean = true
    var searchParameters: SearchParameters = SearchParameters()
    var searchTerm: String = ""
    /**
     * Counts swipes with rating 2 or lower since the last like or the last too-many-lefts popup.
     */
    var leftSwipeCount: Int = 0
    /**
     * Read and cleared only in onSwiped, where it makes the next top-card refill rebuild the card
     * layout even outside tutorial mode.
     */
    var pendingTutorial: Boolean = false
    /**
     * Despite its name, holds the userId of the rating request in flight, or -1 once that request
     * returns. processSwipe uses it to drop a second call for the same user.
     */
    var lastSwipeTime: Long = 0L

    /**
     * Shows or hides the point-system block at once, without animation or saving, unlike
     * togglePointSystem. The collapse label is set to the opposite icon of the current state.
     */
    fun setPointSystemVisible(state: Boolean, container: ViewGroup) {
        val uiBinding = UserProfileBinding.bind(container)
        uiBinding.pointSystem.visibility = if (state) View.VISIBLE else View.GONE
        uiBinding.pointSystemTotal.visibility = if (state) View.VISIBLE else View.GONE
        uiBinding.takeQuestionnaire.visibility = if (!state) View.GONE else View.VISIBLE
        uiBinding.collapse.text = getString(if (!state) R.string.icon_collapse else R.string.icon_expand)
    }

    /**
     * Counts a left swipe and, once the count passes the stored threshold, offers a popup that
     * suggests other ways to browse. In tutorial mode nothing is counted.
     */
    fun checkForTooManyLefts() {
        if (ActivityRefs.tutorialEnabled) {
            return
        }

        try {
            leftSwipeCount++
            var tooManyLefts = Prefs.getInt("LeftSwipesForPopup", 5)
            if (tooManyLefts < 5) {
                tooManyLefts = 5
            }
            Log.d("Minerel", "Checking too many lefts $leftSwipeCount vs $tooManyLefts")
            if (leftSwipeCount > tooManyLefts) {
                launchTask(defaultScope) {
                    trackEvent("Matches", "Too many lefts, asking - $leftSwipeCount vs $tooManyLefts")
                }

                // The popup is built on the main scope. Saving the threshold four times higher and
                // resetting the counter only happen if the fragment still has a context then. For
                // example, 5 becomes 20, so the next popup needs 21 more left swipes.
                launchTask(mainScope) {
                    val context = context ?: return@launchTask
                    Prefs.putInt("LeftSwipesForPopup", tooManyLefts * 4)
                    leftSwipeCount = 0
                    val customPopup = LinearLayout(context)
                    customPopup.orientation = LinearLayout.VERTICAL
                    val paddingDp = 20
                    val pixelScale = resources.displayMetrics.density
                    // Turns 20 dp into pixels; at a density of 2.0 this gives 40 px on every side.
                    val paddingPx = (paddingDp * pixelScale).toInt()
                    customPopup.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                    customPopup.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    val msgText = ViewFactory.createTextView(getString(R.string.change_prefs) + "\n", requireContext(), ChatColors.darkBlue, 0, 14f)
                    customPopup.addView(msgText)
                    val explText = ViewFactory.createTextView(getString(R.string.too_many_lefts) + "\n", requireContext(), ChatColors.textGray, 0)
                    customPopup.addView(explText)
                    val changePrefsBtn = ViewFactory.createButton(getString(R.string.change_preferences), requireContext(), ChatColors.white, -7681754, 14f, 220)
                    customPopup.addView(changePrefsBtn)
                    customPopup.addView(ViewFactory.createSpacer(15, requireContext()))
                    val questionnaireBtn = ViewFactory.createButton(getString(R.string.take_questionnaire), requireContext(), ChatColors.white, ChatColors.darkSurface, 14f, 220)
                    customPopup.addView(questionnaireBtn)
                    customPopup.addView(ViewFactory.createSpacer(15, requireContext()))
                    val listViewBtn = ViewFactory.createButton(getString(R.string.view_as_list), requireContext(), ChatColors.white, ChatColors.palette[1], 14f, 220)
                    customPopup.addView(listViewBtn)
                    customPopup.addView(ViewFactory.createSpacer(15, requireContext()))
                    val noThanksBtn = ViewFactory.createTextButton(getString(R.string.no_thanks), requireContext(), ChatColors.darkSurface, 0)
                    customPopup.addView(noThanksBtn)
                    customPopup.addView(ViewFactory.createSpacer(15, requireContext()))
                    val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                    builder.setView(customPopup)
                    // Holds the dialog once it is created so the buttons can close it
                    val dialog = Ref.ObjectRef<AlertDialog>()
                    // Each button listener gets the shared dialog reference and its own numeric
                    // action code. The reference is filled in just before show, so a click can
                    // only happen after element is set.
                    changePrefsBtn.setOnClickListener(DialogClickListener3(this@StackMatchesFragment, dialog, 5))
                    listViewBtn.setOnClickListener(ActionClickListener(dialog, this@StackMatchesFragment, 4))
                    questionnaireBtn.setOnClickListener(OptionClickListener(this@StackMatchesFragment, dialog, 7))
                    noThanksBtn.setOnClickListener(DialogActionClickListener(dialog, this@StackMatchesFragment, 8))
                    val createdDialog = builder.create()
                    dialog.element = createdDialog
                    createdDialog.show()
                }
            }
        } catch (e: Exception) {
            reportException(e)
        }
    }

    fun togglePointSystem(state: Boolean, container: ViewGroup) {
        val uiBinding = UserProfileBinding.bind(container)
        fadeView(uiBinding.pointSystem, state, container)
        fadeView(uiBinding.pointSystemTotal, state, container)
        fadeView(uiBinding.takeQuestionnaire, state, container)
        uiBinding.collapse.text = getString(if (!state) R.string.icon_collapse else R.string.icon_expand)
        Prefs.putBoolean("PointSystemCollapsed", !state)
    }

    /**
     * Opens the full profile of the match on the active card, with no activity animation
     * (transition resources 0, 0).
     */
    fun onMatchTapped() {
        // Quick repeated taps are filtered by the application-wide "user_click" window check, with
        // a 250 window.
        if (MinerelApplication.isCalledWithinWindow("user_click", 250)) {
            return
        }

        try {
            // An empty list, or an index left negative, opens nothing. A match without a profile
            // still opens UserActivity, with ID 0 and an empty username.
            if (matches.size != 0 && currentIndex >= 0) {
                Log.i("Tapped", "tapped")
                val profileIntent = Intent(context, UserActivity::class.java)
                val currentMatch = matches[currentIndex]
                val userId = currentMatch.profile?.userID ?: 0L
                profileIntent.putExtra("UserID", userId)
                val username = currentMatch.profile?.username ?: ""
                profileIntent.putExtra("Username", username)
                profileIntent.putExtra("fromStackMatches", true)
                context?.startActivity(profileIntent)
                activity?.overridePendingTransition(0, 0)
            }
        } catch (e: Exception) {
            reportException(e)
        }
    }

    /**
     * Sends one rating for userId and handles what follows it: a first-time explanation dialog,
     * tutorial progress, analytics, a mutual-match screen, the like follow-up and the
     * too-many-lefts count. Every exception is reported and not rethrown.
     */
    suspend fun processSwipe(userId: Long, rating: Int, username: String?, displayName: String?, pictureUrl: String?, details: String?, match: Match?) {
        try {
            // Stops a duplicate rating for the same user while an earlier postRating for that user
            // has not returned yet.
            if (userId == lastSwipeTime) {
                return
            }

            lastSwipeTime = userId
            try {
                // A rating above 3 counts as a like everywhere in this method; 3 or below is
                // logged as a skip.
                val state = rating > 3
                showSwipeExplanation(state)
            } catch (ex: Exception) {
                reportException(ex)
            }

            // Tutorial progress is only updated for non-negative ratings.
            if (ActivityRefs.tutorialEnabled && rating >= 0) {
                val main = activity as? MainActivity
                val showTutorialState = rating > 3
                main?.updateTutorialIfNeeded(showTutorialState)
            }

            val swipeType = if (rating > 3) "like" else "skip"
            logEvent("post_rating", swipeType, "StackMatches")
            if (rating > 3) {
                logEvent("swipe_right", "", "")
            } else {
                logEvent("swipe_left", "", "")
            }

            // Suspends until the API answers. Only after that is the duplicate guard cleared, so
            // the same user can be rated again.
            val serviceAck = api.postRating(userId, rating, MinerelApplication.profile?.username ?: "")
            lastSwipeTime = -1L
            if (serviceAck != null && serviceAck.model != null) {
                // A reply model of "mutual", in any case, opens the mutual-match flow on the main
                // scope. Null names and picture become empty strings, and a null match becomes a
                // new Match().
                val modelString = serviceAck.model.lowercase()
                if (modelString == "mutual") {
                    launchTask(mainScope) { processSwipeContinuation(userId, username ?: "", displayName ?: "", pictureUrl ?: "", details ?: "", match ?: Match()) }
                }
            }

            // A like resets the left-swipe count. Only ratings of 2 or lower add to it, so a
            // rating of 3 is logged as a skip but does not count toward the popup.
            if (rating >= 4) {
                leftSwipeCount = 0
                launchTask(mainScope) { likedSwipeContinuation(match ?: Match()) }
                val mainActivity = activity as? MainActivity
                mainActivity?.let { it.showPositiveAction(false, "MatchesSwipeRight") }
            } else if (rating <= 2) {
                checkForTooManyLefts()
            }

            // These registration events and user properties are logged on every swipe while
            // showBanner is set, not only on the first one.
            if (SessionFlags.showBanner) {
                logEvent("just_registered", "", "")
                logEvent("just_registered_main_activity", "", "")
                logEvent("just_registered_and_swiped", "", "")
                val main = activity as? MainActivity
                main?.logUserProperty("just_registered", rating.toString(), false)
                val swipedMain = activity as? MainActivity
                swipedMain?.logUserProperty("just_registered_and_swiped", rating.toString(), false)
                if (rating >= 4) {
                    logEvent("just_registered_and_liked", "", "")
                    ActivityRefs.likedAfterRegistration = true
                    val likedMain = activity as? MainActivity
                    likedMain?.logUserProperty("just_registered_and_liked", "", false)
                }
            }
        } catch (ex: Exception) {
            reportException(ex)
        }
    }

    override fun onLoaded() {
        // SwipeLayout reports a short tap on the card here: it opens the profile.
        onMatchTapped()
    }

    /**
     * Reloads matches on a background scope and redraws the stack. showAll set to true empties the
     * current list first; false keeps it and only appends users not already in it.
     */
    fun onPostRefreshMatches(showAll: Boolean) {
        Log.d("Minerel", "RefreshMatches called force=$showAll isAdded=$isAdded this=$this context=$context")
        val frag = this
        launchTask(defaultScope) {
            // Checked again at several points below, because the fragment can lose its context
            // while the API calls are suspended.
            if (context == null) return@launchTask
            if (!initializeAPI()) return@launchTask
            try {
                if (activity != null) {
                    launchTask(mainScope) { refreshMatchesUiContinuation() }
                }

                val postRegistration = SessionFlags.showTutorial
                logEvent(if (postRegistration) "matches_returned_post_registration" else "matches_returned", "", "")

                // A failed fetch is reported and the method goes on with whatever matches already
                // holds.
                try {
                    retrieveStackMatches(showAll)
                } catch (ex: Exception) {
                    reportException(ex)
                }

                try {
                    // The top match is only recorded as a user property when more than one match
                    // was loaded.
                    if (matches.size > 1) {
                        val activityRef = activity as? MinerelActivity
                        if (activityRef != null) {
                            val topMatchUserId = matches[0].profile?.userID ?: -1L
                            activityRef.logUserProperty("Top match", topMatchUserId.toString(), false)
                        }
                    }
                } catch (ex: Exception) {
                    reportException(ex)
                }

                // With no matches, the no-results card is drawn and the method stops before any
                // profile card is built.
                if (matches.size < 1) {
                    renderNoResults(frag)
                    logEvent(if (postRegistration) "matches_zero_results_post_registration" else "matches_zero_results", "", "")
                    return@launchTask
                }

                // Copies each match's CFScore onto its profile so that the profile details built
                // next can use it.
                for (match in matches) {
                    val matchProfile = match.profile
                    if (matchProfile != null) {
                        matchProfile.cfScore = match.CFScore
                    }
                }

                if (context == null) {
                    return@launchTask
                }

                try {
                    // Details for the first two cards are built here in the background. A match
                    // without a profile throws, and the catch below reports it without drawing
                    // cards.
                    val firstProfileDetails = buildProfileDetails(matches[0].profile!!, resources)
                    val nextProfileDetails = if (matches.size > 1) {
                        buildProfileDetails(matches[1].profile!!, resources)
                    } else {
                        null
                    }

                    if (context == null) {
                        return@launchTask
                    }

                    // Reset before the cards are drawn, so the active card shows matches[0] and
                    // the card behind it shows matches[1].
                    currentIndex = 0
                    if (context != null) {
                        launchTask(mainScope) { refreshCardsContinuation(frag, firstProfileDetails, nextProfileDetails) }
                        val mainActivity = activity as? MainActivity
                        if (mainActivity != null) {
                            val matchCount = matches.size
                            // The remaining-count display is only updated when a stack limit is
                            // set.
                            if (ActivityRefs.stackLimit > 0) {
                                launchTask(mainActivity.uiScope) { mainActivity.updateMatchCountTask(matchCount) }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    reportException(ex)
                }
            } catch (ex: Exception) {
                reportException(ex)
            }
        }
    }

    /**
     * Replaces the stack with one no-results card that cannot be swiped, showing a summary of the
     * current search and buttons that are passed action code 2.
     */
    fun renderNoResults(swipeEventListener: MatchListStateListener) {
        // Returns early when there is no view. The same check is repeated on the main scope
        // because the view can be destroyed before the task runs.
        if (binding?.swipeLayout == null) return

        launchTask(mainScope) {
            val safeBinding = binding
            if (safeBinding == null || safeBinding.swipeLayout == null || safeBinding.topCard == null || safeBinding.mainCard == null) {
                return@launchTask
            }

            // The given listener receives the swipe layout's events from now on; swiping is turned
            // off because there is no match to rate.
            safeBinding.swipeLayout.listener = swipeEventListener
            safeBinding.swipeLayout.swipeable = false

            safeBinding.topCard.removeAllViews()
            safeBinding.mainCard.removeAllViews()
            safeBinding.topCard.bringToFront()
            safeBinding.topCard.rotation = 0.0f
            safeBinding.topCard.alpha = 1.0f
            safeBinding.topCard.visibility = View.VISIBLE
            // Puts the card back at its resting offset: stackPadding in dp times density, for
            // example 8 × 3.0 = 24 px.
            safeBinding.topCard.x = safeBinding.swipeLayout.stackPadding * resources.displayMetrics.density

            val cardView = safeBinding.topCard
            val noResultsBinder = DialogIconBinding.inflateAttached(layoutInflater, cardView, true)

            noResultsBinder.firstButton.setOnClickListener(ProfileClickListener(this@StackMatchesFragment, 1))
            noResultsBinder.secondButton.setOnClickListener(LikeButtonListener(this@StackMatchesFragment, 2))

            (noResultsBinder.textView as TextView).text = ActivityRefs.describeSearch(resources, searchParameters)

            noResultsBinder.fourthButton.setOnClickListener(SkipButtonListener(this@StackMatchesFragment, 2))
            noResultsBinder.thirdButton.setOnClickListener(DismissListener(this@StackMatchesFragment, 2))
        }
    }

    /**
     * Fetches matches with the saved search filters and merges them into matches. With a stack
     * limit it never holds more than remainingStackResults + 1 entries.
     */
    suspend fun retrieveStackMatches(showAll: Boolean) {
        searchParameters.loadSelections()

        // During the post-registration tutorial the saved filters are overridden with fixed values
        // for this request only.
        if (SessionFlags.showTutorial) {
            searchParameters.inMyCountry = 0
            searchParameters.radiusSelection = 0
            searchParameters.lastOnline = 3
            searchParameters.filledProfiles = 1
        }

        Log.d("Minerel", "Country set to ${MinerelApplication.profile?.country} SearchTerm=$searchTerm")

        // Asks for 24 results without a stack limit. With a limit it asks for
        // remainingStackResults + 1; for example, 4 remaining asks for 5.
        val matchesResponse = api.getStackMatches(
            searchParameters.radiusSelection,
            searchParameters.lastOnline,
            searchParameters.filledProfiles,
            searchParameters.inMyCountry,
            searchParameters.verifiedOnly,
            searchParameters.responseSpeed,
            if (ActivityRefs.stackLimit <= 0) 24 else ActivityRefs.remainingStackResults + 1,
            MinerelApplication.profile?.country ?: "",
            searchTerm
        )

        // Cleared even when the request returns nothing, so the tutorial filter override is used
        // for one request only.
        SessionFlags.showTutorial = false

        if (matchesResponse == null || matchesResponse.model == null) {
            return
        }

        if (showAll) {
            matches.clear()
        }

        // First load: with a limit, matches are added while the counter is at most
        // remainingStackResults. For example, 4 remaining takes indices 0 to 4, which is five
        // matches.
        if (matches.size == 0) {
            var i = 0

            for (match in matchesResponse.model) {
                if (ActivityRefs.stackLimit <= 0 || i <= ActivityRefs.remainingStackResults) {
                    matches.add(match)
                    i++
                } else {
                    break
                }
            }
        } else {
            // Paging load: a match is skipped when its user is already in the list. Existing
            // matches without a profile are recorded as user ID 0.
            val existingProfileIds = HashSet<Long?>()
            for (match in matches) {
                val existingUserId = match.profile?.userID ?: 0L
                existingProfileIds.add(existingUserId)
            }

            for (match in matchesResponse.model) {
                if (!existingProfileIds.contains(match.profile?.userID)) {
                    if (ActivityRefs.stackLimit <= 0) {
                        matches.add(match)
                    } else {
                        // Adding stops at the first match that would take the list above
                        // remainingStackResults + 1 entries.
                        if (matches.size <= ActivityRefs.remainingStackResults) {
                            matches.add(match)
                        } else {
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the swipe layout when the active card has left the screen. liked says which
     * direction it went.
     */
    override fun onLoadingChanged(liked: Boolean) {
        if (!ActivityRefs.tutorialEnabled && currentIndex < 0 || currentIndex >= matches.size) {
            return
        }

        // A card without the like overlay is not a match card, so nothing is rated for it
        var matchAlreadyChecked: Boolean

        try {
            val currentState = binding!!.swipeLayout.CurrentActive.findViewById<View>(R.id.likeOverlay) == null
            matchAlreadyChecked = currentState
        } catch (ex: Exception) {
            reportException(ex)
            // If the active card cannot be checked, it is treated as a match card, so the swipe is
            // still rated.
            matchAlreadyChecked = false
        }

        onSwiped(liked, matchAlreadyChecked)
    }

    /**
     * Records a swipe: updates the daily stack allowance, starts the rating for a match card and
     * recycles the card that left. Refills normally need two cards' worth of matches; the last
     * match gets the path further down.
     */
    private fun onSwiped(liked: Boolean, matchAlreadyChecked: Boolean) {
        // With a stack limit, each swipe uses one result from the allowance, which never goes
        // below zero. The count and time are saved so they survive a restart.
        if (ActivityRefs.stackLimit > 0) {
            try {
                val mainActivity = activity as? MainActivity
                mainActivity?.onStackSwipe(ActivityRefs.stackLimit)
                ActivityRefs.lastSwipeTimestamp = DateTime.now()
                ActivityRefs.remainingStackResults--
                if (ActivityRefs.remainingStackResults < 0) {
                    ActivityRefs.remainingStackResults = 0
                }
                Prefs.putInt("RemainingStackResults", ActivityRefs.remainingStackResults)
                Prefs.putDate("LastSwipeTimestamp", DateFormatting.toDate(ActivityRefs.lastSwipeTimestamp!!))
            } catch (ex: Exception) {
                reportException(ex)
            }
        }

        if (!matchAlreadyChecked) {
            val previousMatch = matches[currentIndex]
            val previousProfile = previousMatch.profile
            val previousUserId = previousProfile?.userID
            // Without a profile the picture falls back to a fixed file name. The background rating
            // task is then skipped, because the elvis return ends it.
            val previousImageUrl = if (previousProfile != null) previousProfile.resolveProfilePictureUrl() else "profileman.jpg"
            Log.i("Swiped!", "$liked $currentIndex ${previousMatch.profile?.displayName ?: ""}")

            if (ActivityRefs.stackLimit > 0) {
                val mainActivity = activity as? MainActivity
                if (mainActivity != null) {
                    // Remaining count shown to the user is the smaller of the allowance before
                    // this swipe and the matches still queued. For example, 3 left after
                    // decrement, 10 matches and index 2 give min(4, 7) = 4.
                    val previousMatchCount = ActivityRefs.remainingStackResults + 1
                    val matchCount = Math.min(previousMatchCount, matches.size - currentIndex - 1)
                    val numMatchesRemaining = Math.max(0, matchCount)
                    if (ActivityRefs.stackLimit > 0) {
                        launchTask(mainActivity.uiScope) { mainActivity.updateMatchCountTask(numMatchesRemaining) }
                    }
                }
            }

            launchTask(defaultScope) { onSwipedContinuation(
                previousUserId,
                liked,
                previousProfile ?: return@launchTask,
                previousImageUrl,
                previousMatch
            ) }
        }

        // When matches[currentIndex + 2] exists, the card that just left is refilled with it and
        // goes behind the new active card. For example, at index 0 the swiped card shows match 2
        // next.
        if (currentIndex + 2 < matches.size) {
            val nextIndex = currentIndex + 2
            var continueSwiping = false

            // During the tutorial, a top card without the like overlay is an explanation card.
            // Swiping it keeps the tutorial mode going.
            if (ActivityRefs.tutorialEnabled && binding!!.topCard.findViewById<View>(R.id.likeOverlay) == null) {
                continueSwiping = true
            }

            launchTask(mainScope) {
                val safeBinding = binding
                if (safeBinding == null || safeBinding.swipeLayout == null) return@launchTask

                try {
                    val currentActive = safeBinding.swipeLayout.CurrentActive
                    // The active card is switched first. The card that left is then reset in
                    // rotation, alpha, position and overlay alpha, so it shows no leftover swipe
                    // state.
                    if (currentActive == safeBinding.mainCard) {
                        safeBinding.swipeLayout.changeActiveCard(safeBinding.topCard)
                        safeBinding.topCard.visibility = View.VISIBLE
                        safeBinding.mainCard.rotation = 0.0F
                        safeBinding.mainCard.alpha = 1.0F
                        safeBinding.mainCard.x = safeBinding.swipeLayout.stackPadding * resources.displayMetrics.density
                        (safeBinding.mainCard as View).findViewById<View?>(R.id.likeOverlay)?.alpha = 0.0F
                        if (nextIndex >= 0 && nextIndex < matches.size) {
                            matches[nextIndex].run {
                                profile?.let {
                                    // The profile score is set to this match's BestScore before
                                    // its details are built, replacing the CFScore copied at load
                                    // time.
                                    it.cfScore = BestScore.toDouble()
                                }
                                val details = buildProfileDetails(profile!!, resources)
                                renderProfileCard(details, safeBinding.mainCard, resources, false)
                            }
                        }
                    } else {
                        safeBinding.swipeLayout.changeActiveCard(safeBinding.mainCard)
                        safeBinding.mainCard.visibility = View.VISIBLE
                        safeBinding.topCard.rotation = 0.0F
                        safeBinding.topCard.alpha = 1.0F

                        // A tutorial or pending-tutorial card was built from another layout. It is
                        // swapped back for the user_profile layout, and its buttons are bound
                        // again because the new views have no listeners.
                        if (ActivityRefs.tutorialEnabled && safeBinding.topCard.findViewById<View>(R.id.likeOverlay) == null) {
                            safeBinding.topCard.removeAllViews()
                            layoutInflater.inflate(R.layout.user_profile, safeBinding.topCard, true)
                            bindTopCardButtons(safeBinding.topCard)
                            continueSwiping = true
                        } else if (pendingTutorial && safeBinding.topCard.findViewById<View>(R.id.likeOverlay) == null) {
                            pendingTutorial = false
                            safeBinding.topCard.removeAllViews()
                            layoutInflater.inflate(R.layout.user_profile, safeBinding.topCard, true)
                            bindTopCardButtons(safeBinding.topCard)
                            continueSwiping = true
                        }

                        safeBinding.topCard.x = safeBinding.swipeLayout.stackPadding * resources.displayMetrics.density
                        (safeBinding.topCard as View).findViewById<View?>(R.id.likeOverlay)?.alpha = 0.0F
                        matches[nextIndex].run {
                            profile?.let {
                                it.cfScore = BestScore.toDouble()
                            }
                            val details = buildProfileDetails(profile!!, resources)
                            renderProfileCard(details, safeBinding.topCard, resources, false)
                        }
                    }
                } catch (ex: Exception) {
                    reportException(ex)
                }

                // Cleared after the swap whether or not it threw, so the swipe layout can handle
                // the next swipe.
                safeBinding.swipeLayout.calledOnSwipe = false
            }

            // Moved forward right away, not inside the main task, so the paging check below and
            // any later swipe already see the new index.
            currentIndex++

            if (hasMoreMatches && currentIndex > matches.size - 8 && ActivityRefs.stackLimit <= 0) {
                launchTask(defaultScope) {
                    val departingSize = matches.size
                    Log.d("Minerel", "Retrieving additional matches $departingSize")
                    try {
                        retrieveStackMatches(false)
                    } catch (ex: Exception) {
                        reportException(ex)
                        showConnectivityIssues()
                    }

                    Log.d("Minerel", "matches count is ${matches.size}")
                    // A fetch that adds nothing means the server has no more, so paging stops for
                    // this fragment.
                    if (matches.size == departingSize) {
                        hasMoreMatches = false
                    }
                }
            }

            try {
                if (continueSwiping) {
                    launchTask(mainScope) { binding?.swipeLayout?.tutorialMode() }
                } else if (ActivityRefs.tutorialEnabled && nextIndex == 5) {
                    launchTask(mainScope) { binding?.swipeLayout?.showChatCursor() }
                }
                return
            } catch (_: Exception) {
                return
            }
        }

        Log.d("Minerel", "No results being shown $currentIndex ${matches.size}")

        // The match just swiped was the last one, so the no-results card takes over the stack.
        if (currentIndex + 1 >= matches.size) {
            Log.d("Minerel", "render no results")
            renderNoResults(this)
            binding!!.topCard.alpha = 1.0F
            return
        }

        // Only one match is left and it is already on the other card. That card becomes active,
        // and the swiped card is reset and hidden because there is nothing to refill it with. For
        // example, with 5 matches at index 3, the index becomes 4, and the next swipe shows no
        // results.
        launchTask(mainScope) {
            val safeBinding = binding
            if (safeBinding == null || safeBinding.swipeLayout == null) return@launchTask

            try {
                val currentActive = safeBinding.swipeLayout.CurrentActive
                if (currentActive == safeBinding.mainCard) {
                    safeBinding.swipeLayout.changeActiveCard(safeBinding.topCard)
                    safeBinding.mainCard.rotation = 0.0F
                    safeBinding.mainCard.alpha = 1.0F
                    safeBinding.mainCard.x = safeBinding.swipeLayout.stackPadding * resources.displayMetrics.density
                    safeBinding.mainCard.findViewById<View?>(R.id.likeOverlay)?.alpha = 0.0F
                    safeBinding.mainCard.visibility = View.GONE
                } else {
                    safeBinding.swipeLayout.changeActiveCard(safeBinding.mainCard)
                    safeBinding.topCard.rotation = 0.0F
                    safeBinding.topCard.alpha = 1.0F
                    safeBinding.topCard.x = safeBinding.swipeLayout.stackPadding * resources.displayMetrics.density
                    safeBinding.topCard.findViewById<View?>(R.id.likeOverlay)?.alpha = 0.0F
                    safeBinding.topCard.visibility = View.GONE
                }
            } catch (ex: Exception) {
                reportException(ex)
            }

            safeBinding.swipeLayout.calledOnSwipe = false
            // Unlike the refill path above, the index moves forward inside the main task here,
            // after the cards have been swapped.
            currentIndex++
        }
    }

    /**
     * Fades the view in or out over 2 seconds. beginDelayedTransition must run before the
     * visibility change so the transition records the old state; after the change there would be
     * nothing to animate.
     */
    fun fadeView(targetView: View, show: Boolean, layoutRoot: ViewGroup) {
        val transition: Transition = Fade()
        transition.duration = 2000L
        transition.addTarget(targetView)
        TransitionManager.beginDelayedTransition(layoutRoot, transition)
        val targetVisibility = if (show) View.VISIBLE else View.GONE
        targetView.visibility = targetVisibility
    }

    /**
     * Attaches the click listeners of the user_profile layout inside the given card. It must be
     * called again each time that layout is inflated anew.
     */
    fun bindTopCardButtons(rootView: CardView) {
        val topCardBinding = UserProfileBinding.bind(rootView)

        topCardBinding.takeQuestionnaire.setOnClickListener(CardClickListener(this, this, 0))
        topCardBinding.reportUser.setOnClickListener(ActionClickListener(this, this, 3))
        // This listener also gets the card's binding, so it can reach the card's own views.
        topCardBinding.userOnlineStatus.setOnClickListener(DialogOptionClickListener(topCardBinding, this, this, 1))
        topCardBinding.profilePicture.setOnClickListener(DismissListener(this, 1))

        // One listener instance is shared by the three chat controls, and the like and skip icons
        // share one with their text labels, so any of them runs the same action.
        val chatClickListener = CardClickListener(this, this, 1)
        val closeIconClickListener = LikeButtonListener(this, 1)
        val infoClickListener = SkipButtonListener(this, 1)

        topCardBinding.chatButton.setOnClickListener(chatClickListener)
        topCardBinding.bottomChatButton.setOnClickListener(chatClickListener)
        topCardBinding.chatButtonText.setOnClickListener(chatClickListener)
        topCardBinding.collapse.setOnClickListener(DialogActionClickListener(this, topCardBinding, 7))
        topCardBinding.likeButtonText.setOnClickListener(closeIconClickListener)
        topCardBinding.likeButton.setOnClickListener(closeIconClickListener)
        topCardBinding.skipButtonText.setOnClickListener(infoClickListener)
        topCardBinding.skipButton.setOnClickListener(infoClickListener)
    }

    override fun onViewLikedClick() {
        val idealMatchIntent = Intent(context, IdealMatch::class.java)
        context?.startActivity(idealMatchIntent)
    }

    override fun onRefreshClick() {
        // Refreshes without clearing, so the users already in the list stay in place and only new
        // ones are appended.
        onPostRefreshMatches(false)
    }

    override fun onNoMatchesClick() {
        val mainActivity = activity as? MainActivity
        mainActivity?.showTab(2)
    }

    /**
     * Handles the block and report choices for the match on the active card. The dialog is closed
     * before the choice is handled, for every choice.
     */
    override fun onDialogOptionSelected(postId: Long, liked: String?, dialog: AlertDialog) {
        dialog.dismiss()
        // The user is read from the active card before the choice is checked. postId 0 does
        // nothing, 1 blocks at once, and 2 reports on the background scope along with the given
        // text.
        val mutualMatchUserId = matches[currentIndex].profile?.userID

        if (postId == 0L) {
            return
        }

        when (postId) {
            1L -> {
                blockUser(mutualMatchUserId)
            }
            2L -> {
                launchTask(defaultScope) { reportUser(mutualMatchUserId, liked) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = StackMatchesBinding.inflate(inflater, container)
        binding = contentView
        return contentView.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Setting binding to null tells pending main-scope tasks that the view is gone; they check
        // it and stop.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe to assert here, since onCreateView has just set binding.
        val currentBinding = binding!!

        currentBinding.topCard.setOnClickListener(ProfileClickListener(this, 0))
        currentBinding.topCard.findViewById<View?>(R.id.profilePicture)?.setOnClickListener(LikeButtonListener(this, 0))
        currentBinding.mainCard.setOnClickListener(SkipButtonListener(this, 0))
        currentBinding.mainCard.findViewById<View?>(R.id.profilePicture)?.setOnClickListener(DismissListener(this, 0))

        Log.d("Minerel", "OnViewCreated - invoking refreshMatches. Activity is $activity")
        // First load keeps any matches already held, because showAll is false.
        onPostRefreshMatches(false)

        // Right after registration, the other users are notified once the stack is first drawn.
        if (SessionFlags.showBanner) {
            logEvent("just_registered_and_rendered_stack_matches", "", "")
            launchTask(defaultScope) { api.notifyUsersOfRegistration() }
        }
    }

    override fun onShowExplanationClick() {
        val editProfileIntent = Intent(context, EditProfileActivity::class.java)
        context?.startActivity(editProfileIntent)
    }

    /**
     * Shows a one-time explanation for the first like and the first skip, tracked separately. The
     * flag is saved before the dialog is queued, so quick repeat swipes do not open a second one.
     */
    fun showSwipeExplanation(liked: Boolean) {
        if (liked) {
            val alreadyShown = Prefs.getBoolean("ShowedRightSwipe", false)
            if (!alreadyShown) {
                Prefs.putBoolean("ShowedRightSwipe", true)
                launchTask(mainScope) {
                    val safeContext = context ?: return@launchTask
                    // The string resource holds a literal backslash-n, which is turned into a real
                    // line break here.
                    val message = getString(R.string.liked_explanation).replace("\\n", "\n")
                    showInfoDialog(safeContext, "\ue838", R.drawable.circle_green, getString(R.string.liked), message, getString(R.string.o_k))
                }
            }
            return
        }

        val alreadyShown = Prefs.getBoolean("ShowedLeftSwipe", false)
        if (!alreadyShown) {
            Prefs.putBoolean("ShowedLeftSwipe", true)
            launchTask(mainScope) {
                val safeContext = context ?: return@launchTask
                val message = getString(R.string.skipped_explanation).replace("\\n", "\n")
                showInfoDialog(safeContext, "\ue5cd", R.drawable.circle_red, getString(R.string.skipped), message, getString(R.string.o_k))
            }
        }
    }
}
