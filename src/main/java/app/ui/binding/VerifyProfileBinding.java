/*
 * Binds the seven views of the verify_profile screen, whose root is a ScrollView: the preview
 * container and image, the take and upload buttons, the camera and album buttons, and the upload
 * progress bar. inflate creates the tree detached and may add it to a parent before bind runs.
 * bind looks the children up in a fixed order, from previewLayout to uploadProgress, and stops at
 * the first one not found. It then throws a NullPointerException carrying that view's resource
 * name, so the binding is built only when all seven exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the profile verification screen (layout verify_profile): pick a photo from the album or take
 * one with the camera, the picked photo, and the upload progress.
 */
public final class VerifyProfileBinding {
  /**
   * The ScrollView that holds the whole screen, returned by getRoot to whatever shows or adds it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final Button takeVerifButton;

  @NonNull
  public final Button uploadVerifButton;

  @NonNull
  public final Button takeVerifCamera;

  @NonNull
  public final Button uploadVerifAlbum;

  @NonNull
  public final ProgressBar uploadProgress;

  public VerifyProfileBinding(@NonNull ScrollView rootView, @NonNull LinearLayout previewLayout, @NonNull ImageView previewImage, @NonNull Button takeVerifButton, @NonNull Button uploadVerifButton, @NonNull Button takeVerifCamera, @NonNull Button uploadVerifAlbum, @NonNull ProgressBar uploadProgress) {
    this.rootView = rootView;
    this.previewLayout = previewLayout;
    this.previewImage = previewImage;
    this.takeVerifButton = takeVerifButton;
    this.uploadVerifButton = uploadVerifButton;
    this.takeVerifCamera = takeVerifCamera;
    this.uploadVerifAlbum = uploadVerifAlbum;
    this.uploadProgress = uploadProgress;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied until something adds the
    // screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false, so inflate returns the ScrollView itself.
    // Attaching through addView afterwards keeps bind working on the screen's own root.
    View root = inflater.inflate(R.layout.verify_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.previewLayout;
      LinearLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.takeVerifButton;
      Button takeVerifButton = ViewBindings.findChildViewById(rootView, id);
      if (takeVerifButton == null) {
        break missingId;
      }

      id = R.id.uploadVerifButton;
      Button uploadVerifButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadVerifButton == null) {
        break missingId;
      }

      id = R.id.takeVerifCamera;
      Button takeVerifCamera = ViewBindings.findChildViewById(rootView, id);
      if (takeVerifCamera == null) {
        break missingId;
      }

      id = R.id.uploadVerifAlbum;
      Button uploadVerifAlbum = ViewBindings.findChildViewById(rootView, id);
      if (uploadVerifAlbum == null) {
        break missingId;
      }

      id = R.id.uploadProgress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The order of the checks above decides only
      // which id the exception names when several views are missing.
      return new VerifyProfileBinding((ScrollView) rootView, previewLayout, previewImage, takeVerifButton, uploadVerifButton, takeVerifCamera, uploadVerifAlbum, uploadProgress);
    }
    // id still holds the failed lookup. For example, it is R.id.takeVerifButton when previewLayout
    // and previewImage were found and the third lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
