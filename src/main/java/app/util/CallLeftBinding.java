/*
 * Builds a binding for the delete-account dialog from layout dialog_delete_account. It maps the
 * dialog's title, text, suspend, delete and never-mind buttons and progress bar onto generic field
 * names. inflate inflates the layout with no parent, looks each child up in order and constructs
 * the binding. If a child is missing, it throws a NullPointerException with that child's resource
 * name. variant records which layout an instance came from, and the only constructor sets it to 0.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding shared by several layouts (R8 merged them). The one-argument inflate builds the
 * delete-account dialog (layout dialog_delete_account): title, text, the suspend (extraButton),
 * delete (confirmButton) and never-mind (cancelButton) buttons, and a progress bar.
 */
public final class CallLeftBinding {
  // Tells which of the layouts this binding was built from.
  public final int variant;

  @NonNull
  private final ViewGroup rootView;

  public final TextView titleText;

  public final TextView messageText;

  public final Button extraButton;

  public final Button confirmButton;

  public final Button cancelButton;

  /**
   * Declared as View although the constructor takes a ProgressBar, so callers that need
   * ProgressBar methods must cast it.
   */
  public final View progressBar;

  /**
   * Variant 0, layout dialog_delete_account.
   */
  public CallLeftBinding(@NonNull ViewGroup rootView, @NonNull TextView titleText,
      @NonNull TextView messageText, @NonNull Button extraButton, @NonNull Button confirmButton,
      @NonNull Button cancelButton, @NonNull ProgressBar progressBar) {
    this.variant = 0;
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.extraButton = extraButton;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.progressBar = progressBar;
  }

  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static CallLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Always inflated without a parent, so the dialog root has no layout params until something
    // adds it. No overload here takes a parent.
    View root = inflater.inflate(R.layout.dialog_delete_account, null, false);
    int id;
    missingId: {
      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(root, id);
      if (dialogTitle == null) {
        break missingId;
      }
      id = R.id.dialogText;
      TextView dialogText = ViewBindings.findChildViewById(root, id);
      if (dialogText == null) {
        break missingId;
      }
      id = R.id.suspendAccount;
      Button suspendAccount = ViewBindings.findChildViewById(root, id);
      if (suspendAccount == null) {
        break missingId;
      }
      id = R.id.deleteAccountButton;
      Button deleteAccountButton = ViewBindings.findChildViewById(root, id);
      if (deleteAccountButton == null) {
        break missingId;
      }
      id = R.id.neverMind;
      Button neverMind = ViewBindings.findChildViewById(root, id);
      if (neverMind == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
      if (progressBar == null) {
        break missingId;
      }
      // Maps the layout ids onto the generic fields in constructor order: dialogTitle to
      // titleText, dialogText to messageText, suspendAccount to extraButton, deleteAccountButton
      // to confirmButton, and neverMind to cancelButton.
      return new CallLeftBinding((ViewGroup) root, dialogTitle, dialogText, suspendAccount,
          deleteAccountButton, neverMind, progressBar);
    }
    // id holds the lookup that failed. For example, it is R.id.neverMind when the first four
    // children were found.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
