/*
 * Handles the two buttons of the review prompt, with kind fixed by which constructor is used. Kind
 * 0 marks the app as reviewed, tracks the choice, closes the dialog and opens the store listing,
 * falling back to the web page when no app handles the market link. Kind 1 closes the dialog and
 * opens a conversation with a fixed contact id.
 */
package app.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.TrackKt;
import app.messaging.UiUtilsKt;
import app.style.MinerelActivity;
import com.minerel.minerel.MinerelApplication;
import kotlin.jvm.internal.Intrinsics;

public final class ReviewDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final MinerelActivity fragment;

    /**
     * Argument order alone picks the kind: (activity, dialog) gives 0 and (dialog, activity) gives
     * 1, so swapping them changes which action a click performs.
     */
    public ReviewDialogClickListener(MinerelActivity minerelActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.kind = 0;
        this.fragment = minerelActivity;
        this.dialog = dialog;
    }

    public ReviewDialogClickListener(androidx.appcompat.app.AlertDialog dialog, MinerelActivity minerelActivity) {
        this.kind = 1;
        this.dialog = dialog;
        this.fragment = minerelActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            MinerelActivity activity = this.fragment;
            androidx.appcompat.app.AlertDialog dlg = this.dialog;
            Intrinsics.checkNotNullParameter(activity, "$this_HappyClicked");
            Intrinsics.checkNotNullParameter(dlg, "$dlg");
            // If isCalledWithinWindow reports true for "HappyReview" with 250, the click does
            // nothing and the dialog stays open.
            if (!MinerelApplication.appState.isCalledWithinWindow("HappyReview", 250)) {
                MinerelApplication.AppState.markAppReviewed();
                activity.trackEvent("Review Friendzy|" + PositiveAction.origin, "ReviewHappyPlayStore", true);
                TrackKt.logEvent(PositiveAction.actionTag, "happy_will_review_play_store");
                dlg.dismiss();
                activity.setTrackingPlayStore(true);
                // Prefer the Play Store app, fall back to the web page
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.minerel.minerel"));
                    // Restricting the intent to the store package makes startActivity throw
                    // ActivityNotFoundException when that app is missing, which is what triggers
                    // the browser fallback.
                    intent.setPackage("com.android.vending");
                    activity.startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.minerel.minerel")));
                }
            }
            return;
        } else {
            androidx.appcompat.app.AlertDialog dlg = this.dialog;
            MinerelActivity activity = this.fragment;
            Intrinsics.checkNotNullParameter(dlg, "$dlg");
            Intrinsics.checkNotNullParameter(activity, "$this_ConfusedClicked");
            // Unlike kind 0, this branch has no repeat-click check, so every click dismisses and
            // opens the conversation.
            dlg.dismiss();
            activity.trackEvent("Review Friendzy|" + PositiveAction.origin, "ConfusedAskBotty", true);
            UiUtilsKt.openConversation(activity, 5838L, 0L, "Bottymcbotface", "", "", false, "", false);
            return;
        }
    }
}
