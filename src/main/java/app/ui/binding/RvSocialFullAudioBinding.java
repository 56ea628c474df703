/*
 * Binds the full audio topic shown at the top of a topic screen: two image views, seven text views
 * and seven buttons under a LinearLayout root. inflate creates the layout and hands it to bind.
 * bind checks the sixteen children in a fixed order and returns the binding only if every one is
 * found; otherwise it throws a NullPointerException naming the first missing id. The binding keeps
 * only view references and no playback state.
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
 * Full audio topic at the top of the topic screen, with its player (layout rv_social_full_audio).
 */
public final class RvSocialFullAudioBinding {
  private final LinearLayout rootView;

  public final ImageView profilePicture;
  public final TextView userName;
  public final TextView postTime;
  public final TextView topicTag;
  public final TextView topicTitle;
  public final ImageView topicPicture;
  public final Button playButton;
  public final TextView audioStatusText;
  public final Button deleteOrReport;
  /**
   * Holds the button with id upVote.
   */
  public final Button detailButton;
  /**
   * Holds the view with id upvoteCount.
   */
  public final TextView score;
  /**
   * Holds the button with id downVote; it is a separate view from playButton.
   */
  public final Button stopButton;
  public final TextView responseCount;
  public final Button refreshButton;
  public final Button firstSortButton;
  public final Button secondSortButton;

  /**
   * The parameter order must match bind's call. Seven parameters share the Button type, so
   * swapping two of them compiles and binds the wrong views.
   */
  public RvSocialFullAudioBinding(LinearLayout rootView, ImageView profilePicture, TextView userName, TextView postTime, TextView topicTag, TextView topicTitle, ImageView topicPicture, Button playButton, TextView audioStatusText, Button deleteOrReport, Button detailButton, TextView score, Button stopButton, TextView responseCount, Button refreshButton, Button firstSortButton, Button secondSortButton) {
    this.rootView = rootView;
    this.profilePicture = profilePicture;
    this.userName = userName;
    this.postTime = postTime;
    this.topicTag = topicTag;
    this.topicTitle = topicTitle;
    this.topicPicture = topicPicture;
    this.playButton = playButton;
    this.audioStatusText = audioStatusText;
    this.deleteOrReport = deleteOrReport;
    this.detailButton = detailButton;
    this.score = score;
    this.stopButton = stopButton;
    this.responseCount = responseCount;
    this.refreshButton = refreshButton;
    this.firstSortButton = firstSortButton;
    this.secondSortButton = secondSortButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RvSocialFullAudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent gives layout parameters only; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.rv_social_full_audio, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RvSocialFullAudioBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    // The labeled block gives every failed lookup one exit; only a full pass reaches the return.
    missingId: {
      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }
      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }
      id = R.id.postTime;
      TextView postTime = ViewBindings.findChildViewById(rootView, id);
      if (postTime == null) {
        break missingId;
      }
      id = R.id.topicTag;
      TextView topicTag = ViewBindings.findChildViewById(rootView, id);
      if (topicTag == null) {
        break missingId;
      }
      id = R.id.topicTitle;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }
      id = R.id.topicPicture;
      ImageView topicPicture = ViewBindings.findChildViewById(rootView, id);
      if (topicPicture == null) {
        break missingId;
      }
      id = R.id.playButton;
      Button playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }
      id = R.id.audioStatusText;
      TextView audioStatusText = ViewBindings.findChildViewById(rootView, id);
      if (audioStatusText == null) {
        break missingId;
      }
      id = R.id.deleteOrReport;
      Button deleteOrReport = ViewBindings.findChildViewById(rootView, id);
      if (deleteOrReport == null) {
        break missingId;
      }
      // The vote ids fill differently named fields: upVote fills detailButton, upvoteCount fills
      // score and downVote fills stopButton.
      id = R.id.upVote;
      Button detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }
      id = R.id.upvoteCount;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }
      id = R.id.downVote;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }
      id = R.id.responseCount;
      TextView responseCount = ViewBindings.findChildViewById(rootView, id);
      if (responseCount == null) {
        break missingId;
      }
      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }
      // Both sort buttons are required, so a layout without secondSortButton fails even if
      // everything before it was found.
      id = R.id.firstSortButton;
      Button firstSortButton = ViewBindings.findChildViewById(rootView, id);
      if (firstSortButton == null) {
        break missingId;
      }
      id = R.id.secondSortButton;
      Button secondSortButton = ViewBindings.findChildViewById(rootView, id);
      if (secondSortButton == null) {
        break missingId;
      }
      // Reached only after sixteen successful lookups; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new RvSocialFullAudioBinding((LinearLayout) rootView, profilePicture, userName, postTime, topicTag, topicTitle, topicPicture, playButton, audioStatusText, deleteOrReport, detailButton, score, stopButton, responseCount, refreshButton, firstSortButton, secondSortButton);
    }
    // For example, a missing refreshButton stops the lookups at the fourteenth step, and the
    // message names refreshButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
