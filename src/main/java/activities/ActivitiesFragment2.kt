/*
 * Presents suggested squads as a two-card swipe stack, posts a rating for each swipe and moves
 * through the fetched list. The suggestions list holds the squads, and currentIndex points at the
 * one on the card in front. retrieveSquads appends squads not already listed. onLoadingChanged
 * rates the current squad, makes the other card active and refills the card sent to the back. When
 * the list runs out, renderNoResults replaces both cards with a no-results layout; coroutines on
 * mainScope re-check _binding because the view can be destroyed before they run.
 */
package activities



import com.minerel.minerel.database.models.*
import com.minerel.minerel.database.*
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.logEvent
import app.coroutines.CoroutineLauncher
import app.coroutines.CoroutineLauncher.launch
import app.matches.MatchListStateListener
import app.messaging.showInfoDialog
import storage.SP
import app.style.MinerelFragment as BaseFragment
import app.style.ChatColors
import app.ui.binding.ActivitiesBinding
import android.widget.ImageView
import android.widget.TextView
import app.messaging.loadProfileImage
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.SquadSuggestion
import com.minerel.minerel.user.UserActivity
import java.util.HashSet

class ActivitiesFragment2 : BaseFragment(), MatchListStateListener {
    var suggestions = ArrayList<SquadSuggestion>()
    /**
     * Index into suggestions of the squad on the front card; it moves up by one per handled swipe
     * and stays put when the last squad is reached.
     */
    var currentIndex: Int = INITIAL_POSITION
    var _binding: ActivitiesBinding? = null
    /**
     * Throws once _binding is null, so code that can run after onDestroyView checks _binding
     * first.
     */
    val binding get() = _binding!!
    /**
     * Id whose rating post is in progress; a second call for the same id is ignored until the post
     * returns and this is set to -1.
     */
    private var lastSwipedId: Long = 0

    companion object {
        const val INITIAL_POSITION = 0
    }

    fun openUserProfile(position: Int) {
        // Ignore clicks that follow each other too quickly
        if (MinerelApplication.appState.isCalledWithinWindow("activity_click", 250)) {
            return
        }
        try {
            if (suggestions.size == 0) {
                return
            }

            // position picks a member of the squad on the front card: position 4 on a three-member
            // squad returns without opening anything, and a negative one throws into the catch
            // below.
            val userData = suggestions[currentIndex]
            if (position >= userData.users.size) {
                return
            }

            val userActivity = Intent(context, UserActivity::class.java)
            userActivity.putExtra("UserID", userData.users[position].UserID)
            userActivity.putExtra("Username", userData.users[position].Username)

            // Tells the user screen that it was opened from the swipe stack
            userActivity.putExtra("fromStackMatches", true)
            context?.startActivity(userActivity)
            // Zero for both animations opens the user screen without a transition.
            activity?.overridePendingTransition(0, 0)
        } catch (e: Exception) {
            CoroutineLauncher.logException(e)
        }
    }

    fun launchRetrieveSquads() {
        launch(defaultScope) {
            // Fetches and then lays the first two suggestions out on the cards.
            refreshSquads(this@ActivitiesFragment2, this@ActivitiesFragment2, false)
        }
    }

    /**
     * Any score above zero counts as a like; onLoadingChanged passes only 1 or 0.
     */
    suspend fun processSwipe(id: Long, score: Int) {
        try {
            if (id != lastSwipedId) {
                lastSwipedId = id

                // If it's the first time they swipe, let's give them an information popup explaining
                // the different swipes. Only a right swipe counts as liked
                try {
                    showSwipeLayout(score > 0)
                } catch (e: Exception) {
                    CoroutineLauncher.logException(e)
                }
                logEvent(
                    "post_activity_rating",
                    if (score > 0) "like" else "skip",
                    "StackMatches"
                )

                if (score > 0) {
                    logEvent("activity_swipe_right", "", "")
                }
                else {
                    logEvent("activity_swipe_left", "", "")
                }

                // Suspends until the server answers; the duplicate guard stays set for this id the
                // whole time.
                val updateResp = api.postActivityRating(id, score)

                // The rating has been posted, so the same id may be processed again
                lastSwipedId = -1

                // The model is lowercased first, so "Mutual" and "MUTUAL" both match.
                if (updateResp != null && updateResp.model != null &&
                    updateResp.model.lowercase() == "mutual"
                ) {
                    launch(mainScope) {
                        // A mutual match currently triggers no UI
                    }
                }
            }
        } catch (e: Exception) {
            CoroutineLauncher.logException(e)
        }
    }

