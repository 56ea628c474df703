/*
 * Binds the step1 layout: a LinearLayout root with the username and password EditTexts, a next
 * Button, two status TextViews and a ProgressBar. inflate with only an inflater passes a null
 * parent and does not attach. bind resolves the six children in the order next, password,
 * passwordStrength, unameAvailable, unameProgressbar, username and throws for the first one
 * missing. Two getters expose unameAvailable and username under a second pair of names and return
 * the same objects as the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the username and password step of sign-up (layout step1).
 */
public final class Step1Binding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button next;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView passwordStrength;

  @NonNull
  public final TextView unameAvailable;

  @NonNull
  public final ProgressBar unameProgressbar;

  @NonNull
  public final EditText username;

  public Step1Binding(@NonNull LinearLayout rootView, @NonNull Button next, @NonNull EditText password, @NonNull TextView passwordStrength, @NonNull TextView unameAvailable, @NonNull ProgressBar unameProgressbar, @NonNull EditText username) {
    this.rootView = rootView;
    this.next = next;
    this.password = password;
    this.passwordStrength = passwordStrength;
    this.unameAvailable = unameAvailable;
    this.unameProgressbar = unameProgressbar;
    this.username = username;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Step1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Step1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root reaches bind. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Step1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Order matters for the message: if password and username are both absent, the break happens
    // with id set to R.id.password, so username is never reported.
    missingId: {
      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordStrength;
      TextView passwordStrength = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrength == null) {
        break missingId;
      }

      id = R.id.unameAvailable;
      TextView unameAvailable = ViewBindings.findChildViewById(rootView, id);
      if (unameAvailable == null) {
        break missingId;
      }

      id = R.id.unameProgressbar;
      ProgressBar unameProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (unameProgressbar == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast requires the step1 root to be a LinearLayout.
      return new Step1Binding((LinearLayout) rootView, next, password, passwordStrength, unameAvailable, unameProgressbar, username);
    }
    // getResourceName turns the int id back into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The username check (CheckUsernameCoroutine) names the availability label and the username field
   * this way.
   */
  @NonNull
  public TextView getUsernameStatus() {
    // Returns the same instance as the public field unameAvailable, so text or visibility set
    // through either reference changes one view.
    return unameAvailable;
  }

  /**
   * Returns the field itself, the EditText bound to id username, with no copy made.
   */
  @NonNull
  public EditText getUsernameField() {
    return username;
  }
}
