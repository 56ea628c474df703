/*
 * Gives typed access to the sign-up host layout: two buttons, a header text and two separate
 * progress bars. inflate loads the layout and hands the root to bind. bind resolves each child by
 * id in a fixed order and only then constructs the binding. A missing child throws instead of
 * producing a partly filled instance, and the binding keeps no state beyond these final
 * references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the sign-up host (layout activity_registration).
 */
public final class ActivityRegistrationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar registrationProgress;

  /**
   * progressBar and registrationProgress share a type, so swapping them in a call would still
   * compile; bind passes them in the order of this parameter list.
   */
  public ActivityRegistrationBinding(@NonNull LinearLayout rootView, @NonNull Button back, @NonNull Button continueButton, @NonNull TextView headerTitle, @NonNull ProgressBar progressBar, @NonNull ProgressBar registrationProgress) {
    this.rootView = rootView;
    this.back = back;
    this.continueButton = continueButton;
    this.headerTitle = headerTitle;
    this.progressBar = progressBar;
    this.registrationProgress = registrationProgress;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached and without layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater would otherwise return the parent
    // rather than the inflated root, and bind needs the root itself. Attaching is done separately
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Example: if both headerTitle and registrationProgress are missing, headerTitle is checked
    // first, so the exception names only headerTitle.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.registrationProgress;
      ProgressBar registrationProgress = ViewBindings.findChildViewById(rootView, id);
      if (registrationProgress == null) {
        break missingId;
      }

      return new ActivityRegistrationBinding((LinearLayout) rootView, back, continueButton, headerTitle, progressBar, registrationProgress);
    }
    // getResourceName gives the id in its full package:id/name form. This line is reached only
    // after a break, so id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
