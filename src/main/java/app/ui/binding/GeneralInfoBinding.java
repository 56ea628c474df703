/*
 * Inflates row_general_info, whose root is a single TextView, and wraps that TextView with no
 * child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.minerel.minerel.R;

/**
 * Binding for a notice row of a conversation (layout row_general_info): the row is one TextView.
 */
public final class GeneralInfoBinding {
  @NonNull
  private final TextView rootView;

  public GeneralInfoBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.row_general_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralInfoBinding bind(@NonNull View rootView) {
    // bind only casts: a root of another type throws ClassCastException, and no missing-view error
    // can arise because no child is required.
    return new GeneralInfoBinding((TextView) rootView);
  }
}
