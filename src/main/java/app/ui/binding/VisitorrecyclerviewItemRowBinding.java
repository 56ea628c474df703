/*
 * Binds the ten child views of one visitorrecyclerview_item_row: the visitor's texts, two
 * IconTextView icons, the picture and star images, and view3. inflate takes a parent for layout
 * params and adds the row to it only when asked. bind then resolves every child in declaration
 * order and builds the binding only if all ten exist. Otherwise the first missing id is named in a
 * NullPointerException.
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
 * One row of the visitors tab (layout visitorrecyclerview_item_row).
 */
public final class VisitorrecyclerviewItemRowBinding {
  /**
   * The row's own root, handed out through getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * The ten child views, listed in the order bind looks them up. view3 is typed as plain View, so
   * only View methods are reachable through it.
   */
  public final TextView asl;
  public final TextView displayName;
  public final TextView messageText;
  public final TextView newVisitor;
  /**
   * onlineBG and openIcon are typed as the app's IconTextView. A layout that uses another class
   * for these ids fails in bind with ClassCastException when the found view is assigned.
   */
  public final IconTextView onlineBG;
  public final IconTextView openIcon;
  public final ImageView profilePicture;
  public final ImageView starShown;
  public final TextView timeStamp;
  public final View view3;

  public VisitorrecyclerviewItemRowBinding(ConstraintLayout rootView, TextView asl, TextView displayName, TextView messageText, TextView newVisitor, IconTextView onlineBG, IconTextView openIcon, ImageView profilePicture, ImageView starShown, TextView timeStamp, View view3) {
    this.rootView = rootView;
    this.asl = asl;
    this.displayName = displayName;
    this.messageText = messageText;
    this.newVisitor = newVisitor;
    this.onlineBG = onlineBG;
    this.openIcon = openIcon;
    this.profilePicture = profilePicture;
    this.starShown = starShown;
    this.timeStamp = timeStamp;
    this.view3 = view3;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VisitorrecyclerviewItemRowBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not turned into params. The row then
    // takes the defaults of the container it is later added to.
    return inflate(inflater, null, false);
  }

  public static VisitorrecyclerviewItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflate, so the returned view is the row root and not the parent,
    // which bind needs in order to search under the row.
    View root = inflater.inflate(R.layout.visitorrecyclerview_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VisitorrecyclerviewItemRowBinding bind(View rootView) {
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
      id = R.id.newVisitor;
      TextView newVisitor = ViewBindings.findChildViewById(rootView, id);
      if (newVisitor == null) {
        break missingId;
      }
      id = R.id.onlineBG;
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
      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }
      // All ten views were found. The constructor receives them in field order, with the root cast
      // to ConstraintLayout.
      return new VisitorrecyclerviewItemRowBinding((ConstraintLayout) rootView, asl, displayName, messageText, newVisitor, onlineBG, openIcon, profilePicture, starShown, timeStamp, view3);
    }
    // id is the last lookup tried. For example, it is R.id.starShown when the first seven lookups
    // succeeded and the eighth returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
