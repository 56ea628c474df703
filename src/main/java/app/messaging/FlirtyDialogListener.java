/*
 * Click listener for a two-step feedback flow on a message and its id. With kind 0, a click
 * dismisses the dialog in dialogRef, inflates the dialog_not_flirty layout, binds its switches,
 * submit button and text view, and shows a new AlertDialog stored back in dialogRef. It then gives
 * the submit button a kind 1 listener. With kind 1, a click builds a pipe-separated string from
 * the checked switches, dismisses the dialog, shows a toast and, if MainActivity is still
 * reachable, launches postFlirtFeedbackTask on its scope. Both listeners share dialogRef, so the
 * second dismisses the dialog that the first created.
 */
package app.messaging;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.clicks.ActivityRefs;
import app.clicks.PostFlirtFeedbackTaskKt;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.ui.binding.IdealMatchBinding;

import app.coroutines.CoroutineLauncher;

import com.minerel.minerel.MainActivity;
import com.minerel.minerel.R;

import java.lang.ref.Reference;

import androidx.viewbinding.ViewBindings;

public final class FlirtyDialogListener implements View.OnClickListener {
    // 0 replaces the current dialog with the feedback form, 1 submits the form
    public final int kind;
    /**
     * Holds the builder's ObjectRef for kind 0 and the IdealMatchBinding for kind 1; onClick casts
     * it according to kind.
     */
    public final Object holder;
    /**
     * Shared mutable holder: kind 0 dismisses the dialog it holds and writes the new one into it,
     * and kind 1 later dismisses that one.
     */
    public final ObjectRef dialogRef;
    public final Context context;
    /**
     * Passed on unchanged to the next listener and finally to the feedback task.
     */
    public final String flirtMessage;
    public final long messageId;

    public FlirtyDialogListener(ObjectRef dialogRef, ObjectRef alert, Context context, String flirtMessage, long messageId) {
        this.kind = 0;
        this.dialogRef = dialogRef;
        this.holder = alert;
        this.context = context;
        this.flirtMessage = flirtMessage;
        this.messageId = messageId;
    }

