/*
 * Holds direct references to the views of the edit_profile layout, so callers can reach them
 * without looking each one up. A binding comes from inflate, which builds the layout and hands its
 * top view to bind, or from bind alone on a view already built from that layout. bind finds all
 * ten required children before it calls the constructor, so no field is ever left null. If any
 * child is absent, bind throws rather than return a partial binding. The root must be a
 * ConstraintLayout, because bind casts it to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.minerel.minerel.R;

/**
 * Binding for the edit-profile screen (layout edit_profile): the profile, photos and preview tabs over
 * their pager, back and save, and the profile-length card.
 */
public final class EditProfileBinding {
  /**
   * Private and final, set once by the constructor and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final Button preferences;

  @NonNull
  public final Button questionnaire;

  @NonNull
  public final Button preview;

  @NonNull
  public final Button save;

  @NonNull
  public final ProgressBar savingProgressBar;

  @NonNull
  public final LinearLayout profileLengthCard;

  @NonNull
  public final ProgressBar profileLengthBar;

  @NonNull
  public final TextView profileLengthText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores the views as given, with no checks. Only bind guarantees that each one is non-null and
   * comes from the same inflated tree.
   */
  public EditProfileBinding(@NonNull ConstraintLayout rootView, @NonNull Button back, @NonNull Button preferences, @NonNull Button questionnaire, @NonNull Button preview, @NonNull Button save, @NonNull ProgressBar savingProgressBar, @NonNull LinearLayout profileLengthCard, @NonNull ProgressBar profileLengthBar, @NonNull TextView profileLengthText, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.preferences = preferences;
    this.questionnaire = questionnaire;
    this.preview = preview;
    this.save = save;
    this.savingProgressBar = savingProgressBar;
    this.profileLengthCard = profileLengthCard;
    this.profileLengthBar = profileLengthBar;
    this.profileLengthText = profileLengthText;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the top view gets no layout params from a container and is not
   * attached anywhere. The caller has to add it itself.
   */
  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view. With true, the inflater would return
    // parent instead, and bind would then search and cast the wrong view. A non-null parent still
    // supplies layout params for the new view.
    View root = inflater.inflate(R.layout.edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from edit_profile. A root of another type passes every lookup and
   * then fails the cast with ClassCastException.
   */
  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the view just
    // sought, which skips the return at the end of the block.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.preferences;
      Button preferences = ViewBindings.findChildViewById(rootView, id);
      if (preferences == null) {
        break missingId;
      }

      id = R.id.questionnaire;
      Button questionnaire = ViewBindings.findChildViewById(rootView, id);
      if (questionnaire == null) {
        break missingId;
      }

      id = R.id.preview;
      Button preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.savingProgressBar;
      ProgressBar savingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (savingProgressBar == null) {
        break missingId;
      }

      id = R.id.profileLengthCard;
      LinearLayout profileLengthCard = ViewBindings.findChildViewById(rootView, id);
      if (profileLengthCard == null) {
        break missingId;
      }

      id = R.id.profileLengthBar;
      ProgressBar profileLengthBar = ViewBindings.findChildViewById(rootView, id);
      if (profileLengthBar == null) {
        break missingId;
      }

      id = R.id.profileLengthText;
      TextView profileLengthText = ViewBindings.findChildViewById(rootView, id);
      if (profileLengthText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new EditProfileBinding((ConstraintLayout) rootView, back, preferences, questionnaire, preview, save, savingProgressBar, profileLengthCard, profileLengthBar, profileLengthText, viewPager);
    }
    // Example: if back and preferences are found but questionnaire is not, id is
    // R.id.questionnaire here. The message then ends with its full resource name, of the form
    // package:id/questionnaire.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
