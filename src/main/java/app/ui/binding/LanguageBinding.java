/*
 * Holds a root view, two child views and a variant number, all built and filled by its callers
 * rather than by inflation. The two getters cast the same secondView slot to different types, so
 * each is valid only for the variant that put that type there.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding shared by several layouts (R8 merged them); variant tells which one. The settings
 * language row (layout rv_settings_language) is variant 4 with the spinner in secondView.
 */
public final class LanguageBinding {
  // Tells which of the layouts this binding was built from.
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  public final View firstView;

  public final View secondView;

  public LanguageBinding(@NonNull ViewGroup rootView, View firstView, View secondView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return (ConstraintLayout) rootView;
  }

  /**
   * The settings language row's spinner (variant 4).
   */
  public Spinner getSpinner() {
    // Throws ClassCastException when secondView holds anything other than a Spinner, as it does
    // when it holds the web view.
    return (Spinner) secondView;
  }

  /**
   * The sign-up page step (layout fragment_registration_step3) builds this binding with its web
   * view second.
   */
  public WebView getWebView() {
    return (WebView) secondView;
  }
}
