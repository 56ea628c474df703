/*
 * Binds the row_squad_members layout: a ConstraintLayout root holding titleView and the
 * LinearLayout membersContainer. The one-argument inflate passes a null parent, so the row gets no
 * layout parameters derived from a parent; the three-argument form may attach it. bind resolves
 * the two children in order and throws for the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the member strip that opens an empty group conversation (layout row_squad_members).
 */
public final class SquadMembersBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  /**
   * Only the container is bound here; any member views placed inside it later are not tracked by
   * this class.
   */
  @NonNull
  public final LinearLayout membersContainer;

  public SquadMembersBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull LinearLayout membersContainer) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.membersContainer = membersContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SquadMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is false here, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SquadMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling this with attachToParent true and a null parent, which the @Nullable annotation
    // allows, throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_squad_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SquadMembersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.membersContainer;
      LinearLayout membersContainer = ViewBindings.findChildViewById(rootView, id);
      if (membersContainer == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires a ConstraintLayout root.
      return new SquadMembersBinding((ConstraintLayout) rootView, titleView, membersContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
