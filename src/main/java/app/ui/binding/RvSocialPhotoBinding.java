/*
 * Caches the ten child views of the rv_social_photo layout under a LinearLayout root. inflate
 * turns the layout into views and passes the root to bind. bind resolves each required id in
 * declaration order and either builds the immutable holder or throws for the first absent view.
 * The ids profilePicture, topicPicture, upVote, upvoteCount and downVote are also looked up by
 * RvSocialFullImageBinding, so any layout that binds with either class carries them.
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
 * Views of one picture topic row in the social feed (layout rv_social_photo).
 */
public final class RvSocialPhotoBinding {
  private final LinearLayout rootView;

  public final ImageView profilePicture;
  public final TextView captionText;
  public final TextView detailText;
  public final TextView hintText;
  public final TextView footerText;
  public final ImageView topicPicture;
  /**
   * Bound to id upVote.
   */
  public final Button bottomView;
  /**
   * Bound to id upvoteCount.
   */
  public final TextView actionText;
  /**
   * Bound to id downVote.
   */
  public final Button topView;
  public final TextView labelText;

  public RvSocialPhotoBinding(LinearLayout rootView, ImageView profilePicture, TextView captionText, TextView detailText, TextView hintText, TextView footerText, ImageView topicPicture, Button bottomView, TextView actionText, Button topView, TextView labelText) {
    this.rootView = rootView;
    this.profilePicture = profilePicture;
    this.captionText = captionText;
    this.detailText = detailText;
    this.hintText = hintText;
    this.footerText = footerText;
    this.topicPicture = topicPicture;
    this.bottomView = bottomView;
    this.actionText = actionText;
    this.topView = topView;
    this.labelText = labelText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false to the inflater so it returns the row's own root for bind. addView follows only
   * when attachToParent is true, and it needs a non-null parent.
   */
  public static RvSocialPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_social_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RvSocialPhotoBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    // A break from any check jumps straight to the exception below. For example, if upVote is
    // missing, the first six lookups succeed and id holds R.id.upVote at the break. The message
    // then names upVote and never labelText, even if labelText is missing too.
    missingId: {
      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }
      id = R.id.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }
      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }
      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }
      id = R.id.topicPicture;
      ImageView topicPicture = ViewBindings.findChildViewById(rootView, id);
      if (topicPicture == null) {
        break missingId;
      }
      id = R.id.upVote;
      Button bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }
      id = R.id.upvoteCount;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }
      id = R.id.downVote;
      Button topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }
      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }
      // Reached only when all ten lookups returned non-null; the cast requires the row's root to
      // be a LinearLayout.
      return new RvSocialPhotoBinding((LinearLayout) rootView, profilePicture, captionText, detailText, hintText, footerText, topicPicture, bottomView, actionText, topView, labelText);
    }
    // The message is built from the resource name of the last id tried, which is the one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
