/*
 * Binds a text topic row of the social feed: a profile picture, seven text views and two buttons
 * under a LinearLayout root. inflate builds the layout and passes it to bind. bind finds the ten
 * children in order and builds the binding only when all are present; otherwise it throws, naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Views of one text topic row in the social feed (layout rv_social_entry).
 */
public final class RvSocialEntryBinding {
  private final LinearLayout rootView;

  public final ImageView profilePicture;
  public final TextView usernameText;
  public final TextView timeText;
  public final TextView tagText;
  public final TextView titleText;
  public final TextView bodyText;
  /**
   * Holds the button with id upVote; bind finds it by that id, not by one named topicCard.
   */
  public final Button topicCard;
  /**
   * Holds the view with id upvoteCount.
   */
  public final TextView scoreText;
  /**
   * Holds the button with id downVote.
   */
  public final Button repliesButton;
  public final TextView responsesText;

  /**
   * Stores the ten references unchecked, so the argument order must match bind's call exactly.
   */
  public RvSocialEntryBinding(LinearLayout rootView, ImageView profilePicture, TextView usernameText, TextView timeText, TextView tagText, TextView titleText, TextView bodyText, Button topicCard, TextView scoreText, Button repliesButton, TextView responsesText) {
    this.rootView = rootView;
    this.profilePicture = profilePicture;
    this.usernameText = usernameText;
    this.timeText = timeText;
    this.tagText = tagText;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.topicCard = topicCard;
    this.scoreText = scoreText;
    this.repliesButton = repliesButton;
    this.responsesText = responsesText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RvSocialEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent only resolves layout parameters. Attaching happens below, so the root is added at
    // most once.
    View root = inflater.inflate(R.layout.rv_social_entry, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RvSocialEntryBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    // Each failed lookup breaks out of this block with id set, skipping the constructor and
    // falling through to the throw.
    missingId: {
      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }
      id = R.id.usernameText;
      TextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }
      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }
      id = R.id.tagText;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }
      // From here, the vote ids fill differently named fields: upVote fills topicCard, upvoteCount
      // fills scoreText and downVote fills repliesButton.
      id = R.id.upVote;
      Button topicCard = ViewBindings.findChildViewById(rootView, id);
      if (topicCard == null) {
        break missingId;
      }
      id = R.id.upvoteCount;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }
      id = R.id.downVote;
      Button repliesButton = ViewBindings.findChildViewById(rootView, id);
      if (repliesButton == null) {
        break missingId;
      }
      id = R.id.responsesText;
      TextView responsesText = ViewBindings.findChildViewById(rootView, id);
      if (responsesText == null) {
        break missingId;
      }
      // All ten lookups succeeded; the cast needs a LinearLayout root or throws
      // ClassCastException.
      return new RvSocialEntryBinding((LinearLayout) rootView, profilePicture, usernameText, timeText, tagText, titleText, bodyText, topicCard, scoreText, repliesButton, responsesText);
    }
    // For example, a missing bodyText stops the lookups at the sixth step, and the message names
    // bodyText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
