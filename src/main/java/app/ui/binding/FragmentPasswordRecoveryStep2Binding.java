/*
 * Binds the fragment_password_recovery_step2 layout under a ScrollView root: two text fields, a
 * date picker, three buttons, a progress bar and an inner ConstraintLayout. inflate builds the
 * tree and calls bind, which checks the eight children in order and throws, naming the first
 * missing one. The four getters at the end give a second way to reach four of the same fields,
 * under names that differ from the field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for recovery step 2, the forgotten username (layout fragment_password_recovery_step2).
 */
public final class FragmentPasswordRecoveryStep2Binding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button alreadyKnowUsername;

  @NonNull
  public final Button filledEMail;

  /**
   * Typed as ConstraintLayout; bind requires the view with this id to be one.
   */
  @NonNull
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final EditText myCity;

  @NonNull
  public final EditText myDisplayName;

  @NonNull
  public final Button recoverContinue;

  @NonNull
  public final ProgressBar recoverProgress;

  /**
   * A DatePicker, so a chosen date is read from the widget itself rather than from text.
   */
  @NonNull
  public final DatePicker recoveryDOBPicker;

  public FragmentPasswordRecoveryStep2Binding(@NonNull ScrollView rootView, @NonNull Button alreadyKnowUsername, @NonNull Button filledEMail, @NonNull ConstraintLayout linearLayout6, @NonNull EditText myCity, @NonNull EditText myDisplayName, @NonNull Button recoverContinue, @NonNull ProgressBar recoverProgress, @NonNull DatePicker recoveryDOBPicker) {
    this.rootView = rootView;
    this.alreadyKnowUsername = alreadyKnowUsername;
    this.filledEMail = filledEMail;
    this.linearLayout6 = linearLayout6;
    this.myCity = myCity;
    this.myDisplayName = myDisplayName;
    this.recoverContinue = recoverContinue;
    this.recoverProgress = recoverProgress;
    this.recoveryDOBPicker = recoveryDOBPicker;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordRecoveryStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordRecoveryStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the ScrollView. Attaching is left to addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_password_recovery_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordRecoveryStep2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.alreadyKnowUsername;
      Button alreadyKnowUsername = ViewBindings.findChildViewById(rootView, id);
      if (alreadyKnowUsername == null) {
        break missingId;
      }

      id = R.id.filledEMail;
      Button filledEMail = ViewBindings.findChildViewById(rootView, id);
      if (filledEMail == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      ConstraintLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.myCity;
      EditText myCity = ViewBindings.findChildViewById(rootView, id);
      if (myCity == null) {
        break missingId;
      }

      id = R.id.myDisplayName;
      EditText myDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (myDisplayName == null) {
        break missingId;
      }

      id = R.id.recoverContinue;
      Button recoverContinue = ViewBindings.findChildViewById(rootView, id);
      if (recoverContinue == null) {
        break missingId;
      }

      id = R.id.recoverProgress;
      ProgressBar recoverProgress = ViewBindings.findChildViewById(rootView, id);
      if (recoverProgress == null) {
        break missingId;
      }

      // The date picker is the last lookup, so a message naming it means all seven earlier views
      // were found.
      id = R.id.recoveryDOBPicker;
      DatePicker recoveryDOBPicker = ViewBindings.findChildViewById(rootView, id);
      if (recoveryDOBPicker == null) {
        break missingId;
      }

      return new FragmentPasswordRecoveryStep2Binding((ScrollView) rootView, alreadyKnowUsername, filledEMail, linearLayout6, myCity, myDisplayName, recoverContinue, recoverProgress, recoveryDOBPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /*
   * The recover button's handler (ClickDispatcher case 16) names the name field, the city field, the
   * progress and the button this way.
   */
  @NonNull
  public EditText getUsernameText() {
    // Returns the myDisplayName field, the same object the public field exposes.
    return myDisplayName;
  }

  @NonNull
  public EditText getEmailText() {
    // Returns the myCity field; both names reach the same EditText.
    return myCity;
  }

  @NonNull
  public ProgressBar getProgressBar() {
    // Same object as the recoverProgress field.
    return recoverProgress;
  }

  @NonNull
  public Button getRecoverButton() {
    // Same object as recoverContinue; the getters hold no state of their own.
    return recoverContinue;
  }
}
