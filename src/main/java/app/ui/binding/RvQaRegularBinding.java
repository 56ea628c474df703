/*
 * Holds the question and answer text views of one help row under a LinearLayout root. Both inflate
 * overloads funnel into bind, which needs both children present and stores them with the root. The
 * one-argument form inflates without a parent and never attaches.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for a question and its answer in the help lists (layout rv_qa_regular).
 */
public final class RvQaRegularBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView qaQuestion;

  @NonNull
  public final TextView qaAnswer;

  public RvQaRegularBinding(@NonNull LinearLayout rootView, @NonNull TextView qaQuestion, @NonNull TextView qaAnswer) {
    this.rootView = rootView;
    this.qaQuestion = qaQuestion;
    this.qaAnswer = qaAnswer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvQaRegularBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvQaRegularBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout parameters and never lets the inflater attach, so
    // the root is added at most once, in the step below.
    View root = inflater.inflate(R.layout.rv_qa_regular, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; with the one-argument overload
      // parent is null and this branch is skipped.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvQaRegularBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.qaQuestion;
      TextView qaQuestion = ViewBindings.findChildViewById(rootView, id);
      if (qaQuestion == null) {
        break missingId;
      }

      id = R.id.qaAnswer;
      TextView qaAnswer = ViewBindings.findChildViewById(rootView, id);
      if (qaAnswer == null) {
        break missingId;
      }

      return new RvQaRegularBinding((LinearLayout) rootView, qaQuestion, qaAnswer);
    }
    // Reached only by a break, with id still holding the lookup that failed. For example, if
    // qaQuestion was found but qaAnswer was not, the message names qaAnswer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
