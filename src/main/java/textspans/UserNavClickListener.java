/*
 * Handles clicks on the user profile screen by mode: 0 opens UserCache's user action dialog with a
 * weak reference to the activity, and any other mode skips the shown user. The skip path mirrors
 * UserLikeClickListener's like path, using "skip_click", the skip button and false for rateUser.
 */
package textspans;

import android.view.View;

import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.user.UserActivity;

import app.ui.binding.UserProfileBinding2;
import app.clicks.ActivityRefs;
import app.chat.UserCache;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class UserNavClickListener implements View.OnClickListener {
    public final int mode;
    public final UserActivity activity;

    public UserNavClickListener(UserActivity activity, int mode) {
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
                    // Mode 0 opens the dialog without an isCalledWithinWindow check.
                    UserCache.showUserActionDialog(activity, new WeakReference<>(activity), false, true, false);
                    return;
                }
            default:
                {
                    UserActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    if (!MinerelApplication.appState.isCalledWithinWindow("skip_click", 250)) {
                        // When opened from the match stack, this screen closes and MainActivity
                        // records the skip with false, if its reference still holds an instance.
                        if (activity.fromStackMatches) {
                            activity.finish();
                            Reference mainRef = ActivityRefs.mainActivityRef;
                            if (mainRef != null) {
                                MainActivity mainActivity = (MainActivity) mainRef.get();
                                if (mainActivity != null) {
                                    mainActivity.rateUser(activity.userId, false);
                                }
                            }
                        } else {
                            UserProfileBinding2 binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                // Unreachable, because the call above always throws.
                                throw null;
                            }
                            // A null skip-button background gives toggleLiked(2, true); a set one
                            // gives 3, the same value the like path passes for a set like-button
                            // background.
                            if (binding.skipButton.getBackground() == null) {
                                activity.toggleLiked(2, true);
                            } else {
                                activity.toggleLiked(3, true);
                            }
                        }
                    }
                    return;
                }
        }
    }
}
