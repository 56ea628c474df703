/*
 * Runs one of four dialog click actions picked by an integer mode, with the values it needs
 * captured in receiver, arg1 and arg2. Mode 0 closes a dialog and may open profile verification.
 * Mode 1 closes a dialog and shows a recovery success screen that carries the username. Mode 2
 * logs a disappointed response and rebuilds the dialog's content into a feedback form. Any other
 * mode replaces the current dialog with a block-user confirmation. The form's submit button hands
 * off to ActionClickListener mode 1, so the argument order used there must match what that branch
 * casts.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.VerifyProfile;
import com.minerel.minerel.convo.ConversationActivity;
import com.minerel.minerel.database.models.UserConvoInformation;
import com.minerel.minerel.passwordreset.Recovery;

import kotlin.jvm.internal.Ref.ObjectRef;

import app.passwordrecovery.StartRecoveryFragment;
import app.passwordrecovery.RecoverySuccessFragment;

import kotlin.Triple;

import kotlin.jvm.internal.Intrinsics;

import storage.SP;

import app.analytics.TrackKt;

import app.feedback.PositiveAction;

import org.threeten.bp.LocalDateTime;

import app.messaging.DateFormatting;

import app.style.ChatColors;
import app.style.MinerelActivity;

import app.ui.ViewFactory;

import app.clicks.DialogClickListener2;
import app.clicks.DialogClickListener3;

import app.dialogs.DialogCallbackClickListener;

import java.lang.ref.WeakReference;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Values other than 0, 1 and 2 all run the block confirmation branch.
     */
    public final int actionId;
    public final Object receiver;

    @Override
    public final void onClick(View view) {
        // actionId selects which of the captured actions this listener runs
        switch (actionId) {
            case 0:
            {
                // The dialog to close is read from the Triple's first element, which must be an
                // AlertDialog.
                Triple dialog_ = (Triple) receiver;
                UserConvoInformation data_ = (UserConvoInformation) arg1;
                ConversationActivity ctx_ = (ConversationActivity) arg2;

                Intrinsics.checkNotNullParameter(ctx_, "$ctx");

                ((AlertDialog)dialog_.getFirst()).dismiss();
                // Verification opens unless data is present and its verified value is exactly 2:
                // null data or a value of 1 both start VerifyProfile, while 2 only closes the
                // dialog.
                if (!(data_ != null && data_.getVerifiedUser() == 2))
                    ctx_.startActivity(new Intent(ctx_, VerifyProfile.class));

                break;
            }

            case 1:
            {
                Triple dialog_ = (Triple) receiver;
                String username_ = (String) arg1;
                StartRecoveryFragment host_ = (StartRecoveryFragment) arg2;

                Intrinsics.checkNotNullParameter(username_, "$username");
                Intrinsics.checkNotNullParameter(host_, "this$0");

                ((AlertDialog)dialog_.getFirst()).dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("Username", username_);
                Fragment fragment2 = new RecoverySuccessFragment();
                fragment2.setArguments(bundle);
                FragmentActivity activity = host_.getActivity();
                // If the hosting activity is not a Recovery, the success fragment is built but
                // never shown, and the dialog is still dismissed.
                Recovery host = activity instanceof Recovery ? (Recovery) activity: null;
                if (host != null)
                    host.showFragment(fragment2);

                break;
            }

            case 2:
            {
                MinerelActivity ctx_ = (MinerelActivity) receiver;
                LinearLayout ll_ = (LinearLayout) arg1;
                // The dialog ref is unwrapped before the parameter checks, so an unset ref throws
                // UninitializedPropertyAccessException even when the other values are fine.
                Object element = ((ObjectRef) arg2).element;
                if (element == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
                Dialog dlg_ = (AlertDialog) element;

                Intrinsics.checkNotNullParameter(ctx_, "<this>");
                Intrinsics.checkNotNullParameter(ll_, "ll");

                ctx_.trackEvent("Positive action|" + PositiveAction.origin, "Disappointed", true);
                SP.putBoolean("ShareFeedback", true);
                MinerelApplication.AppState.markAppReviewed();
                TrackKt.logEvent(PositiveAction.actionTag, "disappointed");
                SP.putInt("clk_r", 3);
                SP.putDate("clk_d", DateFormatting.toDate(LocalDateTime.now()));

                // The dialog keeps its window and only its content changes: the container is
                // emptied, then filled in order with the question text, rating bar, note field,
                // submit button and a decline text button.
                ll_.removeAllViews();
                String no_ = ctx_.getString(R.string.disappointed_query) + "\n";
                int n1_ = ChatColors.darkBlue, n2_ = ChatColors.lightGray;
                ll_.addView(ViewFactory.createTextView(no_, ctx_, n1_, 0, 0.0f, false, 240));

                RatingBar rb = new RatingBar(ctx_);
                rb.setStepSize(1);
                rb.setMax(5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.gravity = 0x11;
                // Margins are 10 density-independent units converted to pixels and truncated, so a
                // density of 2.0 gives 20 pixels and 1.5 gives 15.
                params.topMargin = (int) (10 * ctx_.getResources().getDisplayMetrics().density);
                params.bottomMargin = (int) (10 * ctx_.getResources().getDisplayMetrics().density);
                rb.setLayoutParams(params);
                ll_.addView(rb);

                String sb_ = ctx_.getString(R.string.submit);
                Intrinsics.checkNotNullExpressionValue(sb_, "getString(R.string.submit)");
                View sb = ViewFactory.createButton(sb_, ctx_, ChatColors.white, -7681754);
                EditText et = ViewFactory.createEditText("", ctx_, ChatColors.textGray, ChatColors.white, 0.0f, 0, 112);
                et.setHint(ctx_.getString(R.string.whats_bad));
                et.setMinLines(3);
                et.setElevation(5.0f);
                ll_.addView(et);
                et.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

                // let the dialog take focus and show the keyboard for the text field
                Window window_ = dlg_.getWindow(); Intrinsics.checkNotNull(window_); window_.clearFlags(131080);
                window_ = dlg_.getWindow();  Intrinsics.checkNotNull(window_); window_.setSoftInputMode(0x10);
                // The same LayoutParams object sizes both the rating bar and the submit button, so
                // changing its gravity or margins affects both views.
                sb.setLayoutParams(params);
                WeakReference act = new WeakReference(ctx_);
                // Mode 1 of ActionClickListener casts these as activity, weak reference, edit text
                // and dialog, in this order.
                sb.setOnClickListener(new ActionClickListener(ctx_, act, et, dlg_, 1));
                ll_.addView(sb);
                String cb_ = ctx_.getString(R.string.no_thanks);
                Intrinsics.checkNotNullExpressionValue(cb_, "getString(R.string.no_thanks)");
                View cb = ViewFactory.createTextButton(cb_, ctx_, ChatColors.textGray, 0);
                cb.setOnClickListener(new DialogClickListener3(ctx_, dlg_, 6));
                ll_.addView(cb);

                break;
            }

            default:
            {
                AlertDialog dialog_ = (AlertDialog) receiver;
                Context ctx_ = (Context) arg1;
                WeakReference act_ = (WeakReference) arg2;

                Intrinsics.checkNotNullParameter(dialog_, "$dialog");
                Intrinsics.checkNotNullParameter(ctx_, "$ctx");

                // The original dialog is closed first, and the confirmation is a new dialog built
                // on the captured context.
                dialog_.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx_, R.style.AlertDialogCustom);
                String temp = ctx_.getString(R.string.block_this_user) + "?";
                builder.setTitle(temp);
                temp = ctx_.getString(R.string.user_blocked_sure);
                builder.setMessage(temp);
                // The ref is handed to both button listeners while still empty and is filled after
                // create(), so a listener reads the dialog at click time; the assignment has to
                // stay before show() so that no click can see an empty ref.
                ObjectRef dlg_ = new ObjectRef<>();
                builder.setPositiveButton(ctx_.getString(R.string.yes), new DialogCallbackClickListener(act_, dlg_));
                builder.setNegativeButton(ctx_.getString(R.string.no), new DialogClickListener2(dlg_, 4));
                Dialog dialog2 = builder.create();
                dlg_.element = dialog2;
                dialog2.show();
            }
        }
    }

    public final Object arg1;
    public final Object arg2;

    /**
     * mode_ becomes actionId and the other three arguments are stored unchanged in receiver, arg1
     * and arg2.
     */
    public DialogClickListener(Object self_, Object arg1_, Object arg2_, int mode_) {
        this.actionId = mode_;

        this.receiver = self_;
        this.arg1 = arg1_;
        this.arg2 = arg2_;
    }
}