    public FlirtyDialogListener(IdealMatchBinding dgvBindingSub, ObjectRef dialogRef, Context context, String flirtMessage, long messageId) {
        this.kind = 1;
        this.holder = dgvBindingSub;
        this.dialogRef = dialogRef;
        this.context = context;
        this.flirtMessage = flirtMessage;
        this.messageId = messageId;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    ObjectRef dialog = dialogRef;
                    ObjectRef alert = (ObjectRef) holder;
                    Context context = this.context;
                    String flirtMessage = this.flirtMessage;
                    long messageId = this.messageId;

                    ((AlertDialog) dialog.element).dismiss();
                    // Replaces the builder in the shared alert holder; it is read back from the
                    // holder once all views are found.
                    alert.element = new AlertDialog.Builder(context);
                    // Context must be an Activity or this cast throws ClassCastException; the
                    // layout is inflated without a parent.
                    View root = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_not_flirty, null, false);
                    ConstraintLayout layout = (ConstraintLayout) root;
                    // missingId always names the view about to be looked up, so when a lookup
                    // returns null the exception names that view. For example, if flirty_quoting
                    // is absent, missingId is still R.id.flirty_quoting when control falls out to
                    // the throw.
                    int missingId = R.id.flirty_maybe;
                    Switch flirtyMaybe = (Switch) ViewBindings.findChildViewById(root, R.id.flirty_maybe);
                    if (flirtyMaybe != null) {
                        missingId = R.id.flirty_not_al_all;
                        Switch flirtyNotAtAll = (Switch) ViewBindings.findChildViewById(root, R.id.flirty_not_al_all);
                        if (flirtyNotAtAll != null) {
                            missingId = R.id.flirty_not_quite;
                            Switch flirtyNotQuite = (Switch) ViewBindings.findChildViewById(root, R.id.flirty_not_quite);
                            if (flirtyNotQuite != null) {
                                missingId = R.id.flirty_quoting;
                                Switch flirtyQuoting = (Switch) ViewBindings.findChildViewById(root, R.id.flirty_quoting);
                                if (flirtyQuoting != null) {
                                    missingId = R.id.flirty_yes_but_so;
                                    Switch flirtyYesButSo = (Switch) ViewBindings.findChildViewById(root, R.id.flirty_yes_but_so);
                                    if (flirtyYesButSo != null) {
                                        missingId = R.id.submitFD;
                                        View submitButton = (Button) ViewBindings.findChildViewById(root, R.id.submitFD);
                                        if (submitButton != null) {
                                            missingId = R.id.textView50;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(root, R.id.textView50);
                                            if (textView != null) {
                                                IdealMatchBinding dgvBindingSub = new IdealMatchBinding(layout, layout, flirtyMaybe, flirtyNotAtAll, flirtyNotQuite, flirtyQuoting, flirtyYesButSo, submitButton, textView, 3);
                                                ConstraintLayout dialogRoot = dgvBindingSub.getRoot();
                                                AlertDialog.Builder abd = (AlertDialog.Builder) alert.element;
                                                abd.setView(dialogRoot);
                                                Dialog selected = abd.create();
                                                // The new dialog goes into the shared holder so the
                                                // submit listener dismisses this dialog, not the one
                                                // already dismissed.
                                                dialog.element = selected;
                                                selected.show();
                                                submitButton.setOnClickListener(new FlirtyDialogListener(dgvBindingSub, dialog, context, flirtMessage, messageId));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when one of the lookups returned null.
                    String resourceName = root.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            default:
                {
                    // Runs for kind 1, and for any kind other than 0.
                    IdealMatchBinding dgvBindingSub = (IdealMatchBinding) holder;
                    ObjectRef dialog = dialogRef;
                    Context context = this.context;
                    String flirtMessage = this.flirtMessage;
                    long messageId = this.messageId;

                    String userFeedback;
                    // Tokens are appended in a fixed order, each with a leading pipe: not-at-all,
                    // maybe, quoting, not-quite, yes-but-so. For example, with maybe and quoting
                    // checked the result is "|flirty_maybe_but_not_for_gender|quoting_someone";
                    // with nothing checked it stays empty.
                    if (((Switch) dgvBindingSub.flirtyNotAtAll).isChecked()) {
                        userFeedback = "|not_at_all_flirty";
                    } else {
                        userFeedback = "";
                    }

                    if (((Switch) dgvBindingSub.flirtyMaybe).isChecked()) {
                        userFeedback += "|flirty_maybe_but_not_for_gender";
                    }

                    if (((Switch) dgvBindingSub.flirtyQuoting).isChecked()) {
                        userFeedback += "|quoting_someone";
                    }

                    if (((Switch) dgvBindingSub.flirtyNotQuite).isChecked()) {
                        userFeedback += "|can_see_why_but_not_really";
                    }

                    if (((Switch) dgvBindingSub.flirtyYesButSo).isChecked()) {
                        userFeedback += "|flirty_but_signif_other";
                    }

                    ((AlertDialog) dialog.element).dismiss();
                    // The toast shows whether or not the feedback task is launched.
                    String dismissMsg = context.getString(R.string.flirty_submitted);

                    UiUtilsKt.showToast(context, dismissMsg);

                    // If the reference is unset or cleared, the feedback is dropped after the
                    // toast, with no error.
                    Reference mainActivityRef = ActivityRefs.mainActivityRef;
                    if (mainActivityRef != null) {
                        MainActivity mainActivity = (MainActivity) mainActivityRef.get();
                        if (mainActivity != null) {
                            // userFeedback is reassigned above, so the lambda captures this
                            // unchanging copy instead.
                            String feedback = userFeedback;
                            CoroutineLauncher.launch(mainActivity.scope, (launchScope, continuation) -> PostFlirtFeedbackTaskKt.postFlirtFeedbackTask(mainActivity, flirtMessage, feedback, messageId, continuation));
                        }
                    }
                    return;
                }
        }
    }
}
