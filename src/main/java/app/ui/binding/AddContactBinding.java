/*
 * Binds two different layouts into one type: the add-contact card and the privacy consent row. The
 * constructor used by bind fills the card fields and leaves the consent fields null. The other
 * constructor, used by the two-argument inflate, does the reverse. Callers must therefore know
 * which method produced an instance before reading its fields. Both paths resolve children in a
 * fixed order and throw on the first one that is missing.
 */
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

  /**
   * Card constructor. It assigns null to the consent fields explicitly, because every final field
   * must be assigned exactly once in each constructor.
   */
  public AddContactBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addContactPicture, @NonNull TextView friendSubtitle, @NonNull TextView addContactText, @NonNull Button addContact) {
    this.rootView = rootView;
    this.textView = null;
    this.firstView = null;
    this.secondView = null;
    this.thirdView = null;
    this.addContactPicture = addContactPicture;
    this.friendSubtitle = friendSubtitle;
    this.addContactText = addContactText;
    this.addContact = addContact;
  }

  // The privacy consent row (layout rv_settings_privacy, built by the two-argument inflate): the
  // consent text, accept (firstView), refuse (secondView) and settings (thirdView) buttons. Null in
  // the add-contact card, whose fields are null in the consent row.
  public final TextView textView;

  public final Button firstView;

  /**
   * secondView and thirdView are typed View, even though the consent constructor always receives
   * Buttons, so callers need a cast to use Button-specific methods.
   */
  public final View secondView;

  public final View thirdView;

  /**
   * The privacy consent row.
   */
  public AddContactBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView,
      @NonNull Button firstView, @NonNull Button secondView, @NonNull Button thirdView) {
    this.rootView = rootView;
    // The card fields are set to null here, so on a consent-row instance they read as null despite
    // their annotations.
    this.addContactPicture = null;
    this.friendSubtitle = null;
    this.addContactText = null;
    this.addContact = null;
    this.textView = textView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
  }

  /**
   * Inflates the privacy consent row with parent only for its layout parameters.
   */
  @NonNull
  public static AddContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // parent is used only for layout parameters and the root is never added to it; the caller must
    // attach getRoot() itself.
    View root = inflater.inflate(R.layout.rv_settings_privacy, parent, false);
    int id;
    // The lookups are written inline because bind(View) only checks the card's ids, so the consent
    // row has no separate bind entry point.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(root, id);
      if (textView == null) {
        break missingId;
      }
      id = R.id.acceptButton;
      Button acceptButton = ViewBindings.findChildViewById(root, id);
      if (acceptButton == null) {
        break missingId;
      }
      id = R.id.declineButton;
      Button declineButton = ViewBindings.findChildViewById(root, id);
      if (declineButton == null) {
        break missingId;
      }
      id = R.id.settingsButton;
      Button settingsButton = ViewBindings.findChildViewById(root, id);
      if (settingsButton == null) {
        break missingId;
      }
      // The cast requires the consent layout's root to be a ConstraintLayout, the same type
      // getRoot returns for both layouts.
      return new AddContactBinding((ConstraintLayout) root, textView, acceptButton, declineButton,
          settingsButton);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the add-contact card, not the consent row, detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the card layout. Attaching happens below, so bind receives the card root; parent must
    // be non-null when attachToParent is true.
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
    // Example: if both friendSubtitle and addContact are missing, friendSubtitle is checked first
    // and is the one named in the exception.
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

      // friendSubtitle and addContactText are both TextViews, so their order here must match the
      // constructor's, or they are swapped without any compiler error.
      return new AddContactBinding((ConstraintLayout) rootView, addContactPicture, friendSubtitle, addContactText, addContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
