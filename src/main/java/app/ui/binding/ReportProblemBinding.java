/*
 * Binds the views of the problem-report screen. bind takes an already inflated view, requires five
 * children by ID in a fixed order, and passes them to the ConstraintLayout constructor. The second
 * constructor accepts a ScrollView-based set of widgets, so fields whose classes differ between
 * the two forms are typed as View. A missing child ends bind with a NullPointerException naming
 * the first ID not found.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;
import com.minerel.minerel.ui.MaterialIconTextButton;

public final class ReportProblemBinding {
  @NonNull
  public final ViewGroup root;

  @NonNull
  public final Button backButton;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final View premiumIndicator;

  @NonNull
  public final TextView reportProblem;

  public ReportProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialIconTextButton backButton, @NonNull TextView headerTitle,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView premiumIndicator,
      @NonNull MaterialIconTextButton reportProblem, @NonNull View divider) {
    this.root = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.headerTitle = headerTitle;
    this.premiumIndicator = premiumIndicator;
    this.reportProblem = reportProblem;
  }

  /**
   * In this form reportProblem is an EditText, divider is a ProgressBar and premiumIndicator is a
   * ScrollView; bind does not build it.
   */
  public ReportProblemBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull EditText reportProblem, @NonNull Button backButton,
      @NonNull ProgressBar divider, @NonNull TextView headerTitle,
      @NonNull ScrollView premiumIndicator) {
    this.root = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.headerTitle = headerTitle;
    this.premiumIndicator = premiumIndicator;
    this.reportProblem = reportProblem;
  }

  @NonNull
  public static ReportProblemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The ID back fills the field backButton.
      id = R.id.back;
      MaterialIconTextButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The root itself serves as contentLayout; because the cast comes after two lookups, a root
      // that is not a ConstraintLayout throws ClassCastException only when back and headerTitle
      // both exist.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.premiumIndicator;
      TextView premiumIndicator = ViewBindings.findChildViewById(rootView, id);
      if (premiumIndicator == null) {
        break missingId;
      }

      id = R.id.reportProblem;
      MaterialIconTextButton reportProblem = ViewBindings.findChildViewById(rootView, id);
      if (reportProblem == null) {
        break missingId;
      }

      // The view stored as divider is the child with ID view4.
      id = R.id.view4;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // constraintLayout is passed twice, so root and contentLayout refer to the same view object.
      return new ReportProblemBinding(constraintLayout, backButton, headerTitle, constraintLayout,
          premiumIndicator, reportProblem, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
