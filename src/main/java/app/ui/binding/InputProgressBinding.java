package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keeps only the edit text and progress bar; the root, buttons and image passed in are dropped.
 */
public final class InputProgressBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final ProgressBar progressBar;

  public InputProgressBinding(@Nullable ScrollView rootView, @Nullable Button firstButton,
      @Nullable Button secondButton, @Nullable ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull EditText editText) {
    this.editText = editText;
    this.progressBar = progressBar;
  }
}
