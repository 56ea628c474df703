/*
 * Holds the three buttons of the dialog_accept_new_terms layout under a LinearLayout root. Callers
 * get it from inflate, which inflates detached, or from bind on an existing root. bind looks up
 * deleteAccountButton, suspendAccount and neverMind in that order and throws a
 * NullPointerException naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the call terms dialog (layout dialog_accept_new_terms): accept, privacy page and never mind.
 */
public final class DialogAcceptNewTermsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteAccountButton;

  @NonNull
  public final Button suspendAccount;

  @NonNull
  public final Button neverMind;

  /**
   * The constructor only stores its arguments. All three are Buttons, so a swapped order still
   * compiles, and bind's final call must keep the declared order.
   */
  public DialogAcceptNewTermsBinding(@NonNull LinearLayout rootView, @NonNull Button deleteAccountButton, @NonNull Button suspendAccount, @NonNull Button neverMind) {
    this.rootView = rootView;
    this.deleteAccountButton = deleteAccountButton;
    this.suspendAccount = suspendAccount;
    this.neverMind = neverMind;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAcceptNewTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAcceptNewTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the layout's root is returned; parent, if given, only supplies layout
    // parameters unless attachToParent is true, in which case it must be non-null.
    View root = inflater.inflate(R.layout.dialog_accept_new_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAcceptNewTermsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id records the lookup in progress; a break leaves it set so the error names that view.
    missingId: {
      id = R.id.deleteAccountButton;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.suspendAccount;
      Button suspendAccount = ViewBindings.findChildViewById(rootView, id);
      if (suspendAccount == null) {
        break missingId;
      }

      id = R.id.neverMind;
      Button neverMind = ViewBindings.findChildViewById(rootView, id);
      if (neverMind == null) {
        break missingId;
      }

      return new DialogAcceptNewTermsBinding((LinearLayout) rootView, deleteAccountButton, suspendAccount, neverMind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