    /**
     * liked becomes a score of 1 and otherwise 0. The rating post, the card swap and the index
     * step are started independently, with the last two run on mainScope.
     */
    override fun onLoadingChanged(liked: Boolean) {
        // Stops a stale or out-of-range index, for example an empty list, from reading
        // suggestions.
        if (currentIndex < 0 || currentIndex >= suggestions.size) {
            return
        }
        // The id is read now because currentIndex is incremented before the launched coroutines
        // run.
        val suggestedId = suggestions[currentIndex].id
        launch(mainScope) { updateWithRemaining(this@ActivitiesFragment2) }

        launch(defaultScope) {
            processSwipe(suggestedId, if (liked) 1 else 0)
        }

        // Preload the covers - but only for matches that are not displayed yet
        val suggestedIdx = currentIndex + 2
        // With five suggestions and currentIndex 4 nothing follows, so the no-results card is
        // shown and currentIndex is left unchanged.
        if (currentIndex + 1 >= suggestions.size.toInt()) {
            Log.d("Swipester", "No results being shown")
            renderNoResults(this)
            binding.topCard.alpha = 1F
            (activity as? MainActivity)?.populateActivityNotification(0)
            return
        }
        launch(mainScope) {
            if (_binding?.swipeLayout == null) {
                return@launch
            }

            // Go to the next item
            try {
                // The two cards alternate. The one just swiped is reset in rotation, alpha and x
                // offset, then becomes the back card while the other comes to the front.
                if (binding.swipeLayout.CurrentActive == binding.mainCard) {
                    binding.swipeLayout.CurrentActive = binding.topCard
                    binding.topCard.bringToFront()
                    binding.mainCard.rotation = 0F
                    binding.mainCard.alpha = 1F
                    // stackPadding is multiplied by the screen density to get a pixel offset.
                    binding.mainCard.x =
                        (binding.swipeLayout.stackPadding * resources.displayMetrics.density)

                    // Change the visibility of the liked overlay view directly
                    val likeOverlay: View? =
                        _binding?.mainCard?.findViewById<View?>(R.id.likeOverlay)
                    likeOverlay?.alpha = 0F

                    // The recycled card sits behind the new front card, so it receives the
                    // suggestion two ahead: with currentIndex 3 the cards show 4 and 5 after the
                    // swap. Near the end no refill happens.
                    if (suggestedIdx >= 0 && suggestedIdx < suggestions.size) {
                        populateCard(suggestions[suggestedIdx], binding.mainCard)
                    }
                } else {
                    binding.swipeLayout.CurrentActive = binding.mainCard
                    binding.mainCard.bringToFront()
                    binding.topCard.rotation = 0F
                    binding.topCard.alpha = 1F
                    binding.topCard.x =
                        (binding.swipeLayout.stackPadding * resources.displayMetrics.density)
                    val likeOverlay: View? =
                        _binding?.topCard?.findViewById<View?>(R.id.likeOverlay)
                    likeOverlay?.alpha = 0F

                    if (suggestedIdx >= 0 && suggestedIdx < suggestions.size) {
                        populateCard(suggestions[suggestedIdx], binding.topCard)
                    }
                }
            } catch (e: Exception) {
                CoroutineLauncher.logException(e)
            }
            // Cleared after the swap, even when the swap threw, since this line is outside the
            // try.
            binding.swipeLayout.calledOnSwipe = false
        }
        // Runs before the mainScope block above, which therefore relies on suggestedIdx captured
        // earlier rather than on currentIndex.
        currentIndex += 1
    }

    /**
     * A null response or model leaves the list, including any reset, untouched.
     */
    suspend fun retrieveSquads(reset: Boolean = false) {
        val response = api.getSquads()
        if ((response == null) || (response.model == null)) {
            return
        }
        if (reset) {
            suggestions.clear()
        }

        // Append new matches, but make sure each one is distinct
        if (suggestions.size == 0) {
            for (squad in response.model) {
                // Remove the current user from the suggested squad
                squad.removeMeIfNeeded(api.userID)
                suggestions.add(squad)
            }
        } else {
            // Ids already listed are collected so a refetch only appends squads not yet shown.
            val existingIds = HashSet<Long>()
            for (squad in suggestions) {
                existingIds.add(squad.id)
            }
            for (squad in response.model) {
                // Skip squads that are already in the list
                if (!existingIds.contains(squad.id)) {
                    squad.removeMeIfNeeded(api.userID)
                    suggestions.add(squad)
                }
            }

        }

        launch(mainScope) { updateWithRemaining(this@ActivitiesFragment2) }
    }

