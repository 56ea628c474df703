/*
 * Fills the two swipeable squad cards of an ActivitiesFragment2. It returns early when there is no
 * context or when initializeAPI fails. Otherwise it starts profile-picture caching and
 * pending-summary work on mainScope, then fetches with retrieveSquads. With fewer than two
 * suggestions it renders the no-results view. Otherwise it resets currentIndex and, on mainScope,
 * rebuilds both cards from suggestions 0 and 1 and wires their profile clicks.
 */
package activities

import android.util.Log
import android.view.View
import app.coroutines.handleError
import app.coroutines.launch
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher4
import com.minerel.minerel.MainActivity
import com.minerel.minerel.R
import com.minerel.minerel.database.models.SquadSuggestion

suspend fun refreshSquads(
    act: ActivitiesFragment2,
    frag: ActivitiesFragment2,
    refresh: Boolean,
) {
    if (act.context == null)
        return

    if (!act.initializeAPI())
        return

    if (act.activity != null) {
        launch(act.mainScope) {
            (act.activity as? MainActivity)?.cacheProfilePic()
            (act.activity as? MainActivity)?.applyPendingSummary()
        }
    }

    // A failed fetch only goes to handleError, and the code continues with whatever suggestions
    // already holds.
    try {
        act.retrieveSquads(refresh)
    } catch (ex: Exception) {
        handleError(ex)
    }
    Log.d("SquadApp", "Retrieved ${act.suggestions.size} squads")

    // Each of the two cards needs its own suggestion, so a single suggestion also counts as no
    // results.
    if (act.suggestions.size < 2) {
        act.renderNoResults(frag)
        return
    }

    if (act.context == null)
        return

    try {
        if (act.context == null)
            return

        act.apply {
            currentIndex = 0

            if (context != null) {
                launch(mainScope) {
                    // The block runs later on mainScope, so the view binding may be gone by then.
                    if (_binding?.swipeLayout == null)
                        return@launch

                    binding!!.swipeLayout.listener = frag
                    binding!!.swipeLayout.swipeable = true
                    binding!!.topCard.removeAllViews()
                    binding!!.mainCard.removeAllViews()
                    layoutInflater.inflate(R.layout.activity_description, binding!!.topCard, true)
                    layoutInflater.inflate(R.layout.activity_description, binding!!.mainCard, true)

                    Log.d("SquadApp", "PopulateCard")
                    populateCard(suggestions[0] as SquadSuggestion, binding!!.topCard)
                    populateCard(suggestions[1] as SquadSuggestion, binding!!.mainCard)

                    // Both cards get the same four listeners, with indices 0 to 3 matching the
                    // first to fourth profile; views that are absent are skipped.
                    arrayOf(binding!!.topCard, binding!!.mainCard).forEach {
                        it.findViewById<View>(R.id.firstProfile)
                            ?.setOnClickListener(FirstProfileClick(act, 0))

                        it.findViewById<View>(R.id.secondProfile)
                            ?.setOnClickListener(FirstProfileClick(act, 1))

                        it.findViewById<View>(R.id.thirdProfile)
                            ?.setOnClickListener(FirstProfileClick(act, 2))

                        it.findViewById<View>(R.id.fourthProfile)
                            ?.setOnClickListener(FirstProfileClick(act, 3))
                    }

                    // Marks the top card as the active one.
                    binding!!.swipeLayout.CurrentActive = binding!!.topCard
                }
            }
        }
    } catch (ex: Exception) {
        handleError(ex)
    }
}
