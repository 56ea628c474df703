/*
 * Gives typed access to every view of the Me screen. inflate builds activity_me and passes its
 * root to bind. bind looks up the header include and then each icon, button and text view by id,
 * stopping at the first that is missing. The constructor only stores what it is given. The header
 * comes back as a nested HeaderBinding rather than a raw view, so its own children are reached
 * through include.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the Me screen (layout activity_me): the profile picture and name, and a row with an
 * icon and a button for each destination.
 */
public final class ActivityMeBinding {
  /**
   * getRoot returns this view. bind casts the given view to ScrollView, so it must be the root of
   * activity_me.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The header's views live in this nested binding, not as fields of this class.
   */
  @NonNull
  public final HeaderBinding include;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView notificationEdit;

  @NonNull
  public final Button userNameButton;

  @NonNull
  public final Button editMyProfileButton;

  @NonNull
  public final TextView idealMatchIcon;

  @NonNull
  public final Button idealMatchButton;

  @NonNull
  public final TextView communitiesIcon;

  @NonNull
  public final Button communitiesButton;

  @NonNull
  public final TextView helpLegalIcon;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final TextView generalSettingsIcon;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView privacySettingsIcon;

  @NonNull
  public final Button privacyButton;

  @NonNull
  public final TextView reviewIcon;

  @NonNull
  public final Button giveMinerelReview;

  @NonNull
  public final TextView reviewNotification;

  /**
   * Stores the views as given without checking them. The order of the arguments matches the order
   * in which bind looks them up, header first.
   */
  public ActivityMeBinding(@NonNull ScrollView rootView, @NonNull HeaderBinding include, @NonNull ImageView profilePicture, @NonNull TextView notificationEdit, @NonNull Button userNameButton, @NonNull Button editMyProfileButton, @NonNull TextView idealMatchIcon, @NonNull Button idealMatchButton, @NonNull TextView communitiesIcon, @NonNull Button communitiesButton, @NonNull TextView helpLegalIcon, @NonNull Button helpButton, @NonNull TextView generalSettingsIcon, @NonNull Button settingsButton, @NonNull TextView privacySettingsIcon, @NonNull Button privacyButton, @NonNull TextView reviewIcon, @NonNull Button giveMinerelReview, @NonNull TextView reviewNotification) {
    this.rootView = rootView;
    this.include = include;
    this.profilePicture = profilePicture;
    this.notificationEdit = notificationEdit;
    this.userNameButton = userNameButton;
    this.editMyProfileButton = editMyProfileButton;
    this.idealMatchIcon = idealMatchIcon;
    this.idealMatchButton = idealMatchButton;
    this.communitiesIcon = communitiesIcon;
    this.communitiesButton = communitiesButton;
    this.helpLegalIcon = helpLegalIcon;
    this.helpButton = helpButton;
    this.generalSettingsIcon = generalSettingsIcon;
    this.settingsButton = settingsButton;
    this.privacySettingsIcon = privacySettingsIcon;
    this.privacyButton = privacyButton;
    this.reviewIcon = reviewIcon;
    this.giveMinerelReview = giveMinerelReview;
    this.reviewNotification = reviewNotification;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element of activity_me are not
   * turned into layout parameters.
   */
  @NonNull
  public static ActivityMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind. When attaching is asked
    // for, it is done afterwards with addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs the root view of activity_me. Each found view is held in a local until every lookup has
   * passed, so nothing is stored for a partial match.
   */
  @NonNull
  public static ActivityMeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Any break leaves the block before the return and lands on the throw, with id naming the
    // lookup that failed.
    missingId: {
      id = R.id.include;
      View includeView = ViewBindings.findChildViewById(rootView, id);
      if (includeView == null) {
        break missingId;
      }
      // The header is wrapped before the remaining lookups run, so its binding is built even if a
      // later view turns out to be missing and the whole bind throws.
      HeaderBinding include = HeaderBinding.bind(includeView);

      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.notificationEdit;
      TextView notificationEdit = ViewBindings.findChildViewById(rootView, id);
      if (notificationEdit == null) {
        break missingId;
      }

      id = R.id.userNameButton;
      Button userNameButton = ViewBindings.findChildViewById(rootView, id);
      if (userNameButton == null) {
        break missingId;
      }

      id = R.id.editMyProfileButton;
      Button editMyProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (editMyProfileButton == null) {
        break missingId;
      }

      // Icons and their buttons are looked up as pairs, icon first, so for a row missing both, the
      // icon is the one reported.
      id = R.id.idealMatchIcon;
      TextView idealMatchIcon = ViewBindings.findChildViewById(rootView, id);
      if (idealMatchIcon == null) {
        break missingId;
      }

      id = R.id.idealMatchButton;
      Button idealMatchButton = ViewBindings.findChildViewById(rootView, id);
      if (idealMatchButton == null) {
        break missingId;
      }

      id = R.id.communitiesIcon;
      TextView communitiesIcon = ViewBindings.findChildViewById(rootView, id);
      if (communitiesIcon == null) {
        break missingId;
      }

      id = R.id.communitiesButton;
      Button communitiesButton = ViewBindings.findChildViewById(rootView, id);
      if (communitiesButton == null) {
        break missingId;
      }

      id = R.id.helpLegalIcon;
      TextView helpLegalIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpLegalIcon == null) {
        break missingId;
      }

      id = R.id.helpButton;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.generalSettingsIcon;
      TextView generalSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingsIcon == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.privacySettingsIcon;
      TextView privacySettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsIcon == null) {
        break missingId;
      }

      id = R.id.privacyButton;
      Button privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.reviewIcon;
      TextView reviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (reviewIcon == null) {
        break missingId;
      }

      id = R.id.giveMinerelReview;
      Button giveMinerelReview = ViewBindings.findChildViewById(rootView, id);
      if (giveMinerelReview == null) {
        break missingId;
      }

      // This is the last lookup, so every other view has been found by the time it is checked.
      id = R.id.reviewNotification;
      TextView reviewNotification = ViewBindings.findChildViewById(rootView, id);
      if (reviewNotification == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast throws ClassCastException if
      // rootView is not a ScrollView.
      return new ActivityMeBinding((ScrollView) rootView, include, profilePicture, notificationEdit, userNameButton, editMyProfileButton, idealMatchIcon, idealMatchButton, communitiesIcon, communitiesButton, helpLegalIcon, helpButton, generalSettingsIcon, settingsButton, privacySettingsIcon, privacyButton, reviewIcon, giveMinerelReview, reviewNotification);
    }
    // getResourceName returns package:type/entry, so a missing helpButton gives a message ending
    // in id/helpButton. NullPointerException is thrown for every missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
