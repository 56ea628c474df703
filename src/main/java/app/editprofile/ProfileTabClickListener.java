/*
 * Click handler for the edit-profile activity with two behaviors picked by variant. Variant 0 asks
 * the activity to confirm leaving. Any other value switches to the first tab, which is page 0 of
 * the view pager.
 */
package app.editprofile;

import android.view.View;

import app.ui.binding.EditProfileBinding;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.editprofile.EditProfileActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileTabClickListener implements View.OnClickListener {
    // Selects which of the merged handlers runs.
    public final int variant;
    public final EditProfileActivity activity;

    public ProfileTabClickListener(EditProfileActivity editProfileActivity, int i) {
        this.variant = i;
        this.activity = editProfileActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                EditProfileActivity owner = this.activity;
                int sharedValue = EditProfileActivity.sharedValue;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.confirmExit();
                return;
            }
            default: {
                EditProfileActivity owner = this.activity;
                int sharedValue = EditProfileActivity.sharedValue;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Only the pager jump depends on isCalledWithinWindow returning false for
                // "preferences"; selectTab(0) runs regardless.
                if (!MinerelApplication.appState.isCalledWithinWindow("preferences", 250)) {
                    EditProfileBinding binding = owner.binding;
                    // A binding that is not yet set throws through
                    // throwUninitializedPropertyAccessException instead of continuing.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Passing false to setCurrentItem jumps straight to page 0 without the scroll
                    // animation.
                    binding.viewPager.setCurrentItem(0, false);
                }
                owner.selectTab(0);
                return;
            }
        }
    }
}
