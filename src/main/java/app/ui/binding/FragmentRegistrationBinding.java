/*
 * Inflates the activity_help layout, whatever the class name suggests, and binds its back button,
 * three topic buttons and the RecyclerView of answers. inflate produces the view tree and passes
 * it to bind, which looks up the five children in a fixed order and stops at the first one not
 * found. Click handling and filling the list are left to whoever holds this binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the FAQ screen (layout activity_help): back, the matches / chats / visitors tabs and the answers list.
 */
public final class FragmentRegistrationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final Button matchesHelp;

  @NonNull
  public final Button chatsHelp;

  @NonNull
  public final Button visitorsHelp;

  @NonNull
  public final RecyclerView helpRecycler;

  public FragmentRegistrationBinding(@NonNull ConstraintLayout rootView, @NonNull Button back, @NonNull Button matchesHelp, @NonNull Button chatsHelp, @NonNull Button visitorsHelp, @NonNull RecyclerView helpRecycler) {
    this.rootView = rootView;
    this.back = back;
    this.matchesHelp = matchesHelp;
    this.chatsHelp = chatsHelp;
    this.visitorsHelp = visitorsHelp;
    this.helpRecycler = helpRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout bound here is activity_help, so renaming or splitting that layout must be matched
    // both here and in the ids looked up below.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookup order is back, matchesHelp, chatsHelp, visitorsHelp, helpRecycler; only the first
      // absent view is reported, even if several are missing.
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.matchesHelp;
      Button matchesHelp = ViewBindings.findChildViewById(rootView, id);
      if (matchesHelp == null) {
        break missingId;
      }

      id = R.id.chatsHelp;
      Button chatsHelp = ViewBindings.findChildViewById(rootView, id);
      if (chatsHelp == null) {
        break missingId;
      }

      id = R.id.visitorsHelp;
      Button visitorsHelp = ViewBindings.findChildViewById(rootView, id);
      if (visitorsHelp == null) {
        break missingId;
      }

      id = R.id.helpRecycler;
      RecyclerView helpRecycler = ViewBindings.findChildViewById(rootView, id);
      if (helpRecycler == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; the root must be a ConstraintLayout
      // or the cast throws.
      return new FragmentRegistrationBinding((ConstraintLayout) rootView, back, matchesHelp, chatsHelp, visitorsHelp, helpRecycler);
    }
    // Example: with chatsHelp missing, id equals R.id.chatsHelp here and the exception text ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
