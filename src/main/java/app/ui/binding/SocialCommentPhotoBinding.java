/*
 * Inflates a comment row layout and collects thirteen stored views: the root ConstraintLayout plus
 * twelve child views such as the comment picture, the vote buttons and several text views. inflate
 * checks seventeen child ids in a fixed order, five of which are required but kept in no field. It
 * throws NullPointerException naming the first id whose lookup returns null. The constructor
 * stores exactly what it is given, and getRoot returns the stored root.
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

import com.minerel.minerel.R;
import com.minerel.minerel.ui.IconTextButton;
import com.minerel.minerel.ui.IconTextView;
import com.minerel.minerel.ui.TightIconTextButton;
import androidx.viewbinding.ViewBindings;

public final class SocialCommentPhotoBinding {
    public final ConstraintLayout rootView;
    /**
     * Stored as a plain View; inflate applies no cast to it, so a view of any type with this id is
     * accepted.
     */
    public final View commentDepthSeparator;
    public final ImageView commentPicture;
    public final Button deleteComment;
    /**
     * downVote and upVote are TightIconTextButton, while replyTopic is an IconTextButton; each
     * lookup casts to exactly the field's type.
     */
    public final TightIconTextButton downVote;
    public final ImageView profilePicture;
    public final IconTextButton replyTopic;
    /**
     * reportProblem and deleteComment are plain Buttons, looked up under their own ids.
     */
    public final Button reportProblem;
    public final TextView topicDN;
    public final TextView topicText;
    public final TextView topicTimestamp;
    public final TightIconTextButton upVote;
    public final TextView upvoteCount;

    /**
     * Stores the arguments as given, without null checks; inflate calls it only after every lookup
     * returned non-null.
     */
    public SocialCommentPhotoBinding(final ConstraintLayout rootView, final View commentDepthSeparator, final ImageView commentPicture, final Button deleteComment, final TightIconTextButton downVote, final ImageView profilePicture, final IconTextButton replyTopic, final Button reportProblem, final TextView topicDN, final TextView topicText, final TextView topicTimestamp, final TightIconTextButton upVote, final TextView upvoteCount) {
        super();
        this.rootView = rootView;
        this.commentDepthSeparator = commentDepthSeparator;
        this.commentPicture = commentPicture;
        this.deleteComment = deleteComment;
        this.downVote = downVote;
        this.profilePicture = profilePicture;
        this.replyTopic = replyTopic;
        this.reportProblem = reportProblem;
        this.topicDN = topicDN;
        this.topicText = topicText;
        this.topicTimestamp = topicTimestamp;
        this.upVote = upVote;
        this.upvoteCount = upvoteCount;
    }

  /**
   * Returns the same ConstraintLayout that inflate passed in as the root.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

    /**
     * attachToRoot is false, so the parent supplies only layout parameters and the returned root
     * is not yet added to it.
     */
    public static SocialCommentPhotoBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View view = layoutInflater.inflate(R.layout.rv_social_comment_photo, viewGroup, false);
        // missingId moves to each id just before its lookup; if topicText returns null, for
        // example, missingId is R.id.topicText when the throw runs.
        int missingId = R.id.commentDepthSeparator;
        // findChildViewById returns a View, so the casts on later lookups throw ClassCastException
        // when an id belongs to a view of another type, a separate failure from the null check.
        final View commentDepthSeparator = ViewBindings.findChildViewById(view, R.id.commentDepthSeparator);
        if (commentDepthSeparator != null) {
            missingId = R.id.commentPicture;
            final ImageView commentPicture = (ImageView) ViewBindings.findChildViewById(view, R.id.commentPicture);
            if (commentPicture != null) {
                missingId = R.id.deleteComment;
                final Button deleteComment = (Button) ViewBindings.findChildViewById(view, R.id.deleteComment);
                if (deleteComment != null) {
                    missingId = R.id.downVote;
                    final TightIconTextButton downVote = (TightIconTextButton) ViewBindings.findChildViewById(view, R.id.downVote);
                    if (downVote != null) {
                        missingId = R.id.labelBarrier;
                        // labelBarrier, onlineBG and onlineFG are checked only for presence; they
                        // have no field, yet if any one is absent, inflate fails.
                        if ((Barrier) ViewBindings.findChildViewById(view, R.id.labelBarrier) != null) {
                            missingId = R.id.onlineBG;
                            // The cast still runs on this presence-only lookup, so a view with
                            // this id that is not an IconTextView throws ClassCastException.
                            if ((IconTextView) ViewBindings.findChildViewById(view, R.id.onlineBG) != null) {
                                missingId = R.id.onlineFG;
                                if ((IconTextView) ViewBindings.findChildViewById(view, R.id.onlineFG) != null) {
                                    missingId = R.id.profilePicture;
                                    final ImageView profilePicture = (ImageView) ViewBindings.findChildViewById(view, R.id.profilePicture);
                                    if (profilePicture != null) {
                                        missingId = R.id.replyTopic;
                                        final IconTextButton replyTopic = (IconTextButton) ViewBindings.findChildViewById(view, R.id.replyTopic);
                                        if (replyTopic != null) {
                                            missingId = R.id.reportProblem;
                                            final Button reportProblem = (Button) ViewBindings.findChildViewById(view, R.id.reportProblem);
                                            if (reportProblem != null) {
                                                missingId = R.id.topicDN;
                                                final TextView topicDN = (TextView) ViewBindings.findChildViewById(view, R.id.topicDN);
                                                if (topicDN != null) {
                                                    missingId = R.id.topicText;
                                                    final TextView topicText = (TextView) ViewBindings.findChildViewById(view, R.id.topicText);
                                                    if (topicText != null) {
                                                        missingId = R.id.topicTimestamp;
                                                        final TextView topicTimestamp = (TextView) ViewBindings.findChildViewById(view, R.id.topicTimestamp);
                                                        if (topicTimestamp != null) {
                                                            missingId = R.id.upVote;
                                                            // The two vote buttons are looked up far apart: a
                                                            // layout missing both reports downVote, which is
                                                            // checked before the labels and upVote.
                                                            final TightIconTextButton upVote = (TightIconTextButton) ViewBindings.findChildViewById(view, R.id.upVote);
                                                            if (upVote != null) {
                                                                missingId = R.id.upvoteCount;
                                                                final TextView upvoteCount = (TextView) ViewBindings.findChildViewById(view, R.id.upvoteCount);
                                                                if (upvoteCount != null) {
                                                                    missingId = R.id.view22;
                                                                    // view22 and view3 are the last two presence-only
                                                                    // checks, so a layout without them cannot be bound
                                                                    // even though no field holds them.
                                                                    if (ViewBindings.findChildViewById(view, R.id.view22) != null) {
                                                                        missingId = R.id.view3;
                                                                        if (ViewBindings.findChildViewById(view, R.id.view3) != null) {
                                                                            // The root is cast to ConstraintLayout only here,
                                                                            // after all seventeen lookups, so a root of another
                                                                            // type fails with ClassCastException at this point.
                                                                            return new SocialCommentPhotoBinding((ConstraintLayout) view, commentDepthSeparator, commentPicture, deleteComment, downVote, profilePicture, replyTopic, reportProblem, topicDN, topicText, topicTimestamp, upVote, upvoteCount);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever lookup failed first; getResourceName turns missingId into a
        // package:type/entry name for the message.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
