/*
 * Click handler for the edit-profile activity with two behaviors picked by variant. Variant 0
 * saves the whole profile: it hides the save button and shows a progress bar, then launches the
 * save task in the activity's scope. Any other value switches to the photos tab, which is page 1
 * of the view pager. Across these tab listeners the pages are 0 for "preferences", 1 for "photos"
 * and 2 for "preview".
 */
package app.editprofile;

import android.util.Log;
import android.view.View;

import app.ui.binding.EditProfileBinding;
import app.coroutines.CoroutineLauncher;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.editprofile.EditProfileActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SaveClickListener implements View.OnClickListener {
    // Selects which of the merged handlers runs.
    public final int variant;
    public final EditProfileActivity activity;

    public SaveClickListener(EditProfileActivity editProfileActivity, int i) {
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
                Log.d("Minerel", "Saved pressed");
                EditProfileBinding binding = owner.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The save button becomes INVISIBLE rather than GONE, so it keeps its layout space
                // while the progress bar is shown.
                binding.save.setVisibility(4);
                EditProfileBinding binding2 = owner.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding2.savingProgressBar.setVisibility(0);
                // Runs in owner.scope, the activity's scope, rather than a fragment scope; the now
                // invisible button cannot receive a second tap.
                CoroutineLauncher.launch(owner.scope, (launchScope, continuation) -> EditProfileSaveTaskKt.EditProfileSaveTask(owner, continuation));
                return;
            }
            default: {
                EditProfileActivity owner = this.activity;
                int sharedValue = EditProfileActivity.sharedValue;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The pager jumps only when isCalledWithinWindow returns false for "photos", while
                // selectTab(1) runs either way.
                if (!MinerelApplication.appState.isCalledWithinWindow("photos", 250)) {
                    EditProfileBinding binding = owner.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.viewPager.setCurrentItem(1, false);
                }
                owner.selectTab(1);
                return;
            }
        }
    }
}
