/*
 * Routes one click to one of thirteen numbered handlers or a default, chosen by the action index
 * fixed at construction. Each handler casts the two stored targets to the types it expects and
 * then acts: it dismisses dialogs, starts screens, opens a profile or URL, forwards to a card or
 * matches callback, toggles point-system cards, or records an essay rule choice. Which field
 * receives which constructor argument depends on the overload the compiler picks, so the caller's
 * argument order must match the casts in the chosen case. Several handlers first ask the
 * application state's keyed 250 window check and act only when it returns false.
 */
package app.clicks;

import app.ui.ViewAnimations;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.audio.AudioRecorder;
import app.chats.ChatEntryViewHolder;
import app.chats.ChatItem;
import app.conversation.CardActionListener;
import app.conversation.ConvoItem;
import app.conversation.FullPageViewHolder;
import app.dialogs.MatchesCallbacks;
import app.editprofile.EditProfileFragment;
import app.feedback.PositiveAction;
import app.matches.StackMatchesFragment;
import app.matches.TooManyLeftsDismissContinuationKt;
import app.messaging.UiUtilsKt;
import app.style.ChatColors;
import app.style.MinerelActivity;
import app.coroutines.CoroutineLauncher;
import org.threeten.bp.LocalDateTime;
import app.ui.binding.UserProfileBinding;
import app.ui.binding.StackMatchesBinding;
import questionnaire.EssayState;
import questionnaire.EssayViewHolder;
import com.minerel.minerel.IdealMatch;
import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.VerifyProfile;
import com.minerel.minerel.rules.RuleOrganizer;
import com.minerel.minerel.ui.MaterialIconTextButton;
import com.minerel.minerel.user.UserActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Pair;
import kotlin.Triple;

