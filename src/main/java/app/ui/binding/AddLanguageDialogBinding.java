/*
 * Holds references to the add-language dialog's views so callers can reach them without repeated
 * lookups. inflate builds layout dialog_add_language without a parent, checks each required child
 * by ID in a fixed order, and wraps the results through the LinearLayout constructor. The other
 * constructor accepts a ConstraintLayout-based set of views, which is why the fields are typed as
 * View, TextView or ViewGroup rather than as the concrete widgets. A missing child ends inflate
 * with a NullPointerException naming the resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

public final class AddLanguageDialogBinding {
  @NonNull
  public final ViewGroup root;

  @NonNull
  public final View addLanguageButton;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final View languageList;

  @NonNull
  public final View neverMindButton;

  /**
   * In this form the add button is a ConstraintLayout and the dismiss control is an ImageView;
   * inflate does not call it, so callers must build and pass these views themselves.
   */
  public AddLanguageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addLanguageButton, @NonNull ImageView neverMindButton,
      @NonNull TextView dialogTitle, @NonNull TextView languageList) {
    this.root = rootView;
    this.addLanguageButton = addLanguageButton;
    this.neverMindButton = neverMindButton;
    this.dialogTitle = dialogTitle;
    this.languageList = languageList;
  }

  public AddLanguageDialogBinding(@NonNull LinearLayout rootView, @NonNull Button addLanguageButton,
      @NonNull TextView dialogTitle, @NonNull Spinner languageList,
      @NonNull Button neverMindButton) {
    this.root = rootView;
    this.addLanguageButton = addLanguageButton;
    this.dialogTitle = dialogTitle;
    this.languageList = languageList;
    this.neverMindButton = neverMindButton;
  }

  @NonNull
  public static AddLanguageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back detached, and the layout_
    // attributes on its XML root are not turned into layout params until a caller attaches it.
    View rootView = inflater.inflate(R.layout.dialog_add_language, null, false);
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.addLanguageButton;
      // The generic result is cast to Button at assignment, so a view of another class under this
      // ID throws ClassCastException rather than the missing-view error.
      Button addLanguageButton = ViewBindings.findChildViewById(rootView, id);
      if (addLanguageButton == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.languageList;
      Spinner languageList = ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      id = R.id.neverMindButton;
      Button neverMindButton = ViewBindings.findChildViewById(rootView, id);
      if (neverMindButton == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // throws ClassCastException instead of the missing-ID error.
      return new AddLanguageDialogBinding((LinearLayout) rootView, addLanguageButton, dialogTitle,
          languageList, neverMindButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
