/*
 * Carries the views of the fifth recovery step plus a caller-chosen int variant, all handed in
 * through the constructor rather than found in an inflated layout. The step's code reads the views
 * through the one-letter getters, each of which returns one stored field with no lookup or check.
 * The variant is kept exactly as passed, and no method here reads it.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for recovery step 5, the new password (layout fragment_password_recovery_step5). The
 * fragment looks the views up itself and builds this binding with its views and a variant number.
 * The step's code reads the views by letter: c the confirmation, e the new password, f the submit
 * button, g the progress and h the status line.
 */
public final class FragmentPasswordRecoveryStep5Binding {
  public final int variant;

  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final EditText origPassword;

  @NonNull
  public final Button recoverContinue;

  @NonNull
  public final ProgressBar recoverProgress;

  @NonNull
  public final TextView resetPasswordChecking;

  public FragmentPasswordRecoveryStep5Binding(@NonNull ScrollView rootView,
      @NonNull EditText confirmPassword, @NonNull ConstraintLayout linearLayout6,
      @NonNull EditText origPassword, @NonNull Button recoverContinue,
      @NonNull ProgressBar recoverProgress, @NonNull TextView resetPasswordChecking,
      @NonNull ScrollView scrollView, int variant) {
    // variant is assigned first but has no effect on the other fields; all six views are stored
    // whatever its value.
    this.variant = variant;
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.linearLayout6 = linearLayout6;
    this.origPassword = origPassword;
    this.recoverContinue = recoverContinue;
    this.recoverProgress = recoverProgress;
    this.resetPasswordChecking = resetPasswordChecking;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public EditText getC() {
    // Returns confirmPassword, while getE returns origPassword; keep that pairing when changing
    // either getter.
    return confirmPassword;
  }

  @NonNull
  public EditText getE() {
    return origPassword;
  }

  @NonNull
  public Button getF() {
    return recoverContinue;
  }

  @NonNull
  public ProgressBar getG() {
    return recoverProgress;
  }

  @NonNull
  public TextView getH() {
    return resetPasswordChecking;
  }
}
