/*
 * Wraps the rv_social_reply_box layout: a LinearLayout root with one Button, replyButton. inflate
 * builds the tree and bind resolves the button, throwing with its resource name if the layout
 * lacks it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * The box shown in place of an empty list, with one button (layout rv_social_reply_box).
 */
public final class SocialReplyBoxBinding {
  private final LinearLayout rootView;

  public final Button replyButton;

  public SocialReplyBoxBinding(LinearLayout rootView, Button replyButton) {
    this.rootView = rootView;
    this.replyButton = replyButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout parameters; the row is returned unattached.
   */
  public static SocialReplyBoxBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /**
   * Passes false to the inflater in every case so that it returns this layout's root. When
   * attachToParent is true the root is added afterwards, which requires a non-null parent.
   */
  public static SocialReplyBoxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_social_reply_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SocialReplyBoxBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.replyButton;
      Button replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout.
      return new SocialReplyBoxBinding((LinearLayout) rootView, replyButton);
    }
    // Only one id is ever tried, so the message always names replyButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
