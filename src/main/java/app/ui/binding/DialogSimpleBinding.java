/*
 * Holds the views of a small dialog under one set of fields, built by one of four constructors
 * that each set a different variant and accept different widget types in the same slots. inflate
 * builds from the dialog_simple layout, checks its five child ids in order and returns a variant 1
 * binding with a LinearLayout root, throwing a NullPointerException that names the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;
import com.minerel.minerel.ui.MaterialIconTextButton;

public final class DialogSimpleBinding {
  // Tells which of the layouts this binding was built from.
  public final int variant;

  /**
   * Typed ViewGroup since variant 1 stores a LinearLayout and the others a ConstraintLayout.
   */
  public final ViewGroup rootView;

  public final View deleteAccountButton;

  public final View dialogImage;

  /**
   * Typed TextView because every constructor passes a TextView here.
   */
  public final TextView dialogText;

  public final View dialogTitle;

  public final View suspendAccountButton;

  /**
   * Variant 0 takes dialogImage before deleteAccountButton, so arguments are not in field order.
   */
  public DialogSimpleBinding(ConstraintLayout rootView, MaterialIconTextButton dialogImage,
      Button deleteAccountButton, TextView dialogText, FrameLayout dialogTitle,
      ProgressBar suspendAccountButton) {
    this.variant = 0;
    this.rootView = rootView;
    this.dialogImage = dialogImage;
    this.deleteAccountButton = deleteAccountButton;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
    this.suspendAccountButton = suspendAccountButton;
  }

  public DialogSimpleBinding(LinearLayout rootView, Button deleteAccountButton, ImageView dialogImage,
      TextView dialogText, TextView dialogTitle, Button suspendAccountButton) {
    this.variant = 1;
    this.rootView = rootView;
    this.deleteAccountButton = deleteAccountButton;
    this.dialogImage = dialogImage;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
    this.suspendAccountButton = suspendAccountButton;
  }

  /**
   * Variant 2 takes the root as its fourth argument, not its first; dialogImage and
   * suspendAccountButton both receive a ScrollView.
   */
  public DialogSimpleBinding(ScrollView dialogImage, Button deleteAccountButton, EditText dialogTitle,
      ConstraintLayout rootView, TextView dialogText, ScrollView suspendAccountButton) {
    this.variant = 2;
    this.dialogImage = dialogImage;
    this.deleteAccountButton = deleteAccountButton;
    this.dialogTitle = dialogTitle;
    this.rootView = rootView;
    this.dialogText = dialogText;
    this.suspendAccountButton = suspendAccountButton;
  }

  /**
   * Variant 3 puts a ConstraintLayout in deleteAccountButton and an ImageView in dialogTitle, so
   * check variant before casting these View fields.
   */
  public DialogSimpleBinding(ConstraintLayout rootView, TextView dialogText,
      MaterialIconTextButton dialogImage, ConstraintLayout deleteAccountButton, ImageView dialogTitle,
      TextView suspendAccountButton) {
    this.variant = 3;
    this.rootView = rootView;
    this.dialogText = dialogText;
    this.dialogImage = dialogImage;
    this.deleteAccountButton = deleteAccountButton;
    this.dialogTitle = dialogTitle;
    this.suspendAccountButton = suspendAccountButton;
  }

  public static DialogSimpleBinding inflate(LayoutInflater inflater) {
    // A null parent yields a detached view whose XML layout_ attributes are not applied.
    View view = inflater.inflate(R.layout.dialog_simple, null, false);
    int id;
    missingId: {
      id = R.id.deleteAccountButton;
      Button deleteAccountButton = (Button) ViewBindings.findChildViewById(view, id);
      if (deleteAccountButton == null) {
        break missingId;
      }
      id = R.id.dialogImage;
      ImageView dialogImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (dialogImage == null) {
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
      // The id is suspendAccount while the local is suspendAccountButton; id keeps the last id
      // tried so the message below names the right view.
      id = R.id.suspendAccount;
      Button suspendAccountButton = (Button) ViewBindings.findChildViewById(view, id);
      if (suspendAccountButton == null) {
        break missingId;
      }
      // The LinearLayout cast selects the variant 1 constructor, so dialog_simple's root must be a
      // LinearLayout.
      return new DialogSimpleBinding((LinearLayout) view, deleteAccountButton, dialogImage, dialogText,
          dialogTitle, suspendAccountButton);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Every branch casts to ConstraintLayout, so this works for variants 0, 2 and 3 but throws
   * ClassCastException on a binding from inflate.
   */
  public final ConstraintLayout getRootLayout() {
    switch (variant) {
    case 0:
        return (ConstraintLayout) this.rootView;
    default:
        return (ConstraintLayout) this.rootView;
    }
  }

}
