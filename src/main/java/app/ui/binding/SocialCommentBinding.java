/*
 * Inflates one text comment row and collects its anonymousIcon, profile picture, comment text,
 * timestamp, vote buttons and count, and reply, report and delete buttons under a ConstraintLayout
 * root. Unlike the audio row binding it has no play button, duration text or comment picture.
 * inflate checks seventeen ids in order and throws a NullPointerException naming the first absent
 * one; labelBarrier, onlineBG, onlineFG, view22 and view3 must exist as well.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;
import com.minerel.minerel.ui.IconTextButton;
import com.minerel.minerel.ui.IconTextView;
import com.minerel.minerel.ui.TightIconTextButton;

public final class SocialCommentBinding {
  public final ConstraintLayout rootLayout;

  /**
   * Taken from R.id.anonymousIcon; the audio row binding has no matching field.
   */
  public final IconTextView anonymousIcon;

  public final View depthSeparator;

  public final Button deleteButton;

  public final TightIconTextButton downVoteButton;

  public final ImageView profilePicture;

  public final IconTextButton replyButton;

  public final Button reportButton;

  public final TextView topicDnText;

  public final TextView topicText;

  public final TextView topicTimestamp;

  public final TightIconTextButton upVoteButton;

  public final TextView upvoteCountText;

  /**
   * Arguments are stored in the order given, with no checks; inflate fills the differently named
   * fields from deleteComment, replyTopic, reportProblem, topicDN, upVote and upvoteCount.
   */
  public SocialCommentBinding(ConstraintLayout rootLayout, IconTextView anonymousIcon, View depthSeparator,
      Button deleteButton, TightIconTextButton downVoteButton, ImageView profilePicture,
      IconTextButton replyButton, Button reportButton, TextView topicDnText, TextView topicText,
      TextView topicTimestamp, TightIconTextButton upVoteButton, TextView upvoteCountText) {
    this.rootLayout = rootLayout;
    this.anonymousIcon = anonymousIcon;
    this.depthSeparator = depthSeparator;
    this.deleteButton = deleteButton;
    this.downVoteButton = downVoteButton;
    this.profilePicture = profilePicture;
    this.replyButton = replyButton;
    this.reportButton = reportButton;
    this.topicDnText = topicDnText;
    this.topicText = topicText;
    this.topicTimestamp = topicTimestamp;
    this.upVoteButton = upVoteButton;
    this.upvoteCountText = upvoteCountText;
  }

  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * The parent only drives layout params; the row is returned unattached and the caller must add
   * it.
   */
  public static SocialCommentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.rv_social_comment, parent, false);
    int id;
    missingId: {
      // Lookups stop at the first null, leaving id set to that view's id for the message below.
      id = R.id.anonymousIcon;
      IconTextView anonymousIcon = (IconTextView) ViewBindings.findChildViewById(view, id);
      if (anonymousIcon == null) {
        break missingId;
      }
      id = R.id.commentDepthSeparator;
      View commentDepthSeparator = ViewBindings.findChildViewById(view, id);
      if (commentDepthSeparator == null) {
        break missingId;
      }
      id = R.id.deleteComment;
      Button deleteComment = (Button) ViewBindings.findChildViewById(view, id);
      if (deleteComment == null) {
        break missingId;
      }
      id = R.id.downVote;
      TightIconTextButton downVote = (TightIconTextButton) ViewBindings.findChildViewById(view, id);
      if (downVote == null) {
        break missingId;
      }
      id = R.id.labelBarrier;
      // A missing barrier or either online view aborts inflation even though the constructor does
      // not receive them.
      Barrier labelBarrier = (Barrier) ViewBindings.findChildViewById(view, id);
      if (labelBarrier == null) {
        break missingId;
      }
      id = R.id.onlineBG;
      IconTextView onlineBG = (IconTextView) ViewBindings.findChildViewById(view, id);
      if (onlineBG == null) {
        break missingId;
      }
      id = R.id.onlineFG;
      IconTextView onlineFG = (IconTextView) ViewBindings.findChildViewById(view, id);
      if (onlineFG == null) {
        break missingId;
      }
      id = R.id.profilePicture;
      ImageView profilePicture = (ImageView) ViewBindings.findChildViewById(view, id);
      if (profilePicture == null) {
        break missingId;
      }
      id = R.id.replyTopic;
      IconTextButton replyTopic = (IconTextButton) ViewBindings.findChildViewById(view, id);
      if (replyTopic == null) {
        break missingId;
      }
      id = R.id.reportProblem;
      Button reportProblem = (Button) ViewBindings.findChildViewById(view, id);
      if (reportProblem == null) {
        break missingId;
      }
      id = R.id.topicDN;
      TextView topicDN = (TextView) ViewBindings.findChildViewById(view, id);
      if (topicDN == null) {
        break missingId;
      }
      id = R.id.topicText;
      TextView topicText = (TextView) ViewBindings.findChildViewById(view, id);
      if (topicText == null) {
        break missingId;
      }
      id = R.id.topicTimestamp;
      TextView topicTimestamp = (TextView) ViewBindings.findChildViewById(view, id);
      if (topicTimestamp == null) {
        break missingId;
      }
      id = R.id.upVote;
      TightIconTextButton upVote = (TightIconTextButton) ViewBindings.findChildViewById(view, id);
      if (upVote == null) {
        break missingId;
      }
      id = R.id.upvoteCount;
      TextView upvoteCount = (TextView) ViewBindings.findChildViewById(view, id);
      if (upvoteCount == null) {
        break missingId;
      }
      // The two plain Views close the sequence; any view class satisfies these checks.
      id = R.id.view22;
      View view22 = ViewBindings.findChildViewById(view, id);
      if (view22 == null) {
        break missingId;
      }
      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(view, id);
      if (view3 == null) {
        break missingId;
      }
      // The root cast requires rv_social_comment's top element to be a ConstraintLayout, checked
      // only after all seventeen lookups pass.
      return new SocialCommentBinding((ConstraintLayout) view, anonymousIcon, commentDepthSeparator,
          deleteComment, downVote, profilePicture, replyTopic, reportProblem, topicDN, topicText,
          topicTimestamp, upVote, upvoteCount);
    }
    // Only reached by a break; getResourceName names the missing id in package:type/entry form.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
