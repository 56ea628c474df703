/*
 * Holds typed references to an assistant prompt row: a profile picture, a container, a hint text
 * and two option buttons. Either inflate method goes through bind, which looks up the five
 * children in order and throws on the first one missing. A returned binding therefore has every
 * field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for an assistant (Botty) prompt with yes/no options (layout row_botty_legend).
 */
public final class BottyLegendBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView hint;

  /**
   * optionYes and optionNo are both Buttons; swapping them in the constructor call would compile
   * and silently reverse the two answers.
   */
  @NonNull
  public final Button optionYes;

  @NonNull
  public final Button optionNo;

  public BottyLegendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView profilePic, @NonNull LinearLayout container, @NonNull TextView hint, @NonNull Button optionYes, @NonNull Button optionNo) {
    this.rootView = rootView;
    this.profilePic = profilePic;
    this.container = container;
    this.hint = hint;
    this.optionYes = optionYes;
    this.optionNo = optionNo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottyLegendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout parameters from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottyLegendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root, not the parent, reaches bind. Passing true for
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.row_botty_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottyLegendBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.profilePic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.optionYes;
      Button optionYes = ViewBindings.findChildViewById(rootView, id);
      if (optionYes == null) {
        break missingId;
      }

      // optionNo is checked last, so it is reported only when the other four children are all
      // present.
      id = R.id.optionNo;
      Button optionNo = ViewBindings.findChildViewById(rootView, id);
      if (optionNo == null) {
        break missingId;
      }

      // The cast requires the row root to be a ConstraintLayout, the type getRoot returns.
      return new BottyLegendBinding((ConstraintLayout) rootView, profilePic, container, hint, optionYes, optionNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
