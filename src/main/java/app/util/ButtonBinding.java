/*
 * Holds references to the button, inner layout, separator and saving progress bar of a settings
 * button row, plus its root. The class has no inflate or bind, so whoever inflates the row must
 * look the views up and pass them to the constructor.
 */
package app.util;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for the settings button row (layout rv_settings_button).
 */
public final class ButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View separator;

  @NonNull
  public final ProgressBar progressBarSaving;

  public ButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout layout, @NonNull View separator,
      @NonNull ProgressBar progressBarSaving) {
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
    this.separator = separator;
    this.progressBarSaving = progressBarSaving;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
