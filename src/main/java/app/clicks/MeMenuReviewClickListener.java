/*
 * Dispatches on the action field for a menu in MeActivity, where action 1 opens no screen but
 * removes the review prompt views and shows the positive-action dialog. Actions 0 and 2 and any
 * other value open privacy, communities through the main activity, and settings, each behind an
 * isCalledWithinWindow check with 250 under its own key. Only case 1 touches the activity's
 * binding and stored preferences.
 */
package app.clicks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MeActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.community.CommunityActivity;
import com.minerel.minerel.settings.PrivacyActivity;
import com.minerel.minerel.settings.SettingsActivity;

import java.lang.ref.Reference;

import storage.SP;
import app.feedback.PositiveAction;
import app.ui.binding.ActivityMeBinding;

public final class MeMenuReviewClickListener implements View.OnClickListener {
    public final int action;
    public final MeActivity activity;

    public MeMenuReviewClickListener(MeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    // Privacy opens only when the "privacy" check returns false, so taps that it
                    // reports within 250 open nothing.
                    Context context = activity;
                    if (!MinerelApplication.appState.isCalledWithinWindow("privacy", 250)) {
                        context.startActivity(new Intent(context, PrivacyActivity.class));
                    }
                    return;
                }
            case 1:
                {
                    // Case 1 has no window check, so each tap hides giveMinerelReview, reviewIcon
                    // and reviewNotification, stores false under "ReviewedApp" and calls
                    // showPositiveAction with this activity, true and the "MeActivity" tag.
                    ActivityMeBinding binding = activity.binding;
                    binding.giveMinerelReview.setVisibility(View.GONE);
                    ActivityMeBinding binding1 = activity.binding;
                    binding1.reviewIcon.setVisibility(View.GONE);
                    ActivityMeBinding binding2 = activity.binding;
                    binding2.reviewNotification.setVisibility(View.GONE);
                    // The flag is cleared before the prompt opens, as the prompt shows only while
                    // it is unset.
                    SP.putBoolean("ReviewedApp", false);
                    PositiveAction.showPositiveAction(activity, true, "MeActivity");
                    return;
                }
            case 2:
                {
                    Activity current = activity;
                    if (!MinerelApplication.appState.isCalledWithinWindow("Communities", 250)) {
                        // Finishing comes first, so a null mainActivityRef or a cleared referent
                        // leaves this screen closed with nothing opened in its place.
                        current.finish();
                        Intent intent = new Intent(current, CommunityActivity.class);
                        Reference ref = ActivityRefs.mainActivityRef;
                        if (ref != null) {
                            Context context = (MainActivity) ref.get();
                            if (context != null) {
                                context.startActivity(intent);
                            }
                        }
                    }
                    return;
                }
            // Any action other than 0, 1 or 2 opens settings, so negative or out-of-range values
            // still reach a screen.
            default:
                {
                    Context context = activity;
                    if (!MinerelApplication.appState.isCalledWithinWindow("settings", 250)) {
                        context.startActivity(new Intent(context, SettingsActivity.class));
                    }
                    return;
                }
        }
    }
}
