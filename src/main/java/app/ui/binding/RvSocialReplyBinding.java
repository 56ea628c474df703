/*
 * Holds the views of the rv_social_reply layout, whose root is a ConstraintLayout: an indent view,
 * the reply text field, a Switch, two Buttons, a ProgressBar and two MaterialIconTextButton
 * instances. inflate creates the views and passes the root to bind. bind resolves the eight ids in
 * order and throws for the first one absent. The field names differ from the ids they hold, so the
 * id behind each field is given at its declaration.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;
import com.minerel.minerel.ui.MaterialIconTextButton;

/**
 * Reply draft under a topic or comment: text, anonymous switch, post, close, photo and audio reply (layout rv_social_reply).
 */
public final class RvSocialReplyBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id replyIndent, typed as plain View so that any view class satisfies the
   * lookup.
   */
  public final View contentLayout;
  /**
   * Holds id replyText.
   */
  public final EditText subtitleText;
  /**
   * Holds id anonymousSwitch.
   */
  public final Switch iconView;
  /**
   * Holds id closeReply.
   */
  public final Button secondaryButton;
  /**
   * Holds id postReply.
   */
  public final Button actionButton;
  public final ProgressBar postingProgress;
  /**
   * Holds id photoReply.
   */
  public final MaterialIconTextButton extraView;
  /**
   * Holds id audioReply.
   */
  public final MaterialIconTextButton extraControl;

  public RvSocialReplyBinding(ConstraintLayout rootView, View contentLayout, EditText subtitleText, Switch iconView, Button secondaryButton, Button actionButton, ProgressBar postingProgress, MaterialIconTextButton extraView, MaterialIconTextButton extraControl) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.iconView = iconView;
    this.secondaryButton = secondaryButton;
    this.actionButton = actionButton;
    this.postingProgress = postingProgress;
    this.extraView = extraView;
    this.extraControl = extraControl;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater never attaches, so the returned view is the layout root that bind casts to
   * ConstraintLayout. attachToParent true with a null parent throws NullPointerException at
   * addView.
   */
  public static RvSocialReplyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_social_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RvSocialReplyBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    // Lookup order decides which id is reported: with both postReply and audioReply absent, id is
    // R.id.postReply when the break runs.
    missingId: {
      id = R.id.replyIndent;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.replyText;
      EditText subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      id = R.id.anonymousSwitch;
      Switch iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.closeReply;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = R.id.postReply;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.postingProgress;
      ProgressBar postingProgress = ViewBindings.findChildViewById(rootView, id);
      if (postingProgress == null) {
        break missingId;
      }
      id = R.id.photoReply;
      MaterialIconTextButton extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }
      id = R.id.audioReply;
      MaterialIconTextButton extraControl = ViewBindings.findChildViewById(rootView, id);
      if (extraControl == null) {
        break missingId;
      }
      // Needs the root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new RvSocialReplyBinding((ConstraintLayout) rootView, contentLayout, subtitleText, iconView, secondaryButton, actionButton, postingProgress, extraView, extraControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
