/*
 * Inflates one audio comment row and collects fourteen of its children, among them the vote,
 * reply, report and delete buttons and the audio play button with its duration text, under a
 * ConstraintLayout root. inflate checks nineteen ids in a fixed order and fails with a
 * NullPointerException naming the first absent one. labelBarrier, onlineBG, onlineFG, view22 and
 * view3 must also exist for inflation to succeed, though no field holds them.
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

public final class SocialCommentAudioBinding {
  public final ConstraintLayout rootLayout;

  public final TextView audioDurationText;

  /**
   * Filled from R.id.commentDepthSeparator; typed View, so any widget class there is accepted.
   */
  public final View depthSeparator;

  public final ImageView commentPicture;

  public final Button deleteButton;

  public final TightIconTextButton downVoteButton;

  public final IconTextButton playAudioButton;

  public final ImageView profilePicture;

  public final IconTextButton replyButton;

  public final Button reportButton;

  public final TextView topicDnText;

  public final TextView topicText;

  public final TextView topicTimestamp;

  public final TightIconTextButton upVoteButton;

  public final TextView upvoteCountText;

  /**
   * Parameters follow field order; inflate fills several from ids named differently, such as
   * audioDurationComment, deleteComment, playAudioComment, replyTopic, reportProblem, topicDN and
   * upvoteCount.
   */
  public SocialCommentAudioBinding(ConstraintLayout rootLayout, TextView audioDurationText,
      View depthSeparator, ImageView commentPicture, Button deleteButton,
      TightIconTextButton downVoteButton, IconTextButton playAudioButton, ImageView profilePicture,
      IconTextButton replyButton, Button reportButton, TextView topicDnText, TextView topicText,
      TextView topicTimestamp, TightIconTextButton upVoteButton, TextView upvoteCountText) {
    this.rootLayout = rootLayout;
    this.audioDurationText = audioDurationText;
    this.depthSeparator = depthSeparator;
    this.commentPicture = commentPicture;
    this.deleteButton = deleteButton;
    this.downVoteButton = downVoteButton;
    this.playAudioButton = playAudioButton;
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

  public static SocialCommentAudioBinding inflate(LayoutInflater inflater, ViewGroup attached) {
    // The parent only supplies layout params for the row's XML layout_ attributes; attachToRoot is
    // false, so the caller adds the row itself.
    View view = inflater.inflate(R.layout.rv_social_comment_audio, attached, false);
    int id;
    missingId: {
      // Ids are tried in this order and id holds the one being tried, so a break reports the first
      // missing child.
      id = R.id.audioDurationComment;
      TextView audioDurationComment = (TextView) ViewBindings.findChildViewById(view, id);
      if (audioDurationComment == null) {
        break missingId;
      }
      id = R.id.commentDepthSeparator;
      View commentDepthSeparator = ViewBindings.findChildViewById(view, id);
      if (commentDepthSeparator == null) {
        break missingId;
      }
      id = R.id.commentPicture;
      ImageView commentPicture = (ImageView) ViewBindings.findChildViewById(view, id);
      if (commentPicture == null) {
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
      // Removing labelBarrier, onlineBG or onlineFG from the layout makes inflate throw, even
      // though the constructor does not receive them.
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
      id = R.id.playAudioComment;
      IconTextButton playAudioComment = (IconTextButton) ViewBindings.findChildViewById(view, id);
      if (playAudioComment == null) {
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
      // view22 and view3 are required the same way, as plain Views whose class is not checked.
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
      // The root cast requires rv_social_comment_audio's top element to be a ConstraintLayout.
      return new SocialCommentAudioBinding((ConstraintLayout) view, audioDurationComment,
          commentDepthSeparator, commentPicture, deleteComment, downVote, playAudioComment,
          profilePicture, replyTopic, reportProblem, topicDN, topicText, topicTimestamp, upVote,
          upvoteCount);
    }
    // Evaluated only after a break; getResourceName turns the remembered id into its
    // package:type/entry name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
