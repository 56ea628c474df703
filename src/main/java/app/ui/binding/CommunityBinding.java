/*
 * Inflates or binds the community layout and exposes its refresh layout, list and spinner as
 * fields. Every inflate overload leads to the three-argument one, which inflates detached, adds
 * the view itself when asked and then calls bind. bind finds the three children by id and fails on
 * the first one that is absent. getSwipeRefresh returns the same object as the swipeRefreshLayout
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * The community picker (layout activity_community): the list under pull-to-refresh and its spinner.
 */
public final class CommunityBinding {
  private final ConstraintLayout rootView;

  public final SwipeRefreshLayout swipeRefreshLayout;
  public final RecyclerView recyclerView;
  public final ProgressBar progressBar;

  public CommunityBinding(ConstraintLayout rootView, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CommunityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The privacy screen inflates it with no parent this way.
   */
  public static CommunityBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /**
   * The privacy screen and the chats list name the refresh layout this way.
   */
  public SwipeRefreshLayout getSwipeRefresh() {
    return swipeRefreshLayout;
  }

  public static CommunityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, so bind gets
    // the ConstraintLayout. parent still supplies layout parameters when given, but it must be
    // non-null when attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.activity_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommunityBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    // Each break skips the return and lands on the error code with id still holding the lookup
    // that failed; reaching the return means all three children were found.
    missingId: {
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new CommunityBinding((ConstraintLayout) rootView, swipeRefreshLayout, recyclerView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
