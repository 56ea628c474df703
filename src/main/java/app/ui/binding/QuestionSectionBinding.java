/*
 * Holds typed references to the seven children of the rv_question_holder row: a title text, a
 * dealbreaker button and five mood buttons. inflate creates the tree and delegates to bind, which
 * looks up each child in turn and builds the holder only when all seven are present. No field of a
 * built instance can be null. The fields are final, so a holder always points at the views of the
 * one tree it was bound to.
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
 * Binding for a questionnaire value row (layout rv_question_holder): its label and the dealbreaker
 * and five mood buttons.
 */
public final class QuestionSectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialIconTextButton dealbreakerIcon;

  @NonNull
  public final MaterialIconTextButton happyButton;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final MaterialIconTextButton neutralButton;

  @NonNull
  public final MaterialIconTextButton unhappyButton;

  @NonNull
  public final MaterialIconTextButton veryHappyButton;

  @NonNull
  public final MaterialIconTextButton veryUnhappyButton;

  /**
   * Stores the references exactly as given, without any lookup; bind is the path that checks each
   * view exists in the tree.
   */
  public QuestionSectionBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialIconTextButton dealbreakerIcon, @NonNull MaterialIconTextButton happyButton, @NonNull TextView headerTitle, @NonNull MaterialIconTextButton neutralButton, @NonNull MaterialIconTextButton unhappyButton, @NonNull MaterialIconTextButton veryHappyButton, @NonNull MaterialIconTextButton veryUnhappyButton) {
    this.rootView = rootView;
    this.dealbreakerIcon = dealbreakerIcon;
    this.happyButton = happyButton;
    this.headerTitle = headerTitle;
    this.neutralButton = neutralButton;
    this.unhappyButton = unhappyButton;
    this.veryHappyButton = veryHappyButton;
    this.veryUnhappyButton = veryUnhappyButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionSectionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The false attachToRoot argument makes inflate return the row's root instead of parent, which
    // is what bind needs. The attach, if asked for, is done on the next lines and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.rv_question_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups go in a fixed order and stop at the first miss, so only that id is reported. If
      // both happyButton and neutralButton were absent, the message would name happyButton, and
      // neutralButton would never be searched.
      id = R.id.dealbreakerIcon;
      MaterialIconTextButton dealbreakerIcon = ViewBindings.findChildViewById(rootView, id);
      if (dealbreakerIcon == null) {
        break missingId;
      }

      id = R.id.happyButton;
      MaterialIconTextButton happyButton = ViewBindings.findChildViewById(rootView, id);
      if (happyButton == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.neutralButton;
      MaterialIconTextButton neutralButton = ViewBindings.findChildViewById(rootView, id);
      if (neutralButton == null) {
        break missingId;
      }

      id = R.id.unhappyButton;
      MaterialIconTextButton unhappyButton = ViewBindings.findChildViewById(rootView, id);
      if (unhappyButton == null) {
        break missingId;
      }

      id = R.id.veryHappyButton;
      MaterialIconTextButton veryHappyButton = ViewBindings.findChildViewById(rootView, id);
      if (veryHappyButton == null) {
        break missingId;
      }

      id = R.id.veryUnhappyButton;
      MaterialIconTextButton veryUnhappyButton = ViewBindings.findChildViewById(rootView, id);
      if (veryUnhappyButton == null) {
        break missingId;
      }

      // The root is cast only once all seven children are found, so a wrong root type shows up as
      // ClassCastException rather than the missing-view message.
      return new QuestionSectionBinding((ConstraintLayout) rootView, dealbreakerIcon, happyButton, headerTitle, neutralButton, unhappyButton, veryHappyButton, veryUnhappyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
