/*
 * Shows communities split into joined ones and suggestions, fetched from the API on a background
 * scope and applied to the list on the main scope. onCreate wires a RecyclerView to a
 * MultiTypeItemAdapter that shares the mutable totalList, and refreshCommunities replaces that
 * list's contents in place before notifying the adapter. Each CommunityItem carries a weak
 * reference to this activity as its listener. Selection sets selectionInProgress; in this file the
 * flag is cleared only for an item that is neither joined nor linked to a community.
 */
package com.minerel.minerel.community


import com.minerel.minerel.database.*
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.CommunityActionListener
import app.adapters.CommunityItem
import app.adapters.ItemModel
import app.adapters.MultiTypeItemAdapter
import app.adapters.OnJoinContinuation
import app.adapters.OnSelectedContinuation
import app.adapters.LongClickContinuation
import app.adapters.TextItem
import app.clicks.DialogClickListener
import app.coroutines.CoroutineLauncher
import app.ui.binding.CommunityBinding
import kotlin.jvm.internal.Ref.ObjectRef
import app.messaging.showConnectivityError
import app.style.MinerelActivity
import androidx.core.view.WindowInsetsControllerCompat
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Community
import java.lang.ref.WeakReference

class CommunityActivity : MinerelActivity(), CommunityActionListener {

    companion object {
        /**
         * Mode handed to MultiTypeItemAdapter in onCreate.
         */
        const val DEFAULT_MODE = 0
    }

    lateinit var binding: CommunityBinding
    lateinit var adapter: MultiTypeItemAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Makes onItemSelected ignore further selections while one is being handled.
     */
    var selectionInProgress = false
    /**
     * The same list instance the adapter holds, so refreshCommunities must change it in place and
     * never reassign it.
     */
    lateinit var totalList: ArrayList<ItemModel>

    //region Override Functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommunityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        linearLayoutManager = LinearLayoutManager(this)
        val fullPageItem = WindowInsetsControllerCompat(window, window.decorView)
        // Requests dark status bar icons, suited to a light background.
        fullPageItem.isAppearanceLightStatusBars = true
        binding.recyclerView.layoutManager = linearLayoutManager
        totalList = ArrayList()
        binding.swipeRefreshLayout.setOnRefreshListener { refreshCommunities() }
        adapter = MultiTypeItemAdapter(
            totalList,
            DEFAULT_MODE
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        // Initial load; swipe-to-refresh runs the same path.
        refreshCommunities()
    }

    override fun onItemSelected(item: CommunityItem) {
        // Debounce check under the key "OnChanged" with a window of 250; when it reports a recent
        // call, the tap is dropped before the in-progress flag is looked at.
        if (MinerelApplication.appState.isCalledWithinWindow("OnChanged", 250)) return
        if (selectionInProgress) return
        selectionInProgress = true
        Log.i("Minerel", "Entry selected: $item")
        // Joined items, including the "all" entry that has no community, are opened; an unjoined
        // item with a community is joined; an unjoined item without one does nothing.
        when {
            item.joined -> CoroutineLauncher.launch(mainScope, OnSelectedContinuation(item, this)::invoke)
            item.community != null -> {
                Log.d("Minerel", "Joining community")
                CoroutineLauncher.launch(mainScope, OnJoinContinuation(this, item)::invoke)
            }
            else -> selectionInProgress = false
        }
    }

    override fun onItemLongClick(item: CommunityItem) {
        // Only joined items can be left.
        if (!item.joined) return
        if (MinerelApplication.appState.isCalledWithinWindow("OnLeaveCommunity", 250)) return
        val alertBuilder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        alertBuilder.setTitle(getString(R.string.community_leave) + "?")
        alertBuilder.setMessage(getString(R.string.community_leave_confirm))
        // The negative button reaches the dialog through this holder once it is created
        val dialogHolder = ObjectRef<AlertDialog>()
        // Confirming launches the leave continuation on the main scope.
        alertBuilder.setPositiveButton(getString(R.string.community_leave)) { _, _ -> CoroutineLauncher.launch(mainScope, LongClickContinuation(this, item)::invoke) }
        alertBuilder.setNegativeButton(
            getString(R.string.no),
            DialogClickListener(dialogHolder, 1)
        )
        val alert = alertBuilder.create()
        dialogHolder.element = alert
        alert.show()
    }
    //endregion

