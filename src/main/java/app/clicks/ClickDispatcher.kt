/*
 * Routes a click to one of many behaviors, picked by the integer action fixed at construction. The
 * target holds the object that behavior works on: a fragment, activity, dialog, view holder or
 * weak reference. Codes 0 through 27 each have a branch, and any other code falls to a final
 * HelpActivity branch. Each branch casts target to the type it expects, so pairing a code with the
 * wrong kind of target throws on click. Many branches act only when
 * MinerelApplication.appState.isCalledWithinWindow returns false for their own key and 250, and
 * slow work is handed to CoroutineLauncher on a scope the target owns.
 */
package app.clicks

import android.content.Intent
import android.os.Bundle
import android.view.View
import activities.ActivitiesFragment
import app.audio.AudioRecorder
import app.chats.LikesSection
import app.coroutines.CoroutineLauncher
import app.dialogs.MessageDialog
import app.dialogs.OptionsDialog
import app.editprofile.EditPhotos
import app.editprofile.PhotoRotateCoroutine
import app.matches.MatchActionListener
import app.messaging.openLegalPage
import app.messaging.openTopic
import app.messaging.openUserProfile
import app.messaging.showAlertDialog
import app.notifications.NotificationHelper
import app.passwordrecovery.PasswordResetStep5Fragment as NewPasswordFragment
import app.passwordrecovery.QueryUsernameCoroutine
import app.passwordrecovery.RecoverySuccessFragment as RecoveryCodeFragment
import app.passwordrecovery.Step2RecoveryFragment
import app.registration.LoginCoroutine
import app.registration.LoginRequestCoroutine
import app.registration.PreregistrationStep1Fragment
import app.registration.PreregistrationStep2Fragment
import app.registration.RegistrationFragmentStep1 as Step1Fragment
import app.settings.ConstraintItemHolder
import app.settings.FragmentItemHolder
import storage.SP
import com.minerel.minerel.IdealMatch
import com.minerel.minerel.LegalActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.VerifyProfile
import com.minerel.minerel.conversation.MissingConversationActivity
import app.conversation.ActionMessageHolder
import app.conversation.AudioViewHolder
import app.conversation.PlainMessage as ConversationGeneralInfo
import app.conversation.hideShouldMeetSuspend
import app.conversation.MessageViewHolder4 as MessageViewHolder
import app.conversation.TextMessageViewHolder
import app.conversation.ConversationMessage as UserMessage
import com.minerel.minerel.convo.ViewType
import com.minerel.minerel.editprofile.EditProfileActivity
import com.minerel.minerel.loginregister.LoginRegisterActivity
import com.minerel.minerel.loginregister.Registration
import com.minerel.minerel.passwordreset.Recovery
import com.minerel.minerel.photos.PhotoAttachment
import com.minerel.minerel.settings.SettingsActivity
import com.minerel.minerel.tutorial.HelpActivity
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.jvm.internal.Ref
import questionnaire.IntRuleViewHolder
import social.BaseCommentHolder
import social.BaseTopicViewHolder
import social.PostCommentViewHolder
import social.TopicHolder
import social.TopicViewHolder

/**
 * target is nullable, but every branch except 14 casts it with a non-null cast, so a null target
 * throws for those codes; action is a val and so keeps choosing the same branch for the life of
 * the listener.
 */
class ClickDispatcher(val target: Any?, val action: Int) : View.OnClickListener {

