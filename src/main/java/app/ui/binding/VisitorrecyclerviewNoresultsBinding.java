/*
 * Binds the empty-state row of the visitors list, layout visitorrecyclerview_noresults, which has
 * an action button, a body text and a title. inflate inflates it detached and may add it to a
 * parent. bind looks up noVisitorsAction1, noVisitorsText and noVisitorsTitle in that order. It
 * returns the binding, or throws a NullPointerException naming the first of them not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * The row the visitors tab shows when nobody has visited (layout visitorrecyclerview_noresults).
 */
public final class VisitorrecyclerviewNoresultsBinding {
  /**
   * The row root. All three child fields point into this tree.
   */
  private final ConstraintLayout rootView;

  public final Button noVisitorsAction1;
  public final TextView noVisitorsText;
  public final TextView noVisitorsTitle;

  public VisitorrecyclerviewNoresultsBinding(ConstraintLayout rootView, Button noVisitorsAction1, TextView noVisitorsText, TextView noVisitorsTitle) {
    this.rootView = rootView;
    this.noVisitorsAction1 = noVisitorsAction1;
    this.noVisitorsText = noVisitorsText;
    this.noVisitorsTitle = noVisitorsTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VisitorrecyclerviewNoresultsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VisitorrecyclerviewNoresultsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. The real attachment is the addView
    // below, so the view returned here is always the row itself.
    View root = inflater.inflate(R.layout.visitorrecyclerview_noresults, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VisitorrecyclerviewNoresultsBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.noVisitorsAction1;
      Button noVisitorsAction1 = ViewBindings.findChildViewById(rootView, id);
      if (noVisitorsAction1 == null) {
        break missingId;
      }
      id = R.id.noVisitorsText;
      TextView noVisitorsText = ViewBindings.findChildViewById(rootView, id);
      if (noVisitorsText == null) {
        break missingId;
      }
      id = R.id.noVisitorsTitle;
      TextView noVisitorsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noVisitorsTitle == null) {
        break missingId;
      }
      // Reached only when all three children exist. The root must be a ConstraintLayout for this
      // cast to succeed.
      return new VisitorrecyclerviewNoresultsBinding((ConstraintLayout) rootView, noVisitorsAction1, noVisitorsText, noVisitorsTitle);
    }
    // For example, a layout with the button but no noVisitorsText leaves id at
    // R.id.noVisitorsText, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
