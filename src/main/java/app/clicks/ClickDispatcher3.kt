/*
 * Routes a single click to one of many screen-specific actions: the integer action picks a branch
 * of the when in onClick, and target is cast to the type that branch expects and then worked on.
 * Each branch does its work and returns. No state is shared between clicks except what the
 * targets, SP and the ActivityRefs holders keep. Work that must not block the click is handed to
 * CoroutineLauncher, using a scope owned by the target or by a looked-up activity. A branch may
 * reach a live screen through a WeakReference held in ActivityRefs or on a holder, and it does
 * nothing further if that reference or its referent is null.
 */
package app.clicks


import com.minerel.minerel.database.models.*
import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import storage.SP
import app.chat.DialogClickListener
import app.conversation.ActionMessageHolder
import app.conversation.AudioSnippetViewHolder
import app.conversation.MessageViewHolder
import app.conversation.ProfileViewHolder
import app.dialogs.AlertDialogHolder
import app.dialogs.primaryButton
import app.dialogs.secondaryButton
import app.editprofile.EditProfileFragment
import app.editprofile.DialogActionClickListener as Hook
import app.editprofile.PhotoSwipeEnabledFragment
import app.matches.MatchActionListener
import messages.MessageFactory
import app.messaging.openLegalPage
import app.messaging.openTopic
import app.messaging.openUserProfile
import app.messaging.showAlertDialog
import app.messaging.showTitledDialog as showTitledDialogSimple
import app.messaging.startActivityNoAnimation as startActivityWithoutTransition
import app.passwordrecovery.PasswordResetStep5Fragment as PasswordResetFragment
import app.passwordrecovery.SubmitNewPasswordCoroutine as PasswordResetTask
import app.passwordrecovery.RecoverySuccessFragment
import app.passwordrecovery.PasswordResetRequestCoroutine
import app.passwordrecovery.StartRecoveryFragment
import app.passwordrecovery.Step2RecoveryFragment
import app.passwordrecovery.Step3RecoveryFragment
import app.registration.PreregistrationStep2Fragment
import app.registration.RegistrationFailureCoroutine
import app.registration.RegistrationStep2Fragment
import app.registration.RegistrationFragmentStep1 as Step1Fragment
import app.registration.RegistrationFragmentStep2 as Step2Fragment
import app.settings.ActionItemHolder
import app.settings.ButtonsListener
import app.settings.GDPRFragment as ConsentFragment
import app.settings.DialogItemHolder
import app.settings.PrivacyItem
import app.style.PhotoPickerActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.minerel.minerel.IdealMatch
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.conversation.MissingConversationActivity
import com.minerel.minerel.convo.ConversationActivity
import com.minerel.minerel.loginregister.LoginRegisterActivity
import com.minerel.minerel.loginregister.Registration
import com.minerel.minerel.passwordreset.Recovery
import com.minerel.minerel.photos.Photos
import com.minerel.minerel.postregistration.PostRegistration
import com.minerel.minerel.social.TopicActivity
import com.minerel.minerel.ui.IconTextButton
import com.minerel.minerel.ui.MaterialIconTextButton
import java.lang.ref.WeakReference
import java.util.Locale
import social.PostCommentViewHolder
import social.postReply
import social.postReplyResult
import social.showPostProgress
import social.TopicViewHolder
import social.TopicViewHolder2
import social.TopicViewHolder3
import social.TopicViewHolder5
import social.TopicHolder
import activities.ActivitiesListFragment
import activities.SquadMemberHolder
import app.coroutines.CoroutineLauncher
import androidx.core.app.ActivityCompat
import app.callbacks.AppConstants

/**
 * Click listener shared by many screens: [action] selects the handler,
 * [target] is the object that handler works on.
 */
class ClickDispatcher3(val target: Any, val action: Int) : View.OnClickListener {

