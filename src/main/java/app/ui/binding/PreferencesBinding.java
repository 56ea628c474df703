/*
 * Turns fragment_match_preferences into a binding over twenty-nine children under a ScrollView
 * root: a title, six spinners, eleven switches, three buttons and eight numbered text views. Both
 * inflate overloads pass the root to bind. Bind looks the children up in the same order as the
 * constructor's parameters and leaves at the first absent one, so a constructed binding never
 * holds a null child. Callers read the controls from the public fields and place the root through
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the preferences page of the ideal-match screen (layout fragment_match_preferences): the
 * search filters, whom to show and the reset and save buttons.
 */
public final class PreferencesBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * FDTitle is checked first and, like the eight numbered views, is held only as a TextView; bind
   * does not touch its text.
   */
  @NonNull
  public final TextView FDTitle;

  /**
   * The spinners are typed Spinner, so the views under their ids must be a Spinner or a subclass,
   * or the lookup's cast throws ClassCastException.
   */
  @NonNull
  public final Spinner ageSpinner;

  /**
   * The switches are typed android.widget.Switch; a layout that used another toggle class under
   * these ids would fail the lookup's cast rather than report a missing view.
   */
  @NonNull
  public final Switch couplesSwitch;

  @NonNull
  public final Switch filledOnly;

  @NonNull
  public final Switch hideLikedUsers;

  @NonNull
  public final Spinner lastOnlineSpinner;

  @NonNull
  public final Spinner locatedSpinner;

  @NonNull
  public final Switch menSwitch;

  @NonNull
  public final Switch mustHavePictures;

  @NonNull
  public final Switch nofurtherSwitch;

  @NonNull
  public final Spinner orderedBySpinner;

  @NonNull
  public final Switch otherSwitch;

  @NonNull
  public final Button questionnaireButton;

  @NonNull
  public final Button resetLeft;

  @NonNull
  public final Spinner responseSpeedSpinner;

  @NonNull
  public final Switch restrictCountry;

  @NonNull
  public final Button saveButton;

  /**
   * The numbered text views are bound in string order of their ids, so textView11 through
   * textView15 come before textView6, textView7 and textView9.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final Spinner toSpinner;

  @NonNull
  public final Switch unattractedSwitch;

  @NonNull
  public final Switch verifiedOnly;

  @NonNull
  public final Switch womenSwitch;

  /**
   * Stores all twenty-nine arguments by position without checks, so any new field needs a matching
   * parameter in the same slot here and in the call at the end of bind.
   */
  public PreferencesBinding(@NonNull ScrollView rootView, @NonNull TextView FDTitle, @NonNull Spinner ageSpinner, @NonNull Switch couplesSwitch, @NonNull Switch filledOnly, @NonNull Switch hideLikedUsers, @NonNull Spinner lastOnlineSpinner, @NonNull Spinner locatedSpinner, @NonNull Switch menSwitch, @NonNull Switch mustHavePictures, @NonNull Switch nofurtherSwitch, @NonNull Spinner orderedBySpinner, @NonNull Switch otherSwitch, @NonNull Button questionnaireButton, @NonNull Button resetLeft, @NonNull Spinner responseSpeedSpinner, @NonNull Switch restrictCountry, @NonNull Button saveButton, @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView9, @NonNull Spinner toSpinner, @NonNull Switch unattractedSwitch, @NonNull Switch verifiedOnly, @NonNull Switch womenSwitch) {
    this.rootView = rootView;
    this.FDTitle = FDTitle;
    this.ageSpinner = ageSpinner;
    this.couplesSwitch = couplesSwitch;
    this.filledOnly = filledOnly;
    this.hideLikedUsers = hideLikedUsers;
    this.lastOnlineSpinner = lastOnlineSpinner;
    this.locatedSpinner = locatedSpinner;
    this.menSwitch = menSwitch;
    this.mustHavePictures = mustHavePictures;
    this.nofurtherSwitch = nofurtherSwitch;
    this.orderedBySpinner = orderedBySpinner;
    this.otherSwitch = otherSwitch;
    this.questionnaireButton = questionnaireButton;
    this.resetLeft = resetLeft;
    this.responseSpeedSpinner = responseSpeedSpinner;
    this.restrictCountry = restrictCountry;
    this.saveButton = saveButton;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView9 = textView9;
    this.toSpinner = toSpinner;
    this.unattractedSwitch = unattractedSwitch;
    this.verifiedOnly = verifiedOnly;
    this.womenSwitch = womenSwitch;
  }

  /**
   * Returns the ScrollView that bind received, already cast, so callers need no cast of their own.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no container layout parameters until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the ScrollView root itself is returned; it joins the parent only
    // through the addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_match_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids, with uppercase FDTitle first, so when
      // several children are missing only the alphabetically first is named.
      id = R.id.FDTitle;
      TextView FDTitle = ViewBindings.findChildViewById(rootView, id);
      if (FDTitle == null) {
        break missingId;
      }

      id = R.id.ageSpinner;
      Spinner ageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ageSpinner == null) {
        break missingId;
      }

      id = R.id.couplesSwitch;
      Switch couplesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (couplesSwitch == null) {
        break missingId;
      }

      id = R.id.filledOnly;
      Switch filledOnly = ViewBindings.findChildViewById(rootView, id);
      if (filledOnly == null) {
        break missingId;
      }

      id = R.id.hideLikedUsers;
      Switch hideLikedUsers = ViewBindings.findChildViewById(rootView, id);
      if (hideLikedUsers == null) {
        break missingId;
      }

      id = R.id.lastOnlineSpinner;
      Spinner lastOnlineSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lastOnlineSpinner == null) {
        break missingId;
      }

      id = R.id.locatedSpinner;
      Spinner locatedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (locatedSpinner == null) {
        break missingId;
      }

      // menSwitch, like the other Switch lookups, is checked for presence only; its checked state
      // is left to whoever reads the field.
      id = R.id.menSwitch;
      Switch menSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menSwitch == null) {
        break missingId;
      }

      id = R.id.mustHavePictures;
      Switch mustHavePictures = ViewBindings.findChildViewById(rootView, id);
      if (mustHavePictures == null) {
        break missingId;
      }

      id = R.id.nofurtherSwitch;
      Switch nofurtherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (nofurtherSwitch == null) {
        break missingId;
      }

      id = R.id.orderedBySpinner;
      Spinner orderedBySpinner = ViewBindings.findChildViewById(rootView, id);
      if (orderedBySpinner == null) {
        break missingId;
      }

      id = R.id.otherSwitch;
      Switch otherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (otherSwitch == null) {
        break missingId;
      }

      id = R.id.questionnaireButton;
      Button questionnaireButton = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireButton == null) {
        break missingId;
      }

      // Leaving the block skips every later lookup, so a missing resetLeft means
      // responseSpeedSpinner and the rest are never searched.
      id = R.id.resetLeft;
      Button resetLeft = ViewBindings.findChildViewById(rootView, id);
      if (resetLeft == null) {
        break missingId;
      }

      id = R.id.responseSpeedSpinner;
      Spinner responseSpeedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (responseSpeedSpinner == null) {
        break missingId;
      }

      id = R.id.restrictCountry;
      Switch restrictCountry = ViewBindings.findChildViewById(rootView, id);
      if (restrictCountry == null) {
        break missingId;
      }

      // saveButton is looked up after restrictCountry and before the numbered text views, matching
      // its slot in the constructor.
      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      // For example, a layout lacking both textView12 and textView6 reports textView12, because
      // string order puts it first.
      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.toSpinner;
      Spinner toSpinner = ViewBindings.findChildViewById(rootView, id);
      if (toSpinner == null) {
        break missingId;
      }

      // unattractedSwitch and the two checks after it run only once every text view has been
      // found.
      id = R.id.unattractedSwitch;
      Switch unattractedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (unattractedSwitch == null) {
        break missingId;
      }

      id = R.id.verifiedOnly;
      Switch verifiedOnly = ViewBindings.findChildViewById(rootView, id);
      if (verifiedOnly == null) {
        break missingId;
      }

      // womenSwitch is the last check; passing it means all twenty-nine views were found.
      id = R.id.womenSwitch;
      Switch womenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (womenSwitch == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; swapping two of the same type,
      // such as two Switches, would compile and bind the wrong views without any error.
      return new PreferencesBinding((ScrollView) rootView, FDTitle, ageSpinner, couplesSwitch, filledOnly, hideLikedUsers, lastOnlineSpinner, locatedSpinner, menSwitch, mustHavePictures, nofurtherSwitch, orderedBySpinner, otherSwitch, questionnaireButton, resetLeft, responseSpeedSpinner, restrictCountry, saveButton, textView11, textView12, textView13, textView14, textView15, textView6, textView7, textView9, toSpinner, unattractedSwitch, verifiedOnly, womenSwitch);
    }
    // id holds the resource of the failed lookup, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
