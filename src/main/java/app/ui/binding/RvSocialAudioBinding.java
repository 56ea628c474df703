/*
 * Binds an audio topic row of the social feed: two image views, seven text views and three buttons
 * under a LinearLayout root. inflate creates the layout and passes it to bind. bind finds the
 * twelve children in order and fails on the first one missing. There is no one-argument inflate
 * overload here, so callers must always supply the parent and the attach flag.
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
 * Views of one audio topic row in the social feed (layout rv_social_audio).
 */
public final class RvSocialAudioBinding {
  private final LinearLayout rootView;

  public final ImageView profilePicture;
  public final TextView username;
  public final TextView postTime;
  public final TextView tag;
  public final TextView title;
  public final ImageView topicPicture;
  public final Button playButton;
  public final TextView statusText;
  /**
   * Holds the child with id upVote; bind fills it from that id, not from one named audioControls.
   */
  public final Button audioControls;
  /**
   * Holds the child with id upvoteCount.
   */
  public final TextView votes;
  /**
   * Holds the child with id downVote.
   */
  public final Button replyButton;
  public final TextView responses;

  /**
   * Stores references without checks. bind passes only non-null views, and any other caller must
   * do the same.
   */
  public RvSocialAudioBinding(LinearLayout rootView, ImageView profilePicture, TextView username, TextView postTime, TextView tag, TextView title, ImageView topicPicture, Button playButton, TextView statusText, Button audioControls, TextView votes, Button replyButton, TextView responses) {
    this.rootView = rootView;
    this.profilePicture = profilePicture;
    this.username = username;
    this.postTime = postTime;
    this.tag = tag;
    this.title = title;
    this.topicPicture = topicPicture;
    this.playButton = playButton;
    this.statusText = statusText;
    this.audioControls = audioControls;
    this.votes = votes;
    this.replyButton = replyButton;
    this.responses = responses;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RvSocialAudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The root is attached below when asked, so it is
    // never added twice.
    View root = inflater.inflate(R.layout.rv_social_audio, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RvSocialAudioBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id set,
    // instead of using a nested if per view.
    missingId: {
      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }
      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }
      id = R.id.postTime;
      TextView postTime = ViewBindings.findChildViewById(rootView, id);
      if (postTime == null) {
        break missingId;
      }
      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      // From here, lookup ids and field names differ: upVote fills audioControls, upvoteCount
      // fills votes and downVote fills replyButton.
      id = R.id.upVote;
      Button audioControls = ViewBindings.findChildViewById(rootView, id);
      if (audioControls == null) {
        break missingId;
      }
      id = R.id.upvoteCount;
      TextView votes = ViewBindings.findChildViewById(rootView, id);
      if (votes == null) {
        break missingId;
      }
      id = R.id.downVote;
      Button replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }
      id = R.id.responses;
      TextView responses = ViewBindings.findChildViewById(rootView, id);
      if (responses == null) {
        break missingId;
      }
      // Reached only when all twelve lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new RvSocialAudioBinding((LinearLayout) rootView, profilePicture, username, postTime, tag, title, topicPicture, playButton, statusText, audioControls, votes, replyButton, responses);
    }
    // For example, a layout without responses gets here after eleven successful lookups, and the
    // message names responses.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
