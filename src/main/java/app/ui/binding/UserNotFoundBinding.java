/*
 * Binds the back button and message text of the user_not_found layout. inflate creates the view
 * tree and may append it to a parent. bind then resolves the two children in order and returns the
 * binding, or throws a NullPointerException that names the first missing child. The fields point
 * into the same view tree that getRoot returns.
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
 * Shown in place of a profile the server does not return (layout user_not_found).
 */
public final class UserNotFoundBinding {
  private final ConstraintLayout rootView;

  public final Button userNotFoundBack;
  public final TextView userNotFoundText;

  public UserNotFoundBinding(ConstraintLayout rootView, Button userNotFoundBack, TextView userNotFoundText) {
    this.rootView = rootView;
    this.userNotFoundBack = userNotFoundBack;
    this.userNotFoundText = userNotFoundText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UserNotFoundBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one and is returned unattached.
    return inflate(inflater, null, false);
  }

  public static UserNotFoundBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_not_found, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserNotFoundBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.userNotFoundBack;
      Button userNotFoundBack = ViewBindings.findChildViewById(rootView, id);
      if (userNotFoundBack == null) {
        break missingId;
      }
      id = R.id.userNotFoundText;
      TextView userNotFoundText = ViewBindings.findChildViewById(rootView, id);
      if (userNotFoundText == null) {
        break missingId;
      }
      // Both children were found. The root is cast to ConstraintLayout, the type getRoot returns.
      return new UserNotFoundBinding((ConstraintLayout) rootView, userNotFoundBack, userNotFoundText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
