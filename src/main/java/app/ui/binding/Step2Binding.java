/*
 * Binds the step2 layout: a ScrollView root holding four AppCompatButton gender choices, a
 * DatePicker, a note TextView and a next Button. inflate builds the view tree, and bind resolves
 * the seven children in order, throwing for the first one missing. The next button is stored
 * twice, under next and continueButton, so code can reach it by either name, and both always point
 * to one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the birth date and gender step of sign-up (layout step2).
 */
public final class Step2Binding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton checkCouple;

  @NonNull
  public final AppCompatButton checkMan;

  @NonNull
  public final AppCompatButton checkOther;

  @NonNull
  public final AppCompatButton checkWoman;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TextView genderNote;

  /**
   * Same object as continueButton; both fields are final, so they cannot drift apart after
   * construction.
   */
  @NonNull
  public final Button next;

  /**
   * The next button under the name the gender buttons' listener (MultiActionClickListener) uses.
   */
  @NonNull
  public final Button continueButton;

  /**
   * Takes seven views but fills eight fields, because continueButton is assigned from the next
   * argument instead of being passed separately.
   */
  public Step2Binding(@NonNull ScrollView rootView, @NonNull AppCompatButton checkCouple, @NonNull AppCompatButton checkMan, @NonNull AppCompatButton checkOther, @NonNull AppCompatButton checkWoman, @NonNull DatePicker datePicker, @NonNull TextView genderNote, @NonNull Button next) {
    this.rootView = rootView;
    this.checkCouple = checkCouple;
    this.checkMan = checkMan;
    this.checkOther = checkOther;
    this.checkWoman = checkWoman;
    this.datePicker = datePicker;
    this.genderNote = genderNote;
    this.next = next;
    this.continueButton = next;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static Step2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the inflater builds the ScrollView root without layout parameters
    // derived from a parent and never attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Step2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always returns the layout root here because attachToRoot is false.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Step2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // If checkMan is the first id the layout lacks, the break runs with id equal to R.id.checkMan
    // and the message names it. This holds even when later ids such as datePicker are absent too.
    missingId: {
      id = R.id.checkCouple;
      AppCompatButton checkCouple = ViewBindings.findChildViewById(rootView, id);
      if (checkCouple == null) {
        break missingId;
      }

      id = R.id.checkMan;
      AppCompatButton checkMan = ViewBindings.findChildViewById(rootView, id);
      if (checkMan == null) {
        break missingId;
      }

      id = R.id.checkOther;
      AppCompatButton checkOther = ViewBindings.findChildViewById(rootView, id);
      if (checkOther == null) {
        break missingId;
      }

      id = R.id.checkWoman;
      AppCompatButton checkWoman = ViewBindings.findChildViewById(rootView, id);
      if (checkWoman == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.genderNote;
      TextView genderNote = ViewBindings.findChildViewById(rootView, id);
      if (genderNote == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; the constructor then aliases next into
      // continueButton.
      return new Step2Binding((ScrollView) rootView, checkCouple, checkMan, checkOther, checkWoman, datePicker, genderNote, next);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
