/*
 * Handles clicks on the user profile screen, with mode choosing the action: 0 swaps UserActivity
 * for IdealMatch on page 1, 1 likes the shown user, and any other mode finishes the activity.
 * Modes 0 and 1 first call appState.isCalledWithinWindow with a key and 250, and drop the click
 * when it returns true.
 */
package textspans;

import android.content.Intent;
import android.view.View;

import com.minerel.minerel.IdealMatch;
import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.user.UserActivity;

import app.ui.binding.UserProfileBinding2;
import app.clicks.ActivityRefs;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.Reference;

public final class UserLikeClickListener implements View.OnClickListener {
    public final int mode;
    public final UserActivity activity;

    public UserLikeClickListener(UserActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    UserActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    if (!MinerelApplication.appState.isCalledWithinWindow("user_click", 250)) {
                        Intent intent = new Intent(activity, IdealMatch.class);
                        intent.putExtra("Page", 1);
                        // Finishing first removes the profile screen, so IdealMatch replaces it
                        // rather than stacking above it.
                        activity.finish();
                        activity.startActivity(intent);
                    }
                    return;
                }
            case 1:
                {
                    UserActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    if (!MinerelApplication.appState.isCalledWithinWindow("like_click", 250)) {
                        // When opened from the match stack, this screen closes and MainActivity
                        // records the like; the like is skipped when that reference is unset or
                        // cleared.
                        if (activity.fromStackMatches) {
                            activity.finish();
                            Reference mainRef = ActivityRefs.mainActivityRef;
                            if (mainRef != null) {
                                MainActivity mainActivity = (MainActivity) mainRef.get();
                                if (mainActivity != null) {
                                    mainActivity.rateUser(activity.userId, true);
                                }
                            }
                        } else {
                            UserProfileBinding2 binding = activity.binding;
                            if (binding == null) {
                                // This call always throws, so throw null is never reached; binding
                                // must be set before clicks arrive.
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // The like button's background serves as the liked state: no
                            // background yields 5, a background yields 3.
                            if (binding.likeButton.getBackground() == null) {
                                activity.toggleLiked(5, true);
                            } else {
                                activity.toggleLiked(3, true);
                            }
                        }
                    }
                    return;
                }
            default:
                // This path has no repeat-click check.
                this.activity.finish();
                return;
        }
    }
}
