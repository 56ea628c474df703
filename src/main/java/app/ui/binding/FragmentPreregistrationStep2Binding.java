/*
 * Inflates the fragment_preregistration_step2 layout and exposes its title text and its action and
 * secondary buttons. The flow runs from inflate to bind: inflate creates the view tree, optionally
 * adds it to a parent and hands it to bind, which finds each child and builds the binding. A root
 * that is not a LinearLayout, or one lacking any of the three ids, makes bind throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the algorithm page of sign-up (layout fragment_preregistration_step2).
 */
public final class FragmentPreregistrationStep2Binding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView titleText;

  public FragmentPreregistrationStep2Binding(@NonNull LinearLayout rootView, @NonNull Button actionButton, @NonNull Button secondaryButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreregistrationStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreregistrationStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflater from attaching on its own while still letting parent shape the
    // root's layout params; the explicit addView below does the attaching, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_preregistration_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreregistrationStep2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All three lookups succeeded, so no field is null in a binding built this way.
      return new FragmentPreregistrationStep2Binding((LinearLayout) rootView, actionButton, secondaryButton, titleText);
    }
    // Example: a layout lacking secondaryButton stops at the second check, so actionButton is
    // found but the error names secondaryButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
