/*
 * Binds the row_text_left layout: a ConstraintLayout root with a nested ConstraintLayout for the
 * quote, the quote's name and text, the message text and a footer. inflate creates the row and
 * passes its root to bind. bind resolves the five children in order and throws, naming the first
 * one missing. All five are required, so the quote views must exist in the layout whether or not a
 * given message has a quote.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the other side's text message row (layout row_text_left): the bubble, an optional quote and the footer.
 */
public final class TextLeftBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout quoteLayout;

  @NonNull
  public final TextView quoteName;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView footerText;

  public TextLeftBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout quoteLayout, @NonNull TextView quoteName, @NonNull TextView quoteText, @NonNull TextView messageText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.quoteLayout = quoteLayout;
    this.quoteName = quoteName;
    this.quoteText = quoteText;
    this.messageText = messageText;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the row is returned alone, without layout parameters derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row root that bind casts; addView with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.row_text_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextLeftBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // If quoteName is absent, the break runs with id set to R.id.quoteName and the three later
    // lookups never run.
    missingId: {
      id = R.id.quoteLayout;
      ConstraintLayout quoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (quoteLayout == null) {
        break missingId;
      }

      id = R.id.quoteName;
      TextView quoteName = ViewBindings.findChildViewById(rootView, id);
      if (quoteName == null) {
        break missingId;
      }

      id = R.id.quoteText;
      TextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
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

      // Reached only when all five lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new TextLeftBinding((ConstraintLayout) rootView, quoteLayout, quoteName, quoteText, messageText, footerText);
    }
    // The message ends with the resource name of the first missing id, for example a name ending
    // in id/quoteName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
