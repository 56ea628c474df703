/*
 * Turns row_image_right into a binding that holds its content image and text view. Inflation and
 * wrapping an existing view both end in bind. Bind looks up the two children in order and throws
 * on the first absent one, so a constructed binding always carries both.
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
 * Binding for the user's own image message row (layout row_image_right).
 */
public final class ImageRightBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final TextView text;

  public ImageRightBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageContent, @NonNull TextView text) {
    this.rootView = rootView;
    this.imageContent = imageContent;
    this.text = text;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the row root, not the parent; adding it to the
    // parent is a separate, optional step.
    View root = inflater.inflate(R.layout.row_image_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRightBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imageContent;
      ImageView imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when both lookups found their views; the cast assumes the layout root is a
      // ConstraintLayout.
      return new ImageRightBinding((ConstraintLayout) rootView, imageContent, text);
    }
    // If R.id.imageContent is absent the block is left at once, so text is never looked up and the
    // message names imageContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
