/*
 * Wraps the root FrameLayout of user_profile_full_visitor and keeps no child references, so bind
 * only casts the view it is given. inflate builds the layout detached, may add it to a parent, and
 * passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.minerel.minerel.R;

/**
 * The full profile of someone who visited: the full profile plus the visit banner and the like overlay (layout user_profile_full_visitor).
 */
public final class UserProfileFullVisitorBinding {
  private final FrameLayout rootView;


  public UserProfileFullVisitorBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static UserProfileFullVisitorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UserProfileFullVisitorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_profile_full_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserProfileFullVisitorBinding bind(View rootView) {
    // With no lookups, bind never throws for a missing view. A root that is not a FrameLayout
    // fails the cast.
    return new UserProfileFullVisitorBinding((FrameLayout) rootView);
  }
}
