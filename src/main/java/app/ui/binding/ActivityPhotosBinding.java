/*
 * Exposes the carousel screen's back button, title, pager, caption, dot row and report button as
 * typed fields. inflate builds activity_photos and passes its root to bind. bind looks up the six
 * ids in order and throws a NullPointerException naming the first missing one. The constructor
 * stores views without checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.minerel.minerel.R;

/**
 * A user's photos in a carousel with caption and dots (layout activity_photos).
 */
public final class ActivityPhotosBinding {
  /**
   * bind casts the given view to ConstraintLayout, so only the root of activity_photos may be
   * bound.
   */
  private final ConstraintLayout rootView;

  public final Button back;
  public final TextView headerTitle;
  public final ViewPager photoCarousel;
  public final TextView pictureCaption;
  /**
   * The indicator is a LinearLayout container. bind only checks that it exists, not what it
   * contains.
   */
  public final LinearLayout pictureIndicator;
  public final Button reportProblem;

  public ActivityPhotosBinding(ConstraintLayout rootView, Button back, TextView headerTitle, ViewPager photoCarousel, TextView pictureCaption, LinearLayout pictureIndicator, Button reportProblem) {
    this.rootView = rootView;
    this.back = back;
    this.headerTitle = headerTitle;
    this.photoCarousel = photoCarousel;
    this.pictureCaption = pictureCaption;
    this.pictureIndicator = pictureIndicator;
    this.reportProblem = reportProblem;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not turned into layout
   * parameters.
   */
  public static ActivityPhotosBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPhotosBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPhotosBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    // Any break jumps past the return to the throw, with id still naming the lookup that failed.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }
      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      id = R.id.photoCarousel;
      ViewPager photoCarousel = ViewBindings.findChildViewById(rootView, id);
      if (photoCarousel == null) {
        break missingId;
      }
      id = R.id.pictureCaption;
      TextView pictureCaption = ViewBindings.findChildViewById(rootView, id);
      if (pictureCaption == null) {
        break missingId;
      }
      id = R.id.pictureIndicator;
      LinearLayout pictureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pictureIndicator == null) {
        break missingId;
      }
      id = R.id.reportProblem;
      Button reportProblem = ViewBindings.findChildViewById(rootView, id);
      if (reportProblem == null) {
        break missingId;
      }
      return new ActivityPhotosBinding((ConstraintLayout) rootView, back, headerTitle, photoCarousel, pictureCaption, pictureIndicator, reportProblem);
    }
    // getResourceName yields package:type/entry, so a missing photoCarousel gives a message ending
    // in id/photoCarousel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
