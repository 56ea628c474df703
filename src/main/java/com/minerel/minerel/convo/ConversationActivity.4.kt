package com.minerel.minerel.convo

import app.ui.adapter.ImageQaAdapter
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import org.threeten.bp.LocalDateTime
import chat.ChatItem
import app.clicks.ActionClickListener
import app.clicks.MultiActionClickListener
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.models.Message
import com.minerel.minerel.database.models.SquadMember
import com.minerel.minerel.database.models.UserConvoInformation
import common.canStartVideoCall
import app.conversation.AcceptCallWarningClickListener
import app.conversation.CardActionListener
import app.conversation.ConversationActionClickListener
import app.conversation.ConversationControlClickListener
import app.conversation.ConversationItemMapper
import app.conversation.ConversationModeClickListener
import app.conversation.ConvoClickListener
import conversation.ConvoState
import app.conversation.DialogDismissClickListener
import app.conversation.DismissDialogClickListener
import app.conversation.KickoutClickListener
import app.conversation.TextItem
import app.ui.binding.ConversationBinding
import databinding.DialogAcceptNewTermsBinding
import app.dialogs.MatchesCallbacks
import kotlin.jvm.internal.Ref
import app.messaging.loadProfileImage
import app.messaging.showAlertDialog
import storage.SP as Analytics
import app.style.ChatColors
import app.style.PhotoPickerActivity
import app.coroutines.launchTask
import app.coroutines.logException
import validation.MessageFactory
import views.createButton
import views.createTextView

class ConversationActivity : PhotoPickerActivity(), MatchesCallbacks, CardActionListener {

    /** Start a regular or video call. On first call only show the dialog about terms of service. */
    fun startCall(VideoEnabled: Boolean) {
        // Drops a repeat tap: a second call within 250 ms of the last "CallAudio" check returns
        // without doing anything.
        if (MinerelApplication.isCalledWithinWindow("CallAudio", 250))
            return
        // Until the warning has been accepted, only the terms dialog is shown. Passing true for
        // returnToStartCall hands the accept action back to starting the call.
        if (!Analytics.getBoolean("AcceptedExperimentalCallWarningNew", false)) {
            trackEvent("Call", "Showing call warning", false)
            showCallWarning(VideoEnabled, true)
        } else {
            trackEvent("Audio Call", "Requesting permissions", false)

            // Users who are not yet established get an explanation dialog, and no permission or
            // conference request is made.
            if (!isEstablishedUser()) {
                showAlertDialog(
                    this,
                    getString(R.string.audio_call_experiment),
                    getString(R.string.audio_call_too_early),
                    getString(R.string.o_k), false
                )
                trackEvent("Audio Call", "Too early", false)
                return
            }

            if (VideoEnabled && !canStartVideoCall(userConvoInfo, this))
                return

            //refuse to start the call if user shouldn't send messages in this convo
            if (!MessageFactory.validateMessage(
                    "emptytext", userId, squadId, conversationType, consecutiveSentCount, null, false, 0, false, false,
                    "meme"
                ).allowed
            ) {
                handleTooManyMessages("[Call]")
                return
            }
            trackEvent("Audio Call", "Proceeding", false)

            // The conference request runs on the background scope. Every dialog in this block is
            // pushed back to mainScope because it touches the UI.
            defaultScope.launchTask {
                try {
                    val conferenceResponse =
                        api.startConference(userId, squadId, if (VideoEnabled) 1 else 0)
                    Log.d("Minerel", "StartCall returned ${conferenceResponse?.model}")
                    val conference = conferenceResponse?.model
                    // A response with no model, or with a blank roomHash, is treated as a failed
                    // start, the same as a null response.
                    if (conferenceResponse != null && conference != null && !conference.roomHash.isNullOrBlank()) {
                        //add message as feedback

                        val currentUserId = getCurrentUserId()
                        // The conference is written into the chat as a bracketed text message
                        // holding the room number, the hash and the video flag.
                        // ConversationItemMapper turns it into the visible item.
                        val content = "[conference ${conference.roomNumber} ${conference.roomHash} ${conference.videoEnabled}]"

                        // nextLocalId is used here and again for the mapped item, so one call uses
                        // up two local ids.
                        val message = Message( nextLocalId++,
                            currentUserId, content = content)
                        val conversationMessage = ConversationItemMapper.mapMessage(
                            message, true,
                            2, MinerelApplication.api.token, MinerelApplication.api.userID
                        )
                        conversationMessage?.id = nextLocalId++
                        val textMessage = conversationMessage as? TextItem
                        if (textMessage != null) {
                            // Only text items get the "calling" footer. It uses displayName and
                            // falls back to username when displayName is null.
                            textMessage.footer = getString(R.string.calling_user, displayName ?: username)
                        }
                        addConvoItem(conversationMessage)
                        // A null hash or room number is stored as "" so that callHash and callGuid
                        // stay non-null Strings.
                        callHash = conference.roomHash ?: ""
                        callGuid = conference.roomNumber ?: ""
                        // The start time is stored before launchCallTimer runs, so the timer can
                        // measure from it.
                        callStartedAt = LocalDateTime.now()

                        launchCallTimer()
                    } else {
                        mainScope.launchTask {
                            showAlertDialog(
                                this@ConversationActivity,
                                getString(R.string.call_experiment_dialog_title),
                                getString(R.string.call_failed), getString(R.string.o_k), false
                            )
                            trackEvent("Call", "Failed to start conf", false)
                        }
                    }
                } catch (e: Exception) {
                    e.logException()
                    mainScope.launchTask {
                        showAlertDialog(
                            this@ConversationActivity,
                            getString(R.string.call_experiment_dialog_title),
                            getString(R.string.call_unreachable),
                            getString(R.string.o_k), false
                        )
                        trackEvent("Call", "Parse error call", false)
                    }
                }
            }
        }
    }

