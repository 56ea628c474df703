/*
 * Gives typed access to the full-screen image and the header of the photo attachment layout.
 * inflate builds the layout and hands the root to bind. bind finds the image, then the included
 * header, and wraps the header in its own binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * A chat image shown full screen under a header (layout activity_photo_attachment).
 */
public final class ActivityPhotoAttachmentBinding {
  private final ConstraintLayout rootView;

  public final ImageView image;
  /**
   * The header's views are held in this nested binding rather than as fields here.
   */
  public final HeaderPhotosBinding include;

  public ActivityPhotoAttachmentBinding(ConstraintLayout rootView, ImageView image, HeaderPhotosBinding include) {
    this.rootView = rootView;
    this.image = image;
    this.include = include;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not turned into layout
   * parameters.
   */
  public static ActivityPhotoAttachmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPhotoAttachmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPhotoAttachmentBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.include;
      View includeView = ViewBindings.findChildViewById(rootView, id);
      if (includeView == null) {
        break missingId;
      }
      // The header is wrapped only after its view is found. The image has already been checked by
      // then, so a missing image is reported first.
      HeaderPhotosBinding include = HeaderPhotosBinding.bind(includeView);
      return new ActivityPhotoAttachmentBinding((ConstraintLayout) rootView, image, include);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