    /**
     * Every branch casts target with as, so a dispatcher built with an action whose branch expects
     * a different type throws ClassCastException on click. Values 0 to 28 have their own branches,
     * and any other value falls to else, which expects a SquadMemberHolder.
     */
    override fun onClick(view: View) {

        when (action) {

        // Turns the saving state on synchronously on the click thread, and only then launches
        // saveAllDirect on the activity's background scope, so the state is already set before the
        // save starts.
        0 -> {
            val context = target as IdealMatch
            context.toggleSaving(true)
            CoroutineLauncher.launch(context.backgroundScope) { context.saveAllDirect() }
            return
        }
        
        // Does nothing when the fragment is detached (activity null) or hosted by an activity
        // other than IdealMatch.
        1 -> {
            val preferencesFragment = target as PreferencesFragment

            // Switch the IdealMatch pager to its second page
            val context = preferencesFragment.activity
            if (context != null &&
                    context is IdealMatch) {
                val activity = context as IdealMatch
                val pager = activity.binding.viewPager
                pager.currentItem = 1
            }
            return
        }
        
        2 -> {
            val missingConversationActivity = target as MissingConversationActivity
            missingConversationActivity.finish()
            return
        }
        
        // The holder's own play button and time label are passed in so that playBack can update
        // the views of this row.
        3 -> {
            val audio = target as AudioSnippetViewHolder
            val frame = audio.binding.playButton as IconTextButton
            val durationText = audio.binding.playTimeText as TextView
            audio.playBack(frame, durationText)
            return
        }
        
        // The profile opens only when isCalledWithinWindow for the "ProfilePicClicked" key with
        // 250 returns false, and only if the holder has an item. The third argument is the
        // negation of isMine, so it is true for messages that are not the user's own.
        4 -> {
            val profileViewHolder = target as MessageViewHolder

            if (!MinerelApplication.isCalledWithinWindow("ProfilePicClicked", 250)) {
                val item = profileViewHolder.item
                if (item != null) {
                    val context = profileViewHolder.view.context
                    context.openUserProfile(item.timestamp, "", !item.isMine)
                }
            }
            return
        }
        
        // Marks the item as answered, hides the positive button and reports "happy" to the
        // conversation activity. previousAnswer is read before answered is overwritten. Example:
        // the first tap sees null, sets true and sends the report, and a second tap sees true and
        // sends nothing. With a null item, previousAnswer stays null, so the report still goes out
        // with empty profile id and title.
        5 -> {
            val greetingCardHolder = target as ProfileViewHolder
            val item = greetingCardHolder.item
            var previousAnswer: Boolean? = null
            if (item != null) {
                previousAnswer = item.answered
            }

            if (item != null) {
                item.answered = true
            }

            (greetingCardHolder.binding.positiveButton as MaterialIconTextButton).visibility = View.GONE
            // Only the first answer is reported
            if (previousAnswer == null) {
                val activityRef = ActivityRefs.conversationActivityRef
                if (activityRef != null) {
                    val activity = activityRef.get() as ConversationActivity?
                    if (activity != null) {
                        val current = greetingCardHolder.item
                        val profileId = current?.subtitle ?: ""
                        val titleText = current?.title ?: ""
                        activity.sendReport(profileId, titleText, "happy")
                    }
                }
            }
            return
        }
        
        // Mirrors action 5 but stores false, hides the whole row root instead of one button, and
        // reports "sad". It uses the same read-before-write order, so a report is sent only while
        // answered was still null.
        6 -> {
            val questionHolder = target as ActionMessageHolder
            val item = questionHolder.currentItem
            var previousAnswer: Boolean? = null
            if (item != null) {
                previousAnswer = item.answered
            }

            if (item != null) {
                item.answered = false
            }

            questionHolder.binding.root.visibility = View.GONE
            // Only the first answer is reported
            if (previousAnswer == null) {
                val activityRef = ActivityRefs.conversationActivityRef
                if (activityRef != null) {
                    val activity = activityRef.get() as ConversationActivity?
                    if (activity != null) {
                        val current = questionHolder.currentItem
                        val profileId = current?.subtitle ?: ""
                        val titleText = current?.title ?: ""
                        activity.sendReport(profileId, titleText, "sad")
                    }
                }
            }
            return
        }
        
        7 -> {
            val editProfileFragment = target as EditProfileFragment
            editProfileFragment.finishPostRegistration()
            return
        }
        
        // The "PotentiallyBanned" flag in SP defaults to false when absent. When it is set, the
        // failure coroutine runs on the activity's main scope and registration is not opened.
        8 -> {
            val activity = target as LoginRegisterActivity

            val flags = SP.getBoolean("PotentiallyBanned", false)

            // Account was flagged as potentially banned
            if (flags) {
                CoroutineLauncher.launch(activity.mainScope, RegistrationFailureCoroutine(activity)::invoke)
            } else {
                // The pending token is reset before Registration starts.
                ActivityRefs.pendingToken = ""
                activity.startActivityWithoutTransition(Registration::class.java)
            }
            return
        }
        
        // Builds a relative page path from the device language. Example: "fr" gives
        // "Blog/FD?lang=fr", while "el" is replaced as noted below. The page opens only while the
        // fragment is attached.
        9 -> {
            val emailFragment = target as PreregistrationStep2Fragment

            MinerelApplication.isCalledWithinWindow("TOS", 250)
            var language = Locale.getDefault().language
            // Greek pages use the "el-gr" code
            if (language.startsWith("el")) {
                language = "el-gr"
            }
            val activity = emailFragment.activity
            if (activity != null) {
                val openWebUrl = "Blog/FD?lang=$language"
                val pageTitle = emailFragment.getString(R.string.robot_moderation)
                activity.openLegalPage(openWebUrl, pageTitle)
            }
            return
        }
        
        // Shares the "Continue" window key with action 19.
        10 -> {
            val registrationActivity = target as Registration
            if (!MinerelApplication.isCalledWithinWindow("Continue", 250)) {

                // Get the last added fragment
                if (registrationActivity.fragmentNames.size != 0) {
                    val lastFragment = registrationActivity.supportFragmentManager
                            .findFragmentByTag(registrationActivity.fragmentNames[registrationActivity.fragmentNames.size - 1])
                    Log.d("Mingly", "" +
                            registrationActivity.fragmentNames.get(registrationActivity.fragmentNames.size - 1) + " " + lastFragment)

                    // Forward the Continue click to the fragment on top
                    if (lastFragment is Step1Fragment) {
                        val fragment = lastFragment
                        fragment.onNextClicked()
                    } else if (lastFragment is Step2Fragment) {
                        val fragment = lastFragment
                        fragment.onNextClicked(registrationActivity)
                    } else if (lastFragment is RegistrationStep2Fragment) {
                        val fragment = lastFragment
                        fragment.onContinue(registrationActivity)
                    } else if (lastFragment is ConsentFragment) {
                        registrationActivity.showFragment(Step1Fragment())
                    }
                }
            }
            return
        }
        
        // Unlike action 10, this passes the clicked view's context rather than the activity.
        11 -> {
            val step2Fragment = target as Step2Fragment

            val context = view.context
            step2Fragment.onNextClicked(context)
            return
        }
        
        12 -> {
            // The cast allows a null reference, and the listener behind it may already be cleared.
            // In either case the click is dropped.
            val weakRef = target as WeakReference<*>?

            // Ignore double taps
            if (!MinerelApplication.isCalledWithinWindow("NoResults", 250)) {
                if (weakRef != null) {
                    val listener = weakRef.get() as MatchActionListener?
                    if (listener != null) {
                        listener.onNoMatchesClick()
                    }
                }
            }
            return
        }
        
        // 1200 is the request code the activity receives back in its permission-result callback.
        13 -> {
            val activity = target as Activity
            ActivityCompat.requestPermissions(activity, AppConstants.ALLOWED_PERMISSIONS, 1200)
            return
        }
        
        // Branches on the clicked button's own label, so the behaviour depends on the visible text
        // rather than on an id. That label is also passed on to both dialog button listeners.
        14 -> {

            val recoverFragment = target as StartRecoveryFragment

            if (view is Button) {
                val buttonText = view.text.toString()
                if (buttonText.contains("acebook")) {
                    // Facebook account
                    val context = recoverFragment.context
                    if (context != null) {
                        context.showAlertDialog(
                                recoverFragment.getString(R.string.account_recovery),
                                recoverFragment.getString(R.string.this_user),
                                recoverFragment.getString(R.string.o_k), true)
                    }
                } else {
                    // Shows a titled dialog whose primary button is rewired to Hook and whose
                    // secondary button is rewired to DialogClickListener. Both listeners receive
                    // the same dialog, label, fragment and 1. If the fragment has no context, no
                    // dialog is created and neither listener is set.
                    var alert: AlertDialogHolder? = null
                    val context = recoverFragment.context
                    if (context != null) {
                        alert = context.showTitledDialogSimple(-1, recoverFragment.getString(R.string.account_recovery),
                                recoverFragment.getString(R.string.recover_password_question),
                                recoverFragment.getString(R.string.login),
                                0, 0,
                                recoverFragment.getString(R.string.recover_password_donotremember))
                    }
                    if (alert != null) {
                        // Login button
                        val dialogActionButton = alert.primaryButton() as Button?
                        dialogActionButton?.setOnClickListener(Hook(alert, buttonText, recoverFragment, 1))
                    }
                    if (alert != null) {
                        // Do not remember button
                        val noEmailButton = alert.secondaryButton() as Button?
                        noEmailButton?.setOnClickListener(DialogClickListener(alert, buttonText, recoverFragment, 1))
                    }
                }
            }
            return
        }
        
        // Moves to Step3 only when the host activity is a Recovery. Otherwise the click has no
        // effect.
        15 -> {
            val step2Fragment = target as Step2RecoveryFragment

            val context = step2Fragment.activity
            var recovery: Recovery? = null
            if (context is Recovery) {
                recovery = context as Recovery
            }
            if (recovery != null) {
                recovery.showFragment(Step3RecoveryFragment())
            }
            return
        }
        
        // Nothing happens when resetOptions is null, or when it is neither a Facebook sign-up nor
        // carries a reset token.
        16 -> {
            val successFragment = target as RecoverySuccessFragment
            val resetOptions = successFragment.resetOptions
            if (resetOptions != null) {
                // Accounts created with Facebook just close the screen
                if (resetOptions.signedUpWithFacebook == 1) {
                    val activity = successFragment.activity
                    activity?.finish()
                } else {
                    // A reset token exists: show the reset request message
                    if (successFragment.resetOptions?.hasResetToken == 1) {
                        // binding!! throws if the fragment's views are gone. The message text
                        // replaces the view content, and the button is made invisible so that it
                        // keeps its layout space.
                        val binding = successFragment.binding!!
                        val message = binding.myPicture as TextView
                        message.text = (successFragment.getString(R.string.request_password_reset) +
                                "\n\n" + successFragment.getString(R.string.request_password_r2))
                        val button = successFragment.binding!!.theirPicture as Button
                        button.visibility = View.INVISIBLE
                        // The messaging token is fetched asynchronously, and only a successful
                        // fetch launches the reset request, which receives the token as it.
                        val token = FirebaseMessaging.getInstance().token
                        token.addOnSuccessListener { CoroutineLauncher.launch(successFragment.defaultScope, PasswordResetRequestCoroutine(successFragment, it)::invoke) }
                    }
                }
            }
            return
        }
        
        17 -> {
            // The checks run in order: mismatch first, then length of field e. Example: "abc" vs
            // "abd" shows the mismatch dialog, "abc1234" twice is 7 characters and shows
            // too-short, and an 8-character matching pair hides button f, shows progress g and
            // launches the task. Length is measured only on e, which is valid because it already
            // equals c.
            val passwordResetFragment = target as PasswordResetFragment

            // If passwords match, and length of password is 8 or more, send the password reset
            if ((passwordResetFragment.binding!!.e as EditText).text.toString() !=
                    (passwordResetFragment.binding!!.c as EditText).text.toString()) {
                val context = passwordResetFragment.context
                if (context != null) context.showAlertDialog(
                        passwordResetFragment.getString(R.string.reset_password),
                        passwordResetFragment.getString(R.string.account_settings_password_no_match),
                        passwordResetFragment.getString(R.string.o_k), false)
            } else if ((passwordResetFragment.binding!!.e as EditText).text.toString().length < 8) {
                val context = passwordResetFragment.context
                if (context != null) context.showAlertDialog(
                        passwordResetFragment.getString(R.string.reset_password),
                        passwordResetFragment.getString(R.string.password_too_short),
                        passwordResetFragment.getString(R.string.o_k), false)
            } else {
                (passwordResetFragment.binding!!.f as Button).visibility = View.INVISIBLE
                (passwordResetFragment.binding!!.g as ProgressBar).visibility = View.VISIBLE
                CoroutineLauncher.launch(passwordResetFragment.defaultScope, PasswordResetTask(passwordResetFragment)::invoke)
            }
            return
        }
        
        18 -> {
            // Closes the photos screen.
            val photosActivity = target as Photos
            photosActivity.finish()
            return
        }
        
        // Shares the "Continue" window key with action 10. The event is tracked with the current
        // step before that step changes.
        19 -> {
            val postRegistration = target as PostRegistration
            if (!MinerelApplication.isCalledWithinWindow("Continue", 250)) {
                postRegistration.trackEvent(
                        "Post registration NextClicked",
                        postRegistration.step.toString(),
                        true
                )
                // Step 0 adds the page fragment under its class name as tag, puts it on the back
                // stack, advances step to 1 and disables Continue. Steps other than 0 and 1 do
                // nothing after tracking.
                if (postRegistration.step == 0) {
                    val fragment = PhotoSwipeEnabledFragment()
                    postRegistration.pageFragment = fragment
                    val transaction =
                            postRegistration.supportFragmentManager.beginTransaction()
                    transaction.add(
                            R.id.postRegistrationLayout,
                            fragment,
                            PhotoSwipeEnabledFragment::class.java.name
                    )
                    transaction.addToBackStack(null)
                    transaction.commit()
                    postRegistration.step = 1

                    postRegistration.toggleContinue(false)
                } else if (postRegistration.step == 1) {
                    // When the pageFragment field is null, the fragment is found again by the tag
                    // it was added under in step 0, so finishing still reaches it.
                    if (postRegistration.pageFragment == null) {
                        val lastFragment = postRegistration.supportFragmentManager
                                .findFragmentByTag(PhotoSwipeEnabledFragment::class.java.name)
                        if (lastFragment is PhotoSwipeEnabledFragment) {
                            postRegistration.pageFragment = lastFragment
                        }
                    }
                    postRegistration.pageFragment?.finishPostRegistration()
                }
            }
            return
        }
        
        // Sends a synthetic PrivacyItem keyed "ACCEPTALL" with true and no views. The owner is
        // looked up through a weak reference, so nothing is sent once it is gone.
        20 -> {
            val button = target as ActionItemHolder
            val holderState = button.state

            // Report an "accept all" choice to the owner
            if (holderState != null) {
                val acceptAll = PrivacyItem()
                acceptAll.consentKey = "ACCEPTALL"
                val ownerRef = holderState.ownerRef
                if (ownerRef != null) {
                    val owner = ownerRef.get() as ButtonsListener?
                    owner?.onButtonsChanged(acceptAll, true, null, null)
                }
            }
            return
        }
        
        21 -> {
            // Unlike action 20, this passes the holder's real state, false and the two bound views
            // to the owner. The state!! cannot fail here because of the null check above.
            val button = target as DialogItemHolder
            val holderState = button.state

            if (holderState != null) {
                val owner = holderState.owner
                if (owner != null) {
                    val onClickViewListener = owner.get() as ButtonsListener?
                    if (onClickViewListener != null) {
                        val binding = button.binding
                        onClickViewListener.onButtonsChanged(
                                button.state!!,
                                false,
                                binding.firstView,
                                binding.secondView as Button
                        )
                    }
                }
            }
            return
        }
        
        22 -> {
            // Hands off to the picker's verification check.
            val pickerActivity = target as PhotoPickerActivity
            pickerActivity.checkVerification()
            return
        }
        
        // Posting needs a live TopicActivity and a non-empty comment, and the "PostReply" key must
        // not be within its 250 window on appState. Otherwise nothing is shown.
        23 -> {
            val holder = target as PostCommentViewHolder
            val activityRef = ActivityRefs.topicActivityRef
            if (activityRef != null) {
                val activity = activityRef.get() as TopicActivity?
                if (activity != null) {
                    val reply = holder.comment
                    val loadingDialog = holder.binding.postingProgress as ProgressBar
                    if (!MinerelApplication.appState.isCalledWithinWindow("PostReply", 250) && reply != null &&
                    reply.text.length != 0) {
                        // The progress is shown before the message check, so both outcomes receive
                        // the same progress bar.
                        CoroutineLauncher.launch(activity.mainScope) { showPostProgress(loadingDialog) }
                        val text = reply.text

                        // Do a final check here, otherwise it's too late.
                        val result = MessageFactory.checkMessage(
                                text, 0L,
                                0L, 0, 0, "none",
                                MinerelApplication.isCooldownActive,
                                MinerelApplication.profile?.gender ?: 0,
                                MinerelApplication.profile?.speaksRomanian() ?: false,
                                MinerelApplication.profile?.speaksFinnish() ?: false,
                                "12.5.1"
                        )
                        // Only an isSent result posts the reply, on the background scope. Any
                        // other result is handed to postReplyResult on the main scope.
                        if (result.isSent) {
                            CoroutineLauncher.launch(activity.backgroundScope) {
                                    postReply(activity, text, reply, loadingDialog) }
                        } else {
                            CoroutineLauncher.launch(activity.mainScope) {
                                    postReplyResult(loadingDialog, activity, result) }
                        }
                    }
                }
            }
            return
        }
        
        // topicId stays 0 when the holder has no item or the item has no topic, and openTopic is
        // still called with 0. Actions 26 and 28 do the same for other holder types.
        24 -> {
            val viewHolder = target as TopicViewHolder2
            val context = viewHolder.view.context
            val holder = viewHolder.topicItem
            var topicId: Long = 0

            val topic = holder?.topic
            if (topic != null) {
                topicId = topic.ID
            }
            openTopic(context, topicId)
            return
        }
        
        // Votes with 1. Action 27 does the same on a different holder type.
        25 -> {
            val listener = target as TopicHolder
            listener.vote(1)
            return
        }
        
        26 -> {
            val viewHolder = target as TopicViewHolder3

            val context = viewHolder.view.context
            val holder = viewHolder.topicItem
            var topicId: Long = 0
            val topic = holder?.topic
            if (topic != null) {
                topicId = topic.ID
            }
            openTopic(context, topicId)
            return
        }
        
        27 -> {
            val listener = target as TopicViewHolder5
            listener.vote(1)
            return
        }
        
        28 -> {
            val viewHolder = target as TopicViewHolder

            val context = viewHolder.view.context
            val holder = viewHolder.topicItem
            var topicId: Long =0
            val topic = holder?.topic
            if (topic != null) {
                topicId = topic.ID
            }
            openTopic(context, topicId)
            return
        }
        
        else -> {
            // Reached for every action outside 0 to 28. The suggestion id defaults to 0 when
            // missing, and onActivityRated is then called with 0 and 0.
            val viewHolder = target as SquadMemberHolder

            val settingsRef = ActivityRefs.settingsFragmentRef
            if (settingsRef != null) {
                val activity = settingsRef.get() as ActivitiesListFragment?
                if (activity != null) {
                    val holderItem = viewHolder.holderItem
                    var topicId: Long =0
                    val suggestion = holderItem?.squadSuggestion
                    if (suggestion != null) {
                        topicId = suggestion.id
                    }
                    activity.onActivityRated(topicId, 0)
                }
            }
            return
        }
        
        }
    }
}
