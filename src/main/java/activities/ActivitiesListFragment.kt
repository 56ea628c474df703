/*
 * Shows a pull-to-refresh list of suggested squads and handles the user's ratings of them.
 * loadActivities starts a background coroutine that initialises the API, fetches squads and builds
 * a fresh item list. It then swaps that list into totalList on the main scope and notifies the
 * shared FeedAdapter. The isLoading and isFetching flags stop a second load from starting while
 * one is in flight, and the failure paths and the normal end of the fetch reset both.
 * onActivityRated removes the rated card from totalList in place and posts the rating in the
 * background. It also shows a one-time explanation dialog for each swipe direction and recounts
 * the notification badge.
 */
package activities

import storage.SP
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.clicks.ActivityRefs
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import app.coroutines.CoroutineLauncher
import app.ui.binding.MatchesFragmentBinding
import java.lang.ref.WeakReference
import app.messaging.showInfoDialog
import social.FeedAdapter
import app.style.MinerelFragment

class ActivitiesListFragment : MinerelFragment() {
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps reading this same instance.
     */
    private lateinit var totalList: ArrayList<ActivityListItem>
    private lateinit var adapter: FeedAdapter
    private var binding: MatchesFragmentBinding? = null
    /**
     * True from the start of loadActivities until its fetch ends or fails; while set, further
     * loadActivities calls return at once.
     */
    private var isLoading = false
    private var isFetching = false
    private var hasMoreActivities = true

    //MANAGE FRAGMENT
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A weak reference lets other code reach this fragment without keeping it alive after it
        // is destroyed.
        ActivityRefs.settingsFragmentRef = WeakReference(this)

        binding = MatchesFragmentBinding.inflate(inflater, container)


        return binding!!.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later code reads the binding through safe calls, so after this point those UI updates
        // become no-ops.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = context

        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val _binding = binding!!
        _binding.recyclerView.layoutManager = linearLayoutManager
        totalList = ArrayList()
        // The adapter shares totalList itself, so later edits to the list only need a notify call.
        adapter = FeedAdapter(totalList, 1)
        _binding.recyclerView.adapter = adapter
        _binding.recyclerView.setHasFixedSize(true)

        val swipeRefresh = binding!!.swipeRefresh
        swipeRefresh.setOnRefreshListener {
            loadActivities(false)
        }
        // Offsets are 40 and 120 density-independent units converted to pixels; at density 3.0
        // they become 120 and 360 pixels.
        swipeRefresh.setProgressViewOffset(false,
            (40 * resources.displayMetrics.density).toInt(),
            (120 * resources.displayMetrics.density).toInt()
        )

        loadActivities(false)

