/*
 * Turns row_image_left into a binding that holds its profile picture, content image and name
 * label. Both inflate overloads end in bind, which can also wrap a view inflated elsewhere. Bind
 * checks the children in a fixed order and throws before construction if one is absent, so any
 * binding that exists holds all three views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the other side's image message row (layout row_image_left).
 */
public final class ImageLeftBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final TextView nameLabel;

  /**
   * Stores its arguments without checks; the non-null guarantee comes only from bind.
   */
  public ImageLeftBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView profilePic, @NonNull ImageView contentImage, @NonNull TextView nameLabel) {
    this.rootView = rootView;
    this.profilePic = profilePic;
    this.contentImage = contentImage;
    this.nameLabel = nameLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only its layout parameters. The false flag makes inflate return the row
    // root itself, which is then added by hand when attaching is asked for.
    View root = inflater.inflate(R.layout.row_image_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageLeftBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.profilePic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.contentImage;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      // Reached only when all three lookups found their views; the cast assumes the layout root is
      // a ConstraintLayout.
      return new ImageLeftBinding((ConstraintLayout) rootView, profilePic, contentImage, nameLabel);
    }
    // id still holds the failed lookup, e.g. R.id.contentImage when the profile picture was found
    // but the content image was not, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
