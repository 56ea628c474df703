package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the add-contact card of a conversation (layout row_add_contact).
 */
public final class AddContactBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addContactPicture;

  @NonNull
  public final TextView friendSubtitle;

  @NonNull
  public final TextView addContactText;

  @NonNull
  public final Button addContact;

  public AddContactBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addContactPicture, @NonNull TextView friendSubtitle, @NonNull TextView addContactText, @NonNull Button addContact) {
    this.rootView = rootView;
    this.addContactPicture = addContactPicture;
    this.friendSubtitle = friendSubtitle;
    this.addContactText = addContactText;
    this.addContact = addContact;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_add_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddContactBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.addContactPicture;
      ImageView addContactPicture = ViewBindings.findChildViewById(rootView, id);
      if (addContactPicture == null) {
        break missingId;
      }

      id = R.id.friendSubtitle;
      TextView friendSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (friendSubtitle == null) {
        break missingId;
      }

      id = R.id.addContactText;
      TextView addContactText = ViewBindings.findChildViewById(rootView, id);
      if (addContactText == null) {
        break missingId;
      }

      id = R.id.addContact;
      Button addContact = ViewBindings.findChildViewById(rootView, id);
      if (addContact == null) {
        break missingId;
      }

      return new AddContactBinding((ConstraintLayout) rootView, addContactPicture, friendSubtitle, addContactText, addContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