        val bannerFragment = BottomBannerAdFragment()
        // The banner fragment is registered as a scroll listener, so it receives this list's
        // scroll events.
        _binding.recyclerView.addOnScrollListener(bannerFragment)
    }

    fun loadActivities(showHUD: Boolean) {
        // Checked and set before the coroutine starts, so two quick calls on the same thread
        // cannot both launch a fetch.
        if (isLoading) return
        isLoading = true
        if (showHUD) {
            binding?.swipeRefresh?.isRefreshing = true
        }
        hasMoreActivities = true
        if (!hasMoreActivities) return


        // The fetch runs on defaultScope; only changes to views and to totalList are posted to
        // mainScope.
        CoroutineLauncher.launch(defaultScope) {
            suspend fun retrieveMatches(clearList: Boolean) {
                Log.d("Minerel", "Retrieve matches called 2")
                if (isFetching) return

                isFetching = true
                fun copy(list: ArrayList<ActivityListItem>): ArrayList<ActivityListItem> {
                    val copiedList: ArrayList<ActivityListItem> = ArrayList()
                    for (item in list) {
                        copiedList.add(item)
                    }
                    return copiedList
                }

                // Size before the rebuild, compared with the new size at the end of the fetch.
                val lastSize = totalList.size
                val APIInitialised: Boolean = initializeAPI()

                if (!APIInitialised) {
                    // Both flags are reset, so a later loadActivities call can start again.
                    isFetching = false
                    isLoading = false
                    CoroutineLauncher.launch(mainScope) {
                        binding?.progressBar?.visibility = View.INVISIBLE
                        binding?.swipeRefresh?.isRefreshing = false
                    }
                    return
                }

                if (activity != null) {
                    CoroutineLauncher.launch(mainScope) {
                        (activity as? MainActivity)?.cacheProfilePic()
                        (activity as? MainActivity)?.applyPendingSummary()
                    }
                }
                // A thrown exception ends the fetch with both flags reset and a connectivity
                // message, while a null response or Model falls through to the empty-state branch
                // below.
                val suggestedSquadsModel = try {
                    api.getSquads()?.Model
                } catch (error: Exception) {
                    // Both flags are reset, so a later loadActivities call can start again.
                    isFetching = false
                    isLoading = false
                    CoroutineLauncher.launch(mainScope) {
                        binding?.progressBar?.visibility = View.INVISIBLE
                        binding?.swipeRefresh?.isRefreshing = false
                    }
                    showConnectivityIssues()
                    CoroutineLauncher.logError(error)
                    return
                }

                // Keeps the current items unless the list is being cleared
                val list: ArrayList<ActivityListItem> = if (clearList) ArrayList() else copy(totalList)
                // Counts suggestions that have at least one accept; for squads with accepts 2, 0
                // and 5 the badge becomes 2.
                var newCount: Long = 0
                if (suggestedSquadsModel == null) {
                    // With no model and nothing kept, the badge is set to 0 and the empty-state
                    // holder becomes the only item.
                    if (list.size == 0) {
                        (activity as? MainActivity)?.populateActivityNotification(0)
                        list.add(SquadEmptyHolder())
                    }
                    //SHOW "NO GROUP SUGGESTIONS"
                } else {
                    if (context != null) {

                        for (_suggestedSquad in suggestedSquadsModel) {
                            if (_suggestedSquad.accepts > 0) {
                                newCount++
                            }

                            val squadItem = SquadSuggestionItem()
                            squadItem.squadSuggestion = _suggestedSquad
                            list.add(squadItem)
                        }
                        (activity as? MainActivity)?.populateActivityNotification(newCount.toInt())
                    }
                }

                // totalList is replaced only inside this main-scope block, so the adapter never
                // sees a half-built list.
                if (context != null) {
                    CoroutineLauncher.launch(mainScope) {
                        totalList.clear()
                        // A non-null but empty model adds no items, so the empty-state holder is
                        // inserted here instead.
                        if (list.size == 0) {
                            list.add(SquadEmptyHolder())
                        }
                        for (_squad in list) {
                            totalList.add(_squad)
                        }
                        adapter.notifyDataSetChanged()

                        if (context != null) {
                            if (binding?.progressBar != null) {
                                binding!!.progressBar.visibility = View.INVISIBLE
                                binding!!.swipeRefresh.isRefreshing = false
                            }
                        }
                    }
                }

                isFetching = false


                val newSize = list.size
                // Example: 5 items before and 5 after marks that there are no more activities.
                if (lastSize == newSize) {
                    hasMoreActivities = false
                }
                isLoading = false
            }
            // Always passes true, so each load rebuilds from an empty list and the copy of
            // totalList is not used.
            retrieveMatches(true)
        }
    }

    /**
     * Resets ratings on the server and then reloads; if the reset call throws, the reload is
     * skipped.
     */
    fun resetActivities() {
        CoroutineLauncher.launch(defaultScope) {
            try {
                api.resetActivityRatings()
            } catch (error: Exception) {
                CoroutineLauncher.logError(error)
                showConnectivityIssues()
                return@launch
            }

            try {
                loadActivities(false)
            } catch (error: Exception) {
                CoroutineLauncher.logError(error)
                showConnectivityIssues()
            }
        }
    }

    fun onActivityRated(activityId: Long, rating: Int) {
        // Returns without doing anything when the app state reports a "Rating" call within the 250
        // window.
        if (MinerelApplication.appState.isCalledWithinWindow("Rating", 250)) return


        // The loop removes from totalList while iterating over it, and the return after handling
        // the match stops the iteration right after the removal.
        for ((index, listItem) in totalList.withIndex()) {
            if (listItem is SquadSuggestionItem) {
                val _suggestedSquad = listItem.squadSuggestion
                if (_suggestedSquad?.ID == activityId) {
                    totalList.remove(listItem)
                    if (totalList.size > 0) {
                        // The adapter position is the list index plus one, so removing the card at
                        // index 0 notifies position 1.
                        adapter.notifyItemRemoved(index + 1)
                    } else {
                        totalList.add(SquadEmptyHolder())
                        // It takes the removed card's row, the one after the header.
                        adapter.notifyItemChanged(totalList.size)
                    }

                    // The card is already gone from the list before the rating is sent; if posting
                    // fails, the error is only logged and the card stays removed.
                    CoroutineLauncher.launch(defaultScope) {
                        try {
                            api.postActivityRating(activityId, rating)
                        } catch (error: Exception) {
                            CoroutineLauncher.logError(error)
                        }
                    }

                    // A positive rating is treated as a right swipe; zero or a negative rating
                    // goes to the left-swipe branch.
                    if (rating > 0) {
                        if (!SP.getBoolean(
                                "ShowedGroupRightSwipe",
                                false
                            )
                        ) {
                            // The flag is stored before the dialog is posted, so the explanation
                            // is shown at most once even if the context is gone by then.
                            SP.putBoolean(
                                "ShowedGroupRightSwipe",
                                true
                            )

                            CoroutineLauncher.launch(mainScope) {
                                // The string resource holds literal backslash-n sequences, which
                                // are turned into real line breaks here.
                                context?.let { showInfoDialog(it,
                                    text2 = getString(R.string.liked),
                                    textView = getString(R.string.activity_liked_explanation)
                                        .replace(
                                            "\\n",
                                            "\n"
                                        ),
                                    drawable = "\ue838",
                                    backgroundId = R.drawable.circle_green,
                                    firstButton = getString(R.string.o_k)
                                ) }
                            }
                        }
                    } else {
                        if (!SP.getBoolean(
                                "ShowedGroupLeftSwipe",
                                false
                            )
                        ) {
                            SP.putBoolean(
                                "ShowedGroupLeftSwipe",
                                true
                            )

                            CoroutineLauncher.launch(mainScope) {
                                context?.let { showInfoDialog(it,
                                    text2 = getString(R.string.skipped),
                                    textView = getString(R.string.activity_skipped_explanation)
                                        .replace(
                                            "\\n",
                                            "\n"
                                        ),
                                    drawable = "\ue5cd",
                                    backgroundId = R.drawable.circle_red,
                                    firstButton = getString(R.string.o_k)
                                ) }
                            }
                        }
                    }

                    // Recounts accepted suggestions from the remaining list on the main scope; a
                    // null suggestion counts as zero accepts.
                    CoroutineLauncher.launch(mainScope) {
                        var newItems = 0L
                        for (_item in totalList) {
                            if (_item is SquadSuggestionItem) {
                                if ((_item.squadSuggestion?.accepts ?: 0) > 0) {
                                    newItems++
                                }
                            }
                        }
                        (activity as? MainActivity)?.populateActivityNotification(newItems.toInt())
                    }

                    return
                }
            }
        }

    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
