/*
 * Inflates the fragment_preregistration layout and gathers its agreement text and two buttons into
 * one object. Both inflate overloads end in bind, which can also be called on a view inflated
 * elsewhere, and bind is the only place the children are looked up. Binding succeeds only if the
 * root is a LinearLayout holding all three views; otherwise it throws before any object is built.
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
 * Binding for the pledge page of sign-up (layout fragment_preregistration).
 */
public final class FragmentPreregistrationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final Button iagreeButton;

  @NonNull
  public final Button learnMore;

  public FragmentPreregistrationBinding(@NonNull LinearLayout rootView, @NonNull TextView agreementText, @NonNull Button iagreeButton, @NonNull Button learnMore) {
    this.rootView = rootView;
    this.agreementText = agreementText;
    this.iagreeButton = iagreeButton;
    this.learnMore = learnMore;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreregistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container resolves the root's layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreregistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preregistration, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreregistrationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.agreementText;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.iagreeButton;
      Button iagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (iagreeButton == null) {
        break missingId;
      }

      id = R.id.learnMore;
      Button learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      return new FragmentPreregistrationBinding((LinearLayout) rootView, agreementText, iagreeButton, learnMore);
    }
    // Example: if learnMore is absent, id still holds R.id.learnMore after the break, so the
    // message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
