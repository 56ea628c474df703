/*
 * Holds the views of the fourth password-recovery step so the step's code can reach them either by
 * public field or through alias getters. Nothing here inflates or searches a layout; every view
 * arrives through the constructor, so the caller decides which view fills each slot. Several
 * getters return one shared view, so a change made through one alias shows through the others:
 * recoverContinue backs two getters, recoverProgress backs three, and filledEMail, resetCode and
 * resetPasswordChecking back two each.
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
 * Binding for recovery step 4, the reset request and the reset code (layout
 * fragment_password_recovery_step4). The fragment looks the views up itself and builds this binding.
 * The step's code reads the views under further names; the getters below give them.
 */
public final class FragmentPasswordRecoveryStep4Binding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button filledEMail;

  @NonNull
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final Button recoverContinue;

  @NonNull
  public final ProgressBar recoverProgress;

  @NonNull
  public final EditText resetCode;

  @NonNull
  public final Button resetContinue;

  @NonNull
  public final TextView resetPasswordChecking;

  public FragmentPasswordRecoveryStep4Binding(@NonNull ScrollView rootView,
      @NonNull Button filledEMail, @NonNull ConstraintLayout linearLayout6,
      @NonNull Button recoverContinue, @NonNull ProgressBar recoverProgress,
      @NonNull EditText resetCode, @NonNull Button resetContinue,
      @NonNull TextView resetPasswordChecking) {
    this.rootView = rootView;
    this.filledEMail = filledEMail;
    this.linearLayout6 = linearLayout6;
    this.recoverContinue = recoverContinue;
    this.recoverProgress = recoverProgress;
    this.resetCode = resetCode;
    this.resetContinue = resetContinue;
    this.resetPasswordChecking = resetPasswordChecking;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /** The button that asks for the reset options again. */
  @NonNull
  public Button getKeepSwiping() {
    return filledEMail;
  }

  /** The button that requests the reset. */
  @NonNull
  public Button getStartChat() {
    return recoverContinue;
  }

  /**
   * Returns the same Button as getStartChat, so enabling or hiding it through either getter
   * affects both.
   */
  @NonNull
  public Button getRemoveUser() {
    return recoverContinue;
  }

  /** The other request control, hidden once the reset is requested. */
  @NonNull
  public Button getMainGroup() {
    return filledEMail;
  }

  @NonNull
  public ProgressBar getGuideline() {
    return recoverProgress;
  }

  /**
   * getGuideline, getGuideline3 and getLoading all return recoverProgress, so showing it through
   * one shows it for all three.
   */
  @NonNull
  public ProgressBar getGuideline3() {
    return recoverProgress;
  }

  @NonNull
  public ProgressBar getLoading() {
    return recoverProgress;
  }

  /** The reset code field. */
  @NonNull
  public EditText getMutualMatchText() {
    return resetCode;
  }

  @NonNull
  public EditText getCodeText() {
    return resetCode;
  }

  /** The button that goes on with the reset code. */
  @NonNull
  public Button getTheirPicture() {
    return resetContinue;
  }

  /** The status line. */
  @NonNull
  public TextView getMyPicture() {
    return resetPasswordChecking;
  }

  @NonNull
  public TextView getTextView11() {
    return resetPasswordChecking;
  }
}
