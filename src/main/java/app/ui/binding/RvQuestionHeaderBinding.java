/*
 * Binds a questionnaire section header: an icon button and two text views under a ConstraintLayout
 * root. inflate creates the layout and hands it to bind. bind checks the three children in order
 * and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;
import com.minerel.minerel.ui.MaterialIconTextButton;

/**
 * Binding for a questionnaire section header (layout rv_question_header): icon, title and description.
 */
public final class RvQuestionHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialIconTextButton headerIcon;

  @NonNull
  public final TextView headerInfo;

  @NonNull
  public final TextView headerTitle;

  public RvQuestionHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialIconTextButton headerIcon, @NonNull TextView headerInfo, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerIcon = headerIcon;
    this.headerInfo = headerInfo;
    this.headerTitle = headerTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvQuestionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvQuestionHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is given only to resolve the root's layout parameters. The inflater never attaches,
    // so the root is added at most once.
    View root = inflater.inflate(R.layout.rv_question_header, parent, false);
    // Needs a non-null parent when true; the one-argument inflate passes null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvQuestionHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.headerIcon;
      MaterialIconTextButton headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.headerInfo;
      TextView headerInfo = ViewBindings.findChildViewById(rootView, id);
      if (headerInfo == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // All three lookups succeeded; the root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new RvQuestionHeaderBinding((ConstraintLayout) rootView, headerIcon, headerInfo, headerTitle);
    }
    // id still holds the failing lookup. For example, if headerIcon and headerInfo were found, it
    // holds headerTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
