/*
 * Turns listrecyclerview_item_row into a binding that holds the row's eight child views: text
 * fields, two IconTextViews and two images. Inflation and wrapping an existing view both pass
 * through bind. Bind checks the children in a fixed order and stops at the first absent one, so a
 * constructed binding never holds a null child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;
import com.minerel.minerel.ui.IconTextView;

/**
 * One row of the matches tab in list mode (layout listrecyclerview_item_row).
 */
public final class ListRecyclerviewItemRowBinding {
  private final ConstraintLayout rootView;

  /**
   * These fields carry no null annotations, yet bind fills every one with a found view; only a
   * direct constructor call could leave one null.
   */
  public final TextView asl;
  public final TextView displayName;
  public final TextView messageText;
  /**
   * Typed IconTextView, so the layout must use that class under these ids or the lookup's cast
   * fails.
   */
  public final IconTextView onlineBG;
  public final IconTextView openIcon;
  public final ImageView profilePicture;
  public final ImageView starShown;
  public final TextView timeStamp;

  public ListRecyclerviewItemRowBinding(ConstraintLayout rootView, TextView asl, TextView displayName, TextView messageText, IconTextView onlineBG, IconTextView openIcon, ImageView profilePicture, ImageView starShown, TextView timeStamp) {
    this.rootView = rootView;
    this.asl = asl;
    this.displayName = displayName;
    this.messageText = messageText;
    this.onlineBG = onlineBG;
    this.openIcon = openIcon;
    this.profilePicture = profilePicture;
    this.starShown = starShown;
    this.timeStamp = timeStamp;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListRecyclerviewItemRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListRecyclerviewItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the row root, not the parent, is returned; attaching happens only
    // through the explicit addView below.
    View root = inflater.inflate(R.layout.listrecyclerview_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListRecyclerviewItemRowBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.asl;
      TextView asl = ViewBindings.findChildViewById(rootView, id);
      if (asl == null) {
        break missingId;
      }
      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.onlineBG;
      // If the view under onlineBG is not an IconTextView, the assignment's cast throws
      // ClassCastException instead of producing the missing-view message.
      IconTextView onlineBG = ViewBindings.findChildViewById(rootView, id);
      if (onlineBG == null) {
        break missingId;
      }
      id = R.id.openIcon;
      IconTextView openIcon = ViewBindings.findChildViewById(rootView, id);
      if (openIcon == null) {
        break missingId;
      }
      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }
      id = R.id.starShown;
      ImageView starShown = ViewBindings.findChildViewById(rootView, id);
      if (starShown == null) {
        break missingId;
      }
      id = R.id.timeStamp;
      TextView timeStamp = ViewBindings.findChildViewById(rootView, id);
      if (timeStamp == null) {
        break missingId;
      }
      return new ListRecyclerviewItemRowBinding((ConstraintLayout) rootView, asl, displayName, messageText, onlineBG, openIcon, profilePicture, starShown, timeStamp);
    }
    // With the order above, a row lacking both messageText and timeStamp reports messageText,
    // since the block is left at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
