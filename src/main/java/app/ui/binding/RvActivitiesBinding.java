/*
 * Binds one suggested squad row from rv_activities: a topic text, four member slots, a summary
 * text, and join and dismiss buttons. Each member slot is made of a picture, a display name and an
 * activity response. The only inflate entry takes a parent and an attach flag and always hands the
 * new root to bind. bind resolves all sixteen children in field order and builds the holder only
 * if every one is found. An instance therefore never has a null field, even though no @NonNull
 * annotation is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * One suggested squad in the activities list: the activity, four members with their likes, a summary, join and dismiss (layout rv_activities).
 */
public final class RvActivitiesBinding {
  private final ConstraintLayout rootView;

  /**
   * Member slot N is the trio profilePictureN, displayNameN and userNActivityResponse. The four
   * trios are separate fields rather than an array, so code filling the row must address each slot
   * by name.
   */
  public final TextView squadSuggestionTopic;
  public final ImageView profilePicture1;
  public final TextView displayName1;
  public final TextView user1ActivityResponse;
  public final ImageView profilePicture2;
  public final TextView displayName2;
  public final TextView user2ActivityResponse;
  public final ImageView profilePicture3;
  public final TextView displayName3;
  public final TextView user3ActivityResponse;
  public final ImageView profilePicture4;
  public final TextView displayName4;
  public final TextView user4ActivityResponse;
  public final TextView squadSuggestionText;
  public final Button squadSuggestionJoin;
  public final Button squadSuggestionDismiss;

  /**
   * Arguments of the same view type are told apart only by position, so a caller must keep the
   * order bind uses when it passes them in.
   */
  public RvActivitiesBinding(ConstraintLayout rootView, TextView squadSuggestionTopic, ImageView profilePicture1, TextView displayName1, TextView user1ActivityResponse, ImageView profilePicture2, TextView displayName2, TextView user2ActivityResponse, ImageView profilePicture3, TextView displayName3, TextView user3ActivityResponse, ImageView profilePicture4, TextView displayName4, TextView user4ActivityResponse, TextView squadSuggestionText, Button squadSuggestionJoin, Button squadSuggestionDismiss) {
    this.rootView = rootView;
    this.squadSuggestionTopic = squadSuggestionTopic;
    this.profilePicture1 = profilePicture1;
    this.displayName1 = displayName1;
    this.user1ActivityResponse = user1ActivityResponse;
    this.profilePicture2 = profilePicture2;
    this.displayName2 = displayName2;
    this.user2ActivityResponse = user2ActivityResponse;
    this.profilePicture3 = profilePicture3;
    this.displayName3 = displayName3;
    this.user3ActivityResponse = user3ActivityResponse;
    this.profilePicture4 = profilePicture4;
    this.displayName4 = displayName4;
    this.user4ActivityResponse = user4ActivityResponse;
    this.squadSuggestionText = squadSuggestionText;
    this.squadSuggestionJoin = squadSuggestionJoin;
    this.squadSuggestionDismiss = squadSuggestionDismiss;
  }

  /**
   * Returns the same view bind received, now typed as ConstraintLayout; adding it to a parent is
   * the caller's job unless inflate attached it.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RvActivitiesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // There is no overload without a parent here. attachToRoot is false so inflate returns the row
    // root, which bind needs, while parent still lets the root's layout_* attributes become
    // LayoutParams. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.rv_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RvActivitiesBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.squadSuggestionTopic;
      TextView squadSuggestionTopic = ViewBindings.findChildViewById(rootView, id);
      if (squadSuggestionTopic == null) {
        break missingId;
      }
      // Each member's three views are looked up together before moving to the next member. If
      // profilePicture2 were absent, every view of member 1 would already have been found, and the
      // exception would name profilePicture2.
      id = R.id.profilePicture1;
      ImageView profilePicture1 = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture1 == null) {
        break missingId;
      }
      id = R.id.displayName1;
      TextView displayName1 = ViewBindings.findChildViewById(rootView, id);
      if (displayName1 == null) {
        break missingId;
      }
      id = R.id.user1ActivityResponse;
      TextView user1ActivityResponse = ViewBindings.findChildViewById(rootView, id);
      if (user1ActivityResponse == null) {
        break missingId;
      }
      id = R.id.profilePicture2;
      ImageView profilePicture2 = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture2 == null) {
        break missingId;
      }
      id = R.id.displayName2;
      TextView displayName2 = ViewBindings.findChildViewById(rootView, id);
      if (displayName2 == null) {
        break missingId;
      }
      id = R.id.user2ActivityResponse;
      TextView user2ActivityResponse = ViewBindings.findChildViewById(rootView, id);
      if (user2ActivityResponse == null) {
        break missingId;
      }
      id = R.id.profilePicture3;
      ImageView profilePicture3 = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture3 == null) {
        break missingId;
      }
      id = R.id.displayName3;
      TextView displayName3 = ViewBindings.findChildViewById(rootView, id);
      if (displayName3 == null) {
        break missingId;
      }
      id = R.id.user3ActivityResponse;
      TextView user3ActivityResponse = ViewBindings.findChildViewById(rootView, id);
      if (user3ActivityResponse == null) {
        break missingId;
      }
      id = R.id.profilePicture4;
      ImageView profilePicture4 = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture4 == null) {
        break missingId;
      }
      id = R.id.displayName4;
      TextView displayName4 = ViewBindings.findChildViewById(rootView, id);
      if (displayName4 == null) {
        break missingId;
      }
      id = R.id.user4ActivityResponse;
      TextView user4ActivityResponse = ViewBindings.findChildViewById(rootView, id);
      if (user4ActivityResponse == null) {
        break missingId;
      }
      // The summary and the two buttons come after all four member slots, so a layout missing only
      // squadSuggestionDismiss is detected after fifteen successful lookups.
      id = R.id.squadSuggestionText;
      TextView squadSuggestionText = ViewBindings.findChildViewById(rootView, id);
      if (squadSuggestionText == null) {
        break missingId;
      }
      id = R.id.squadSuggestionJoin;
      Button squadSuggestionJoin = ViewBindings.findChildViewById(rootView, id);
      if (squadSuggestionJoin == null) {
        break missingId;
      }
      id = R.id.squadSuggestionDismiss;
      Button squadSuggestionDismiss = ViewBindings.findChildViewById(rootView, id);
      if (squadSuggestionDismiss == null) {
        break missingId;
      }
      // The root is cast only after the sixteenth lookup succeeds; a root of another type throws
      // ClassCastException, not the missing-view exception.
      return new RvActivitiesBinding((ConstraintLayout) rootView, squadSuggestionTopic, profilePicture1, displayName1, user1ActivityResponse, profilePicture2, displayName2, user2ActivityResponse, profilePicture3, displayName3, user3ActivityResponse, profilePicture4, displayName4, user4ActivityResponse, squadSuggestionText, squadSuggestionJoin, squadSuggestionDismiss);
    }
    // getResourceName turns the int back into a name of the form package:id/entry, for example
    // package:id/displayName3 when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
