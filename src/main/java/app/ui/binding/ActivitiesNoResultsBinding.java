/*
 * Binds the two buttons of the no-results layout. inflate builds the layout unattached and hands
 * its root to bind. bind finds each button by id in order and throws, naming the first one that is
 * missing. Only the three-argument inflate exists here, so callers always choose the parent and
 * whether to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * The activities list when no squad is suggested: edit the profile or reset the ratings (layout activities_no_results).
 */
public final class ActivitiesNoResultsBinding {
  private final ConstraintLayout rootView;

  public final Button noResultsEditProfile;
  public final Button noResultsResetActivities;

  public ActivitiesNoResultsBinding(ConstraintLayout rootView, Button noResultsEditProfile, Button noResultsResetActivities) {
    this.rootView = rootView;
    this.noResultsEditProfile = noResultsEditProfile;
    this.noResultsResetActivities = noResultsResetActivities;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivitiesNoResultsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. When attachToParent is
    // true, the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activities_no_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitiesNoResultsBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.noResultsEditProfile;
      Button noResultsEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (noResultsEditProfile == null) {
        break missingId;
      }
      id = R.id.noResultsResetActivities;
      Button noResultsResetActivities = ViewBindings.findChildViewById(rootView, id);
      if (noResultsResetActivities == null) {
        break missingId;
      }
      // Reached only when both lookups succeed. The root is cast to ConstraintLayout, so a view
      // from another layout fails here with ClassCastException.
      return new ActivitiesNoResultsBinding((ConstraintLayout) rootView, noResultsEditProfile, noResultsResetActivities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