    /**
     * The clicked view is never read; each branch works only from target and action, so one
     * instance can be attached to any number of views.
     */
    override fun onClick(view: View?) {

        when (action) {
            0 -> {
                // On IdealMatch, page 0 is shown without animation only outside the "preferences"
                // window, yet selectBucket(0) runs on every click.
                val fragment = target as IdealMatch
                if (!MinerelApplication.appState.isCalledWithinWindow("preferences", 250)) {
                    fragment.binding.viewPager.setCurrentItem(0, false)
                }
                fragment.selectBucket(0)
            }
            1 -> {
                val fragment = target as OptionsDialog
                if (!MinerelApplication.appState.isCalledWithinWindow("MainAction", 250)) {
                    // The cast assumes OptionsDialog's dialog is an appcompat AlertDialog; any
                    // other dialog type makes the click throw instead of dismissing.
                    val dialog = fragment.dialog as androidx.appcompat.app.AlertDialog
                    dialog.dismiss()
                }
            }
            2 -> {
                val fragment = target as PreferencesFragment
                // hasUnsavedChanges is asked twice: the first time, together with a live activity,
                // switches the host into its saving state and hides the button, and the second
                // decides whether saveChanges is launched on backgroundScope, so a detached
                // fragment with changes still saves without the UI toggle.
                if (fragment.activity != null && fragment.hasUnsavedChanges()) {
                    // A host that is not IdealMatch skips the saving toggle but still has its save
                    // button hidden.
                    val match = fragment.activity as? IdealMatch
                    match?.toggleSaving(true)
                    // The save button is hidden only when there are changes for a save to run.
                    fragment.binding!!.saveButton.visibility = View.INVISIBLE
                }
                if (fragment.hasUnsavedChanges()) {
                    CoroutineLauncher.launch(fragment.backgroundScope) { fragment.saveChanges() }
                }
            }
            3 -> {
                val fragment = target as VerifyProfile
                if (!MinerelApplication.appState.isCalledWithinWindow("Upload", 250)) {
                    // The gallery opens only when the upload button is not INVISIBLE, so hiding
                    // that button elsewhere turns this action off even though clicks still arrive.
                    if (fragment.binding.uploadVerifButton.visibility != View.INVISIBLE) {
                        fragment.openGallery()
                    }
                }
            }
            4 -> {
                val fragment = target as LikesSection
                if (!MinerelApplication.appState.isCalledWithinWindow("Assign", 250)) {
                    // showMutual changes what the adapter presents and notifyDataSetChanged then
                    // redraws the whole list; both are skipped inside the "Assign" window.
                    fragment.showMutual()
                    fragment.adapter.notifyDataSetChanged()
                }
            }
            5 -> {
                val activity = target as MissingConversationActivity
                // MissingConversationActivity is closed on every click, with no window check.
                activity.finish()
            }
            6 -> {
                val audioViewHolder = target as AudioViewHolder
                // playBack receives the holder's own play button and snippet-length view; no
                // window check applies, so every click reaches it.
                audioViewHolder.playBack(
                    audioViewHolder.binding.playButton,
                    audioViewHolder.binding.audioSnippetLength
                )
            }
            7 -> {
                val messageViewHolder = target as MessageViewHolder
                if (!MinerelApplication.appState.isCalledWithinWindow("ProfilePicClicked", 250)) {
                    // Only items that are UserMessage open a profile, and a null or other item is
                    // ignored. openUserProfile gets the message timestamp, an empty string and the
                    // inverse of isMine, so tapping one's own message passes false.
                    val message = messageViewHolder.item as? UserMessage
                    if (message != null) {
                        val context = messageViewHolder.layout.context
                        context.openUserProfile(message.timestamp, "", !message.isMine)
                    }
                }
            }
            8 -> {
                val textMessageViewHolder = target as TextMessageViewHolder
                val item = textMessageViewHolder.item
                if (item != null) {
                    // The non-null item is cast without a check, so an item of another type
                    // throws; view types other than the four handled fall to the empty else
                    // branch.
                    when ((item as ConversationGeneralInfo).viewType) {
                        ViewType.TIPS_AND_SAFETY -> {
                            if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
                                // route to legal page
                                val context = textMessageViewHolder.binding.root.context
                                val title = textMessageViewHolder.binding.root.context.getString(
                                    R.string.safety_tips
                                )
                                val intent = Intent(context, LegalActivity::class.java)
                                // The page address is ActivityRefs.baseUrl followed by
                                // "Legal/Safety", and the title comes from the safety_tips string
                                // resource.
                                intent.putExtra("URL", ActivityRefs.baseUrl + "Legal/Safety")
                                intent.putExtra("Title", title)
                                context.startActivity(intent)
                            }
                        }
                        ViewType.NOTIFICATIONS_BLOCKED -> {
                            // When "MessageNotificationsDisabled" is true the user is sent to
                            // SettingsActivity; otherwise the notification dialog opens with
                            // false. Either way "HideNotificationPrompt" is then stored as true,
                            // whatever the user does next.
                            if (SP.getBoolean("MessageNotificationsDisabled", false)) {
                                val intent = Intent(textMessageViewHolder.binding.root.context, SettingsActivity::class.java)
                                textMessageViewHolder.binding.root.context.startActivity(intent)
                            } else {
                                NotificationHelper.showNotificationsDialog(textMessageViewHolder.binding.root.context, false)
                            }
                            SP.putBoolean("HideNotificationPrompt", true)
                        }
                        ViewType.NOTIFICATIONS_RESTRICTED -> {
                            // The restricted case opens the same dialog with true and stores
                            // "HideNotificationRestrictedPrompt" as true.
                            NotificationHelper.showNotificationsDialog(textMessageViewHolder.binding.root.context, true)
                            SP.putBoolean("HideNotificationRestrictedPrompt", true)
                        }
                        ViewType.SHOULDMEET -> {
                            // When the conversation activity reference is null or cleared, nothing
                            // happens, not even storing the hide flag.
                            val conversationActivity = ActivityRefs.conversationActivityRef?.get()
                            if (conversationActivity != null) {
                                val userId = conversationActivity.userId
                                // The key appends the user id, e.g. "HideShouldMeet42" for user
                                // 42, so the hide choice is kept per conversation.
                                SP.putBoolean("HideShouldMeet$userId", true)

                                // index of the last should-meet entry in the list
                                val messageIndex = Ref.IntRef()
                                messageIndex.element = -1
                                // The scan runs over the whole list without stopping: SHOULDMEET
                                // entries at 2 and 5 leave 5, and with none the index stays -1, so
                                // no coroutine is launched.
                                for (index in 0 until conversationActivity.items.size) {
                                    if (conversationActivity.items[index] is ConversationGeneralInfo) {
                                        val message = conversationActivity.items[index] as ConversationGeneralInfo
                                        if (message.viewType == ViewType.SHOULDMEET) {
                                            messageIndex.element = index
                                        }
                                    }
                                }
                                if (messageIndex.element >= 0) {
                                    // hideShouldMeetSuspend receives the conversation activity and
                                    // the found index, and runs on that activity's scope.
                                    CoroutineLauncher.launch(
                                        conversationActivity.scope,
                                        { hideShouldMeetSuspend(conversationActivity, messageIndex.element) }
                                    )
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            9 -> {
                val viewHolder = target as ActionMessageHolder
                // Opens a profile the same way as code 7, but reads currentItem and root from
                // ActionMessageHolder and shares the "ProfilePicClicked" key with it.
                if (!MinerelApplication.appState.isCalledWithinWindow("ProfilePicClicked", 250)) {
                    val message = viewHolder.currentItem as? UserMessage
                    if (message != null) {
                        val context = viewHolder.root.context
                        context.openUserProfile(message.timestamp, "", !message.isMine)
                    }
                }
            }
            10 -> {
                val fragment = target as EditPhotos
                // Rotation starts only when a picture is selected. The host is switched to its
                // saving state before PhotoRotateCoroutine is launched on the fragment's scope,
                // and a host that is not EditProfileActivity just skips the toggle.
                if (fragment.currentPicture != null) {
                    val activity = fragment.activity as? EditProfileActivity
                    activity?.toggleSaving(true)
                    CoroutineLauncher.launch(fragment.scope, PhotoRotateCoroutine(fragment)::invoke)
                }
            }
            11 -> {
                val activity = target as LoginRegisterActivity
                // Login is tried only while the username field is visible; otherwise the click
                // goes straight to showLoginFailure(null).
                if (activity.binding.usernameText.visibility == View.VISIBLE) {
                    if (!MinerelApplication.appState.isCalledWithinWindow("Login", 250)) {
                        CoroutineLauncher.launch(activity.scope) { LoginCoroutine(activity) }
                        val username = activity.binding.usernameText.text
                        val password = activity.binding.passwordText.text
                        // The username is checked first, so with both fields empty only the
                        // username message shows; a field of spaces counts as blank.
                        if (username == null || username.isBlank()) {
                            activity.showError(activity.getString(R.string.please_enter_username))
                        } else if (password == null || password.isBlank()) {
                            activity.showError(activity.getString(R.string.please_enter_password))
                        } else {
                            val usernameValue = username.toString()
                            val passwordValue = password.toString()
                            // loginInProgress is set before the request is launched, so no second
                            // request starts from here while it remains true.
                            if (!activity.loginInProgress) {
                                activity.loginInProgress = true
                                activity.toggleWaiting(true)
                                // A fresh BooleanRef goes to LoginRequestCoroutine together with
                                // the username and password exactly as typed, untrimmed.
                                val result = Ref.BooleanRef()
                                CoroutineLauncher.launch(
                                    activity.backgroundScope,
                                    LoginRequestCoroutine(activity, usernameValue, passwordValue, result)::invoke
                                )
                            }
                        }
                    }
                } else {
                    activity.showLoginFailure(null)
                }
            }
            12 -> {
                val fragment = target as PreregistrationStep1Fragment
                MinerelApplication.appState.isCalledWithinWindow("TOS", 250)
                // Only the language part of the default locale is used: "en" gives
                // "Legal/Terms?lang=en", while any language starting with "el" becomes "el-gr". A
                // fragment with no activity opens nothing.
                var languageTag: String = Locale.getDefault().language

                if (languageTag.startsWith("el")) languageTag = "el-gr"
                val activity = fragment.activity
                if (activity != null)
                    activity.openLegalPage(
                        "Legal/Terms?lang=$languageTag",
                        fragment.getString(
                            R.string.privacy_policy
                        )
                    )
            }
            13 -> {
                val fragment = target as PreregistrationStep2Fragment
                // Shows a new Step1Fragment through the Registration host; with any other host the
                // click has no effect.
                val activity = fragment.activity as? Registration
                activity?.showFragment(Step1Fragment())
            }
            14 -> {
                // The target is a weak reference, so a null reference or a cleared listener leaves
                // the click with no effect.
                @Suppress("UNCHECKED_CAST")
                val listenerRef = target as WeakReference<MatchActionListener>?
                if (!MinerelApplication.appState.isCalledWithinWindow("NoResults", 250) && listenerRef != null) {
                    listenerRef.get()?.onViewLikedClick()
                }
            }
            15 -> {
                val fragment = target as Recovery
                if (!MinerelApplication.appState.isCalledWithinWindow("Continue", 250)) {
                    fragment.fragmentStack.size
                }
            }
            16 -> {
                val fragment = target as Step2RecoveryFragment
                if (!MinerelApplication.appState.isCalledWithinWindow("Recover", 250)) {
                    // Both fields need at least 3 characters, so "ab" in either one shows the
                    // account-recovery alert instead. On success the progress bar replaces the
                    // recover button, and the return skips the alert.
                    if (fragment.binding!!.usernameText.text.length >= 3 &&
                        fragment.binding!!.emailText.text.length >= 3
                    ) {
                        fragment.binding!!.progressBar.visibility = View.VISIBLE
                        fragment.binding!!.recoverButton.visibility = View.INVISIBLE
                        // An exception thrown while launching is handed to
                        // CoroutineLauncher.logException rather than escaping onClick.
                        try {
                            CoroutineLauncher.launch(fragment.defaultScope, QueryUsernameCoroutine(fragment))
                        } catch (e: Exception) {
                            CoroutineLauncher.logException(e)
                        }
                        return
                    }
                    val context = fragment.context
                    if (context != null) {
                        context.showAlertDialog(
                            fragment.getString(R.string.account_recovery),
                            fragment.getString(R.string.privacy_cant_continue_title),
                            fragment.getString(R.string.o_k),
                            false
                        )
                    }
                }
            }
            17 -> {
                val fragment = target as RecoveryCodeFragment
                val code = fragment.binding!!.codeText.text.toString()
                // Length is the only check: "12345" shows the invalid-code alert, while any code
                // of 6 or more characters, such as "123456", moves on.
                if (code.length < 6) {
                    val context = fragment.context
                    if (context != null) {
                        context.showAlertDialog(
                            fragment.getString(R.string.reset_password),
                            fragment.getString(R.string.invalid_reset_code),
                            fragment.getString(R.string.o_k),
                            false
                        )
                    }
                } else {
                    // The next fragment gets Username, RecoveryCode and DeviceToken in its
                    // arguments, and it is shown only when the host is Recovery.
                    val bundle = Bundle()
                    bundle.putString("Username", fragment.username)
                    bundle.putString("RecoveryCode", code)
                    bundle.putString("DeviceToken", fragment.deviceToken)
                    val nextFragment = NewPasswordFragment()
                    nextFragment.arguments = bundle
                    val activity = fragment.activity as? Recovery
                    activity?.showFragment(nextFragment)
                }
            }
            18 -> {
                val activity = target as PhotoAttachment
                // PhotoAttachment is closed on every click, with no window check.
                activity.finish()
            }
            19 -> {
                val viewHolder = target as IntRuleViewHolder
                if (!MinerelApplication.appState.isCalledWithinWindow("AddKWClick", 250)) {
                    // Any null link among state, listener and the referent ends the call silently;
                    // otherwise the listener receives the holder's own state object.
                    viewHolder.state?.listener?.get()?.onStateChanged(viewHolder.state)
                }
            }
            20 -> {
                // MessageDialog is dismissed with no window check and, as with code 1, only works
                // if its dialog is an appcompat AlertDialog.
                val dialog = (target as MessageDialog).dialog as androidx.appcompat.app.AlertDialog
                dialog.dismiss()
            }
            21 -> {
                val constraintItemHolder = target as ConstraintItemHolder
                val buttonItem = constraintItemHolder.item
                // onSaved goes to the owner behind the item's weak reference, with the holder's
                // button, its saving progress bar and the item's count, which falls back to 0.
                buttonItem?.owner?.get()?.onSaved(constraintItemHolder.binding.button, constraintItemHolder.binding.progressBarSaving,
                    constraintItemHolder.item?.count ?: 0
                )
            }
            22 -> {
                val headerViewHolder = target as FragmentItemHolder
                val headerItem = headerViewHolder.state
                // A missing state or a cleared hostRef makes the click a no-op; otherwise the
                // referenced object's run is called.
                headerItem?.hostRef?.get()?.run()
            }
            23 -> {
                val commentViewHolder = target as BaseCommentHolder
                // A fixed -1 is passed to vote on every click, with no window check.
                commentViewHolder.vote(-1)
            }
            24 -> {
                val commentViewHolder = target as PostCommentViewHolder
                val activity = ActivityRefs.topicActivityRef?.get()
                // Both hideReplyComment and the audio reply use the comment's topicId, or -1L when
                // the comment is null; topicActivityRef is read twice, and each read is checked on
                // its own.
                activity?.hideReplyComment(commentViewHolder.comment?.topicId ?: -1L)
                var audioPlaceholderId = -1L
                val topicActivity = ActivityRefs.topicActivityRef?.get()
                if (topicActivity != null) {
                    audioPlaceholderId = commentViewHolder.comment?.topicId ?: -1L
                    if (!MinerelApplication.appState.isCalledWithinWindow("showAudioReply", 250)) {
                        // only launch if the comment is still in the list
                        if (topicActivity.findCommentIndex(audioPlaceholderId) >= 0) {
                            // parentCommentId is set on the activity before showAudioReply is
                            // launched on its scope with a new AudioRecorder.
                            topicActivity.parentCommentId = audioPlaceholderId
                            val audioRecorder = AudioRecorder()
                            CoroutineLauncher.launch(topicActivity.scope) {
                                social.showAudioReply(audioRecorder, topicActivity)
                            }
                        }
                    }
                }
            }
            25 -> {
                val topicHolder: TopicHolder = target as TopicHolder
                val context = topicHolder.view.context
                val selectedItem = topicHolder.topicItem
                // A holder with no item or topic still calls openTopic, with id 0.
                val topicId = selectedItem?.topic?.ID ?: 0L
                openTopic(context, topicId)
            }
            26 -> {
                val topicViewHolder: BaseTopicViewHolder = target as BaseTopicViewHolder
                val context = topicViewHolder.view.context
                val selectedItem = topicViewHolder.topicItem
                // Works the same as code 25, for BaseTopicViewHolder.
                val topicId = selectedItem?.topic?.ID ?: 0L
                openTopic(context, topicId)
            }
            27 -> {
                val activitiesFragment = target as ActivitiesFragment
                // Selects tab 3 of ActivitiesFragment on every click.
                activitiesFragment.selectTab(3)
            }
            else -> {
                // This branch handles every code outside 0 to 27. It refills items from allItems
                // in order, redraws the whole list and then selects category 1; the target must be
                // a HelpActivity or the click throws.
                val activity = target as HelpActivity
                activity.items.clear()
                for (item in activity.allItems) {
                    activity.items.add(item)
                }
                activity.adapter.notifyDataSetChanged()
                activity.selectCategory(1)
            }
        }
    }
}
