/*
 * Inflates login_register and finds its seven children: the error message, the login, sign-in-back
 * and sign-up buttons, the progress bar and the two text inputs. It offers only a parentless
 * inflate with the lookups inline, so it cannot wrap an existing view or attach to a container.
 * Callers place the returned root themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the login screen (layout login_register).
 */
public final class LoginRegisterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final EditText passwordText;

  @NonNull
  public final Button signinBack;

  @NonNull
  public final Button signup;

  @NonNull
  public final EditText usernameText;

  /**
   * Stores its arguments as given; the non-null guarantee holds only for instances made by
   * inflate.
   */
  public LoginRegisterBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMessage,
      @NonNull Button loginButton, @NonNull ProgressBar loginProgress,
      @NonNull EditText passwordText, @NonNull Button signinBack, @NonNull Button signup,
      @NonNull EditText usernameText) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.loginButton = loginButton;
    this.loginProgress = loginProgress;
    this.passwordText = passwordText;
    this.signinBack = signinBack;
    this.signup = signup;
    this.usernameText = usernameText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no LayoutParams from a container, so
    // whoever adds the root decides its size.
    View rootView = inflater.inflate(R.layout.login_register, null, false);
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // If the view under an id has another class, e.g. a TextView under loginButton, the generic
      // lookup's cast throws ClassCastException at the assignment rather than reaching the message
      // below.
      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginProgress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.passwordText;
      EditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.signinBack;
      Button signinBack = ViewBindings.findChildViewById(rootView, id);
      if (signinBack == null) {
        break missingId;
      }

      id = R.id.signup;
      Button signup = ViewBindings.findChildViewById(rootView, id);
      if (signup == null) {
        break missingId;
      }

      id = R.id.usernameText;
      EditText usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new LoginRegisterBinding((LinearLayout) rootView, errorMessage, loginButton,
          loginProgress, passwordText, signinBack, signup, usernameText);
    }
    // For example, a layout that has usernameText but lacks passwordText stops at passwordText,
    // and that is the name the exception carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