    /** Show a dialog about the call terms */
    fun showCallWarning(videoEnabled: Boolean, returnToStartCall: Boolean) {
        // The dialog is built on mainScope so that it can be called from any thread.
        mainScope.launchTask {
            AlertDialog.Builder(this@ConversationActivity).apply {
                val view =
                    layoutInflater.inflate(R.layout.dialog_accept_new_terms, null, false)
                val bindingDialog = DialogAcceptNewTermsBinding.bind(view)
                setView(bindingDialog.root)
                // The dialog has to exist before the listeners are attached, because the accept
                // and dismiss listeners hold it so they can close it.
                val dlg = create()
                dlg.show()
                bindingDialog.deleteAccountButton.setOnClickListener(
                    AcceptCallWarningClickListener(
                        dlg, returnToStartCall,
                        this@ConversationActivity, videoEnabled
                    )
                )
                bindingDialog.neverMind.setOnClickListener(DismissDialogClickListener(dlg, 0))
                bindingDialog.suspendAccount.setOnClickListener(ConvoClickListener(this@ConversationActivity,
                    3
                ))
            }
        }
    }


var isEstablished = false

    var selectedIndex = 0

    var isPaused = false

    var isLoading = false

    var convoState: ConvoState? = null

    var chatAdapter: ImageQaAdapter? = null

    var callInProgress = false

    var isFirstLoad = false

    var hasLoaded = false

    var messageCount = 0

    var messages3: ArrayList<ChatItem>? = null
    var userConvoInfo: UserConvoInformation? = null

    var statusText: String? = null

    lateinit var binding: ConversationBinding

    var userId: Long = 0
    var squadId: Long = 0
    var displayName: String? = null
    var username: String? = null
    var consecutiveSentCount = 0
    var conversationType = 0
    var callGuid = ""
    var callHash = ""
    var callStartedAt: LocalDateTime? = null
    var retryCount = 0
    var nextLocalId: Long = 0
    var scrollOffset = 0
    var scrollPosition = 0
    var userNames: HashMap<Long, String>? = null
    var draft: String = ""
    var draftTimestamp: LocalDateTime? = null
    var lastRefreshTime: LocalDateTime? = null

