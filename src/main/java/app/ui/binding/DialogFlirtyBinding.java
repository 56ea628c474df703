/*
 * Binds the flirty-message layout: a LinearLayout root holding an ImageView, two TextViews and
 * three Buttons. inflate inflates without attaching, adds the root to parent only when
 * attachToParent is true and passes it to bind. bind resolves the six children in field order and
 * fails with a NullPointerException naming the first absent one. The finished binding only exposes
 * those views and the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the flirty-message dialog (layout dialog_flirty): image, title, text, OK, the
 * optional link button and the "not flirty" feedback button.
 */
public final class DialogFlirtyBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView, so the view with this id may be any ImageView subclass, including
   * ImageButton.
   */
  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final Button deleteAccountButton;

  @NonNull
  public final Button suspendAccount;

  @NonNull
  public final Button notFlirty;

  /**
   * Stores arguments without checks. The three Buttons share a type, so swapped arguments compile
   * and leave each field holding another button.
   */
  public DialogFlirtyBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogImage, @NonNull TextView dialogTitle, @NonNull TextView dialogText, @NonNull Button deleteAccountButton, @NonNull Button suspendAccount, @NonNull Button notFlirty) {
    this.rootView = rootView;
    this.dialogImage = dialogImage;
    this.dialogTitle = dialogTitle;
    this.dialogText = dialogText;
    this.deleteAccountButton = deleteAccountButton;
    this.suspendAccount = suspendAccount;
    this.notFlirty = notFlirty;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFlirtyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFlirtyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root for bind to use; when attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.dialog_flirty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFlirtyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id still naming it. For example, if dialogText and
    // notFlirty were both absent, the message would name dialogText, since it is looked up
    // earlier.
    missingId: {
      id = R.id.dialogImage;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogText;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.suspendAccount;
      Button suspendAccount = ViewBindings.findChildViewById(rootView, id);
      if (suspendAccount == null) {
        break missingId;
      }

      id = R.id.notFlirty;
      Button notFlirty = ViewBindings.findChildViewById(rootView, id);
      if (notFlirty == null) {
        break missingId;
      }

      return new DialogFlirtyBinding((LinearLayout) rootView, dialogImage, dialogTitle, dialogText, deleteAccountButton, suspendAccount, notFlirty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
