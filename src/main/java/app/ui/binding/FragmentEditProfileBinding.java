/*
 * Exposes the eight required views of the fragment_edit_profile layout under a ScrollView root.
 * inflate creates the tree and calls bind, which finds each child and throws on the first absent
 * one. Otherwise bind passes all of them, with the cast root, to the constructor. The fields are
 * final and set once, so a binding keeps pointing at the views of the tree it was made from.
 * Inflating again produces a new binding with new views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the profile page of the edit-profile screen (layout fragment_edit_profile): birth date,
 * gender, location, languages and verification.
 */
public final class FragmentEditProfileBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView displayNameText;

  @NonNull
  public final Button dobButton;

  /**
   * This binding has two Spinners, genderSpinner and languageSpinner. Since they share a type, the
   * constructor and bind keep them apart only by parameter position and id.
   */
  @NonNull
  public final Spinner genderSpinner;

  @NonNull
  public final Button locationButton;

  /**
   * A LinearLayout container; nothing in this binding adds or removes its children.
   */
  @NonNull
  public final LinearLayout languagesLayout;

  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final Button addLanguageButton;

  @NonNull
  public final Button verifyButton;

  /**
   * Stores each view exactly as passed, without checks. A swap between the two Spinners or among
   * the four Buttons would go unnoticed here.
   */
  public FragmentEditProfileBinding(@NonNull ScrollView rootView, @NonNull TextView displayNameText, @NonNull Button dobButton, @NonNull Spinner genderSpinner, @NonNull Button locationButton, @NonNull LinearLayout languagesLayout, @NonNull Spinner languageSpinner, @NonNull Button addLanguageButton, @NonNull Button verifyButton) {
    this.rootView = rootView;
    this.displayNameText = displayNameText;
    this.dobButton = dobButton;
    this.genderSpinner = genderSpinner;
    this.locationButton = locationButton;
    this.languagesLayout = languagesLayout;
    this.languageSpinner = languageSpinner;
    this.addLanguageButton = addLanguageButton;
    this.verifyButton = verifyButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the new ScrollView. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.displayNameText;
      TextView displayNameText = ViewBindings.findChildViewById(rootView, id);
      if (displayNameText == null) {
        break missingId;
      }

      id = R.id.dobButton;
      Button dobButton = ViewBindings.findChildViewById(rootView, id);
      if (dobButton == null) {
        break missingId;
      }

      id = R.id.genderSpinner;
      Spinner genderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinner == null) {
        break missingId;
      }

      id = R.id.locationButton;
      Button locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.languagesLayout;
      LinearLayout languagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (languagesLayout == null) {
        break missingId;
      }

      // languageSpinner is looked up after languagesLayout, so if both are missing the message
      // names languagesLayout.
      id = R.id.languageSpinner;
      Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = R.id.addLanguageButton;
      Button addLanguageButton = ViewBindings.findChildViewById(rootView, id);
      if (addLanguageButton == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      Button verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; any other root type fails here, after every lookup
      // has succeeded.
      return new FragmentEditProfileBinding((ScrollView) rootView, displayNameText, dobButton, genderSpinner, locationButton, languagesLayout, languageSpinner, addLanguageButton, verifyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
