/*
 * Carries a row's root view, up to three child views and a variant number, and does no inflation
 * or lookup itself. Whoever builds it decides which view goes in each slot. Callers read the slots
 * back and cast them to the types that variant holds, so a wrong cast shows up only at the caller.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding shared by several row layouts (R8 merged them). The settings list builds it for its
 * title-and-value row (variant 3: title TextView, value EditText) and its section header
 * (variant 2: title TextView, IconTextView, text TextView); the field types differ per variant,
 * so callers cast.
 */
public final class ImageItemBinding {
  // Tells which of the layouts this binding was built from.
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  public final View firstView;

  public final View secondView;

  public final View thirdView;

  public ImageItemBinding(@NonNull ViewGroup rootView, View firstView, View secondView,
      View thirdView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
  }

  /**
   * Casts on every call, so a variant whose root is not a ConstraintLayout throws
   * ClassCastException here.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return (ConstraintLayout) rootView;
  }
}
