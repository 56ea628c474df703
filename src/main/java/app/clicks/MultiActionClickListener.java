/*
 * Routes one click to one of fifteen numbered handlers or a default, chosen by the action index
 * fixed at construction, with both targets stored in argument order. Each handler casts the
 * targets to the types it expects. Handlers dismiss dialogs, recolour groups of answer buttons,
 * store a registration gender, open profiles, start screens, log review feedback, forward a report
 * option to matches callbacks, and launch coroutines on a fragment or activity scope. The
 * selection handler can override the user's choice after a consistency check on dealbreaker rules.
 * Several handlers first ask the application state's keyed 250 window check and act only when it
 * returns false.
 */
package app.clicks;

import app.ui.ViewAnimations;
import android.app.Activity;
import kotlin.Unit;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import app.analytics.TrackKt;
import app.feedback.PositiveAction;
import app.messaging.UiUtilsKt;
import app.style.ChatColors;
import app.style.MinerelActivity;
import app.style.PhotoPickerActivity;
import app.conversation.SquadHolder;
import app.editprofile.EditProfileFragment;
import app.registration.RegistrationFragmentStep2;
import app.registration.RegistrationGlobals;
import app.matches.StackMatchesFragment;
import app.matches.TooManyLeftsQuestionnaireContinuationKt;
import app.coroutines.CoroutineLauncher;
import app.dialogs.MatchesCallbacks;
import org.threeten.bp.LocalDateTime;
import app.ui.binding.Step2Binding;
import activities.SquadMemberHolder;
import activities.SquadSuggestionItem;
import questionnaire.SelectionViewHolder;
import com.minerel.minerel.IdealMatch;
import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.VerifyProfile;
import com.minerel.minerel.convo.ConversationActivity;
import com.minerel.minerel.database.models.SquadMember;
import com.minerel.minerel.database.models.SquadSuggestion;
import com.minerel.minerel.database.models.SquadSuggestionUser;
import com.minerel.minerel.loginregister.LoginRegisterActivity;
import com.minerel.minerel.loginregister.Registration;
import com.minerel.minerel.passwordreset.Recovery;
import com.minerel.minerel.rules.RuleOrganizer;
import com.minerel.minerel.settings.NotificationEnableTaskKt;
import com.minerel.minerel.settings.NotificationInvestigationActivity;
import com.minerel.minerel.ui.MaterialIconTextButton;

import java.lang.ref.WeakReference;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Triple;

