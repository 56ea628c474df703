package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The second Button argument, submitButton, is not stored; only the first is kept as button, which
 * may be null.
 */
public final class LoginFormBinding {
  @Nullable
  public final Button button;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ProgressBar progressBar;

  public LoginFormBinding(@Nullable LinearLayout rootView, @Nullable Button button,
      @NonNull ProgressBar progressBar, @NonNull EditText inputField,
      @Nullable Button submitButton) {
    this.button = button;
    this.inputField = inputField;
    this.progressBar = progressBar;
  }
}
