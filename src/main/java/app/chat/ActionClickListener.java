package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.R;
import com.minerel.minerel.convo.ConversationActivity;
import com.minerel.minerel.database.models.UserConvoInformation;
import com.minerel.minerel.rules.GenderRule;

import app.internal.m_2;
import app.internal.p_2;

import app.messaging.UiUtilsKt;

import app.feedback.DisappointedFeedbackCoroutine;
import app.feedback.PositiveAction;
import app.feedback.ReviewSubmittedCoroutine;

import style.BaseActivity;

import ja.j_2;

import ka.y_2;

import r9.g_2;

import questionnaire.QuestionnaireFragment;

import java.lang.ref.WeakReference;

/**
 * Same pattern as DialogClickListener: actionId picks the branch, and receiver and arg1 to arg3
 * must match that branch's casts.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int actionId;
    public final Object receiver;

    @Override
    public final void onClick(View view) {
        // actionId selects which of the captured actions this listener runs
        switch (actionId) {
            case 0:
            {
                ConversationActivity ctx_ = (ConversationActivity) receiver;
                m_2 value = (m_2) arg1;
                UserConvoInformation data = (UserConvoInformation) arg2;
                g_2 profile_view = (g_2) arg3;

                y_2.s(ctx_, "$ctx");
                y_2.s(value, "$bProceed");

                // The image is sent off the main thread on the activity's IO scope.
                z.a_2.m(ctx_.ioScope, new ImageSenderCoroutine(ctx_, value, data, profile_view, null));

                break;
            }

            case 1:
            {
                BaseActivity ctx_ = (BaseActivity) receiver;
                WeakReference act = (WeakReference) arg1;
                EditText et = (EditText) arg2;
                AlertDialog d = (AlertDialog) arg3;

                y_2.s(ctx_, "$this_DisappointedClicked");
                y_2.s(act, "$act");
                y_2.s(et, "$editor");
                y_2.s(d, "$dlg");

                // mask 4 leaves the third argument at its default value
                BaseActivity.trackEvent$default(ctx_, "Review Sample App|" + PositiveAction.origin, "ReviewDisappointed", false, 4, null);
                // The feedback text is handled on the IO scope while the submitted state is shown
                // on the main scope; the two are launched independently with no ordering between
                // them.
                z.a_2.m(ctx_.ioScope, new DisappointedFeedbackCoroutine(act, et, null));
                z.a_2.m(ctx_.mainScope, new ReviewSubmittedCoroutine(ctx_, d, null));

                break;
            }

            default:
            {
                EditText bpointpicker = (EditText) receiver;
                QuestionnaireFragment f_ = (QuestionnaireFragment) arg1;
                Spinner genderPicker = (Spinner) arg2;
                p_2 dlg = (p_2) arg3;

                QuestionnaireFragment.Companion companion = QuestionnaireFragment.companion;
                y_2.s(bpointpicker, "$bpointpicker");
                y_2.s(f_, "this$0");
                y_2.s(genderPicker, "$genderPicker");
                y_2.s(dlg, "$dlg");

                // A rule is added only for a parsed, non-zero value; empty or non-numeric text
                // gives null and shows the error alert instead.
                Integer points_ = j_2.G0(bpointpicker.getText().toString());
                if (points_ != null && points_ != 0) {
                    GenderRule rule_ = new GenderRule();
                    rule_.setGender(genderPicker.getSelectedItemPosition());
                    rule_.setPoint(points_);
                    // The rule is added to the organizer and to the fragment's list, so both stay
                    // in step.
                    f_.getOrganizer().addExtraRule(rule_);
                    f_.insertExtraRule(rule_);
                    Object element = dlg.element;
                    // The dialog holder must be filled before this click, or the error call
                    // throws.
                    if (element == null) {
                        y_2.w0("dlg");
                        throw null;
                    }
                    ((AlertDialog)element).dismiss();
                } else {
                    Context temp_ = f_.p0();
                    String temp__ = f_.M(R.string.error); y_2.r(temp__, "getString(R.string.error)");
                    String temp2_ = f_.M(R.string.app_pleaseassi); y_2.r(temp2_, "getString(R.string.app_pleaseassi)");
                    String temp3_ = f_.M(R.string.o_k); y_2.r(temp3_, "getString(R.string.o_k)");
                    UiUtilsKt.showAlertDialog(temp_, temp__, temp2_, temp3_, false);
                }
            }
        }
    }

    public final Object arg1;
    public final Object arg2;

    public ActionClickListener(Object self_, Object arg1_, Object arg2_, Object arg3_, int mode_) {
        this.actionId = mode_;

        this.receiver = self_;
        this.arg1 = arg1_;
        this.arg2 = arg2_;
        this.arg3 = arg3_;
    }

    public final Object arg3;

}
