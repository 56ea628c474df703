/*
 * Holds the stack_matches layout's ConstraintLayout root, its SwipeLayout and two CardViews,
 * topCard and mainCard. The three inflate overloads all lead to the one that inflates without
 * attaching, may add the root to a parent, and calls bind. bind checks swipeLayout, topCard and
 * mainCard in that order and throws, naming the first one missing.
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
 * The matches tab in stack mode: the swipe area with its two alternating cards (layout stack_matches).
 */
public final class StackMatchesBinding {
  private final ConstraintLayout rootView;

  public final SwipeLayout swipeLayout;
  public final CardView topCard;
  public final CardView mainCard;

  public StackMatchesBinding(ConstraintLayout rootView, SwipeLayout swipeLayout, CardView topCard, CardView mainCard) {
    this.rootView = rootView;
    this.swipeLayout = swipeLayout;
    this.topCard = topCard;
    this.mainCard = mainCard;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static StackMatchesBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to build layout parameters for the
    // root.
    return inflate(inflater, null, false);
  }

  public static StackMatchesBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Keeps the root detached while still using parent to build its layout parameters.
    return inflate(inflater, parent, false);
  }

  public static StackMatchesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; addView with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.stack_matches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StackMatchesBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }
      id = R.id.topCard;
      CardView topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }
      id = R.id.mainCard;
      CardView mainCard = ViewBindings.findChildViewById(rootView, id);
      if (mainCard == null) {
        break missingId;
      }
      // All three children were found non-null before this point; the cast needs a
      // ConstraintLayout root.
      return new StackMatchesBinding((ConstraintLayout) rootView, swipeLayout, topCard, mainCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
