/*
 * Holds typed references to the fourteen child views of the rv_social_full_image layout and its
 * LinearLayout root, so callers can reach them without repeated id lookups. inflate builds the
 * view tree from the layout resource, may add it to a parent, and hands the root to bind. bind
 * looks up every child in a fixed order and either returns a fully filled instance or throws if
 * any one is absent. The constructor itself does no checking, so only an instance made by bind is
 * known to have non-null fields.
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
 * Full picture topic at the top of the topic screen (layout rv_social_full_image).
 */
public final class RvSocialFullImageBinding {
  private final LinearLayout rootView;

  public final ImageView profilePicture;
  public final TextView username;
  public final TextView date;
  public final TextView tag;
  public final TextView title;
  public final ImageView topicPicture;
  public final Button actionButton;
  public final Button likeButton;
  public final TextView score;
  public final Button replyButton;
  public final TextView responses;
  public final Button refreshView;
  public final Button firstSortButton;
  public final Button secondSortButton;

  public RvSocialFullImageBinding(LinearLayout rootView, ImageView profilePicture, TextView username, TextView date, TextView tag, TextView title, ImageView topicPicture, Button actionButton, Button likeButton, TextView score, Button replyButton, TextView responses, Button refreshView, Button firstSortButton, Button secondSortButton) {
    this.rootView = rootView;
    this.profilePicture = profilePicture;
    this.username = username;
    this.date = date;
    this.tag = tag;
    this.title = title;
    this.topicPicture = topicPicture;
    this.actionButton = actionButton;
    this.likeButton = likeButton;
    this.score = score;
    this.replyButton = replyButton;
    this.responses = responses;
    this.refreshView = refreshView;
    this.firstSortButton = firstSortButton;
    this.secondSortButton = secondSortButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is always called with attachToRoot false, so it returns the layout's own root
   * rather than parent, and bind needs that root; parent still supplies layout parameters. When
   * attachToParent is true the root is added by hand afterwards, and a null parent then throws
   * NullPointerException at addView.
   */
  public static RvSocialFullImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_social_full_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RvSocialFullImageBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    // Any break leaves this block and skips the return, so control reaches the exception only when
    // a lookup came back null, and lookups stop at the first miss. For example, with tag and title
    // both absent, id is still R.id.tag at the break and only tag is reported.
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
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      // likeButton is taken from id upVote, score from upvoteCount and replyButton from downVote;
      // renaming these ids in the layout has to be matched here.
      id = R.id.upVote;
      Button likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }
      id = R.id.upvoteCount;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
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
      id = R.id.refreshView;
      Button refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }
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
      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, even after all children were found.
      return new RvSocialFullImageBinding((LinearLayout) rootView, profilePicture, username, date, tag, title, topicPicture, actionButton, likeButton, score, replyButton, responses, refreshView, firstSortButton, secondSortButton);
    }
    // getResourceName returns the package:type/entry form, so a missing tag gives a message ending
    // in :id/tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
