/*
 * Handles clicks on the user profile screen by mode. Mode 0 toggles the point-system section (the
 * pointSystem text, its total and the takeQuestionnaire button) by animating all three the same
 * way, then sets the collapse icon and saves the collapsed state to SP under
 * "PointSystemCollapsed". Any other mode opens a conversation with the shown user, or only
 * finishes the activity when it was opened from a chat with that same user. Both modes drop a
 * click when appState.isCalledWithinWindow returns true for their key and 250.
 */
package textspans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.database.models.Profile;
import com.minerel.minerel.user.UserActivity;

import app.ui.binding.UserProfileBinding2;
import app.matches.MatchDetails;
import app.messaging.UiUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import storage.SP;

public final class UserPointsClickListener implements View.OnClickListener {
    public final int mode;
    public final UserActivity activity;

    public UserPointsClickListener(UserActivity activity, int mode) {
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
                    // UserLikeClickListener mode 0 and both UserStatusClickListener modes pass
                    // this same "user_click" key.
                    if (!MinerelApplication.appState.isCalledWithinWindow("user_click", 250)) {
                        UserProfileBinding2 binding = activity.binding;
                        // Reading binding before it is set throws
                        // UninitializedPropertyAccessException; throw null is never reached.
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // 0 is View.VISIBLE, so a visible section gives show = false and
                        // collapses, while an INVISIBLE or GONE one gives show = true and expands.
                        boolean show = !(binding.pointSystem.getVisibility() == 0);
                        // activity.binding is read again before each use, and every read repeats
                        // the uninitialized-property check.
                        UserProfileBinding2 binding1 = activity.binding;
                        if (binding1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView pointSystem = binding1.pointSystem;
                        Intrinsics.checkNotNullExpressionValue(pointSystem, "binding.pointSystem");
                        UserProfileBinding2 binding2 = activity.binding;
                        if (binding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ConstraintLayout layout = binding2.userProfileLayout;
                        Intrinsics.checkNotNullExpressionValue(layout, "binding.userProfileLayout");
                        // Only pointSystem's visibility is read, before any animation starts, so
                        // all three views follow that one decision even if they were out of step.
                        activity.animateVisibility(pointSystem, show, layout);
                        UserProfileBinding2 binding3 = activity.binding;
                        if (binding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        TextView pointSystemTotal = binding3.pointSystemTotal;
                        Intrinsics.checkNotNullExpressionValue(pointSystemTotal, "binding.pointSystemTotal");
                        UserProfileBinding2 binding4 = activity.binding;
                        if (binding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ConstraintLayout layout1 = binding4.userProfileLayout;
                        Intrinsics.checkNotNullExpressionValue(layout1, "binding.userProfileLayout");
                        activity.animateVisibility(pointSystemTotal, show, layout1);
                        UserProfileBinding2 binding5 = activity.binding;
                        if (binding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Button takeQuestionnaire = binding5.takeQuestionnaire;
                        Intrinsics.checkNotNullExpressionValue(takeQuestionnaire, "binding.takeQuestionnaire");
                        UserProfileBinding2 binding6 = activity.binding;
                        if (binding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ConstraintLayout layout2 = binding6.userProfileLayout;
                        Intrinsics.checkNotNullExpressionValue(layout2, "binding.userProfileLayout");
                        activity.animateVisibility(takeQuestionnaire, show, layout2);
                        UserProfileBinding2 binding7 = activity.binding;
                        if (binding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // After expanding, the text becomes icon_expand; after collapsing, it
                        // becomes icon_collapse.
                        binding7.collapse.setText(activity.getString(!show ? R.string.icon_collapse : R.string.icon_expand));
                        // For example, clicking while the section is visible gives show = false,
                        // so true is stored.
                        SP.putBoolean("PointSystemCollapsed", !show);
                    }
                    return;
                }
            default:
                {
                    UserActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // This path uses its own key, "chat_click", unlike the "user_click" toggle
                    // above.
                    if (!MinerelApplication.appState.isCalledWithinWindow("chat_click", 250)) {
                        // When the screen came from a chat with this user, finishing it is the
                        // whole action and no new conversation is opened.
                        if (activity.fromConvoWithSameUid) {
                            activity.finish();
                        } else {
                            long userId = activity.userId;
                            String userName = activity.username;
                            Profile profile = activity.profile;
                            String opener;
                            // A missing profile or a null opener both become "", as do the display
                            // name and the match value below, so openConversation receives no
                            // nulls for these three.
                            if (profile == null || (opener = profile.getOpener()) == null) {
                                opener = "";
                            }
                            Profile profile1 = activity.profile;
                            String displayName;
                            if (profile1 == null || (displayName = profile1.getDisplayName()) == null) {
                                displayName = "";
                            }
                            MatchDetails details = activity.userModel;
                            String matchId;
                            // The matchId argument is taken from MatchDetails.getPicture().
                            if (details == null || (matchId = details.getPicture()) == null) {
                                matchId = "";
                            }
                            // userName gets no fallback and is passed as read.
                            UiUtilsKt.openConversation(activity, userId, 0L, userName, opener, displayName, false, matchId, true);
                        }
                    }
                    return;
                }
        }
    }
}