    fun setDraft(draftToSet: String, forceDraft: Boolean) {
        try {
            Log.d("MineRel", "Trying to set draft")
            // An unchanged draft is skipped unless forceDraft is set.
            if (this.draft == draftToSet && !forceDraft) {
                return
            } else {
                Log.d("MineRel", "Setting draft")
                val oldDraftLength = this.draft.length
                val newDraftLength = draftToSet.length
                val now = LocalDateTime.now()
                // && binds tighter than ||, so the draft is saved when it is forced, when it is
                // empty, or when the length changed by more than 5 characters and now.E0(-1)
                // compares after the last save. For example, going from 10 to 16 characters
                // qualifies on length, but going from 10 to 14 does not.
                if (forceDraft || Math.abs(newDraftLength - oldDraftLength) > 5 && now.E0(-1).compareTo(draftTimestamp)
                        > 0 || draftToSet.isEmpty()
                ) {
                    // The storage key is per squad and per user, for example squadId 3 and userId
                    // 7 give "sq3_u7".
                    val key = "sq" + squadId + "_u" + userId
                    Analytics.putString(key, draftToSet)
                    Log.d("Minerel", "Saving draft $draftToSet for key $key")
                    this.draft = draftToSet
                    draftTimestamp = now

                    // isFirstLoad ends up true only when a changed draft was not saved.
                    isFirstLoad = false
                }
                else {
                    isFirstLoad = true
                }
            }
        } catch (e: Exception) {
            e.logException()
        }

    }


    fun initChatList() {
        //skip reinit if it's already done
        if (binding.messageList.adapter != null)
            return
        val llm = LinearLayoutManager(
            this, LinearLayout.VERTICAL,
            false
        )
        llm.l1(0)
        binding.messageList.layoutManager =
            llm

        //init chat list
        messages3 = ArrayList()
        chatAdapter = ImageQaAdapter(getChatItems(), 0)
        binding.messageList.adapter = chatAdapter
        binding.messageList.setHasFixedSize(false)

        binding.sendButton.setOnClickListener(
            ConvoClickListener(
                this,
                2
            )
        )

        binding.quickSettingsButton.setOnClickListener(
            ConversationModeClickListener(
                this,
                4
            )
        )

        binding.skipMessageButton.setOnClickListener(
            ConversationActionClickListener(
                this,
                3
            )
        )

        binding.messageModeButton.setOnClickListener(
            ConversationControlClickListener(
                this,
                3
            )
        )
    }

    /** Shown when you get removed from the mutual match group */
    fun showMutualMatchRemovedDialog() {
        showAlertDialog(
            this, getString(R.string.mutual_match_removed),
            getString(R.string.mutual_match_removed_explanation),
            getString(R.string.o_k), true
        )
    }

    var lastReadTime: Long = 0
    var squadMembers: List<SquadMember>? = null
    var isCurrentUserCreator = false

