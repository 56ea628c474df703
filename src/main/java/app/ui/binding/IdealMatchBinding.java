/*
 * Holds the views of one of two layouts in one class: either the ideal-match screen with its
 * buttons, progress bar and ViewPager, or the feedback form with five switches, a submit view and
 * a text view. Which set is filled depends on the constructor, and the other set is null. Only the
 * first constructor is reachable from inflate and bind, which always produce variant 0; the
 * feedback-form binding is built by its caller from views it has found itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.minerel.minerel.R;

/**
 * Binding for the ideal-match screen (layout ideal_match): the preferences and questionnaire tabs over
 * their pager, with back and save. The same class binds the "not flirty" feedback form (layout
 * dialog_not_flirty, variant 3, built by FlirtyDialogListener); the views of the other layout are
 * null in each variant.
 */
public final class IdealMatchBinding {
  // 0 for ideal_match; the value the caller passes for the other layout.
  public final int variant;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * back through viewPager are non-null only in the ideal_match variant; code shared by both
   * layouts must check variant or null before using them.
   */
  public final Button back;

  public final Button preferences;

  public final Button questionnaire;

  public final Button save;

  public final ProgressBar savingProgressBar;

  public final ViewPager viewPager;

  /**
   * The five switches, submitFD and textView50 are set only by the second constructor and are null
   * when bind built the binding.
   */
  public final Switch flirtyMaybe;

  public final Switch flirtyNotAtAll;

  public final Switch flirtyNotQuite;

  public final Switch flirtyQuoting;

  public final Switch flirtyYesButSo;

  public final View submitFD;

  public final TextView textView50;

  public IdealMatchBinding(@NonNull ConstraintLayout rootView, @NonNull Button back, @NonNull Button preferences, @NonNull Button questionnaire, @NonNull Button save, @NonNull ProgressBar savingProgressBar, @NonNull ViewPager viewPager) {
    // Fixes variant at 0 and nulls every feedback-form field, so a binding from bind never exposes
    // form views.
    this.variant = 0;
    this.flirtyMaybe = null;
    this.flirtyNotAtAll = null;
    this.flirtyNotQuite = null;
    this.flirtyQuoting = null;
    this.flirtyYesButSo = null;
    this.submitFD = null;
    this.textView50 = null;
    this.rootView = rootView;
    this.back = back;
    this.preferences = preferences;
    this.questionnaire = questionnaire;
    this.save = save;
    this.savingProgressBar = savingProgressBar;
    this.viewPager = viewPager;
  }

  public IdealMatchBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull Switch flirtyMaybe, @NonNull Switch flirtyNotAtAll, @NonNull Switch flirtyNotQuite,
      @NonNull Switch flirtyQuoting, @NonNull Switch flirtyYesButSo, @NonNull View submitFD,
      @NonNull TextView textView50, int variant) {
    // variant is stored as passed; the six ideal_match fields are nulled whatever its value.
    this.variant = variant;
    this.rootView = rootView;
    this.back = null;
    this.preferences = null;
    this.questionnaire = null;
    this.save = null;
    this.savingProgressBar = null;
    this.viewPager = null;
    this.flirtyMaybe = flirtyMaybe;
    this.flirtyNotAtAll = flirtyNotAtAll;
    this.flirtyNotQuite = flirtyNotQuite;
    this.flirtyQuoting = flirtyQuoting;
    this.flirtyYesButSo = flirtyYesButSo;
    this.submitFD = submitFD;
    this.textView50 = textView50;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdealMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdealMatchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; with a null parent, the root's layout params
    // are not resolved against any container.
    View root = inflater.inflate(R.layout.ideal_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdealMatchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Only the six ideal_match views are looked up, in the order back, preferences,
      // questionnaire, save, savingProgressBar, viewPager; the feedback-form ids are never
      // searched here.
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.preferences;
      Button preferences = ViewBindings.findChildViewById(rootView, id);
      if (preferences == null) {
        break missingId;
      }

      id = R.id.questionnaire;
      Button questionnaire = ViewBindings.findChildViewById(rootView, id);
      if (questionnaire == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.savingProgressBar;
      ProgressBar savingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (savingProgressBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new IdealMatchBinding((ConstraintLayout) rootView, back, preferences, questionnaire, save, savingProgressBar, viewPager);
    }
    // Example: if savingProgressBar is absent, the four buttons are found, id holds
    // R.id.savingProgressBar, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
