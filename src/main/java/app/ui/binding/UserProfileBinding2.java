/*
 * Binds an already inflated profile screen by finding each required child view and keeping a typed
 * reference to it. bind walks the IDs in alphabetical order and overwrites id before every lookup.
 * On the first miss it leaves the labelled block and puts that ID's resource name into a
 * NullPointerException. Three lookups only prove that a view exists and are not kept, and the root
 * is cast to FrameLayout partway through the sequence. When every lookup succeeds, the found views
 * are passed positionally to the single constructor, whose parameter order matches the field
 * order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;
import com.minerel.minerel.ui.IconTextButton;
import com.minerel.minerel.ui.IconTextView;
import com.minerel.minerel.ui.MaterialIconTextButton;
import com.minerel.minerel.ui.MaterialIconTextView;

public final class UserProfileBinding2 {
  /**
   * This is the view passed to bind, cast to FrameLayout; bind fails with ClassCastException if it
   * is another kind of view.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView aboutMe;

  /**
   * bottomChatButton and chatButton share a class, as do collapse, likeButton, skipButton and
   * verifiedUserIcon, so the compiler cannot catch a swap among these in the long constructor
   * call.
   */
  @NonNull
  public final MaterialIconTextButton bottomChatButton;

  @NonNull
  public final MaterialIconTextButton chatButton;

  /**
   * chatButtonText, likeButtonText and skipButtonText are Buttons looked up by their own IDs
   * alongside the matching MaterialIconTextButtons, and each of them must be present.
   */
  @NonNull
  public final Button chatButtonText;

  @NonNull
  public final MaterialIconTextButton collapse;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView genderAge;

  @NonNull
  public final IconTextView infoIcon;

  @NonNull
  public final TextView infoText;

  /**
   * languagesIcon and locationIcon are MaterialIconTextView, while infoIcon is an IconTextView;
   * the constructor signature demands these exact classes.
   */
  @NonNull
  public final MaterialIconTextView languagesIcon;

  @NonNull
  public final TextView languagesText;

  @NonNull
  public final MaterialIconTextButton likeButton;

  @NonNull
  public final Button likeButtonText;

  @NonNull
  public final MaterialIconTextView locationIcon;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView otherFields;

  @NonNull
  public final LinearLayout pictureIndicator;

  /**
   * pointSystem, pointSystemTitle and pointSystemTotal are three distinct TextViews, each looked
   * up by its own ID and each required.
   */
  @NonNull
  public final TextView pointSystem;

  @NonNull
  public final TextView pointSystemTitle;

  @NonNull
  public final TextView pointSystemTotal;

  @NonNull
  public final ViewPager profilePictureCarousel;

  @NonNull
  public final Button reportUser;

  @NonNull
  public final MaterialIconTextButton skipButton;

  @NonNull
  public final Button skipButtonText;

  @NonNull
  public final Button takeQuestionnaire;

  @NonNull
  public final IconTextButton userOnlineStatus;

  /**
   * A ConstraintLayout found below the root and distinct from it; findChildViewById searches only
   * the root's descendants, so an ID placed on the root itself would not be found.
   */
  @NonNull
  public final ConstraintLayout userProfileLayout;

  @NonNull
  public final MaterialIconTextButton verifiedUserIcon;

  /**
   * Parameter order matches field order exactly; with this many positional arguments, many of the
   * same type, a misplaced argument still compiles.
   */
  public UserProfileBinding2(@NonNull FrameLayout rootView, @NonNull TextView aboutMe,
      @NonNull MaterialIconTextButton bottomChatButton, @NonNull MaterialIconTextButton chatButton,
      @NonNull Button chatButtonText, @NonNull MaterialIconTextButton collapse,
      @NonNull TextView displayName, @NonNull TextView genderAge, @NonNull IconTextView infoIcon,
      @NonNull TextView infoText, @NonNull MaterialIconTextView languagesIcon,
      @NonNull TextView languagesText, @NonNull MaterialIconTextButton likeButton,
      @NonNull Button likeButtonText, @NonNull MaterialIconTextView locationIcon,
      @NonNull TextView locationText, @NonNull TextView otherFields,
      @NonNull LinearLayout pictureIndicator, @NonNull TextView pointSystem,
      @NonNull TextView pointSystemTitle, @NonNull TextView pointSystemTotal,
      @NonNull ViewPager profilePictureCarousel, @NonNull Button reportUser,
      @NonNull MaterialIconTextButton skipButton, @NonNull Button skipButtonText,
      @NonNull Button takeQuestionnaire, @NonNull IconTextButton userOnlineStatus,
      @NonNull ConstraintLayout userProfileLayout,
      @NonNull MaterialIconTextButton verifiedUserIcon) {
    this.root = rootView;
    this.aboutMe = aboutMe;
    this.bottomChatButton = bottomChatButton;
    this.chatButton = chatButton;
    this.chatButtonText = chatButtonText;
    this.collapse = collapse;
    this.displayName = displayName;
    this.genderAge = genderAge;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.languagesIcon = languagesIcon;
    this.languagesText = languagesText;
    this.likeButton = likeButton;
    this.likeButtonText = likeButtonText;
    this.locationIcon = locationIcon;
    this.locationText = locationText;
    this.otherFields = otherFields;
    this.pictureIndicator = pictureIndicator;
    this.pointSystem = pointSystem;
    this.pointSystemTitle = pointSystemTitle;
    this.pointSystemTotal = pointSystemTotal;
    this.profilePictureCarousel = profilePictureCarousel;
    this.reportUser = reportUser;
    this.skipButton = skipButton;
    this.skipButtonText = skipButtonText;
    this.takeQuestionnaire = takeQuestionnaire;
    this.userOnlineStatus = userOnlineStatus;
    this.userProfileLayout = userProfileLayout;
    this.verifiedUserIcon = verifiedUserIcon;
  }

  @NonNull
  public static UserProfileBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // IDs are checked alphabetically by name, so when several are absent the message names the
      // first of them; for example, a layout lacking both infoText and reportUser reports only
      // infoText.
      id = R.id.aboutMe;
      // The generic result is cast to the declared type at assignment, so a view of the wrong
      // class under an ID throws ClassCastException rather than the missing-view error.
      TextView aboutMe = ViewBindings.findChildViewById(rootView, id);
      if (aboutMe == null) {
        break missingId;
      }

      id = R.id.bottomChatButton;
      MaterialIconTextButton bottomChatButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomChatButton == null) {
        break missingId;
      }

      id = R.id.chatButton;
      MaterialIconTextButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.chatButtonText;
      Button chatButtonText = ViewBindings.findChildViewById(rootView, id);
      if (chatButtonText == null) {
        break missingId;
      }

      id = R.id.collapse;
      MaterialIconTextButton collapse = ViewBindings.findChildViewById(rootView, id);
      if (collapse == null) {
        break missingId;
      }

      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.genderAge;
      TextView genderAge = ViewBindings.findChildViewById(rootView, id);
      if (genderAge == null) {
        break missingId;
      }

      id = R.id.gradientView;
      // gradientView is required but not stored: bind fails without it, yet no field or
      // constructor argument refers to it.
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      IconTextView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.languagesIcon;
      MaterialIconTextView languagesIcon = ViewBindings.findChildViewById(rootView, id);
      if (languagesIcon == null) {
        break missingId;
      }

      id = R.id.languagesText;
      TextView languagesText = ViewBindings.findChildViewById(rootView, id);
      if (languagesText == null) {
        break missingId;
      }

      id = R.id.likeButton;
      MaterialIconTextButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.likeButtonText;
      Button likeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (likeButtonText == null) {
        break missingId;
      }

      id = R.id.locationIcon;
      MaterialIconTextView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      // The cast sits between the locationText and otherFields lookups, so a root that is not a
      // FrameLayout is reported only if every earlier child was found.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.otherFields;
      TextView otherFields = ViewBindings.findChildViewById(rootView, id);
      if (otherFields == null) {
        break missingId;
      }

      id = R.id.pictureIndicator;
      LinearLayout pictureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pictureIndicator == null) {
        break missingId;
      }

      id = R.id.pointSystem;
      TextView pointSystem = ViewBindings.findChildViewById(rootView, id);
      if (pointSystem == null) {
        break missingId;
      }

      id = R.id.pointSystemTitle;
      TextView pointSystemTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointSystemTitle == null) {
        break missingId;
      }

      id = R.id.pointSystemTotal;
      TextView pointSystemTotal = ViewBindings.findChildViewById(rootView, id);
      if (pointSystemTotal == null) {
        break missingId;
      }

      id = R.id.profilePictureCarousel;
      ViewPager profilePictureCarousel = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureCarousel == null) {
        break missingId;
      }

      id = R.id.reportUser;
      Button reportUser = ViewBindings.findChildViewById(rootView, id);
      if (reportUser == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialIconTextButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.skipButtonText;
      Button skipButtonText = ViewBindings.findChildViewById(rootView, id);
      if (skipButtonText == null) {
        break missingId;
      }

      id = R.id.takeQuestionnaire;
      Button takeQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (takeQuestionnaire == null) {
        break missingId;
      }

      id = R.id.userOnlineStatus;
      IconTextButton userOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (userOnlineStatus == null) {
        break missingId;
      }

      id = R.id.userProfileLayout;
      ConstraintLayout userProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (userProfileLayout == null) {
        break missingId;
      }

      id = R.id.userProfileScrollview;
      // userProfileScrollview is another required view that is not stored; its NestedScrollView
      // type is checked by the cast at assignment.
      NestedScrollView userProfileScrollview = ViewBindings.findChildViewById(rootView, id);
      if (userProfileScrollview == null) {
        break missingId;
      }

      id = R.id.usernameGradient;
      // usernameGradient, likewise, must exist as a TextView but is not kept.
      TextView usernameGradient = ViewBindings.findChildViewById(rootView, id);
      if (usernameGradient == null) {
        break missingId;
      }

      id = R.id.verifiedUserIcon;
      MaterialIconTextButton verifiedUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifiedUserIcon == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the arguments mirror the constructor's parameter
      // order.
      return new UserProfileBinding2(root, aboutMe, bottomChatButton, chatButton, chatButtonText,
          collapse, displayName, genderAge, infoIcon, infoText, languagesIcon, languagesText,
          likeButton, likeButtonText, locationIcon, locationText, otherFields, pictureIndicator,
          pointSystem, pointSystemTitle, pointSystemTotal, profilePictureCarousel, reportUser,
          skipButton, skipButtonText, takeQuestionnaire, userOnlineStatus, userProfileLayout,
          verifiedUserIcon);
    }
    // id still holds the last ID assigned, which is the one whose lookup returned null;
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