    fun showMembersDialog() {
        // Taps that repeat within 250 ms of the last "ShowParts" check are ignored. An empty or
        // null member list shows nothing.
        if (MinerelApplication.isCalledWithinWindow("ShowParts", 250))
            return
        if (squadMembers != null && (squadMembers?.size ?: 0) > 0) {

            // The dialog goes in an ObjectRef because the OK and kick listeners are created before
            // the dialog exists. dlg.element is set later, just before show().
            val dlg = Ref.ObjectRef<AlertDialog>()

            val BUTTON_BACKGROUND_COLOR = ChatColors.darkSurface

            //create OK button
            val okButton = createButton(
                getString(R.string.o_k),
                this,
                BUTTON_BACKGROUND_COLOR, 0
            )
            //create main holder.
            val linLay = LinearLayout(this)
            linLay.orientation = LinearLayout.VERTICAL

            //create message view holder
            linLay.addView(
                createTextView(
                    getString(R.string.current_group_chat_members) + "\n", this
                )
            )

            // 10 dp turned into pixels. At density 2.0 this gives spacing 20, so the padding is 40
            // px and the name column is 14 × 20 = 280 px wide.
            val spacing = (10 * resources.displayMetrics.density).toInt()
            linLay.setPadding(spacing * 2, spacing * 2, spacing * 2, spacing * 2)

            // The flag is worked out again on every open, from any member who has creator == 1 and
            // matches the current user.
            isCurrentUserCreator = false
            //show kicking interface if user is creator
            for (member in squadMembers!!) {
                if (member.creator == 1 && member.userID == getCurrentUserId())
                    isCurrentUserCreator = true

            }

            //create member view holder
            for (member in squadMembers!!) {
                val mLay = LinearLayout(this)
                //create picture view
                val picView = ImageView(this)
                picView.contentDescription = "Member picture"
                picView.scaleType = ImageView.ScaleType.FIT_END
                picView.layoutParams =
                    ViewGroup.LayoutParams(
                        (50 * resources.displayMetrics.density).toInt(),
                        (50 * resources.displayMetrics.density).toInt()
                    )
                picView.adjustViewBounds = true
                loadProfileImage(
                    member.picture, picView, picView,
                    (25 * resources.displayMetrics.density).toInt(), -1
                )
                mLay.addView(picView)
                picView.setOnClickListener(
                    ActionClickListener(
                        this@ConversationActivity,
                        member.username,
                        1
                    )
                )
                //create button
                val userButton =
                    createTextView(
                        member.username + (if (member.displayname.isEmpty()) "" else " (${member.displayname})"), this
                    )
                userButton.layoutParams =
                    LinearLayout.LayoutParams(
                        spacing * 14,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply { gravity = Gravity.CENTER
                        leftMargin = spacing
                        rightMargin = spacing
                        topMargin = spacing }
                userButton.setOnClickListener(
                    MultiActionClickListener(
                        this@ConversationActivity,
                        member.username,
                        2
                    )
                )
                mLay.addView(userButton)
                //show kicking if user is creator
                if (isCurrentUserCreator) {
                    // Creators get a kick button for every member except themselves.
                    if (member.userID != getCurrentUserId()) {
                        val kickButton =
                            createButton(
                                getString(R.string.kick_out), this, BUTTON_BACKGROUND_COLOR,
                                0
                            )
                        mLay.addView(kickButton)
                        kickButton.setOnClickListener(
                            KickoutClickListener(
                                this,
                                if (member.displayname.isEmpty()) member.username else member.displayname,
                                Ref.ObjectRef<AlertDialog>(),
                                member.userID,
                                dlg,
                                this
                            )
                        )
                    }
                }
                linLay.addView(mLay)

            }
            //add separator
            linLay.addView(Space(this).apply {
                this.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (10 * resources.displayMetrics.density).toInt()
                    )
            })
            //add "add user" button if you're the creator
            if (isCurrentUserCreator) {
                val convoSettingsButton = createButton(getString(R.string.add_user_to_convo),
                    this, ChatColors.lightGray, -7681754
                )
                linLay.addView(convoSettingsButton)
                convoSettingsButton.setOnClickListener(
                    ConversationModeClickListener(
                        this@ConversationActivity,
                        3
                    )
                )

            }
            linLay.addView(okButton)
            //create alert object.
            val alertBuilder = AlertDialog.Builder(this, R.style.FastDialog)
            alertBuilder.setView(linLay)

            // dlg.element is assigned before the OK listener is attached and before show(), so the
            // listeners that read it find it set.
            dlg.element = alertBuilder.create()

            okButton.setOnClickListener(DialogDismissClickListener(dlg, 0))

            dlg.element.show()
        }

    }

}
