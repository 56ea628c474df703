/*
 * Gives typed access to the single add button of the rv_question_button row. inflate builds the
 * view tree and passes its root to bind, and bind can also be called on an existing tree. Either
 * way the result is a holder whose button is non-null, or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for a questionnaire add button row (layout rv_question_button).
 */
public final class QuestionButtonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addKeyword;

  public QuestionButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button addKeyword) {
    this.rootView = rootView;
    this.addKeyword = addKeyword;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not turned into LayoutParams and the
    // row is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionButtonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_question_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionButtonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.addKeyword;
      Button addKeyword = ViewBindings.findChildViewById(rootView, id);
      if (addKeyword == null) {
        break missingId;
      }

      // The cast happens only after the child is found, so a layout whose root is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new QuestionButtonBinding((ConstraintLayout) rootView, addKeyword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
