/*
 * Routes clicks from many screens through one View.OnClickListener: the int kind picks a branch,
 * and the Object target is cast to the type that branch expects, so each pair passed to the
 * constructor must match. Most branches null-check the target and then either call a method on it,
 * or look up a screen held behind a Reference in ActivityRefs and act only if that screen is still
 * present. Several branches hand longer work to CoroutineLauncher.launch on a scope owned by the
 * target. Kind 2 builds a dialog whose row choice goes to UndoSwipesChoiceListener, which starts
 * the reset task with a code derived from that row.
 */
package app.clicks;

import android.app.Activity;
import kotlin.Unit;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import activities.ActivitiesFragment;
import activities.ActivitiesListFragment;
import activities.SquadMemberHolder;
import activities.SquadSuggestionItem;
import app.analytics.TrackKt;
import app.ui.binding.ConvoMediaLeftBinding;
import app.ui.binding.ActivityPasswordRecoveryBinding;
import app.ui.binding.ReportProblemBinding;
import app.ui.binding.AddContactBinding;
import app.chats.LikesSection;
import app.chats.MatchType;
import app.conversation.CallItem;
import app.conversation.JoinCallSuspendKt;
import app.conversation.MessageViewHolder4;
import app.conversation.ProfileViewHolder;
import app.conversation.TextItem;
import app.coroutines.CoroutineLauncher;
import app.editprofile.EditProfileFragment;
import app.editprofile.InitialLoadCoroutine;
import app.qa.QuestionAnswer;
import kotlin.jvm.internal.Ref.ObjectRef;
import home.HeaderViewHolder;
import messages.MessageFactory;
import messages.SendResult;
import app.messaging.UiUtilsKt;
import app.passwordrecovery.ReportProblemCoroutine;
import app.passwordrecovery.ReportProblemFragment;
import app.passwordrecovery.StartRecoveryFragment;
import app.passwordrecovery.Step2RecoveryFragment;
import app.audio.AudioRecorder;
import questionnaire.RuleChangeListener;
import questionnaire.RuleState;
import questionnaire.RuleViewHolder;
import app.registration.PreregistrationStep2Fragment;
import app.registration.PreregistrationStep1Fragment;
import app.matches.MatchActionListener;
import kotlin.jvm.internal.Intrinsics;
import app.settings.ActionItemHolder;
import app.settings.ButtonsListener;
import app.settings.DialogItemHolder;
import app.settings.PrivacyItem;
import app.settings.ReferenceItem;
import app.settings.GDPRFragment;
import social.BaseTopicViewHolder;
import social.CommentDraft;
import social.PostCommentViewHolder;
import social.RecordAudioCoroutine;
import social.TopicDetailViewHolder;
import social.TopicItem;
import social.TopicViewHolder3;
import storage.SP;
import kotlin.text.StringsKt;
import app.style.ChatColors;
import app.style.MinerelActivity;
import app.style.PhotoPickerActivity;

import com.minerel.minerel.IdealMatch;
import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MeActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.ReportBug;
import com.minerel.minerel.convo.ConversationActivity;
import com.minerel.minerel.database.models.Profile;
import com.minerel.minerel.database.models.SquadSuggestion;
import com.minerel.minerel.database.models.Topic;
import com.minerel.minerel.editprofile.EditProfileActivity;
import com.minerel.minerel.loginregister.LoginRegisterActivity;
import com.minerel.minerel.loginregister.Registration;
import com.minerel.minerel.passwordreset.Recovery;
import com.minerel.minerel.rules.Rule;
import com.minerel.minerel.settings.NotificationInvestigationActivity;
import com.minerel.minerel.social.TopicActivity;
import com.minerel.minerel.tutorial.HelpActivity;
import com.minerel.minerel.ui.IconTextButton;
import com.minerel.minerel.ui.MaterialIconTextButton;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import app.messaging.AppTypefaces;

/**
 * Kinds 0 to 28 each have a branch, and any other value falls through to the last branch, which
 * casts the target to HeaderViewHolder; an unmatched kind paired with another target type
 * therefore ends in a ClassCastException.
 */
public final class ClickDispatcher4 implements android.view.View.OnClickListener {

    /**
     * Chooses the branch in onClick and is fixed at construction.
     */
    public final int kind;

    /**
     * The object the branch works on; its runtime type must match kind, or the cast at the start
     * of the branch throws ClassCastException.
     */
    public final Object target;

