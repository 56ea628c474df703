/*
 * Holds the views of recovery step 1: a status line, a disclaimer, a progress bar, five fixed
 * username buttons and a button for when none of them applies, all in a LinearLayout root. inflate
 * builds the tree and passes its root to bind. bind looks every child up in a set order and builds
 * the holder only when all nine are found. The fields fix the number of username buttons at five,
 * so a layout with fewer fails in bind, and any sixth button would have no field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for recovery step 1, the accounts used on this device (layout recovery_step1).
 */
public final class RecoveryStep1Binding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView multiUsernameDisclaimer;

  @NonNull
  public final Button noneOfTheseUsernames;

  @NonNull
  public final TextView passwordRecoveryStatus;

  @NonNull
  public final ProgressBar recoveryProgressbar;

  @NonNull
  public final Button username1;

  @NonNull
  public final Button username2;

  @NonNull
  public final Button username3;

  @NonNull
  public final Button username4;

  @NonNull
  public final Button username5;

  /**
   * Takes the nine children in the same order bind finds them. It checks nothing, so only an
   * instance built by bind is known to hold views from one tree.
   */
  public RecoveryStep1Binding(@NonNull LinearLayout rootView, @NonNull TextView multiUsernameDisclaimer, @NonNull Button noneOfTheseUsernames, @NonNull TextView passwordRecoveryStatus, @NonNull ProgressBar recoveryProgressbar, @NonNull Button username1, @NonNull Button username2, @NonNull Button username3, @NonNull Button username4, @NonNull Button username5) {
    this.rootView = rootView;
    this.multiUsernameDisclaimer = multiUsernameDisclaimer;
    this.noneOfTheseUsernames = noneOfTheseUsernames;
    this.passwordRecoveryStatus = passwordRecoveryStatus;
    this.recoveryProgressbar = recoveryProgressbar;
    this.username1 = username1;
    this.username2 = username2;
    this.username3 = username3;
    this.username4 = username4;
    this.username5 = username5;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoveryStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoveryStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the LinearLayout root rather than parent, so bind gets the
    // view it casts; the optional attach follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.recovery_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveryStep1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.multiUsernameDisclaimer;
      TextView multiUsernameDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (multiUsernameDisclaimer == null) {
        break missingId;
      }

      id = R.id.noneOfTheseUsernames;
      Button noneOfTheseUsernames = ViewBindings.findChildViewById(rootView, id);
      if (noneOfTheseUsernames == null) {
        break missingId;
      }

      id = R.id.passwordRecoveryStatus;
      TextView passwordRecoveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (passwordRecoveryStatus == null) {
        break missingId;
      }

      id = R.id.recoveryProgressbar;
      ProgressBar recoveryProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (recoveryProgressbar == null) {
        break missingId;
      }

      id = R.id.username1;
      Button username1 = ViewBindings.findChildViewById(rootView, id);
      if (username1 == null) {
        break missingId;
      }

      id = R.id.username2;
      Button username2 = ViewBindings.findChildViewById(rootView, id);
      if (username2 == null) {
        break missingId;
      }

      id = R.id.username3;
      Button username3 = ViewBindings.findChildViewById(rootView, id);
      if (username3 == null) {
        break missingId;
      }

      // Each username button is required. If username4 were absent, the first three username
      // lookups would succeed, this one would break out and the exception would name username4;
      // username5 is never searched.
      id = R.id.username4;
      Button username4 = ViewBindings.findChildViewById(rootView, id);
      if (username4 == null) {
        break missingId;
      }

      id = R.id.username5;
      Button username5 = ViewBindings.findChildViewById(rootView, id);
      if (username5 == null) {
        break missingId;
      }

      // The cast is reached only after all nine lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new RecoveryStep1Binding((LinearLayout) rootView, multiUsernameDisclaimer, noneOfTheseUsernames, passwordRecoveryStatus, recoveryProgressbar, username1, username2, username3, username4, username5);
    }
    // getResourceName turns the int id back into a name such as package:id/username4 for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
