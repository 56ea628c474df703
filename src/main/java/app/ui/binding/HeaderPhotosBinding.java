/*
 * Inflates the header_photos layout and binds its back button and two text views, headerTitle and
 * title. inflate creates the tree and passes it to bind, which finds the three children in order
 * and throws on the first one missing. Unlike the neighbouring bindings it carries no nullness
 * annotations, but bind never builds it with a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * The header included by the photo attachment screen (layout header_photos).
 */
public final class HeaderPhotosBinding {
  private final ConstraintLayout rootView;

  public final Button back;
  public final TextView headerTitle;
  public final TextView title;

  public HeaderPhotosBinding(ConstraintLayout rootView, Button back, TextView headerTitle, TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.headerTitle = headerTitle;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HeaderPhotosBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HeaderPhotosBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it shape the root's layout params even though attaching is done below;
    // with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.header_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderPhotosBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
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
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Reached only when back, headerTitle and title were all found; the root must be a
      // ConstraintLayout.
      return new HeaderPhotosBinding((ConstraintLayout) rootView, back, headerTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
