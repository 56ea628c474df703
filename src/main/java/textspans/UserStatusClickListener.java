/*
 * Handles the two info taps on the user profile screen: mode 0 explains the verified-user badge in
 * an alert, and any other mode maps the online indicator's current text color to a last-online
 * message and shows it in an alert. Both modes drop a click when appState.isCalledWithinWindow
 * returns true for "user_click" and 250, and both call showAlertDialog with an OK button and
 * false.
 */
package textspans;

import android.content.Context;
import android.view.View;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.user.UserActivity;

import app.ui.binding.UserProfileBinding2;
import app.messaging.UiUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class UserStatusClickListener implements View.OnClickListener {
    public final int mode;
    public final UserActivity activity;

    public UserStatusClickListener(UserActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    // Only a Context is needed here, so the activity is held as one; the null
                    // check still guards the captured activity.
                    Context context = this.activity;
                    Intrinsics.checkNotNullParameter(context, "this$0");
                    if (!MinerelApplication.appState.isCalledWithinWindow("user_click", 250)) {
                        String title = context.getString(R.string.verified_user);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.verified_user)");
                        String message = context.getString(R.string.botty_shield);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.botty_shield)");
                        String button = context.getString(R.string.o_k);
                        Intrinsics.checkNotNullExpressionValue(button, "getString(R.string.o_k)");
                        UiUtilsKt.showAlertDialog(context, title, message, button, false);
                    }
                    return;
                }
            default:
                {
                    UserActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    if (!MinerelApplication.appState.isCalledWithinWindow("user_click", 250)) {
                        UserProfileBinding2 binding = activity.binding;
                        if (binding == null) {
                            // Throws when binding is not yet set, so throw null below is
                            // unreachable.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        int currentTextColor = binding.userOnlineStatus.getCurrentTextColor();
                        // the online indicator's text color tells how recently the user was online
                        String status;
                        // Only these two exact color values are recognized; any other color falls
                        // back to legend_online_recently, so if the indicator's colors change,
                        // these constants must change with them or every status reads as recently
                        // online.
                        if (currentTextColor == -16724992) {
                            status = activity.getString(R.string.theyre_online_now);
                        } else if (currentTextColor == -12627531) {
                            status = activity.getString(R.string.theyre_online_today);
                        } else {
                            status = activity.getString(R.string.legend_online_recently);
                        }
                        Intrinsics.checkNotNullExpressionValue(status, "when (binding.userOnline\u2026ently)\n\n                }");
                        String title = activity.getString(R.string.last_online);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.last_online)");
                        String button = activity.getString(R.string.o_k);
                        Intrinsics.checkNotNullExpressionValue(button, "getString(R.string.o_k)");
                        // The chosen status becomes the dialog message under the last_online
                        // title.
                        UiUtilsKt.showAlertDialog(activity, title, status, button, false);
                    }
                    return;
                }
        }
    }
}
