/*
 * Holds typed references to an assistant answer row with a picture, a name, the message and two
 * feedback buttons. Either inflate method loads the row and passes its root to bind. bind finds
 * the five children in a fixed order and builds the instance only when all of them exist;
 * otherwise it throws, naming the first missing id. Instances keep only these final references.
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
 * Binding for an assistant (Botty) answer with yes/no feedback buttons (layout row_botty_text).
 */
public final class BottyTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Button negativeButton;

  /**
   * nameText and messageText are both TextViews, and positiveButton and negativeButton are both
   * Buttons; each pair must keep this order to match bind's call.
   */
  public BottyTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView profilePic, @NonNull TextView nameText, @NonNull TextView messageText, @NonNull Button positiveButton, @NonNull Button negativeButton) {
    this.rootView = rootView;
    this.profilePic = profilePic;
    this.nameText = nameText;
    this.messageText = messageText;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottyTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The row is added to it separately, so bind always
    // gets the inflated root; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.row_botty_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottyTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.profilePic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Example: if messageText and negativeButton are both missing, messageText is checked first
      // and is the one named.
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      return new BottyTextBinding((ConstraintLayout) rootView, profilePic, nameText, messageText, positiveButton, negativeButton);
    }
    // id still holds the failed lookup, because each step assigns it before searching and breaks
    // out right after a miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