// Click listener shared by several screens: the action index picks the behaviour,
// target0 and target1 carry the objects the handler works on.
public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick; values other than 0 to 14 fall to the default, which opens a
     * URL.
     */
    public final int action;
    /**
     * Each case casts these, so an action paired with targets of other types throws
     * ClassCastException when the view is clicked.
     */
    public final Object target0, target1;

    @Override
    public final void onClick(View v) {
        int action = this.action;
        // Start index for the image loop in case 13.
        int i = 0;
        // Stays null unless case 6 finds its host activity is a Registration.
        Registration registration = null;
        switch (action) {
            case 0: {
                MainActivity main = (MainActivity)target0;
                AlertDialog dialog = (AlertDialog)target1;
                int defaultValue = MainActivity.defaultValue;
                Intrinsics.checkNotNullParameter(main, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The view is toggled with -1 before the dialog is dismissed.
                main.toggleView(-1);
                dialog.dismiss();
                return;
            }
            case 1: {
                MainActivity dlgActivity = (MainActivity)target0;
                Button[] tvAnswers = (Button[])target1;
                int defaultValue = MainActivity.defaultValue;
                Intrinsics.checkNotNullParameter(dlgActivity, "this$0");
                Intrinsics.checkNotNullParameter(tvAnswers, "$entries");
                // Key "ocv" with window 250; when the check returns true nothing changes.
                if (!MinerelApplication.appState.isCalledWithinWindow("ocv", 250)) {
                    if (v != null) {
                        // Four buttons form two pairs: i10 / 2 gives 0 for buttons 0 and 1 and 1
                        // for buttons 2 and 3. Tapping tvAnswers[3], for example, sets limitedFlag
                        // to 1.
                        for (int i10 = 0; i10 < 4; ++i10) {
                            if (Intrinsics.areEqual(tvAnswers[i10], v)) {
                                dlgActivity.limitedFlag = i10 / 2;
                            }
                        }
                    }
                    // Repaints from limitedFlag even when v is null or unmatched, so colours
                    // always reflect the stored flag. With flag 1, buttons 2 and 3 get darkSurface
                    // and 0 and 1 textGray.
                    for (int i10 = 0; i10 < 4; ++i10) {
                        if (i10 / 2 == dlgActivity.limitedFlag) {
                            tvAnswers[i10].setTextColor(ChatColors.darkSurface);
                        } else {
                            tvAnswers[i10].setTextColor(ChatColors.textGray);
                        }
                    }
                }
                return;
            }
            case 2: {
                ConversationActivity conversationActivity = (ConversationActivity)target0;
                String un = (String)target1;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(conversationActivity, "this$0");
                Intrinsics.checkNotNullParameter(un, "$un");
                // Opens the profile by username with user id 0L, while case 13 passes a real id.
                UiUtilsKt.openUserProfile(conversationActivity, 0L, un, false);
                return;
            }
            case 3: {
                Context context0 = (Context)target0;
                SquadMember sq = (SquadMember) target1;
                final int DEFAULT_INDEX = SquadHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(sq, "$sq");
                // The context may be null, in which case no profile opens; the member itself must
                // be non-null.
                if (context0 != null) {
                    UiUtilsKt.openUserProfile(context0, 0L, sq.getUsername(), false);
                }
                return;
            }
            case 4: {
                EditProfileFragment fragment = (EditProfileFragment)target0;
                AlertDialog dialog = (AlertDialog)target1;
                EditProfileFragment.Companion companion = EditProfileFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Passes 1 with the dialog; case 5 of DialogActionClickListener passes 2 to the
                // same method.
                fragment.updateLocationText(1, dialog);
                return;
            }
            case 5: {
                Triple holder = (Triple)target0;
                LoginRegisterActivity activity = (LoginRegisterActivity)target1;
                // Key "Dismiss" with window 250; the Triple's first element is the dialog,
                // dismissed before the recovery screen opens without animation.
                if (!MinerelApplication.appState.isCalledWithinWindow("Dismiss", 250)) {
                    ((AlertDialog) holder.getFirst()).dismiss();
                    UiUtilsKt.startActivityNoAnimation(activity, Recovery.class);
                }
                return;
            }
            case 6: {
                List<AppCompatButton> genderSelectors = (List<AppCompatButton>)target0;
                RegistrationFragmentStep2 fragment = (RegistrationFragmentStep2)target1;
                int NO_VALUE=RegistrationFragmentStep2.NO_VALUE;
                Intrinsics.checkNotNullParameter(genderSelectors, "$genderSelectors");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Exactly four selectors are read. The clicked one is stored as the gender index
                // and drawn white on darkSurface, and the others are inverted.
                for (int i4 = 0; i4 < 4; ++i4) {
                    if (Intrinsics.areEqual(v, genderSelectors.get(i4))) {
                        RegistrationGlobals.registrationGender = i4;
                        genderSelectors.get(i4).setTextColor(ChatColors.white);
                        genderSelectors.get(i4).setBackgroundColor(ChatColors.darkSurface);
                    } else {
                        genderSelectors.get(i4).setTextColor(ChatColors.darkSurface);
                        genderSelectors.get(i4).setBackgroundColor(ChatColors.white);
                    }
                }
                Step2Binding binding1 = fragment.binding;
                Intrinsics.checkNotNull(binding1);
                // Any tap enables continue, even one matching no selector, which leaves the stored
                // gender unchanged.
                binding1.continueButton.setEnabled(true);
                FragmentActivity hostActivity = fragment.getActivity();
                if (hostActivity instanceof Registration) {
                    registration = (Registration)hostActivity;
                }
                if (registration != null) {
                    registration.setNextButtonVisible(true);
                }
                Step2Binding binding2 = fragment.binding;
                Intrinsics.checkNotNull(binding2);
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the note shows only for gender
                // index 3; with index 1 it is hidden but keeps its space.
                binding2.genderNote.setVisibility(RegistrationGlobals.registrationGender != 3 ? 4 : 0);
                return;
            }
            case 7: {
                StackMatchesFragment stackMatchesFragment = (StackMatchesFragment) target0;
                Ref.ObjectRef dlgh = (Ref.ObjectRef) target1;
                try {
                    // The continuation is launched before the window check, so it runs even when
                    // the navigation below is skipped.
                    CoroutineLauncher.launch(stackMatchesFragment.defaultScope, (launchScope, continuation) -> TooManyLeftsQuestionnaireContinuationKt.tooManyLeftsQuestionnaireContinuation(stackMatchesFragment, continuation));
                    if (!MinerelApplication.appState.isCalledWithinWindow("GoToPointSystem", 250)) {
                        Intent intent1 = new Intent(stackMatchesFragment.getActivity(), IdealMatch.class);
                        // Opens IdealMatch with Page 1; overridePendingTransition(0, 0) removes
                        // the transition animation.
                        intent1.putExtra("Page", 1);
                        Context hostContext = (Context)stackMatchesFragment.getActivity();
                        if (hostContext != null) {
                            hostContext.startActivity(intent1);
                        }
                        Activity hostActivity = (Activity)stackMatchesFragment.getActivity();
                        if (hostActivity != null) {
                            hostActivity.overridePendingTransition(0, 0);
                        }
                        // A null dialog throws UninitializedPropertyAccessException after
                        // navigation has started; the catch only logs it.
                        AlertDialog dlg1 = (AlertDialog)dlgh.element;
                        if (dlg1 != null) {
                            dlg1.dismiss();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("dlg");
                            throw null;
                        }
                    }
                } catch (Exception exc) {
                    CoroutineLauncher.logException(exc);
                }
                return;
            }
            case 8: {
                MinerelActivity alert = (MinerelActivity)target0;
                AlertDialog dlg = (AlertDialog)target1;
                Intrinsics.checkNotNullParameter(alert, "$this_HappyClicked");
                Intrinsics.checkNotNullParameter(dlg, "$dlg");
                // Tracks, logs "happy_wont_review" and records a partial "happy" review, then
                // dismisses.
                alert.trackEvent("Review Kindred|"+PositiveAction.origin,"ReviewLaterHappy",true);
                TrackKt.logEvent(PositiveAction.actionTag, "happy_wont_review");
                PositiveAction.recordPartialReview("happy");
                dlg.dismiss();
                return;
            }
            case 9: {
                Ref.ObjectRef dialogRef = (Ref.ObjectRef)target0;
                MinerelActivity activity = (MinerelActivity)target1;
                AlertDialog dialog = (AlertDialog) dialogRef.element;
                // Unlike cases 7 and 11, a missing dialog here throws out of onClick, since
                // nothing catches it.
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
                dialog.dismiss();
                // The third argument is trackEvent's default value.
                activity.trackEvent("Positive action response|"+PositiveAction.origin, "later", false);
                // Logs under PositiveAction.actionTag after dismissal and tracking.
                TrackKt.logEvent(PositiveAction.actionTag, "ask_again_later");
                return;
            }
            case 10: {
                MaterialIconTextButton[] icons = (MaterialIconTextButton[])target0;
                SelectionViewHolder holder = (SelectionViewHolder) target1;
                final int VIEW_TYPE = SelectionViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(icons, "$icons");
                Intrinsics.checkNotNullParameter(holder, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("SmileyClick", 250)) {
                    int nIndex = 0;
                    // The last matching icon wins; if v matches none, nIndex stays 0 and takes the
                    // dealbreaker path below.
                    for (int i5 = 0; i5  < 6; ++i5) {
                        if (Intrinsics.areEqual(v, icons[i5])) {
                            nIndex = i5;
                        }
                    }
                    // Repaints in a separate pass: the clicked icon gets the highlight colour and
                    // all others textGray.
                    for (int i6 = 0; i6 < 6; ++i6) {
                        if (Intrinsics.areEqual(v, icons[i6])) {
                            int lightGray = ChatColors.lightGray;
                            icons[i6].setTextColor(-7681754);
                        } else {
                            icons[i6].setTextColor(ChatColors.textGray);
                        }
                    }
                    // The selection is applied before the dealbreaker check, which may replace it
                    // with 3.
                    holder.applySelection(nIndex);
                    MaterialIconTextButton button = icons[nIndex];
                    Intrinsics.checkNotNullExpressionValue(button, "icons[nIndex]");
                    ViewAnimations.pulse(button, 1.1f);
                    // Index 0 shows a toast, then asks the rule organizer for a consistency error
                    // using the gender and select dealbreaker strings; each string falls back to
                    // "" when the view has no context.
                    if (nIndex == 0) {
                        Context c = holder.view.getContext();
                        Intrinsics.checkNotNullExpressionValue(c, "view.context");
                        Context context4 = holder.view.getContext();
                        String selectDealbreakers = "";
                        String string;
                        if(context4 == null){string = "";}
                        else{ string = context4.getString(R.string.this_is_dealbreaker);}
                        UiUtilsKt.showToast(c, string);
                        MinerelApplication.AppState appState = MinerelApplication.appState;
                        RuleOrganizer ruleOrganizer = MinerelApplication.ruleOrganizer;
                        Context context5 = holder.view.getContext();
                        String string2;
                        if (context5 == null) {
                            string2 = "";
                        } else {
                            string2 = context5.getString(R.string.all_gender_dealbreakers);
                        }
                        Context context6 = holder.view.getContext();
                        if (context6 != null) {
                            selectDealbreakers = context6.getString(R.string.all_select_dealbreakers);
                        }
                        String errorMessage = ruleOrganizer.checkConsistency(string2, selectDealbreakers);
                        // 1 means no error: a null or empty message keeps it at 1.
                        int emptyFlag = 1;
                        if (errorMessage != null && errorMessage.length() != 0) {
                            emptyFlag = 0;
                        }
                        // On an error the message is shown with a fallback title "error" and
                        // button "OK" when no context exists, then icons[3] is highlighted and
                        // selection 3 applied. So a rejected 0 ends as 3.
                        if (emptyFlag == 0){
                            Context context7 = holder.view.getContext();
                            if (context7 != null) {
                                Context ctxt = holder.view.getContext();
                                String dialogTitle;
                                if (ctxt == null) {
                                    dialogTitle = "error";
                                }else{dialogTitle = ctxt.getString(R.string.questionnaire_failed);}
                                Context context9 = holder.view.getContext();
                                String closeString;
                                if (context9 == null) {
                                    closeString = "OK";
                                } else {
                                    closeString = context9.getString(R.string.o_k);
                                }
                                UiUtilsKt.showAlertDialog(context7, dialogTitle, errorMessage, closeString, false);
                            }
                            for (int i9 = 0; i9 < 6; ++i9) {
                                if (i9 == 3) {
                                    int lightGray = ChatColors.lightGray;
                                    icons[i9].setTextColor(-7681754);
                                } else {
                                    icons[i9].setTextColor(ChatColors.textGray);
                                }
                            }
                            holder.applySelection(3);
                        }
                    }
                }
                return;
            }
            case 11: {
                // Same dispatch as case 12 of DialogActionClickListener with the same id 2L but
                // the label "Rude"; a collected callback drops the click.
                WeakReference dlgCB = (WeakReference) target0;
                Ref.ObjectRef dlgh = (Ref.ObjectRef) target1;
                Intrinsics.checkNotNullParameter(dlgh, "$dlg");
                if (dlgCB != null) {
                    MatchesCallbacks cb = (MatchesCallbacks) dlgCB.get();
                    if (cb != null) {
                        AlertDialog dlg = (AlertDialog)dlgh.element;
                        // A present callback with no dialog in the Ref throws
                        // UninitializedPropertyAccessException uncaught.
                        if (dlg != null) {
                            cb.onDialogOptionSelected(2L, "Rude", dlg);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("dlg");
                            throw null;
                        }
                    }
                }
                return;
            }
            case 12: {
                NotificationInvestigationActivity scopeOwner = (NotificationInvestigationActivity)target0;
                NotificationInvestigationActivity investigation = (NotificationInvestigationActivity) target1;
                // target0 supplies mainScope and target1 receives the restricted-notifications
                // dialog; both are cast to the same activity type.
                CoroutineLauncher.launch(scopeOwner.mainScope, (launchScope, continuation) -> { NotificationEnableTaskKt.showNotificationsRestrictedDialog(investigation); return Unit.INSTANCE; });
                return;
            }
            case 13: {
                List imgs = (List) target0;
                SquadMemberHolder holder = (SquadMemberHolder) target1;
                final int TYPE_ITEM = SquadMemberHolder.TYPE_ITEM;
                Intrinsics.checkNotNullParameter(imgs, "$imgs");
                Intrinsics.checkNotNullParameter(holder, "this$0");
                // Compares the click with the first four images; the j < size check skips images
                // beyond the suggestion's user count. Tapping image 2 with three users, for
                // example, opens users.get(2).
                for (int j = i; j < 4; j++) {
                    if (Intrinsics.areEqual(imgs.get(j), v)) {
                        SquadSuggestionItem item = holder.holderItem;
                        SquadSuggestion squadSuggestion;
                        List<SquadSuggestionUser> list;
                        int size;
                        if (item != null && (squadSuggestion = item.squadSuggestion) != null && (list = squadSuggestion.getUsers()) != null) {
                            size = list.size();
                        } else {
                            size = 0;
                        }
                        if (j < size) {
                            Context c = holder.rootView.getContext();
                            Intrinsics.checkNotNullExpressionValue(c, "view.context");
                            SquadSuggestionItem item1 = holder.holderItem;
                            SquadSuggestion squadSuggestion1;
                            List<SquadSuggestionUser> users1;
                            // The users list is fetched again for the id and the username, each
                            // asserted non-null before indexing.
                            if (item1 != null && (squadSuggestion1 = item1.squadSuggestion) != null) {
                                users1 = squadSuggestion1.getUsers();
                            } else {
                                users1 = null;
                            }
                            Intrinsics.checkNotNull(users1);
                            long userID = users1.get(j).getUserID();
                            SquadSuggestionItem item2 = holder.holderItem;
                            SquadSuggestion squadSuggestion2;
                            List<SquadSuggestionUser> users2;
                            if (item2 != null && (squadSuggestion2 = item2.squadSuggestion) != null) {
                                users2 = squadSuggestion2.getUsers();
                            } else {
                                users2 = null;
                            }
                            Intrinsics.checkNotNull(users2);
                            UiUtilsKt.openUserProfile(c, userID, users2.get(j).getUsername(), false);
                        }
                    }
                }
                return;
            }
            case 14: {
                Triple holder = (Triple)target0;
                PhotoPickerActivity activity = (PhotoPickerActivity)target1;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ((AlertDialog) holder.getFirst()).dismiss();
                activity.startActivity(new Intent(activity, VerifyProfile.class));
                return;
            }
            default: {
                // Here target0 is the context and target1 the URL; the Object constructor of
                // DialogActionClickListener reverses the fields, so callers pass the context first
                // in both classes.
                Context context = (Context) target0;
                String verifyURL = (String) target1;
                LocalDateTime lastConnectivityWarning = UiUtilsKt.lastConnectivityWarning;
                Intrinsics.checkNotNullParameter(context, "$this_showDialog");
                UiUtilsKt.openUrl(context, verifyURL);
                return;
            }
        }
    }

    /**
     * Stores arguments in field order, with no overload that reorders them.
     */
    public MultiActionClickListener(Object target0, Object target1, int action){
        this.action = action;
        this.target0 = target0;
        this.target1 = target1;
    }
}
