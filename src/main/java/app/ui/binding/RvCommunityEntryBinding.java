/*
 * Holds the views of one community list row: two text views and a button under a ConstraintLayout
 * root. There is no inflate or bind method here, so whoever calls the constructor must find the
 * three views and pass them in. The trailing int argument is accepted but not stored, so the
 * binding keeps only view references.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for a community list row (layout rv_community_entry): description, name and the join
 * button. The community list (MultiTypeItemAdapter) looks the views up itself and calls the
 * constructor.
 */
public final class RvCommunityEntryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView communityDescription;

  @NonNull
  public final TextView communityName;

  @NonNull
  public final Button joinCommunity;

  /**
   * variant is the layout number the merged binding carried (3 for this row); it is not used.
   */
  public RvCommunityEntryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView communityDescription,
      @NonNull TextView communityName, @NonNull Button joinCommunity, int variant) {
    this.rootView = rootView;
    this.communityDescription = communityDescription;
    this.communityName = communityName;
    this.joinCommunity = joinCommunity;
  }

  /**
   * Returns the root exactly as passed to the constructor, for use as the row's item view.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