// Click listener shared by several dialogs and screens: the action index picks the behaviour,
// target0 and target1 carry the objects the handler works on.
public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick; any value other than 0 to 12 falls to the default, which reads
     * the targets as a URL and a context.
     */
    public final int action;
    /**
     * Untyped on purpose: each case casts them, so pairing an action with targets of other types
     * throws ClassCastException when the view is clicked.
     */
    public final Object target0, target1;

    /**
     * Stores arguments in field order. Overload resolution picks this constructor over the Object
     * one only when the second argument's static type is AlertDialog, because that signature is
     * more specific.
     */
    public DialogActionClickListener(Object target0, AlertDialog dialog, int action) {
        this.action = action;
        this.target0 = target0;
        this.target1 = dialog;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        // Fallback for the Username extra in case 3 when the chat has no message text.
        String string = "";
        switch(action) {
            case 0: {
                AlertDialog dialog = (AlertDialog)target1;
                MainActivity activity = (MainActivity)target0;
                int defaultValue = MainActivity.defaultValue;
                // Each checkNotNullParameter throws when its argument is null and puts the given
                // name in the message, so a handler stops before touching the dialog or activity.
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                // Dismisses first, then opens IdealMatch through the helper with no transition
                // animation, unlike case 1, which calls startActivity directly.
                UiUtilsKt.startActivityNoAnimation(activity, IdealMatch.class);
                return;
            }
            case 1: {
                // Only the Pair's first element is used, as the dialog to dismiss.
                Pair kPair = (Pair)target1;
                MainActivity activity = (MainActivity)target0;
                // Does nothing unless the shared check for key "MainAction" with window 250
                // returns false.
                if (!MinerelApplication.appState.isCalledWithinWindow("MainAction", 250)) {
                    ((AlertDialog) kPair.getFirst()).dismiss();
                    activity.startActivity(new Intent(activity, IdealMatch.class));
                }
                return;
            }
            case 2: {
                PreferencesFragment fragment = (PreferencesFragment)target1;
                Triple responsibilityTriple = (Triple)target0;
                PreferencesFragment.Companion companion = PreferencesFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The verification screen is started before the dialog held as the Triple's first
                // element is dismissed.
                fragment.startActivity(new Intent(fragment.requireContext(), VerifyProfile.class));
                ((AlertDialog) responsibilityTriple.getFirst()).dismiss();
                return;
            }
            case 3: {
                ChatEntryViewHolder holder = (ChatEntryViewHolder)target1;
                View view = (View)target0;
                int DEFAULT_TYPE = ChatEntryViewHolder.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(view, "$v");
                // With no chat bound to the holder the click is ignored; otherwise the profile
                // screen gets the chat's userId and its message text as Username.
                if (holder.chat != null) {
                    Intent intent = new Intent(view.getContext(), UserActivity.class);
                    intent.putExtra("UserID", holder.chat != null ? holder.chat.userId : 0L );
                    ChatItem chat = holder.chat;
                    if (chat != null) {String username = chat.message;if(username!=null){string=username;}}
                    intent.putExtra("Username", string);
                    view.getContext().startActivity(intent);
                }
                return;
            }
            case 4: {
                FullPageViewHolder holder = (FullPageViewHolder)target1;
                ConvoItem chatIn = (ConvoItem)target0;
                int FLAG_DEFAULT = FullPageViewHolder.FLAG_DEFAULT;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(chatIn, "$chatIn");
                // The owner is held through a Reference, so a cleared or missing owner makes the
                // click a silent no-op rather than an error.
                Reference reference1 = holder.ownerRef;
                if (reference1 != null) {
                    CardActionListener listener = (CardActionListener) reference1.get();
                    if (listener != null) {
                        listener.handleAction(chatIn);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            case 5: {
                EditProfileFragment fragment = (EditProfileFragment)target0;
                AlertDialog dialog = (AlertDialog)target1;
                EditProfileFragment.Companion companion = EditProfileFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Passes 2 with the dialog; case 4 of MultiActionClickListener passes 1 to the
                // same method.
                fragment.updateLocationText(2, dialog);
                return;
            }
            case 6: {
                EditProfileFragment fragment = (EditProfileFragment)target1;
                String verifyMessage = (String)target0;
                EditProfileFragment.Companion companion = EditProfileFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // getContext is null when the fragment is not attached; no explanation dialog is
                // shown then.
                Context context = fragment.getContext();
                if(context != null){
                    String verifyTitle = fragment.getString(R.string.explanation);
                    Intrinsics.checkNotNullExpressionValue(verifyTitle, "getString(R.string.explanation)");
                    String ok=fragment.getString(R.string.o_k);
                    Intrinsics.checkNotNullExpressionValue(ok, "getString(R.string.o_k)");
                    UiUtilsKt.showAlertDialog(context, verifyTitle, verifyMessage, ok, false);}
                return;
            }
            case 7: {
                StackMatchesFragment mf = (StackMatchesFragment)target0;
                UserProfileBinding binding = (UserProfileBinding)target1;
                int defaultMode = StackMatchesFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(binding, "$ub");
                Intrinsics.checkNotNullParameter(mf, "this$0");
                // 0 is View.VISIBLE, so detailsHidden is true when the point system is INVISIBLE
                // or GONE, and that flag is then applied to both cards.
                boolean detailsHidden = binding.pointSystem.getVisibility() != 0;

                // The binding is read and asserted separately for each card; checkNotNull throws
                // if the fragment's binding has been cleared.
                StackMatchesBinding binding0 = mf.binding;
                Intrinsics.checkNotNull(binding0);
                CardView cardView3 = (CardView) binding0.topCard;
                Intrinsics.checkNotNullExpressionValue(cardView3, "binding.topCard");
                mf.togglePointSystem(detailsHidden, cardView3);

                StackMatchesBinding binding1 = mf.binding;
                Intrinsics.checkNotNull(binding1);
                CardView cardView2 = (CardView) binding1.mainCard;
                Intrinsics.checkNotNullExpressionValue(cardView2, "binding.mainCard");
                mf.togglePointSystem(detailsHidden, cardView2);
                return;
            }
            case 8: {
                // The dialog is read from a Ref holder that is filled after this listener is
                // created.
                Ref.ObjectRef dlgh = (Ref.ObjectRef)target1;
                StackMatchesFragment stackMatchesFragment = (StackMatchesFragment)target0;
                try {
                    // A null element throws UninitializedPropertyAccessException, which the catch
                    // below logs, so the coroutine is then never launched.
                    AlertDialog dlg1 = (AlertDialog)dlgh.element;
                    if (dlg1 != null) {
                        dlg1.dismiss();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("dlg");
                        throw null;
                    }
                    // The too-many-lefts continuation runs on the fragment's defaultScope only
                    // after the dialog is dismissed.
                    CoroutineLauncher.launch(stackMatchesFragment.defaultScope, (launchScope, continuation) -> TooManyLeftsDismissContinuationKt.tooManyLeftsDismissContinuation(stackMatchesFragment, continuation));
                } catch (Exception exc) {
                    CoroutineLauncher.logException(exc);
                }
                return;
            }
            case 9: {
                TextView recording = (TextView)target0;
                AlertDialog dlg = (AlertDialog)target1;
                AudioRecorder.AudioCache cache = AudioRecorder.cache;
                Intrinsics.checkNotNullParameter(recording, "$recording");
                Intrinsics.checkNotNullParameter(dlg, "$dlg");
                // Any failure clearing keep-screen-on is swallowed so that the dialog is still
                // dismissed.
                try {
                    recording.setKeepScreenOn(false);
                } catch (Exception ex) {
                }
                dlg.dismiss();
                return;
            }
            case 10: {
                MinerelActivity alert = (MinerelActivity)target0;
                AlertDialog dlg = (AlertDialog)target1;
                Intrinsics.checkNotNullParameter(alert, "$this_ConfusedClicked");
                Intrinsics.checkNotNullParameter(dlg, "$dlg");
                // The event category joins a fixed prefix with PositiveAction.origin after a "|".
                alert.trackEvent("Review Kindred|"+PositiveAction.origin,"ReviewLaterConfused",true);
                dlg.dismiss();
                return;
            }
            case 11: {
                // Six icons are required; a shorter array throws ArrayIndexOutOfBoundsException in
                // the loop.
                MaterialIconTextButton[] icons = (MaterialIconTextButton[])target1;
                EssayViewHolder holder = (EssayViewHolder)target0;
                int VIEW_TYPE = EssayViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(icons, "$icons");
                Intrinsics.checkNotNullParameter(holder, "this$0");
                // Key "SmileyClick" with window 250 is the same key used by case 10 of
                // MultiActionClickListener.
                if (!MinerelApplication.appState.isCalledWithinWindow("SmileyClick", 250)) {
                    int nIndex = 0;
                    // Highlights the clicked icon and greys the rest in one pass; nIndex stays 0
                    // if v matches none. Tapping icons[4], for example, gives nIndex 4, so
                    // ruleType becomes 4 and the organizer receives 4.
                    for (int j = 0; j < 6; ++j) {
                        if (Intrinsics.areEqual(v, icons[j])) {
                            int lightGray = ChatColors.lightGray;
                            icons[j].setTextColor(-7681754);
                            nIndex = j;
                        } else {
                            icons[j].setTextColor(ChatColors.textGray);
                        }
                    }
                    EssayState state = holder.state;
                    if (state != null) {
                        state.ruleType = nIndex;
                    }
                    EssayState state2 = holder.state;
                    if (state2 != null) {
                        MinerelApplication.AppState appState = MinerelApplication.appState;
                        RuleOrganizer ruleOrganizer = MinerelApplication.ruleOrganizer;
                        // Sends the row, the rule index, the new type and the current essay text
                        // together, so the stored rule matches what is on screen.
                        ruleOrganizer.updateEssayRule(state2.rowIndex, state2.ruleIndex, nIndex, ((EditText) holder.binding.editableText).getText().toString());
                    }
                    MaterialIconTextButton button = icons[nIndex];
                    Intrinsics.checkNotNullExpressionValue(button, "icons[nIndex]");
                    ViewAnimations.pulse(button, 1.1f);
                    // Index 0 alone shows the dealbreaker toast.
                    if (nIndex == 0) {
                        Context context9 = holder.root.getContext();
                        if (context9 != null) {
                            Context context10 = holder.root.getContext();
                            String irrelevant;
                            if (context10 == null) {
                                irrelevant = "";
                            } else {
                                irrelevant = context10.getString(R.string.this_is_dealbreaker);
                            }
                            UiUtilsKt.showToast(context9, irrelevant);
                        }
                    }
                }
                return;
            }
            case 12: {
                // target1 holds the callbacks weakly and target0 holds the dialog Ref. Through the
                // Object constructor the caller passes the WeakReference first.
                WeakReference reference3 = (WeakReference)target1;
                Ref.ObjectRef dlgh = (Ref.ObjectRef)target0;
                Intrinsics.checkNotNullParameter(dlgh, "$dlg");
                if (reference3 != null) {
                    MatchesCallbacks cb = (MatchesCallbacks) reference3.get();
                    // A collected callback drops the click; a present callback with no dialog
                    // throws UninitializedPropertyAccessException uncaught.
                    if (cb != null) {
                        AlertDialog dlg = (AlertDialog)dlgh.element;
                        if (dlg != null) {
                            cb.onDialogOptionSelected(2L, "In-person inappropriate/not sure", dlg);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("dlg");
                            throw null;
                        }
                    }
                }
                return;
            }
            default: {
                // target1 is the context and target0 the URL; through the Object constructor the
                // caller passes the context first.
                Context context0 = (Context) target1;
                String verifyURL = (String) target0;
                LocalDateTime lastConnectivityWarning = UiUtilsKt.lastConnectivityWarning;
                Intrinsics.checkNotNullParameter(context0, "$this_showDialog");
                UiUtilsKt.openUrl(context0, verifyURL);
                return;
            }
        }
    }

    /**
     * Stores the first argument in target1 and the second in target0, the reverse of the
     * AlertDialog constructor. For case 12, new DialogActionClickListener(weakCallbacks,
     * dialogRef, 12) leaves target1 as the WeakReference and target0 as the Ref, as the cast
     * expects.
     */
    public DialogActionClickListener(Object target0, Object target1, int action){
        this.action = action;
        this.target1 = target0;
        this.target0 = target1;
    }
}
