/*
 * Gathers the squad-add dialog's views for callers. inflate builds layout dialog_squad_add
 * detached, checks each required child in turn and passes the found views to the constructor. The
 * public rootView field and getRoot expose the same ConstraintLayout. Lookup IDs and field names
 * differ in places: neverMind fills neverMindButton and startChat fills startChatButton. The first
 * missing ID ends inflate with a NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

public final class SquadAddDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aiProgressBar;

  @NonNull
  public final RecyclerView candidatesRecyclerView;

  @NonNull
  public final RecyclerView currentRecyclerView;

  @NonNull
  public final Button neverMindButton;

  @NonNull
  public final TextView squadAddTitle;

  @NonNull
  public final TextView squadParticipants;

  @NonNull
  public final Button startChatButton;

  /**
   * The two RecyclerView parameters share a type, so swapping candidatesRecyclerView and
   * currentRecyclerView in a call compiles and binds each list to the other's field.
   */
  public SquadAddDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar aiProgressBar, @NonNull RecyclerView candidatesRecyclerView,
      @NonNull RecyclerView currentRecyclerView, @NonNull Button neverMind,
      @NonNull TextView squadAddTitle,
      @NonNull TextView squadParticipants, @NonNull Button startChat) {
    this.rootView = rootView;
    this.aiProgressBar = aiProgressBar;
    this.candidatesRecyclerView = candidatesRecyclerView;
    this.currentRecyclerView = currentRecyclerView;
    this.neverMindButton = neverMind;
    this.squadAddTitle = squadAddTitle;
    this.squadParticipants = squadParticipants;
    this.startChatButton = startChat;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SquadAddDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, so layout_ attributes on its XML root are not
    // applied until a caller adds it to a parent.
    View rootView = inflater.inflate(R.layout.dialog_squad_add, null, false);
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.aiProgressBar;
      // The generic result is cast to ProgressBar at assignment; a view of another class under
      // this ID throws ClassCastException, not the missing-view error.
      ProgressBar aiProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (aiProgressBar == null) {
        break missingId;
      }

      id = R.id.candidatesRecyclerView;
      RecyclerView candidatesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (candidatesRecyclerView == null) {
        break missingId;
      }

      // Casting between lookups means a root that is not a ConstraintLayout fails with
      // ClassCastException only once the first two children have been found.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.currentRecyclerView;
      RecyclerView currentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (currentRecyclerView == null) {
        break missingId;
      }

      id = R.id.neverMind;
      Button neverMind = ViewBindings.findChildViewById(rootView, id);
      if (neverMind == null) {
        break missingId;
      }

      // squadAddText must exist for inflate to succeed, though the constructor takes no argument
      // for it and the binding keeps no reference to it.
      id = R.id.squadAddText;
      TextView squadAddText = ViewBindings.findChildViewById(rootView, id);
      if (squadAddText == null) {
        break missingId;
      }

      id = R.id.squadAddTitle;
      TextView squadAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (squadAddTitle == null) {
        break missingId;
      }

      id = R.id.squadParticipants;
      TextView squadParticipants = ViewBindings.findChildViewById(rootView, id);
      if (squadParticipants == null) {
        break missingId;
      }

      id = R.id.startChat;
      Button startChat = ViewBindings.findChildViewById(rootView, id);
      if (startChat == null) {
        break missingId;
      }

      return new SquadAddDialogBinding(constraintLayout, aiProgressBar, candidatesRecyclerView,
          currentRecyclerView, neverMind, squadAddTitle, squadParticipants, startChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
