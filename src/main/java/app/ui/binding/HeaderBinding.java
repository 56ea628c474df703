/*
 * Inflates the header layout and binds its back button and title. Besides the inflate path,
 * HelpLegalBinding.bind calls bind directly on the included header view, so a missing child here
 * surfaces as an error while binding that screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the screen header with a back button and a title (layout header), included by the Me screen.
 */
public final class HeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final TextView headerTitle;

  public HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Button backButton, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.headerTitle = headerTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only with attachToParent false; when a parent is given, the root's layout
   * params are resolved against it.
   */
  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // backButton is checked before headerTitle, so with both absent the message names
      // backButton.
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The cast requires the header's root to be a ConstraintLayout, including where it is bound
      // as an include.
      return new HeaderBinding((ConstraintLayout) rootView, backButton, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
