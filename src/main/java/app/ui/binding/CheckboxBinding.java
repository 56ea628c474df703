/*
 * Pairs a settings row's LinearLayout root with its Switch; the caller supplies both, and getRoot
 * hands back the stored root unchanged.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;

/**
 * Binding for the settings switch row (layout rv_settings_checkbox).
 */
public final class CheckboxBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch switcher;

  public CheckboxBinding(@NonNull LinearLayout rootView, @NonNull Switch switcher) {
    this.rootView = rootView;
    this.switcher = switcher;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
