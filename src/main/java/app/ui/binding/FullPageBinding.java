/*
 * Inflates the row_full_page layout and binds its picture and text so a row can fill them. inflate
 * builds the tree and bind finds the two children, throwing a NullPointerException that names the
 * first missing one. The class holds no state beyond these views and the root.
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
 * Binding for the empty-conversation header row (layout row_full_page): the other user's picture and the introduction text.
 */
public final class FullPageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fullPageImage;

  @NonNull
  public final TextView fullPageText;

  public FullPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView fullPageImage, @NonNull TextView fullPageText) {
    this.rootView = rootView;
    this.fullPageImage = fullPageImage;
    this.fullPageText = fullPageText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps addView under this method's control; callers that pass
    // attachToParent true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.row_full_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fullPageImage;
      ImageView fullPageImage = ViewBindings.findChildViewById(rootView, id);
      if (fullPageImage == null) {
        break missingId;
      }

      id = R.id.fullPageText;
      TextView fullPageText = ViewBindings.findChildViewById(rootView, id);
      if (fullPageText == null) {
        break missingId;
      }

      // Only reached when both fullPageImage and fullPageText were found; the root must be a
      // ConstraintLayout.
      return new FullPageBinding((ConstraintLayout) rootView, fullPageImage, fullPageText);
    }
    // Example: a layout with the image but no fullPageText leaves id at R.id.fullPageText, and
    // that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
