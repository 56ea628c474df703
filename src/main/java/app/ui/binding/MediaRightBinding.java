/*
 * Turns row_media_right into a binding over its content image and caption. Inflation and wrapping
 * an existing view both end in bind. Bind checks the two children in order and throws before
 * construction if either is absent, so any binding that exists always carries both.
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
 * Binding for the user's own media row with a caption (layout row_media_right).
 */
public final class MediaRightBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final TextView caption;

  public MediaRightBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageContent, @NonNull TextView caption) {
    this.rootView = rootView;
    this.imageContent = imageContent;
    this.caption = caption;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row root itself is returned; when attachToParent is true, the
    // root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.row_media_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaRightBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imageContent;
      ImageView imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.caption;
      // A view under R.id.caption that is not a TextView fails the generic cast here with
      // ClassCastException, instead of producing the missing-view message.
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new MediaRightBinding((ConstraintLayout) rootView, imageContent, caption);
    }
    // For example, when imageContent is found but caption is not, id holds R.id.caption and the
    // message names caption.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