    /**
     * Fills a card with a suggested squad: the activity, who is in it, and up to four members'
     * pictures.
     */
    fun populateCard(suggestion: SquadSuggestion, card: ViewGroup) {
        card.findViewById<TextView>(R.id.activityTopic)?.text = suggestion.topic
        card.findViewById<TextView>(R.id.activityText)?.text =
            getString(R.string.squads_main_text_short, suggestion.displayNames, suggestion.topic)
        // Four picture slots; members beyond the fourth get no picture. INVISIBLE keeps the empty
        // slots' space, so the layout does not shift.
        val pictures = arrayOf(R.id.firstProfile, R.id.secondProfile, R.id.thirdProfile, R.id.fourthProfile)
        for (i in pictures.indices) {
            val picture = card.findViewById<ImageView>(pictures[i]) ?: continue
            if (i < suggestion.users.size) {
                picture.visibility = View.VISIBLE
                // 40 multiplied by the density gives the image size in pixels, for example 120 at
                // density 3.
                loadProfileImage(suggestion.users[i].simplePicture, card, picture, (40 * resources.displayMetrics.density).toInt(), -1)
            } else {
                picture.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Checked before launching and again inside, because the view can be destroyed between the
     * two.
     */
    fun renderNoResults(frag: MatchListStateListener) {
        if (_binding?.swipeLayout == null) {
            return
        }
        launch(mainScope) {
            if (_binding?.swipeLayout == null) {
                // The view is gone, nothing to render into
                return@launch
            }

            // Reset the swipe layout
            binding.swipeLayout.listener = frag
            binding.swipeLayout.swipeable = false
            // Both cards are emptied, so the no-results layout is the only thing shown.
            binding.topCard.removeAllViews()
            binding.mainCard.removeAllViews()
            binding.topCard.bringToFront()
            binding.topCard.rotation = 0F
            binding.topCard.alpha = 1F
            binding.topCard.x =
                (binding.swipeLayout.stackPadding * resources.displayMetrics.density)

            // attachToRoot is true, so the inflated layout is added straight into topCard.
            layoutInflater.inflate(
                R.layout.activities_no_results,
                binding.topCard,
                true
            )
            binding.topCard.findViewById<View>(R.id.noResultsEditProfile).setOnClickListener(
                EditProfileClickListener(this@ActivitiesFragment2, 1)
            )
            binding.topCard.findViewById<View>(R.id.noResultsResetActivities).setOnClickListener(
                ResetActivitiesClickListener(this@ActivitiesFragment2, 1)
            )
        }
    }

    /**
     * Shows one explanatory dialog per swipe direction, only the first time. The flag is saved
     * before the dialog is launched, so if context is null then, the dialog is never shown.
     */
    fun showSwipeLayout(liked: Boolean) {
        if (liked) {
            if (!SP.getBoolean("ShowedGroupRightSwipe", false)) {
                SP.putBoolean("ShowedGroupRightSwipe", true)
                launch(mainScope) {
                    // The resource text holds literal backslash-n sequences; they are turned into
                    // real line breaks.
                    context?.let { showInfoDialog(it,
                        "\uE838",
                        R.drawable.circle_green,
                        getString(R.string.liked),
                        getString(R.string.activity_liked_explanation).replace(
                            "\\n",
                            "\n"
                        ),
                        getString(R.string.o_k)
                    ) }
                }
            }
        } else {
            if (!SP.getBoolean("ShowedGroupLeftSwipe", false)) {
                SP.putBoolean("ShowedGroupLeftSwipe", true)
                launch(mainScope) {
                    // Mirrors the right-swipe branch with the skip icon, red circle and skipped
                    // texts.
                    context?.let { showInfoDialog(it,
                        "\uE5CD",
                        R.drawable.circle_red,
                        getString(R.string.skipped),
                        getString(R.string.activity_skipped_explanation).replace(
                            "\\n",
                            "\n"
                        ),
                        getString(R.string.o_k)
                    ) }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ActivitiesBinding.inflate(inflater, container)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed makes later guarded coroutines return
        // instead of touching dead views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val palette = ChatColors.palette
        binding.headerBackground.setBackgroundColor(palette.get(2))
        binding.footerBackground.setBackgroundColor(palette.get(2))

        // Loading starts once the view exists, since the refreshed suggestions are laid out onto
        // the cards.
        launchRetrieveSquads()
    }

    /**
     * Nothing is done when loading finishes; the cards are filled by the refresh path instead.
     */
    override fun onLoaded() {}
}
