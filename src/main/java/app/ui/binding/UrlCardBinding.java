/*
 * Gives typed access to the text and button of an inflated row_url_card link card. Both inflate
 * overloads lead into bind, which finds cardText and then cardButton under the root. It builds the
 * binding only when both exist; otherwise it throws a NullPointerException naming the first id not
 * found. For example, a layout missing both names cardText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for a link card in a conversation (layout row_url_card).
 */
public final class UrlCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardText;

  @NonNull
  public final Button cardButton;

  public UrlCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cardText, @NonNull Button cardButton) {
    this.rootView = rootView;
    this.cardText = cardText;
    this.cardButton = cardButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrlCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done separately, so the view
    // returned and bound is the card, not the parent.
    View root = inflater.inflate(R.layout.row_url_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cardText;
      TextView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      id = R.id.cardButton;
      Button cardButton = ViewBindings.findChildViewById(rootView, id);
      if (cardButton == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. A root that is not a ConstraintLayout fails this
      // cast with ClassCastException.
      return new UrlCardBinding((ConstraintLayout) rootView, cardText, cardButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