    /**
     * Runs exactly one branch per click, chosen by comparing kind against 0, 1, 2 and so on in
     * order.
     */
    @Override
    public final void onClick(View view) {
        // The outer catch passes every Throwable on unchanged through sneakyThrow, so checked
        // exceptions thrown inside the branches need no throws clause here.
        try {
            if (kind == 0) {
                IdealMatch idealMatch = (IdealMatch) target;
                int i = IdealMatch.DEFAULT_PAGE;
                // Throws if target is null, before any method is called on it; most branches start
                // with the same guard.
                Intrinsics.checkNotNullParameter(idealMatch, "this$0");
                idealMatch.confirmExit();
            } else if (kind == 1) {
                MainActivity mainActivity = (MainActivity) target;
                int i2 = MainActivity.defaultValue;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.gotoPage(MainTab.Visitors);
            } else if (kind == 2) {
                PreferencesFragment preferencesFragment = (PreferencesFragment) target;
                PreferencesFragment.Companion companion = PreferencesFragment.Companion;
                Intrinsics.checkNotNullParameter(preferencesFragment, "this$0");
                // requireContext throws when the fragment is not attached, so the click must come
                // while the fragment is on screen.
                AlertDialog.Builder aVar = new AlertDialog.Builder(preferencesFragment.requireContext());
                String title = preferencesFragment.getString(R.string.undo_left_swipes);
                aVar.setTitle(title);
                // The order of this array sets the index that UndoSwipesChoiceListener receives.
                // Index 0 is Cancel, and indexes 1 to 5 map to the reason strings p1 to p5.
                // Reordering the array changes which value is sent.
                aVar.setItems((CharSequence[]) new String[]{preferencesFragment.getString(R.string.cancel), preferencesFragment.getString(R.string.undo_left_p1), preferencesFragment.getString(R.string.undo_left_p2), preferencesFragment.getString(R.string.undo_left_p3), preferencesFragment.getString(R.string.undo_left_p4), preferencesFragment.getString(R.string.undo_left_p5)}, new UndoSwipesChoiceListener(preferencesFragment));
                aVar.create().show();
            } else if (kind == 3) {
                ReportBug reportBug = (ReportBug) target;
                int i4 = ReportBug.DEFAULT_REPORT_CODE;
                Intrinsics.checkNotNullParameter(reportBug, "this$0");
                // z2 starts true and becomes false only when the first field has non-blank text;
                // null or blank text shows the missing-data alert and returns without submitting.
                boolean z2 = true;
                try {
                    ConvoMediaLeftBinding convoMediaLeftBinding = reportBug.binding;
                    // Every read of binding repeats this uninitialized check; the catch below
                    // reads binding again and throws the same way, so an unset binding always ends
                    // with the exception leaving onClick.
                    if (convoMediaLeftBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable currentText = ((EditText) convoMediaLeftBinding.audioSnapshot).getText();
                    if (currentText != null && !StringsKt.isBlank(currentText)) {
                        z2 = false;
                    }
                    if (z2) {
                        String string = reportBug.getString(R.string.report_bug);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.report_bug)");
                        String string2 = reportBug.getString(R.string.bug_data_missing);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.bug_data_missing)");
                        String string3 = reportBug.getString(R.string.o_k);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.o_k)");
                        UiUtilsKt.showAlertDialog(reportBug, string, string2, string3, false);
                        return;
                    }
                    // The report text is the first field, one space, then the second field; for
                    // "crash" and "on start" it becomes "crash on start", and a null second field
                    // gives "crash ".
                    StringBuilder sb = new StringBuilder();
                    ConvoMediaLeftBinding convoMediaLeftBinding2 = reportBug.binding;
                    if (convoMediaLeftBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable text = ((EditText) convoMediaLeftBinding2.audioSnapshot).getText();
                    StringBuilder append = sb.append(text == null ? "" : text).append(' ');
                    ConvoMediaLeftBinding convoMediaLeftBinding3 = reportBug.binding;
                    if (convoMediaLeftBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable text2 = ((EditText) convoMediaLeftBinding3.contentLayout).getText();
                    String sb2 = append.append(text2 == null ? "" : text2).toString();
                    MessageFactory messageFactory = MessageFactory.INSTANCE;
                    // The combined text goes through MessageFactory.checkMessage; when the result
                    // is not sent, the reason's ordinal is turned into text by describeError and
                    // shown in an alert, and nothing is submitted.
                    SendResult create = MessageFactory.checkMessage(sb2, 0L, 0L, 0, 0, null, false, 0, false, false, "instrumented-test");
                    if (!create.isSent()) {
                        String string4 = reportBug.getString(R.string.report_bug);
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.report_bug)");
                        int i5 = create.getReason().ordinal();
                        Resources resources = reportBug.getResources();
                        Intrinsics.checkNotNullExpressionValue(resources, "resources");
                        String describeError = messageFactory.describeError(i5, resources);
                        String string5 = reportBug.getString(R.string.o_k);
                        Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.o_k)");
                        UiUtilsKt.showAlertDialog(reportBug, string4, describeError, string5, false);
                        return;
                    }
                    ConvoMediaLeftBinding convoMediaLeftBinding4 = reportBug.binding;
                    if (convoMediaLeftBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Hides the play button (8 is View.GONE) and shows the progress bar (0 is
                    // View.VISIBLE) before the task is launched.
                    convoMediaLeftBinding4.playButton.setVisibility(8);
                    ConvoMediaLeftBinding convoMediaLeftBinding5 = reportBug.binding;
                    if (convoMediaLeftBinding5 != null) {
                        ((ProgressBar) convoMediaLeftBinding5.imageContent).setVisibility(0);
                        // dialogHolder keeps "empty" if building the device string throws;
                        // otherwise it holds manufacturer, one space and model, for example "Acme
                        // X1".
                        ObjectRef<String> dialogHolder = new ObjectRef<>();
                        dialogHolder.element = "empty";
                        try {
                            StringBuilder sb3 = new StringBuilder();
                            String str = Build.MANUFACTURER;
                            StringBuilder append2 = sb3.append(str == null ? "" : str).append(' ');
                            String str2 = Build.MODEL;
                            dialogHolder.element = append2.append(str2 == null ? " " : str2).toString();
                        } catch (Exception e) {
                            CoroutineLauncher.logException(e);
                        }
                        // SubmitBugReportTask receives the screen and the device-string holder and
                        // runs on reportBug.scope.
                        CoroutineLauncher.launch(reportBug.scope, (launchScope, continuation) -> new SubmitBugReportTask(reportBug, dialogHolder).run(continuation));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } catch (Exception e2) {
                    // Any Exception in the steps above lands here and reverses the visibility
                    // swap: progress bar hidden, play button shown again.
                    ConvoMediaLeftBinding convoMediaLeftBinding6 = reportBug.binding;
                    if (convoMediaLeftBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ProgressBar) convoMediaLeftBinding6.imageContent).setVisibility(8);
                    ConvoMediaLeftBinding convoMediaLeftBinding7 = reportBug.binding;
                    if (convoMediaLeftBinding7 != null) {
                        convoMediaLeftBinding7.playButton.setVisibility(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            } else if (kind == 4) {
                LikesSection likesSection = (LikesSection) target;
                int i6 = LikesSection.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(likesSection, "this$0");
                // Nothing happens when isCalledWithinWindow returns true for "Assign" with 250;
                // otherwise the liked button is styled as selected at 18sp while the other two
                // drop to 14sp in gray.
                if (!MinerelApplication.appState.isCalledWithinWindow("Assign", 250)) {
                    ((Button) likesSection.binding.likesButton).setTextSize(1, 18.0f);
                    ((Button) likesSection.binding.mutualButton).setTextSize(1, 14.0f);
                    likesSection.binding.countView.setTextSize(1, 14.0f);
                    ((Button) likesSection.binding.likesButton).setTextColor(ChatColors.darkSurface);
                    ((Button) likesSection.binding.mutualButton).setTextColor(ChatColors.textGray);
                    likesSection.binding.countView.setTextColor(ChatColors.textGray);
                    // filter is set before assignList runs, and the adapter is notified only after
                    // the list has been reassigned.
                    likesSection.filter = MatchType.Liked;
                    likesSection.assignList();
                    likesSection.getAdapter().notifyDataSetChanged();
                }
            } else if (kind == 5) {
                ((AlertDialog) ((ObjectRef) target).element).dismiss();
            } else if (kind == 6) {
                MessageViewHolder4 messageViewHolder4 = (MessageViewHolder4) target;
                int i7 = MessageViewHolder4.ZERO;
                Intrinsics.checkNotNullParameter(messageViewHolder4, "this$0");
                MinerelApplication.AppState appState = MinerelApplication.appState;
                // The call branch runs only when isCalledWithinWindow("CallPickup", 250) returns
                // false and the item's style is 1; a null item counts as style 0 and does nothing.
                if (!appState.isCalledWithinWindow("CallPickup", 250)) {
                    ActivityRefs activityRefs = ActivityRefs.INSTANCE;
                    Reference<ConversationActivity> reference = ActivityRefs.conversationActivityRef;
                    // The conversation screen is reached through a Reference, so it is null when
                    // none was stored or the referent has been cleared; a null screen leaves z3
                    // false.
                    ConversationActivity conversationActivity = reference == null ? null : (ConversationActivity) reference.get();
                    TextItem textItem = messageViewHolder4.item;
                    boolean z3 = false;
                    if ((textItem == null ? 0 : textItem.style) == 1) {
                        if (conversationActivity == null) {
                            z3 = false;
                        } else {
                            TextItem textItem2 = messageViewHolder4.item;
                            // A null item or null field becomes an empty string, and an empty
                            // title stops the join at the check below.
                            String str3 = textItem2 == null || textItem2.title == null ? "" : textItem2.title;
                            TextItem textItem3 = messageViewHolder4.item;
                            String str4 = textItem3 == null || textItem3.body2 == null ? "" : textItem3.body2;
                            IconTextButton iconTextButton = (IconTextButton) messageViewHolder4.binding.actionButton;
                            boolean z4 = str3.length() == 0;
                            // Joining needs a non-empty title, isCalledWithinWindow("joinCall",
                            // 250) returning false and connectionState2 equal to 1; any failed
                            // check leaves z3 false and the button unchanged.
                            if (z4 || appState.isCalledWithinWindow("joinCall", 250) || conversationActivity.connectionState2 != 1) {
                                z3 = false;
                            } else {
                                SP analytics = SP.INSTANCE;
                                // Without the stored AcceptedExperimentalCallWarningNew flag the
                                // screen shows its call warning instead, z3 stays false, and the
                                // item keeps style 1 so it can be tapped again.
                                if (SP.getBoolean("AcceptedExperimentalCallWarningNew", false)) {
                                    if (iconTextButton != null) {
                                        iconTextButton.setText(conversationActivity.getString(R.string.icon_phone_hangup));
                                        AssetManager assets = conversationActivity.getAssets();
                                        Intrinsics.checkNotNullExpressionValue(assets, "assets");
                                        Typeface typeface = AppTypefaces.materialIcons;
                                        // The icon font is read from assets only on first use and
                                        // cached in AppTypefaces.materialIcons for later buttons.
                                        if (typeface == null) {
                                            typeface = Typeface.createFromAsset(assets, "materialicons.ttf");
                                            AppTypefaces.materialIcons = typeface;
                                            Intrinsics.checkNotNull(typeface);
                                        }
                                        iconTextButton.setTypeface(typeface);
                                        int accent = ChatColors.accentColor;
                                        iconTextButton.setTextColor(-42658);
                                    }
                                    TrackKt.logEvent("start_call_answer", "audio", "");
                                    // connectionState2 becomes 3 before the join starts, so a
                                    // second tap fails the check for 1 above.
                                    conversationActivity.connectionState2 = 3;
                                    CoroutineLauncher.launch(conversationActivity.scope, (launchScope, continuation) -> { JoinCallSuspendKt.joinCallSuspend(); return Unit.INSTANCE; });
                                    Log.d("MinerelCall", "Joining call " + str3);
                                    // For title g1, body2 h1 and profile name "Ann Lee" the URL
                                    // ends in Media/Call?GUID=g1&Hash=h1&Extra=Ann+Lee; title and
                                    // body2 go in as they are, the name is URL-encoded as UTF-8,
                                    // and Extra is left off when the name is null or blank.
                                    String stringPlus = ActivityRefs.baseUrl + "Media/Call?GUID=" + str3 + "&Hash=" + str4;
                                    Profile profile = MinerelApplication.profile;
                                    String name = profile == null ? null : profile.name();
                                    if (!(name == null || StringsKt.isBlank(name))) {
                                        stringPlus = stringPlus + "&Extra=" + URLEncoder.encode(name, "utf-8");
                                    }
                                    UiUtilsKt.openUrl(conversationActivity, stringPlus);
                                    z3 = true;
                                } else {
                                    conversationActivity.showCallWarning(false, false);
                                }
                            }
                        }
                        // After a join the item's style becomes 3, so it no longer matches the
                        // style-1 check, and the action button is hidden.
                        if (z3) {
                            TextItem textItem4 = messageViewHolder4.item;
                            if (textItem4 != null) {
                                textItem4.style = 3;
                            }
                            ((IconTextButton) messageViewHolder4.binding.actionButton).setVisibility(8);
                        }
                    }
                }
            } else if (kind == 7) {
                ProfileViewHolder profileViewHolder = (ProfileViewHolder) target;
                int i8 = ProfileViewHolder.FLAG_DEFAULT;
                Intrinsics.checkNotNullParameter(profileViewHolder, "this$0");
                CallItem callItem = profileViewHolder.item;
                // answered is read before being overwritten with FALSE, so only a click on an item
                // whose answered was still null sends the report; later clicks see FALSE and only
                // hide the button.
                Boolean bool = callItem == null ? null : callItem.answered;
                CallItem callItem2 = profileViewHolder.item;
                if (callItem2 != null) {
                    callItem2.answered = Boolean.FALSE;
                }
                ((MaterialIconTextButton) profileViewHolder.binding.negativeButton).setVisibility(8);
                if (bool == null) {
                    ActivityRefs activityRefs2 = ActivityRefs.INSTANCE;
                    Reference<ConversationActivity> reference2 = ActivityRefs.conversationActivityRef;
                    ConversationActivity conversationActivity2 = reference2 == null ? null : (ConversationActivity) reference2.get();
                    if (conversationActivity2 != null) {
                        CallItem callItem3 = profileViewHolder.item;
                        String str5 = callItem3 == null || callItem3.subtitle == null ? "" : callItem3.subtitle;
                        CallItem callItem4 = profileViewHolder.item;
                        // Sends subtitle first, then title, then "sad"; a null item or null field
                        // becomes an empty string.
                        conversationActivity2.sendReport(str5, callItem4 == null || callItem4.title == null ? "" : callItem4.title, "sad");
                    }
                }
            } else if (kind == 8) {
                EditProfileActivity editProfileActivity = (EditProfileActivity) target;
                int i9 = EditProfileActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editProfileActivity, "this$0");
                editProfileActivity.showLengthDialog();
            } else if (kind == 9) {
                EditProfileFragment editProfileFragment = (EditProfileFragment) target;
                EditProfileFragment.Companion companion = EditProfileFragment.Companion;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                // InitialLoadCoroutine runs on the fragment's mainScope.
                CoroutineLauncher.launch(editProfileFragment.mainScope, (launchScope, continuation) -> new InitialLoadCoroutine(editProfileFragment).invoke(continuation));
            } else if (kind == 10) {
                LoginRegisterActivity loginRegisterActivity = (LoginRegisterActivity) target;
                int i11 = LoginRegisterActivity.DEFAULT_TAB;
                Intrinsics.checkNotNullParameter(loginRegisterActivity, "this$0");
                // Opens Recovery without a transition unless isCalledWithinWindow("Dismiss", 250)
                // returns true.
                if (!MinerelApplication.appState.isCalledWithinWindow("Dismiss", 250)) {
                    UiUtilsKt.startActivityNoAnimation(loginRegisterActivity, Recovery.class);
                }
            } else if (kind == 11) {
                PreregistrationStep2Fragment preregistrationStep2Fragment = (PreregistrationStep2Fragment) target;
                int i12 = PreregistrationStep2Fragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(preregistrationStep2Fragment, "this$0");
                FragmentActivity activity2 = preregistrationStep2Fragment.getActivity();
                // GDPRFragment is shown only when the host activity is a Registration; otherwise,
                // including when getActivity returns null, the click does nothing.
                Registration registration = activity2 instanceof Registration ? (Registration) activity2 : null;
                if (registration != null) {
                    registration.showFragment(new GDPRFragment());
                }
            } else if (kind == 12) {
                PreregistrationStep1Fragment registrationFormFragment = (PreregistrationStep1Fragment) target;
                int i13 = PreregistrationStep1Fragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(registrationFormFragment, "this$0");
                registrationFormFragment.nextStep();
            } else if (kind == 13) {
                // Here the target is a WeakReference, not a screen; onRefreshClick runs only when
                // the "NoResults" window check is false and the listener has not been cleared.
                Reference listenerReference = (WeakReference) target;
                if (!MinerelApplication.appState.isCalledWithinWindow("NoResults", 250) && listenerReference != null) {
                    MatchActionListener noResultsListener = (MatchActionListener) listenerReference.get();
                    if (noResultsListener != null) {
                        noResultsListener.onRefreshClick();
                    }
                }
            } else if (kind == 14) {
                Recovery recovery = (Recovery) target;
                int i15 = Recovery.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(recovery, "this$0");
                // With no back-stack entries the back button closes Recovery; otherwise it pops
                // one entry, drops the last fragment from fragmentStack so the two stay in step,
                // and hides the continue button (4 is View.INVISIBLE).
                if (recovery.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    recovery.finish();
                } else {
                    recovery.getSupportFragmentManager().popBackStack();
                    // The size check keeps remove from throwing IndexOutOfBoundsException when
                    // fragmentStack is already empty.
                    if (recovery.fragmentStack.size() > 0) {
                        ArrayList<Fragment> fragments = recovery.fragmentStack;
                        fragments.remove(fragments.size() - 1);
                    }
                    ActivityPasswordRecoveryBinding recoveryBinding = recovery.binding;
                    if (recoveryBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((Button) recoveryBinding.continueButton).setVisibility(4);
                }
            } else if (kind == 15) {
                Fragment step1RecoveryFragment = (StartRecoveryFragment) target;
                int i16 = StartRecoveryFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(step1RecoveryFragment, "this$0");
                FragmentActivity activity3 = step1RecoveryFragment.getActivity();
                // ReportProblemFragment is shown only when the host is Recovery; kind 16 does the
                // same from the second step.
                Recovery recovery2 = activity3 instanceof Recovery ? (Recovery) activity3 : null;
                if (recovery2 != null) {
                    recovery2.showFragment(new ReportProblemFragment());
                }
            } else if (kind == 16) {
                Fragment step2RecoveryFragment = (Step2RecoveryFragment) target;
                int i17 = Step2RecoveryFragment.startStep;
                Intrinsics.checkNotNullParameter(step2RecoveryFragment, "this$0");
                FragmentActivity activity4 = step2RecoveryFragment.getActivity();
                Recovery recovery3 = activity4 instanceof Recovery ? (Recovery) activity4 : null;
                if (recovery3 != null) {
                    recovery3.showFragment(new ReportProblemFragment());
                }
            } else if (kind == 17) {
                ReportProblemFragment reportProblemFragment = (ReportProblemFragment) target;
                int i18 = ReportProblemFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(reportProblemFragment, "this$0");
                ReportProblemBinding reportProblemBinding = reportProblemFragment.binding;
                // Binding must be non-null, or checkNotNull throws; the back button is hidden and
                // the progress bar shown before ReportProblemCoroutine starts on mainScope.
                Intrinsics.checkNotNull(reportProblemBinding);
                reportProblemBinding.backButton.setVisibility(4);
                ReportProblemBinding reportProblemBinding2 = reportProblemFragment.binding;
                Intrinsics.checkNotNull(reportProblemBinding2);
                ((ProgressBar) reportProblemBinding2.divider).setVisibility(0);
                CoroutineLauncher.launch(reportProblemFragment.mainScope, (launchScope, continuation) -> new ReportProblemCoroutine(reportProblemFragment).invoke(continuation));
            } else if (kind == 18) {
                RuleViewHolder ruleViewHolder = (RuleViewHolder) target;
                int i19 = RuleViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(ruleViewHolder, "this$0");
                // onRuleDeleted runs only when the window check is false, the rule state and its
                // listener reference exist, and the listener is still reachable; a null rule at
                // that point makes checkNotNull throw.
                if (!MinerelApplication.appState.isCalledWithinWindow("AddKWClick", 250)) {
                    RuleState ruleState = ruleViewHolder.getRuleState();
                    if (ruleState != null) {
                        Reference listenerRef = ruleState.getListener();
                        if (listenerRef != null) {
                            RuleChangeListener ruleChangeListener = (RuleChangeListener) listenerRef.get();
                            if (ruleChangeListener != null) {
                                RuleState ruleState2 = ruleViewHolder.getRuleState();
                                Rule rule = null;
                                if (ruleState2 != null) {
                                    rule = ruleState2.getRule();
                                }
                                Intrinsics.checkNotNull(rule);
                                ruleChangeListener.onRuleDeleted(ruleState2, rule);
                            }
                        }
                    }
                }
            } else if (kind == 19) {
                Activity notificationActivity = (NotificationInvestigationActivity) target;
                int i20 = NotificationInvestigationActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(notificationActivity, "this$0");
                notificationActivity.finish();
            } else if (kind == 20) {
                ActionItemHolder actionItemHolder = (ActionItemHolder) target;
                int i21 = ActionItemHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(actionItemHolder, "this$0");
                // Sends a fresh PrivacyItem with consent key ACCEPTREQUIRED together with true and
                // two nulls, while kind 21 sends the holder's own item, false and its two views.
                ReferenceItem referenceItem = actionItemHolder.getState();
                if (referenceItem != null) {
                    PrivacyItem privacyItem = new PrivacyItem();
                    privacyItem.setConsentKey("ACCEPTREQUIRED");
                    Reference listenerRef2 = referenceItem.getOwnerRef();
                    if (listenerRef2 != null) {
                        ButtonsListener buttonsListener = (ButtonsListener) listenerRef2.get();
                        if (buttonsListener != null) {
                            buttonsListener.onButtonsChanged(privacyItem, true, null, null);
                        }
                    }
                }
            } else if (kind == 21) {
                DialogItemHolder dialogItemHolder = (DialogItemHolder) target;
                int i22 = DialogItemHolder.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialogItemHolder, "this$0");
                PrivacyItem privacyItem2 = dialogItemHolder.state;
                if (privacyItem2 != null) {
                    Reference listenerRef3 = privacyItem2.getOwner();
                    if (listenerRef3 != null) {
                        ButtonsListener buttonsListener2 = (ButtonsListener) listenerRef3.get();
                        if (buttonsListener2 != null) {
                            PrivacyItem privacyItem3 = dialogItemHolder.state;
                            Intrinsics.checkNotNull(privacyItem3);
                            AddContactBinding settingsItemBinding = dialogItemHolder.getBinding();
                            buttonsListener2.onButtonsChanged(privacyItem3, false, settingsItemBinding.firstView, (Button) settingsItemBinding.secondView);
                        }
                    }
                }
            } else if (kind == 22) {
                PhotoPickerActivity scopedActivity = (PhotoPickerActivity) target;
                // Each click creates a new AudioRecorder and starts RecordAudioCoroutine with it
                // and the activity on the activity's scope.
                Intrinsics.checkNotNullParameter(scopedActivity, "$this_showPostTopicDialog");
                AudioRecorder topicDraft = new AudioRecorder();
                CoroutineLauncher.launch(scopedActivity.scope, (launchScope, continuation) -> new RecordAudioCoroutine(topicDraft, scopedActivity).invoke(continuation));
            } else if (kind == 23) {
                PostCommentViewHolder postCommentViewHolder = (PostCommentViewHolder) target;
                int i23 = PostCommentViewHolder.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(postCommentViewHolder, "this$0");
                ActivityRefs activityRefs3 = ActivityRefs.INSTANCE;
                Reference topicRef = ActivityRefs.topicActivityRef;
                // commentId stays -1 when there is no comment; hideReplyComment runs first on
                // every click, even when the gallery is later blocked.
                long commentId = -1L;
                if (topicRef != null) {
                    TopicActivity topicActivity = (TopicActivity) topicRef.get();
                    if (topicActivity != null) {
                        CommentDraft commentItem = postCommentViewHolder.comment;
                        topicActivity.hideReplyComment(commentItem != null ? commentItem.topicId : -1L);
                    }
                }
                Reference topicRef2 = ActivityRefs.topicActivityRef;
                if (topicRef2 != null) {
                    TopicActivity topicActivity2 = (TopicActivity) topicRef2.get();
                    if (topicActivity2 != null) {
                        CommentDraft commentItem2 = postCommentViewHolder.comment;
                        if (commentItem2 != null) {
                            commentId = commentItem2.topicId;
                        }
                        // The gallery opens only when the "ShowPicReply" window check is false and
                        // findCommentIndex returns 0 or more; setParentCommentId is called before
                        // openGallery.
                        if (!MinerelApplication.appState.isCalledWithinWindow("ShowPicReply", 250) && topicActivity2.findCommentIndex(commentId) >= 0) {
                            topicActivity2.setParentCommentId(commentId);
                            topicActivity2.openGallery();
                        }
                    }
                }
            } else if (kind == 24) {
                BaseTopicViewHolder topicViewHolder = (TopicViewHolder3) target;
                int i24 = TopicViewHolder3.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(topicViewHolder, "this$0");
                Context context = topicViewHolder.view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                // The topic id defaults to 0 when the item or topic is null, and openTopic is
                // still called with 0; kind 25 does the same for the detail holder.
                long topicId = 0L;
                TopicItem topicItem = topicViewHolder.topicItem;
                if (topicItem != null) {
                    Topic topic = topicItem.topic;
                    if (topic != null) {
                        topicId = topic.getID();
                    }
                }
                UiUtilsKt.openTopic(context, topicId);
            } else if (kind == 25) {
                BaseTopicViewHolder topicDetailViewHolder = (TopicDetailViewHolder) target;
                int i25 = TopicDetailViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(topicDetailViewHolder, "this$0");
                Context context2 = topicDetailViewHolder.view.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "view.context");
                long topicId2 = 0L;
                TopicItem topicItem2 = topicDetailViewHolder.topicItem;
                if (topicItem2 != null) {
                    Topic topic2 = topicItem2.topic;
                    if (topic2 != null) {
                        topicId2 = topic2.getID();
                    }
                }
                UiUtilsKt.openTopic(context2, topicId2);
            } else if (kind == 26) {
                ((ActivitiesFragment) target).selectTab(2);
            } else if (kind == 27) {
                SquadMemberHolder squadMemberHolder = (SquadMemberHolder) target;
                int i27 = SquadMemberHolder.TYPE_ITEM;
                Intrinsics.checkNotNullParameter(squadMemberHolder, "this$0");
                ActivityRefs activityRefs4 = ActivityRefs.INSTANCE;
                // The rating goes to the fragment held in settingsFragmentRef, with the suggestion
                // id (0 when missing) and the value 1, and is skipped when that reference or its
                // fragment is gone.
                Reference listRef = ActivityRefs.settingsFragmentRef;
                if (listRef != null) {
                    ActivitiesListFragment activitiesListFragment = (ActivitiesListFragment) listRef.get();
                    if (activitiesListFragment != null) {
                        long suggestionId = 0L;
                        SquadSuggestionItem squadSuggestionItem = squadMemberHolder.holderItem;
                        if (squadSuggestionItem != null) {
                            SquadSuggestion squadSuggestion = squadSuggestionItem.squadSuggestion;
                            if (squadSuggestion != null) {
                                suggestionId = squadSuggestion.getID();
                            }
                        }
                        activitiesListFragment.onActivityRated(suggestionId, 1);
                    }
                }
            } else if (kind == 28) {
                HelpActivity helpActivity = (HelpActivity) target;
                Intrinsics.checkNotNullParameter(helpActivity, "this$0");
                // Refills items with every entry from getAllItems, notifies the adapter, and then
                // selects category 2; the adapter must be set before the click, or the
                // uninitialized error is thrown.
                helpActivity.getItems().clear();
                for (QuestionAnswer helpItem : helpActivity.getAllItems()) {
                    helpActivity.getItems().add(helpItem);
                }
                RecyclerView.Adapter adapter = helpActivity.getAdapter();
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                helpActivity.selectCategory(2);
            } else {
                // Reached by kind 29 and by any other value not matched above.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) target;
                int i29 = HeaderViewHolder.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(headerViewHolder, "this$0");
                // Type 0 opens MeActivity without animation; any other type switches the main
                // screen to Matches when it is still referenced.
                if (headerViewHolder.type == 0) {
                    Context context3 = headerViewHolder.view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context3, "view.context");
                    UiUtilsKt.startActivityNoAnimation(context3, MeActivity.class);
                } else {
                    ActivityRefs activityRefs5 = ActivityRefs.INSTANCE;
                    Reference mainRef = ActivityRefs.mainActivityRef;
                    if (mainRef != null) {
                        MainActivity mainActivity2 = (MainActivity) mainRef.get();
                        if (mainActivity2 != null) {
                            mainActivity2.gotoPage(MainTab.Matches);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only lets Java treat this path
            // as ending.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the pair without checking it, so a target that does not match its kind fails only
     * when clicked.
     */
    public ClickDispatcher4(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable, checked or
        // not, is thrown unchanged.
        throw (T) thrown;
    }
}
