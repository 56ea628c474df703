/*
 * Binds the destructive confirmation layout, a LinearLayout root with two TextViews and two
 * Buttons. The inflate overloads lead to the three-argument one, which inflates detached, attaches
 * the root only when asked and passes it to bind. bind finds dialogTitle, deletionText,
 * deleteAccountButton and nevermind in that order and throws a NullPointerException with the
 * resource name of the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the destructive confirmation dialog (layout dialog_destructive): title, text, the
 * action button and never mind.
 */
public final class DialogDestructiveBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView deletionText;

  @NonNull
  public final Button deleteAccountButton;

  @NonNull
  public final Button nevermind;

  /**
   * Arguments are stored as given. dialogTitle and deletionText share a type, as do the two
   * buttons, so bind must pass them in exactly this order.
   */
  public DialogDestructiveBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle, @NonNull TextView deletionText, @NonNull Button deleteAccountButton, @NonNull Button nevermind) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.deletionText = deletionText;
    this.deleteAccountButton = deleteAccountButton;
    this.nevermind = nevermind;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDestructiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDestructiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the layout's own root comes back for bind; parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_destructive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDestructiveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.deletionText;
      TextView deletionText = ViewBindings.findChildViewById(rootView, id);
      if (deletionText == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.nevermind;
      Button nevermind = ViewBindings.findChildViewById(rootView, id);
      if (nevermind == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even after all
      // four lookups succeeded.
      return new DialogDestructiveBinding((LinearLayout) rootView, dialogTitle, deletionText, deleteAccountButton, nevermind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
