/*
 * Holds a button and an inner ConstraintLayout of a settings row, plus the variant number passed
 * in. There is no inflate or bind method, so the caller finds the views and supplies all four
 * values to the constructor.
 */
package app.ui.binding;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for the settings row "not receiving notifications?" (layout rv_settings_no_notifs).
 */
public final class RvSettingsNoNotifsBinding {
  // Tells which of the layouts this binding was built from.
  public final int variant;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout layout;

  public RvSettingsNoNotifsBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout layout, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
  }

  /**
   * Returns rootView, not the layout field; the two are stored separately.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
