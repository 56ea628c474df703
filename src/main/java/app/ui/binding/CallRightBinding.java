/*
 * Holds typed references to the user's own call row: one image, two texts and one button. inflate
 * loads the row and passes its root to bind, which looks up the four children by id in a fixed
 * order. The binding is constructed only when all of them are found; otherwise the first missing
 * id is reported in an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the user's own call row (layout row_call_right). The field names are those the holder reads (avatar dialogTitle, text suspendAccountButton, cancel button dialogImage, time dialogText).
 */
public final class CallRightBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogTitle;

  @NonNull
  public final TextView suspendAccountButton;

  @NonNull
  public final Button dialogImage;

  @NonNull
  public final TextView dialogText;

  /**
   * suspendAccountButton and dialogText are both TextViews, so their order must match bind's call;
   * a swap would still compile.
   */
  public CallRightBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dialogTitle, @NonNull TextView suspendAccountButton, @NonNull Button dialogImage, @NonNull TextView dialogText) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.suspendAccountButton = suspendAccountButton;
    this.dialogImage = dialogImage;
    this.dialogText = dialogText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the row detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the row root. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.row_call_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallRightBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dialogTitle;
      ImageView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.suspendAccountButton;
      TextView suspendAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (suspendAccountButton == null) {
        break missingId;
      }

      // Assigned to a Button, so a view of another class under this id throws a ClassCastException
      // at this assignment.
      id = R.id.dialogImage;
      Button dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialogText;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      return new CallRightBinding((ConstraintLayout) rootView, dialogTitle, suspendAccountButton, dialogImage, dialogText);
    }
    // Reached only after a break, so id names the first of the four lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
