/*
 * Wraps the rv_social_header layout, whose LinearLayout root holds two RecyclerViews, tagRecycler
 * and allMatches. inflate creates the tree and passes its root to bind. bind resolves both lists
 * in that order and throws, naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Header row of the social feed: the tag filter and the people strip (layout rv_social_header).
 */
public final class RvSocialHeaderBinding {
  private final LinearLayout rootView;

  public final RecyclerView tagRecycler;
  public final RecyclerView allMatches;

  public RvSocialHeaderBinding(LinearLayout rootView, RecyclerView tagRecycler, RecyclerView allMatches) {
    this.rootView = rootView;
    this.tagRecycler = tagRecycler;
    this.allMatches = allMatches;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot stays false so that bind receives the layout root; when attachToParent is true,
   * parent must be non-null or addView throws NullPointerException.
   */
  public static RvSocialHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_social_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RvSocialHeaderBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.tagRecycler;
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }
      id = R.id.allMatches;
      RecyclerView allMatches = ViewBindings.findChildViewById(rootView, id);
      if (allMatches == null) {
        break missingId;
      }
      // No adapters or layout managers are set here; both RecyclerViews come back exactly as
      // inflated, and the cast requires a LinearLayout root.
      return new RvSocialHeaderBinding((LinearLayout) rootView, tagRecycler, allMatches);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
