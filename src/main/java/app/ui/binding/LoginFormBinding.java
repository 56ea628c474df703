/*
 * Keeps the feedback form's views together for the code that shows it. inflate builds layout
 * login_form detached, looks up five required children in a fixed order, and hands them to the
 * constructor. The constructor stores the parameter button as suspendAccount and submitButton as
 * deleteAccountButton. getRoot returns the root LinearLayout. A missing child stops inflate with a
 * NullPointerException carrying the resource name of the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the feedback form shown after an account is deleted (layout login_form): the text
 * field, its two buttons in actionView, and the progress shown while the text is sent.
 */
public final class LoginFormBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionView;

  @NonNull
  public final Button suspendAccount;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button deleteAccountButton;

  /**
   * Arguments are positional: the second Button is stored as deleteAccountButton, and progressBar
   * precedes inputField even though the fields list inputField first.
   */
  public LoginFormBinding(@Nullable LinearLayout rootView, @NonNull LinearLayout actionView,
      @Nullable Button button, @NonNull ProgressBar progressBar, @NonNull EditText inputField,
      @Nullable Button submitButton) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.suspendAccount = button;
    this.inputField = inputField;
    this.progressBar = progressBar;
    this.deleteAccountButton = submitButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.login_form, null, false);
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.actionView;
      // findChildViewById's result is cast to the declared type at assignment, so a view of
      // another class under this ID raises ClassCastException rather than the missing-view error.
      LinearLayout actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.suspendAccount;
      Button suspendAccount = ViewBindings.findChildViewById(rootView, id);
      if (suspendAccount == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is detected only after all
      // five children are found.
      return new LoginFormBinding((LinearLayout) rootView, actionView, suspendAccount, progressBar,
          inputField, deleteAccountButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
