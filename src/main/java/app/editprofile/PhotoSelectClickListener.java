/*
 * Click handler for the photo editor with two behaviors picked by variant. Variant 0 handles a tap
 * on one of the six picture views. An occupied slot becomes currentPicture, its thumbnail loads
 * into the large preview, the edit controls appear and the caption field is filled. An empty slot
 * opens the system image picker through photoLauncher instead. Any other variant saves the caption
 * typed for the selected picture. Both behaviors work on the EditPhotos fragment's pictures,
 * currentPicture and binding.
 */
package app.editprofile;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.clicks.ActivityRefs;
import app.messaging.UiUtilsKt;
import app.messaging.UploadPaths;
import app.ui.binding.FragmentEditPhotosBinding;
import app.coroutines.CoroutineLauncher;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.database.models.Picture;
import com.minerel.minerel.editprofile.EditProfileActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PhotoSelectClickListener implements View.OnClickListener {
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
                // The tap is handled only when isCalledWithinWindow returns false for "PicClick",
                // which is the same key the delete views use.
                if (!MinerelApplication.appState.isCalledWithinWindow("PicClick", 250)) {
                    // Any exception thrown inside this block is logged through
                    // CoroutineLauncher.logError, and the click then ends.
                    try {
                        int i = 0;
                        // Maps the tapped view to its slot. A view that matches none leaves i at
                        // 0, the first slot.
                        for (int i2 = 0; i2 < 6; i2++) {
                            if (owner.getPicViews().get(i2) == view) {
                                i = i2;
                            }
                        }
                        // Slots below pictures.size() hold a picture. For example, with three
                        // pictures, slots 0 to 2 select a picture and slots 3 to 5 open the
                        // picker.
                        if (i < owner.pictures.size()) {
                            owner.currentPicture = owner.pictures.get(i);
                            StringBuilder append = new StringBuilder();
                            String basePath = UploadPaths.basePath;
                            String uploadsUrl;
                            // Fall back to the default server address when no upload path is set.
                            if (basePath == null || StringsKt.isBlank(basePath)) {
                                ActivityRefs refs = ActivityRefs.INSTANCE;
                                uploadsUrl = ActivityRefs.baseUrl + "Content/uploads/";
                            } else {
                                uploadsUrl = UploadPaths.basePath + "Content/uploads/";
                            }
                            // The URL is the uploads root followed by the picture's aspect-ratio
                            // thumbnail path, that is basePath or baseUrl, then
                            // "Content/uploads/", then that location.
                            String pictureUrl = append.append(uploadsUrl).append(owner.pictures.get(i).getAspectRatioThumbnailLocation()).toString();
                            FragmentEditPhotosBinding mBinding = owner.mBinding;
                            // mBinding must be set at this point; checkNotNull throws if the
                            // fragment's view binding is null.
                            Intrinsics.checkNotNull(mBinding);
                            ImageView imageView = mBinding.currentPicture;
                            Intrinsics.checkNotNullExpressionValue(imageView, "binding.currentPicture");
                            FragmentEditPhotosBinding mBinding2 = owner.mBinding;
                            Intrinsics.checkNotNull(mBinding2);
                            ImageView currentPic = mBinding2.currentPicture;
                            Intrinsics.checkNotNullExpressionValue(currentPic, "binding.currentPicture");
                            // The same currentPicture view is passed in both image-view positions.
                            UiUtilsKt.loadProfileImage(pictureUrl, imageView, currentPic, 0, -1);
                            owner.setControlsVisible(true);
                            Picture currentPicture2 = owner.currentPicture;
                            // A picture already marked as profile hides the set-as-profile control
                            // (GONE); any other picture shows it (VISIBLE).
                            if (currentPicture2 != null && currentPicture2.isProfile()) {
                                FragmentEditPhotosBinding mBinding3 = owner.mBinding;
                                Intrinsics.checkNotNull(mBinding3);
                                mBinding3.setAsProfile.setVisibility(8);
                            } else {
                                FragmentEditPhotosBinding mBinding4 = owner.mBinding;
                                Intrinsics.checkNotNull(mBinding4);
                                mBinding4.setAsProfile.setVisibility(0);
                            }
                            FragmentEditPhotosBinding mBinding5 = owner.mBinding;
                            Intrinsics.checkNotNull(mBinding5);
                            mBinding5.captionText.setText(owner.pictures.get(i).getPictureComment());
                        } else if (owner.getActivity() != null && !MinerelApplication.appState.isCalledWithinWindow("Upload", 250)) {
                            Intent intent = new Intent("android.intent.action.PICK");
                            intent.setType("image/*");
                            owner.photoLauncher.launch(intent);
                        }
                        return;
                    } catch (Exception e) {
                        CoroutineLauncher.logError(e);
                        return;
                    }
                }
                return;
            }
            default: {
                EditPhotos owner2 = this.fragment;
                EditPhotos.Companion companion2 = EditPhotos.Companion;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                // Without a selected picture, no caption is saved.
                if (owner2.currentPicture != null) {
                    EditProfileActivity editProfileActivity = null;
                    FragmentActivity activity = owner2.getActivity();
                    if (activity instanceof EditProfileActivity) {
                        editProfileActivity = (EditProfileActivity) activity;
                    }
                    if (editProfileActivity != null) {
                        // The saving state is shown only when the host activity is an
                        // EditProfileActivity.
                        editProfileActivity.toggleSaving(true);
                    }
                    FragmentEditPhotosBinding mBinding6 = owner2.mBinding;
                    Intrinsics.checkNotNull(mBinding6);
                    // Reads the caption field as plain text and hands it to saveCaption.
                    String obj = mBinding6.captionText.getText().toString();
                    owner2.saveCaption(obj);
                    return;
                }
                return;
            }
        }
    }

    public PhotoSelectClickListener(EditPhotos editPhotos, int i) {
        this.variant = i;
        this.fragment = editPhotos;
    }
}
