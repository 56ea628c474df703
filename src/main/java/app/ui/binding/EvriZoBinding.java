/*
 * Gives direct access to the five required views of the evri_zo layout. inflate builds the layout
 * under an optional parent and passes its top view to bind. bind looks up each child and throws if
 * one is absent; otherwise it wraps them together with the root. Unlike the other bindings here,
 * it has no one-argument inflate and no nullness annotations, but bind still never passes a null
 * view to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * One person tile in a horizontal strip: picture, online dot, squad size and name (layout evri_zo).
 */
public final class EvriZoBinding {
  private final ConstraintLayout rootView;

  public final ImageView profilePicture;
  public final TextView onlineBG;
  public final TextView onlineFG;
  public final TextView multiMatchFactor;
  public final TextView displayName;

  /**
   * Takes the views unchecked. A null in any field can only come from a caller that builds the
   * binding by hand instead of through bind.
   */
  public EvriZoBinding(ConstraintLayout rootView, ImageView profilePicture, TextView onlineBG, TextView onlineFG, TextView multiMatchFactor, TextView displayName) {
    this.rootView = rootView;
    this.profilePicture = profilePicture;
    this.onlineBG = onlineBG;
    this.onlineFG = onlineFG;
    this.multiMatchFactor = multiMatchFactor;
    this.displayName = displayName;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EvriZoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is the layout's top view. It is added to parent
    // afterwards only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.evri_zo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EvriZoBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }
      id = R.id.onlineBG;
      TextView onlineBG = ViewBindings.findChildViewById(rootView, id);
      if (onlineBG == null) {
        break missingId;
      }
      id = R.id.onlineFG;
      TextView onlineFG = ViewBindings.findChildViewById(rootView, id);
      if (onlineFG == null) {
        break missingId;
      }
      id = R.id.multiMatchFactor;
      TextView multiMatchFactor = ViewBindings.findChildViewById(rootView, id);
      if (multiMatchFactor == null) {
        break missingId;
      }
      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }
      // Reached only when all five lookups succeeded. The cast requires the layout's top view to
      // be a ConstraintLayout, or it throws ClassCastException.
      return new EvriZoBinding((ConstraintLayout) rootView, profilePicture, onlineBG, onlineFG, multiMatchFactor, displayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
