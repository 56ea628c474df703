package com.minerel.minerel.convo

import app.analytics.trackEvent
import android.util.Log
import android.view.View
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import app.style.MinerelActivity
import com.minerel.minerel.database.models.UserConvoInformation
import app.clicks.ActivityRefs
import solletec.SolleTec
import app.conversation.ConversationHeader
import app.conversation.ConvoItem
import app.coroutines.CoroutineLauncher
import app.messaging.showAlertDialog
import app.messaging.showConnectivityError
import feedback.showPositiveAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class ConversationActivity : MinerelActivity() {

    private fun appendSideMessages(
        sideList: ArrayList<ConvoItem>,
        nCurrentMessageIndex: Int,
        numberAdded: Ref.BooleanRef
    ) {
        for (itemToAppend in sideList) {
            messageList().add(itemToAppend)
        }

        // Short conversations are refreshed as a whole, longer ones only at the new position
        if (nCurrentMessageIndex < 9) {
            adapter.d()
        } else {
            if (numberAdded.element) {
                // When numberAdded is set, two positions starting one before the current index are
                // passed, e.g. index 12 gives positions 11 and 12.
                adapter.a.d(nCurrentMessageIndex - 1, 2)
            } else {
                adapter.f(nCurrentMessageIndex)
            }

        }
        binding.recyclerView.f0(nCurrentMessageIndex)
    }
    private fun applyUserConvoInfo(info: UserConvoInformation) =
        showUserInfo(info, false)

    private fun setMessageText(strMessageContent: Ref.ObjectRef<String>) {
        binding.messageInput.setText(strMessageContent.element)
    }

    private fun reloadConversation() {
        this.showConnectivityError()
    }

    private fun updateMessageAt(nCurrentMessageIndex: Int) {
        adapter.e(nCurrentMessageIndex)
        binding.recyclerView.f0(nCurrentMessageIndex)
    }

    /**
     * Failures are logged and swallowed, so the caller is never interrupted by a feedback error.
     */
    private suspend fun sendBottyFeedback(useful: String,
                                          strMessageContent: String?,
                                          answer: String) {
        try {
            Log.d("Minerel", "Botty feedback $useful")
            api.postBottyQuestion(strMessageContent, answer, useful)

        } catch (e: Exception) {
            CoroutineLauncher.logException(e)
        }
    }

    private fun hideQuoteView() {
        binding.quoteLayout.visibility = View.GONE
        // The quoted message is cleared together with the view so hidden state is not kept.
        quotedMessage = null
    }

    private fun showCallFailedDialog() =
        this.showAlertDialog(getString(R.string.call_failed),
                             getString(R.string.call_failed_unable_to_reach), getString(R.string.o_k), false)

    private fun showCallUnreachableDialog() =
        this.showAlertDialog(getString(R.string.call_failed),
            getString(R.string.call_failed_unable_to_reach), getString(R.string.o_k), false)

    /**
     * The chat must be a ConversationHeader and username must be non-null, or this throws.
     */
    private suspend fun addContactAction(name: Ref.ObjectRef<String>,
                                         chat: ConvoItem,
                                         act: ConversationActivity) {
        val displayName = "${name.element} (Minerel)"
        val photoUrl = (chat as ConversationHeader).hint
        // Spaces in the username become %20 for the link, e.g. "Jo Ann" becomes "Jo%20Ann"; the
        // raw name is still passed as the contact's username.
        val speedDial = "${ActivityRefs.baseUrl}User/App/${username!!.replace(" ", "%20")}"
        val added = SolleTec.createContact(displayName, photoUrl, speedDial,
                                               username!!, act, mainScope)
        if (added) {
            trackEvent("Conversation", "Manual contact added")
            // The dialog is launched on mainScope without being awaited, so the delay below starts
            // right away.
            CoroutineLauncher.launchOn(mainScope) {
                showAlertDialog(getString(R.string.contact_added),
                    getString(R.string.contact_added_explanation),
                    getString(R.string.o_k), false)
            }
            delay(500)

            // A failure here is only logged, so the contact stays added and already tracked.
            try {
                this.showPositiveAction(false, "AddContact")
            } catch (e: Exception) {
                CoroutineLauncher.logException(e)
            }

        } else {
            trackEvent("Conversation", "Manual contact failed to be added")

        }
    }


    private fun initAppOnCreate() {
        MinerelApplication.appState.touchAppState()
    }

}
