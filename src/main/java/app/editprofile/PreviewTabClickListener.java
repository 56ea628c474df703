/*
 * Click handler for the edit-profile activity with two behaviors picked by variant. Variant 0
 * opens the activity's length dialog. Any other value switches to the preview tab, which is page 2
 * of the view pager.
 */
package app.editprofile;

import android.view.View;

import app.ui.binding.EditProfileBinding;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.editprofile.EditProfileActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewTabClickListener implements View.OnClickListener {
    // Selects which of the merged handlers runs.
    public final int variant;
    public final EditProfileActivity activity;

    public PreviewTabClickListener(EditProfileActivity editProfileActivity, int i) {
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
                owner.showLengthDialog();
                return;
            }
            default: {
                EditProfileActivity owner = this.activity;
                int sharedValue = EditProfileActivity.sharedValue;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The pager moves only when isCalledWithinWindow returns false for "preview".
                // selectTab(2) below runs in either case, so the tab selection is applied even
                // when the page switch is skipped.
                if (!MinerelApplication.appState.isCalledWithinWindow("preview", 250)) {
                    EditProfileBinding binding = owner.binding;
                    // binding is assigned after construction; reading it before then throws
                    // through throwUninitializedPropertyAccessException instead of continuing.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.viewPager.setCurrentItem(2, false);
                }
                owner.selectTab(2);
                return;
            }
        }
    }
}
