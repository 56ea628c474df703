/*
 * One click listener class serves four dialogs, chosen by the kind field; owner, target and dialog
 * are untyped and each kind casts them to different types, so the constructor arguments must match
 * the kind passed. Kind 0 records a positive feedback answer in preferences and either closes the
 * dialog or swaps its content for a review prompt. Kind 1 hands an edit text's contents to a
 * weakly held callbacks object, and kind 2 shows a progress bar, starts account deletion on the IO
 * scope and dismisses the dialog on the UI scope. Any other kind, including the 3 set by the
 * second constructor, opens a group conversation.
 */
package app.feedback;

import android.view.View;
import kotlin.Unit;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.TrackKt;
import app.clicks.MultiActionClickListener;
import app.coroutines.CoroutineLauncher;
import app.dialogs.MatchesCallbacks;
import app.messaging.DateFormatting;
import app.messaging.UiUtilsKt;
import app.settings.DeleteAccountCoroutine2;
import storage.SP;
import app.style.MinerelActivity;
import org.threeten.bp.LocalDateTime;
import app.util.CallLeftBinding;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.settings.DismissDialogContinuationKt;
import com.minerel.minerel.settings.SettingsActivity;

import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBindings;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object target;
    public final Object dialog;
    /**
     * Selects the branch in onClick: 0, 1 and 2 have their own cases, and every other value falls
     * through to default.
     */
    public final int kind;

    public DialogButtonClickListener(Object owner, Object target, Object dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.dialog = dialog;
    }

    /**
     * Fixes kind to 3, which reaches the default branch; squadId's element is read at click time,
     * so a value set after construction is the one used.
     */
    public DialogButtonClickListener(LongRef squadId, androidx.appcompat.app.AlertDialog dialog, MinerelActivity activity) {
        this.kind = 3;
        this.target = squadId;
        this.dialog = dialog;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MinerelActivity activity = (MinerelActivity)this.owner;
                LinearLayout ll = (LinearLayout)this.target;
                // The ObjectRef's element is filled in after the listener is built; a click before
                // it is set throws instead of proceeding.
                Object element = ((ObjectRef)this.dialog).element;
                if (element == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
                androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog)element;
                Intrinsics.checkNotNullParameter(activity, "<this>");
                Intrinsics.checkNotNullParameter(ll, "ll");
                // When isCalledWithinWindow reports true for key "Happy" with 250, the click
                // returns before anything is tracked or stored.
                if (MinerelApplication.appState.isCalledWithinWindow("Happy", 250)) return;
                activity.trackEvent("Positive action|" + PositiveAction.origin, "Happy", true);
                TrackKt.logEvent(PositiveAction.actionTag, "happy");
                // A failure to hide the keyboard is reported and swallowed so the preference
                // writes below still run.
                try {
                    UiUtilsKt.hideKeyboard(activity);
                }
                catch (Exception e) {
                    CoroutineLauncher.reportException(e);
                }
                SP store = SP.INSTANCE;
                SP.putBoolean("ShareFeedback", true);
                SP.putInt("clk_r", 1);
                SP.putDate("clk_d", DateFormatting.toDate(LocalDateTime.now()));
                // With alpha set the review prompt is skipped: the dialog closes, and a review is
                // requested only if sticky is also set.
                if (PositiveAction.alpha) {
                    dlg.dismiss();
                    if (PositiveAction.sticky) {
                        PositiveAction.requestReview(activity);
                    }
                    return;
                }
                // Replace the dialog content with the review prompt
                ll.removeAllViews();
                ll.setPadding(0, 0, 0, 0);
                View reviewView = activity.getLayoutInflater().inflate(R.layout.dialog_happy_review, ll, false);
                ll.addView(reviewView);
                ConstraintLayout root = (ConstraintLayout)reviewView;
                // missingId always holds the id of the next child being checked, so the first
                // absent one is named in the exception; if keepSwiping is missing, missingId is
                // R.id.keepSwiping when the chain falls through.
                int missingId = R.id.imageView8;
                if ((ImageView)ViewBindings.findChildViewById(reviewView, R.id.imageView8) != null) {
                    missingId = R.id.keepSwiping;
                    Button keepSwiping = (Button)ViewBindings.findChildViewById(reviewView, R.id.keepSwiping);
                    if (keepSwiping != null) {
                        missingId = R.id.takeMeToReview;
                        Button takeMeToReview = (Button)ViewBindings.findChildViewById(reviewView, R.id.takeMeToReview);
                        if (takeMeToReview != null) {
                            missingId = R.id.textView47;
                            if ((TextView)ViewBindings.findChildViewById(reviewView, R.id.textView47) != null) {
                                missingId = R.id.textView48;
                                if ((TextView)ViewBindings.findChildViewById(reviewView, R.id.textView48) != null) {
                                    missingId = R.id.view21;
                                    if (ViewBindings.findChildViewById(reviewView, R.id.view21) != null) {
                                        // Listeners are attached only after all six children were
                                        // found; the dialog passed on is the same one still on
                                        // screen, now showing the review layout.
                                        takeMeToReview.setOnClickListener(new ReviewDialogClickListener(activity, dlg));
                                        keepSwiping.setOnClickListener(new MultiActionClickListener(activity, dlg, 8));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Only reached when a required child is absent; the message carries that child's
                // resource name.
                String resourceName = reviewView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 1: {
                Reference<?> ownerRef = (WeakReference<?>)this.owner;
                EditText editText = (EditText)this.target;
                ObjectRef dialogRef = (ObjectRef)this.dialog;
                Intrinsics.checkNotNullParameter(editText, "$EditText");
                Intrinsics.checkNotNullParameter(dialogRef, "$dlg");
                // The callbacks object is held weakly; if the reference is null or its target is
                // gone, the click does nothing and this listener leaves the dialog open.
                if (ownerRef != null) {
                    MatchesCallbacks callbacks = (MatchesCallbacks)ownerRef.get();
                    if (callbacks != null) {
                        String text = editText.getText().toString();
                        Object element = dialogRef.element;
                        if (element == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dlg");
                            throw null;
                        }
                        // The callbacks receive the dialog itself; this branch never dismisses it.
                        callbacks.onDialogOptionSelected(2L, text, (androidx.appcompat.app.AlertDialog)element);
                    }
                }
                return;
            }
            case 2: {
                CallLeftBinding binding = (CallLeftBinding)this.owner;
                SettingsActivity settings = (SettingsActivity)this.target;
                androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog)this.dialog;
                ((ProgressBar)binding.progressBar).setVisibility(0);
                int defaultValue = SettingsActivity.DEFAULT_ID;
                // The two launches are independent; nothing here makes the dismissal wait for the
                // deletion to finish.
                CoroutineLauncher.launch(settings.ioScope, (launchScope, continuation) -> new DeleteAccountCoroutine2(settings).invoke(continuation));
                CoroutineLauncher.launch(settings.uiScope, (launchScope, continuation) -> { DismissDialogContinuationKt.dismissDialogContinuation(dlg); return Unit.INSTANCE; });
                return;
            }
            default: {
                LongRef squadId = (LongRef)this.target;
                androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog)this.dialog;
                MinerelActivity activity = (MinerelActivity)this.owner;
                Intrinsics.checkNotNullParameter(squadId, "$CurrentSquadID");
                Intrinsics.checkNotNullParameter(dlg, "$dialog");
                Intrinsics.checkNotNullParameter(activity, "$this_showNewGroupDialog");
                // A conversation opens only for a positive squad id; with 0, a negative id or a
                // suppressed repeat click, the dialog stays open.
                if (!MinerelApplication.appState.isCalledWithinWindow("StartChat", 250) && squadId.element > 0L) {
                    dlg.dismiss();
                    // The squad id goes in as the third argument with a zero id before it, empty
                    // strings and false flags.
                    UiUtilsKt.openConversation(activity, 0L, squadId.element, "", "", "", false, "", false);
                }
                return;
            }
        }
    }
}
