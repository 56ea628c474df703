/*
 * Wraps the rv_question_advanced view tree in typed references to its delete button and its title
 * text. Callers either inflate the layout, which builds the tree and hands its root to bind, or
 * call bind on a tree they already have. bind looks up both children by id and returns the holder,
 * or throws if either is missing, so every public field of a built instance is non-null.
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
import com.minerel.minerel.ui.IconTextButton;

/**
 * Binding for an advanced questionnaire rule row (layout rv_question_advanced): its text and delete
 * button.
 */
public final class QuestionAdvancedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconTextButton deleteAdvanced;

  @NonNull
  public final TextView headerTitle;

  public QuestionAdvancedBinding(@NonNull ConstraintLayout rootView, @NonNull IconTextButton deleteAdvanced, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.deleteAdvanced = deleteAdvanced;
    this.headerTitle = headerTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionAdvancedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the new row root rather than parent.
    // parent is still passed so the root's layout attributes are read against it. Adding the view
    // by hand keeps bind working on the root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.rv_question_advanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionAdvancedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.deleteAdvanced;
      IconTextButton deleteAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (deleteAdvanced == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new QuestionAdvancedBinding((ConstraintLayout) rootView, deleteAdvanced, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
