/*
 * Wraps the views of the card-mode activities layout so callers reach them as typed fields.
 * inflate builds the layout and delegates to bind. bind looks up each required child by id and
 * stops at the first one that is absent. The constructor only stores what bind found, so a caller
 * building one directly must already hold every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;
import com.minerel.minerel.matches.SwipeLayout;

/**
 * The activities tab in card mode (layout fragment_activities): two alternating cards on the swipe layout.
 */
public final class ActivitiesBinding {
  /**
   * getRoot returns this view. bind casts the given view to ConstraintLayout, so bind must be
   * passed the root of fragment_activities.
   */
  private final ConstraintLayout rootView;

  public final View headerBackground;
  public final SwipeLayout swipeLayout;
  public final CardView mainCard;
  public final CardView topCard;
  public final View footerBackground;

  public ActivitiesBinding(ConstraintLayout rootView, View headerBackground, SwipeLayout swipeLayout, CardView mainCard, CardView topCard, View footerBackground) {
    this.rootView = rootView;
    this.headerBackground = headerBackground;
    this.swipeLayout = swipeLayout;
    this.mainCard = mainCard;
    this.topCard = topCard;
    this.footerBackground = footerBackground;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout parameters; the row is returned unattached.
   */
  public static ActivitiesBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  public static ActivitiesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and bind
    // needs that root. Attaching is then done by hand with addView, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitiesBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    // A break from this labeled block skips the return and continues at the throw. Views found
    // before the failure are discarded.
    missingId: {
      id = R.id.headerBackground;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }
      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }
      id = R.id.mainCard;
      CardView mainCard = ViewBindings.findChildViewById(rootView, id);
      if (mainCard == null) {
        break missingId;
      }
      id = R.id.topCard;
      CardView topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }
      id = R.id.footerBackground;
      View footerBackground = ViewBindings.findChildViewById(rootView, id);
      if (footerBackground == null) {
        break missingId;
      }
      return new ActivitiesBinding((ConstraintLayout) rootView, headerBackground, swipeLayout, mainCard, topCard, footerBackground);
    }
    // getResourceName gives the package:type/entry form, so a missing swipeLayout yields a message
    // ending in id/swipeLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
