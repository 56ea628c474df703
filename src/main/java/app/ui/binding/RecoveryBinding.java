/*
 * Gives typed access to the username step of password recovery: a container, a continue button, a
 * progress bar and the username field, all under a ScrollView root. inflate builds the tree and
 * calls bind. bind finds the four children and returns a holder whose fields are all non-null, or
 * throws naming the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for recovery step 3, entering the username (layout fragment_password_recovery_step3).
 */
public final class RecoveryBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final Button recoverContinue;

  @NonNull
  public final ProgressBar recoverProgress;

  @NonNull
  public final EditText usernameField;

  public RecoveryBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout linearLayout6, @NonNull Button recoverContinue, @NonNull ProgressBar recoverProgress, @NonNull EditText usernameField) {
    this.rootView = rootView;
    this.linearLayout6 = linearLayout6;
    this.recoverContinue = recoverContinue;
    this.recoverProgress = recoverProgress;
    this.usernameField = usernameField;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the root's layout_* attributes are not turned into LayoutParams
    // and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps the ScrollView as the returned root,
    // which bind casts; passing true would make inflate return parent instead. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_password_recovery_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.linearLayout6;
      ConstraintLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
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

      id = R.id.usernameField;
      EditText usernameField = ViewBindings.findChildViewById(rootView, id);
      if (usernameField == null) {
        break missingId;
      }

      // The cast to ScrollView runs only after all four children are found, so a layout with
      // another root type fails here with ClassCastException.
      return new RecoveryBinding((ScrollView) rootView, linearLayout6, recoverContinue, recoverProgress, usernameField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
