/*
 * Binds the views of a row that quotes an earlier message, for either side of the conversation.
 * inflate and inflateRight differ only in which layout they build, and both hand the root to the
 * shared bind. The two layouts must therefore carry the same six ids under a ConstraintLayout
 * root, or bind throws. bind looks up each child in a fixed order and returns a holder with all
 * fields non-null, so code that fills a quote row can use one type for both sides.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for a message that quotes an earlier one (layouts row_quote_left for the other side, row_quote_right for the user's own):
 * the quote (iconView with subtitleText = quoted person, titleText = quoted text), the message (extraControl) and its footer (secondaryButton).
 */
public final class QuoteBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final LinearLayout iconView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView extraControl;

  @NonNull
  public final TextView secondaryButton;

  public QuoteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView profilePic, @NonNull LinearLayout iconView, @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView extraControl, @NonNull TextView secondaryButton) {
    this.rootView = rootView;
    this.profilePic = profilePic;
    this.iconView = iconView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.extraControl = extraControl;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row itself rather than parent; parent
    // is passed only so the root's layout attributes are read against it.
    View root = inflater.inflate(R.layout.row_quote_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** The user's own quoting message: the same views, aligned to the end (layout row_quote_right). */
  @NonNull
  public static QuoteBinding inflateRight(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Same steps as inflate; only the layout resource differs. An id present in one quote layout
    // but absent from the other therefore surfaces as the bind exception for that side only.
    View root = inflater.inflate(R.layout.row_quote_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first miss: with both titleText and
      // secondaryButton absent, the message names titleText only.
      id = R.id.profilePic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.iconView;
      LinearLayout iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.extraControl;
      TextView extraControl = ViewBindings.findChildViewById(rootView, id);
      if (extraControl == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      TextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new QuoteBinding((ConstraintLayout) rootView, profilePic, iconView, subtitleText, titleText, extraControl, secondaryButton);
    }
    // getResourceName gives the full resource name, of the form package:id/iconView, so the
    // message tells which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
