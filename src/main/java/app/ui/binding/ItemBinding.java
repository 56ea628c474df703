/*
 * Inflates layout item and wraps its single text view. Unlike the other bindings it has no bind
 * method and no attach flag, so every instance comes from a fresh, unattached inflation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for a plain text row (layout item): the settings text row and the community list's
 * fallback row.
 */
public final class ItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View but only ever set from the constructor's TextView parameter, so the cast in
   * getText cannot fail.
   */
  @NonNull
  public final View textView;

  public ItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  /**
   * The row's text view (the community list's text row reads it as text).
   */
  @NonNull
  public TextView getText() {
    return (TextView) textView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent only for its layout parameters; the row is not attached.
   */
  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    View root = inflater.inflate(R.layout.item, parent, false);
    int id = R.id.textView;
    TextView textView = ViewBindings.findChildViewById(root, id);
    // The resource name of textView goes into the message, so no binding is returned without that
    // child.
    if (textView == null) {
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemBinding((LinearLayout) root, textView);
  }
}
