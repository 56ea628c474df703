/*
 * Runs one of three click actions chosen by an integer mode, using up to four values captured when
 * the listener is built. Mode 0 starts the image sending coroutine for a conversation screen. Mode
 * 1 tracks a review-disappointed event and starts the feedback and review-submitted coroutines.
 * Any other mode checks a points entry and adds a gender rule to a questionnaire. The type of
 * receiver and of arg1 to arg3 depends entirely on the mode, so values passed in the wrong slots
 * fail with a ClassCastException at click time, not at construction.
 */
package app.chat;

import android.content.Context;
import kotlin.Unit;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;
import com.minerel.minerel.convo.ConversationActivity;
import com.minerel.minerel.database.models.UserConvoInformation;
import com.minerel.minerel.rules.GenderRule;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import app.messaging.UiUtilsKt;

import app.feedback.DisappointedFeedbackCoroutineKt;
import app.feedback.PositiveAction;
import app.feedback.ReviewSubmittedCoroutineKt;

import app.style.MinerelActivity;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Triple;

import questionnaire.QuestionnaireFragment;

import java.lang.ref.WeakReference;
import app.coroutines.CoroutineLauncher;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Any value other than 0 or 1 runs the questionnaire branch, so an unexpected mode runs that
     * branch rather than doing nothing.
     */
    public final int actionId;
    public final Object receiver;

    @Override
    public final void onClick(View view) {
        // actionId selects which of the captured actions this listener runs
        switch (actionId) {
            case 0:
            {
                ConversationActivity ctx_ = (ConversationActivity) receiver;
                BooleanRef value = (BooleanRef) arg1;
                UserConvoInformation data = (UserConvoInformation) arg2;
                Triple profile_view = (Triple) arg3;

                Intrinsics.checkNotNullParameter(ctx_, "$ctx");
                Intrinsics.checkNotNullParameter(value, "$bProceed");

                // Only the activity and the flag are null-checked above; data and the triple are
                // passed to the coroutine unchecked, so either may arrive as null.
                CoroutineLauncher.launch(ctx_.ioScope, (launchScope, continuation) -> ImageSenderCoroutineKt.imageSenderCoroutine(ctx_, value, data, profile_view, continuation));

                break;
            }

            case 1:
            {
                MinerelActivity ctx_ = (MinerelActivity) receiver;
                WeakReference act = (WeakReference) arg1;
                EditText et = (EditText) arg2;
                AlertDialog d = (AlertDialog) arg3;

                Intrinsics.checkNotNullParameter(ctx_, "$this_DisappointedClicked");
                Intrinsics.checkNotNullParameter(act, "$act");
                Intrinsics.checkNotNullParameter(et, "$editor");
                Intrinsics.checkNotNullParameter(d, "$dlg");

                // the third argument is trackEvent's default value
                ctx_.trackEvent("Review Sample App|" + PositiveAction.origin, "ReviewDisappointed", false);
                // The feedback coroutine and the review-submitted coroutine are launched one after
                // the other on separate scopes, and nothing here waits for the first before
                // starting the second.
                CoroutineLauncher.launch(ctx_.ioScope, (launchScope, continuation) -> DisappointedFeedbackCoroutineKt.disappointedFeedbackCoroutine(act, et, continuation));
                CoroutineLauncher.launch(ctx_.mainScope, (launchScope, continuation) -> { ReviewSubmittedCoroutineKt.reviewSubmittedCoroutine(ctx_, d); return Unit.INSTANCE; });

                break;
            }

            default:
            {
                EditText bpointpicker = (EditText) receiver;
                QuestionnaireFragment f_ = (QuestionnaireFragment) arg1;
                Spinner genderPicker = (Spinner) arg2;
                ObjectRef dlg = (ObjectRef) arg3;

                QuestionnaireFragment.Companion companion = QuestionnaireFragment.Companion;
                Intrinsics.checkNotNullParameter(bpointpicker, "$bpointpicker");
                Intrinsics.checkNotNullParameter(f_, "this$0");
                Intrinsics.checkNotNullParameter(genderPicker, "$genderPicker");
                Intrinsics.checkNotNullParameter(dlg, "$dlg");

                // toIntOrNull yields null for empty text, non-digits or a number beyond the int
                // range, so "15" gives 15, while "", "abc" and "99999999999" all reach the error
                // alert below.
                Integer points_ = StringsKt.toIntOrNull(bpointpicker.getText().toString());
                // Zero is rejected along with null, but a negative entry such as "-3" passes and
                // becomes the rule's point value.
                if (points_ != null && points_ != 0) {
                    GenderRule rule_ = new GenderRule();
                    rule_.setGender(genderPicker.getSelectedItemPosition());
                    rule_.setPoint(points_);
                    // The rule is registered with the organizer and inserted into the fragment
                    // before the dialog ref is checked, so if that ref was never set the rule is
                    // already added when the exception is thrown.
                    f_.getOrganizer().addExtraRule(rule_);
                    f_.insertExtraRule(rule_);
                    Object element = dlg.element;
                    if (element == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dlg");
                        throw null;
                    }
                    ((AlertDialog)element).dismiss();
                } else {
                    Context temp_ = f_.requireContext();
                    String temp__ = f_.getString(R.string.error); Intrinsics.checkNotNullExpressionValue(temp__, "getString(R.string.error)");
                    String temp2_ = f_.getString(R.string.app_pleaseassi); Intrinsics.checkNotNullExpressionValue(temp2_, "getString(R.string.app_pleaseassi)");
                    String temp3_ = f_.getString(R.string.o_k); Intrinsics.checkNotNullExpressionValue(temp3_, "getString(R.string.o_k)");
                    UiUtilsKt.showAlertDialog(temp_, temp__, temp2_, temp3_, false);
                }
            }
        }
    }

    public final Object arg1;
    public final Object arg2;

    /**
     * mode_ becomes actionId and the other four arguments are kept as given; DialogClickListener,
     * for example, builds mode 1 with the activity, a weak reference, the edit text and the
     * dialog.
     */
    public ActionClickListener(Object self_, Object arg1_, Object arg2_, Object arg3_, int mode_) {
        this.actionId = mode_;

        this.receiver = self_;
        this.arg1 = arg1_;
        this.arg2 = arg2_;
        this.arg3 = arg3_;
    }

    public final Object arg3;

}
