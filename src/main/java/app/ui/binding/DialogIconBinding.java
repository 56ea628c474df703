/*
 * Wraps the views of one of two layouts behind one set of fields. inflate builds from dialog_icon
 * with a LinearLayout root and variant 2, while inflateAttached builds from
 * listrecyclerview_noresults with a ConstraintLayout root and variant 4. Both look up each
 * required child id in a fixed order and throw a NullPointerException naming the first one absent.
 * The variant set by the chosen constructor tells callers what the button and text fields hold and
 * which typed root getter can be used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;
import com.minerel.minerel.ui.MaterialIconTextButton;
import com.minerel.minerel.ui.MaterialIconTextView;

public final class DialogIconBinding {
  // Tells which of the layouts this binding was built from.
  public final int variant;

  public final ViewGroup rootView;

  public final Button firstButton;

  public final View secondButton;

  public final View textView;

  public final View thirdButton;

  public final View fourthButton;

  /**
   * Variant 0: the second argument becomes secondButton and the third firstButton, so argument
   * order does not follow field order.
   */
  public DialogIconBinding(ConstraintLayout rootView, MaterialIconTextButton secondButton,
      Button firstButton, TextView textView, FrameLayout thirdButton, ProgressBar fourthButton) {
    this.variant = 0;
    this.rootView = rootView;
    this.secondButton = secondButton;
    this.firstButton = firstButton;
    this.textView = textView;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  /**
   * Variant 4, used by inflateAttached; every child slot except textView receives a Button.
   */
  public DialogIconBinding(ConstraintLayout rootView, Button firstButton, Button secondButton,
      Button thirdButton, TextView textView, Button fourthButton) {
    this.variant = 4;
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.textView = textView;
    this.fourthButton = fourthButton;
  }

  /**
   * The caller supplies the variant here, and the trailing int keeps calls from matching the two
   * typed constructors.
   */
  public DialogIconBinding(ViewGroup rootView, Button firstButton, View secondButton, View textView,
      View thirdButton, View fourthButton, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.textView = textView;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  public static DialogIconBinding inflate(LayoutInflater inflater) {
    // With a null parent the view is created detached and the root's XML layout_ attributes are
    // not applied.
    View view = inflater.inflate(R.layout.dialog_icon, null, false);
    int id;
    missingId: {
      // The found views land in fields by position, not by name: dialogIcon goes to secondButton,
      // dialogText to textView, dialogTitle to thirdButton and suspendAccount to fourthButton.
      id = R.id.deleteAccountButton;
      Button deleteAccountButton = (Button) ViewBindings.findChildViewById(view, id);
      if (deleteAccountButton == null) {
        break missingId;
      }
      id = R.id.dialogIcon;
      MaterialIconTextView dialogIcon = (MaterialIconTextView) ViewBindings.findChildViewById(view, id);
      if (dialogIcon == null) {
        break missingId;
      }
      id = R.id.dialogText;
      TextView dialogText = (TextView) ViewBindings.findChildViewById(view, id);
      if (dialogText == null) {
        break missingId;
      }
      id = R.id.dialogTitle;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (dialogTitle == null) {
        break missingId;
      }
      id = R.id.suspendAccount;
      Button suspendAccountButton = (Button) ViewBindings.findChildViewById(view, id);
      if (suspendAccountButton == null) {
        break missingId;
      }
      // The cast requires dialog_icon's root to be a LinearLayout; passing 2 selects the general
      // constructor.
      return new DialogIconBinding((LinearLayout) view, deleteAccountButton, dialogIcon, dialogText,
          dialogTitle, suspendAccountButton, 2);
    }
    // id still holds the last id tried, so getResourceName gives the missing view's name in
    // package:type/entry form.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DialogIconBinding inflateAttached(LayoutInflater inflater,
      ViewGroup attached, boolean attach) {
    // The parent only supplies layout params; attaching is done by hand below, which needs a
    // non-null parent whenever attach is true.
    View view = inflater.inflate(R.layout.listrecyclerview_noresults, attached, false);
    if (attach) {
      // The view is added before the child lookups, so it stays in the parent if one of them
      // throws.
      attached.addView(view);
    }
    int id;
    missingId: {
      id = R.id.noResultsChangePreferences;
      Button noResultsChangePreferences = (Button) ViewBindings.findChildViewById(view, id);
      if (noResultsChangePreferences == null) {
        break missingId;
      }
      id = R.id.noResultsEditProfile;
      Button noResultsEditProfile = (Button) ViewBindings.findChildViewById(view, id);
      if (noResultsEditProfile == null) {
        break missingId;
      }
      id = R.id.noResultsRefresh;
      Button noResultsRefresh = (Button) ViewBindings.findChildViewById(view, id);
      if (noResultsRefresh == null) {
        break missingId;
      }
      id = R.id.noResultsText;
      TextView noResultsText = (TextView) ViewBindings.findChildViewById(view, id);
      if (noResultsText == null) {
        break missingId;
      }
      id = R.id.noResultsViewLiked;
      Button noResultsViewLiked = (Button) ViewBindings.findChildViewById(view, id);
      if (noResultsViewLiked == null) {
        break missingId;
      }
      // By position, noResultsChangePreferences becomes firstButton, noResultsEditProfile
      // secondButton, noResultsRefresh thirdButton, noResultsText textView and noResultsViewLiked
      // fourthButton.
      return new DialogIconBinding((ConstraintLayout) view, noResultsChangePreferences,
          noResultsEditProfile, noResultsRefresh, noResultsText, noResultsViewLiked);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The root of whichever layout this binding was built from (the settings GDPR row holds it).
   */
  public final ViewGroup getRoot() {
    return this.rootView;
  }

  /**
   * Every branch casts to LinearLayout, so this works for a binding from inflate but throws
   * ClassCastException on one from inflateAttached.
   */
  public final LinearLayout getLinearRoot() {
    switch (variant) {
    case 1:
        return (LinearLayout) this.rootView;
    case 2:
        return (LinearLayout) this.rootView;
    default:
        return (LinearLayout) this.rootView;
    }
  }

  /**
   * Works only for a ConstraintLayout root, as with variants 0 and 4; on a binding from inflate
   * the cast throws ClassCastException.
   */
  public final ConstraintLayout getConstraintRoot() {
    switch (variant) {
    case 0:
        return (ConstraintLayout) this.rootView;
    case 4:
        return (ConstraintLayout) this.rootView;
    default:
        return (ConstraintLayout) this.rootView;
    }
  }

}
