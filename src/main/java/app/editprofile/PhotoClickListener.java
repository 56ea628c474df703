/*
 * Click handler for the photo editor with two behaviors picked by variant. Variant 0 handles a tap
 * on one of the six delete views and asks for confirmation before deleting that picture. Any other
 * value starts the profile-picture save task, but only when a picture is selected. Both behaviors
 * read the EditPhotos fragment's picture list, delete views, currentPicture and defaultScope.
 */
package app.editprofile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.coroutines.CoroutineLauncher;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.editprofile.EditProfileActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PhotoClickListener implements View.OnClickListener {
    // Selects which of the merged handlers runs.
    public final int variant;
    public final EditPhotos fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                EditPhotos owner = this.fragment;
                EditPhotos.Companion companion = EditPhotos.Companion;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("PicClick", 250)) {
                    // An IntRef is used instead of a plain int so that the found index reaches
                    // DeletePhotoClickListener as a single holder.
                    Ref.IntRef index = new Ref.IntRef();
                    // Finds which of the six delete views was tapped. If none matches, the index
                    // stays 0.
                    for (int i = 0; i < 6; i++) {
                        if (owner.getPicDeletes().get(i) == view) {
                            index.element = i;
                        }
                    }
                    // A delete view past the end of the list has no picture behind it. For
                    // example, with two pictures, tapping the fourth view gives index 3, which
                    // fails 3 < 2, so no dialog opens.
                    if (index.element < owner.pictures.size()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireContext(), R.style.AlertDialogCustom);
                        String string = owner.getString(R.string.delete_photo);
                        builder.setTitle(string);
                        // Verified pictures get an extra note ahead of the confirmation text,
                        // separated from it by a blank line.
                        if (owner.pictures.get(index.element).getVerifiedPicture()) {
                            builder.setMessage(owner.getString(R.string.verified_pic) + "\n\n" + owner.getString(R.string.delete_photo_confirm));
                        } else {
                            builder.setMessage(owner.getString(R.string.delete_photo_confirm));
                        }
                        builder.setPositiveButton(owner.getString(R.string.yes), new DeletePhotoClickListener(owner, index, 2));
                        builder.setNegativeButton(owner.getString(R.string.no), DismissClickListener.dismissDefault);
                        builder.create().show();
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                EditPhotos owner2 = this.fragment;
                EditPhotos.Companion companion2 = EditPhotos.Companion;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                // Without a selected picture there is nothing to save, so the click does nothing.
                if (owner2.currentPicture != null) {
                    EditProfileActivity editProfileActivity = null;
                    FragmentActivity activity = owner2.getActivity();
                    if (activity instanceof EditProfileActivity) {
                        editProfileActivity = (EditProfileActivity) activity;
                    }
                    if (editProfileActivity != null) {
                        // Shows the activity's saving state before the coroutine starts. This step
                        // is skipped when the fragment is detached or hosted by another kind of
                        // activity.
                        editProfileActivity.toggleSaving(true);
                    }
                    CoroutineLauncher.launch(owner2.defaultScope, (launchScope, continuation) -> new ProfilePictureSaveTask(owner2).invoke((Continuation) continuation));
                    return;
                }
                return;
            }
        }
    }

    public PhotoClickListener(EditPhotos editPhotos, int i) {
        this.variant = i;
        this.fragment = editPhotos;
    }
}
