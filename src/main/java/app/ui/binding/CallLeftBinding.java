/*
 * Wraps the other side's call row, so callers reach the picture, the bubble, the call text, the
 * action button and the footer without lookups. inflate loads the row, may attach it to a parent,
 * and hands the root to bind. bind resolves the children in order and constructs the binding only
 * when all five are found; otherwise it throws for the first missing one.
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
 * Binding for a call row from the other side (layout row_call_left): the call text, the join button and the footer.
 */
public final class CallLeftBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final LinearLayout bubble;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView footerText;

  /**
   * messageText and footerText share the TextView type; bind passes them in this parameter order,
   * and a swap would compile without error.
   */
  public CallLeftBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView profilePic, @NonNull LinearLayout bubble, @NonNull TextView messageText, @NonNull Button actionButton, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.profilePic = profilePic;
    this.bubble = bubble;
    this.messageText = messageText;
    this.actionButton = actionButton;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row root. addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_call_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallLeftBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.profilePic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      // The result is assigned to a LinearLayout, so a view of another class under this id throws
      // a ClassCastException at this assignment.
      id = R.id.bubble;
      LinearLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed.
      return new CallLeftBinding((ConstraintLayout) rootView, profilePic, bubble, messageText, actionButton, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