    //region Community Functions
    fun refreshCommunities() {
        // Network work runs on defaultScope, and every view change is posted back to mainScope.
        CoroutineLauncher.launch(defaultScope) {
            // Without an initialized API nothing is fetched and the spinner stops.
            if (!initializeAPI()) {
                CoroutineLauncher.launch(mainScope) {
                    binding.progressBar.visibility = View.INVISIBLE
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                return@launch
            }
            try {
                Log.d("Minerel", "Retrieving communities")
                val response = api.getCommunities()
                Log.d("Minerel", response.toString())
                // Rows are built off the main thread into a separate list so that totalList is
                // touched only on the main scope.
                val copy = ArrayList<ItemModel>()
                val communityList = response?.model
                // A null response or model leaves copy empty, which clears the displayed list.
                if (communityList != null) {
                    for (item in buildCommunityEntries(communityList)) {
                        copy.add(item)
                    }
                }
                CoroutineLauncher.launch(mainScope) {
                    // Clearing and refilling keeps the instance the adapter holds;
                    // notifyDataSetChanged then redraws every row.
                    totalList.clear()
                    for (item in copy) totalList.add(item)
                    adapter.notifyDataSetChanged()
                    binding.progressBar.visibility = View.INVISIBLE
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            } catch (exception: Exception) {
                CoroutineLauncher.logException(exception)
                // On failure the old list stays and the refresh indicator stops.
                CoroutineLauncher.launch(mainScope) {
                    this@CommunityActivity.showConnectivityError()
                    binding.progressBar.visibility = View.INVISIBLE
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    /**
     * Builds rows in order: the "my communities" header, a synthetic "all" entry with no
     * community, each community with Suggested == 0 as joined, the suggested header, then each
     * with Suggested == 1 as joinable. Other Suggested values appear in neither section. For
     * example, Suggested values [0, 1, 2] give five rows: header, all, first community, suggested
     * header, second community.
     */
    fun buildCommunityEntries(communityList: List<Community>): List<ItemModel> {
        val myHeader =
            TextItem(getString(R.string.my_communities))
        val suggestedHeader =
            TextItem(getString(R.string.suggested_communities))
        val buffer: ArrayList<ItemModel> = ArrayList()
        var entry = CommunityItem()
        entry.detail = getString(R.string.community_all)
        entry.text = getString(R.string.community_all)
        entry.actionText = getString(R.string.community_view)
        entry.community = null
        entry.joined = true
        buffer.add(myHeader)
        entry.listener = WeakReference(this)
        buffer.add(entry)
        // Stays true when no community has Suggested == 1, which adds a placeholder text row after
        // the suggested header.
        var noSuggestions = true
        for (eachCommunity in communityList) {
            if (eachCommunity.Suggested != 0) continue
            entry = CommunityItem()
            entry.detail = eachCommunity.Description
            entry.text = eachCommunity.Name
            entry.joined = true
            entry.community = eachCommunity
            entry.actionText = getString(R.string.community_view)
            entry.listener = WeakReference(this)
            buffer.add(entry)
        }

        buffer.add(suggestedHeader)
        for (eachCommunity in communityList) {
            if (eachCommunity.Suggested != 1) continue
            // joined is left at CommunityItem's default here, unlike the first loop, which sets it
            // to true.
            entry = CommunityItem()
            entry.detail = eachCommunity.Description
            entry.text = eachCommunity.Name
            entry.community = eachCommunity
            entry.actionText = getString(R.string.join)
            entry.listener = WeakReference(this)
            buffer.add(entry)
            noSuggestions = false
        }
        if (noSuggestions) {
            buffer.add(TextItem(getString(R.string.no_more_communities)))
        }
        return buffer
    }
    //endregion
}
