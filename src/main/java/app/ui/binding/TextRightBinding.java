/*
 * Holds typed references to the avatar, message text and footer of one inflated row_text_right
 * layout. inflate inflates the layout without attaching it, may add it to the parent, and then
 * hands the root to bind. bind looks up each child by id and either builds the binding or throws,
 * naming the first view it could not find. Callers reach the views through the public fields and
 * the row itself through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the user's own text message row (layout row_text_right): the bubble, its footer and the avatar.
 */
public final class TextRightBinding {
  /**
   * The inflated layout's root. It is kept private, so the row is handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView footerText;

  public TextRightBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView profilePic, @NonNull TextView messageText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.profilePic = profilePic;
    this.messageText = messageText;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextRightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into params, and the row stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching through addView afterwards means bind
    // gets the row's own root, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.row_text_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextRightBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.profilePic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root of any type other than
      // ConstraintLayout fails this cast with ClassCastException.
      return new TextRightBinding((ConstraintLayout) rootView, profilePic, messageText, footerText);
    }
    // getResourceName gives the full name in package:type/entry form, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
