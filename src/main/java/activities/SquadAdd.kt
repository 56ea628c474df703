/*
 * Shows the add-to-group dialog for an existing squad. It hides the current-members list and fills
 * a horizontal candidates list from api.queryUsersForSquad on the default scope, swapping the
 * results in on the main scope. Picking a candidate stores the user id and name in Ref holders and
 * reveals the start button. That button's AddUserToSquadClickListener gets those same holders, so
 * it sees a selection made after it was built.
 */
package activities


import com.minerel.minerel.database.*
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chats.ChatActionListener
import app.chats.MatchType
import app.coroutines.launch
import app.evrizo.EvriZo
import app.evrizo.EvriZoAdapter
import app.conversation.DismissDialogClickListener
import app.style.MinerelActivity
import app.ui.binding.SquadAddDialogBinding
import app.util.AppHelpers.capitalize
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Match
import kotlin.jvm.internal.Ref

fun MinerelActivity.showGroupAddDialog(userId: Long, squadId: Long) {

    // A zero or negative squad id means there is no group to add to, so no dialog is shown.
    if (squadId <= 0) {
        return
    }

    val dialogBuilder = AlertDialog.Builder(this, R.style.FastDialog)
    val binding = SquadAddDialogBinding.inflate(layoutInflater)
    val view = binding.root
    dialogBuilder.setView(view)
    val dialog = dialogBuilder.create()
    dialog.show()


    binding.startChatButton.visibility = View.INVISIBLE

    binding.squadAddTitle.setText(R.string.add_to_group)

    binding.neverMindButton.setOnClickListener(DismissDialogClickListener(dialog, 1))
    binding.aiProgressBar.visibility = View.INVISIBLE
    binding.squadParticipants.text = getString(R.string.n_participants, "1")

    val currentMembers: ArrayList<EvriZo> = ArrayList()
    val currentMatches: MutableList<Match> = ArrayList()
    val candMembers: ArrayList<EvriZo> = ArrayList()
    for (match in currentMatches) {
        val prof = EvriZo(match, false)
        prof.ignoreClicks = true
        currentMembers.add(prof)
    }
    val ranMgr = LinearLayoutManager(this)
    ranMgr.orientation = RecyclerView.HORIZONTAL


    val candAdapter =
        EvriZoAdapter(candMembers)
    binding.currentRecyclerView.visibility = View.GONE
    binding.squadParticipants.visibility = View.GONE

    binding.candidatesRecyclerView.layoutManager = ranMgr
    binding.candidatesRecyclerView.adapter = candAdapter
    candAdapter.notifyDataSetChanged()

    // These holders are shared with the candidate listener and the start button's listener.
    // selected becomes true on the first valid pick and is never reset here, so later picks are
    // ignored.
    val selected = Ref.BooleanRef()
    val currentSquadId = Ref.LongRef()
    currentSquadId.element = squadId
    val selectedUser = Ref.LongRef()
    val currentName = Ref.ObjectRef<String>()
    currentName.element = ""

    candAdapter.listener = object : ChatActionListener {
        override fun onChatAction(match: EvriZo, matchType: MatchType) {
            // A tap is dropped when appState reports another call under the "candidates" key
            // within the 250 window.
            if (MinerelApplication.appState.isCalledWithinWindow("candidates", 250)) {
                return
            }
            Log.d("Minerel", "Processing group add is ${selected.element}")
            // Picks are refused once currentMembers holds 8 or more entries.
            if (currentMembers.size >= 8){
                return
            }
            if (match?.UserID == null){
                return
            }
            if (selected.element) {
                return
            }
            selected.element = true
            selectedUser.element = match.UserID
            // An empty DisplayName falls back to the capitalized Username, and that name also goes
            // into the button label and the success message.
            currentName.element = if (match.DisplayName.isEmpty()) {
                capitalize(match.Username)
            } else {
                match.DisplayName
            }
            binding.startChatButton.text =
                getString(R.string.add_bob_to_conversation, currentName.element)
            binding.startChatButton.visibility = View.VISIBLE

        }
    }


    binding.startChatButton.setOnClickListener(
        AddUserToSquadClickListener(
            binding,
            this@showGroupAddDialog,
            selectedUser,
            userId,
            currentSquadId,
            dialog,
            currentName
        )
    )

    // The progress bar is hidden again only when the reply carries a non-null model; otherwise it
    // stays visible.
    binding.aiProgressBar.visibility = View.VISIBLE
    launch(this@showGroupAddDialog.defaultScope) {
        val resp = api.queryUsersForSquad(userId, currentSquadId.element)
        Log.d("Minerel", "Got users for squad ${userId} ${currentSquadId.element} $resp")
        val iResp = resp?.model
        if (iResp != null) {
            // The new list is built off the main thread, and candMembers is changed only on the
            // main scope, right before notifyDataSetChanged. This keeps the adapter's backing list
            // from changing under it.
            val newMembers: ArrayList<EvriZo> = ArrayList()
            for (match in iResp) {
                val prof = EvriZo(match, false)
                prof.ignoreClicks = true
                newMembers.add(prof)
            }
            //This code must run on the main thread
            launch(this@showGroupAddDialog.mainScope) {
                candMembers.clear()
                candMembers.addAll(newMembers)
                candAdapter.notifyDataSetChanged()
                binding.aiProgressBar.visibility = View.INVISIBLE
            }
        }
    }
}
