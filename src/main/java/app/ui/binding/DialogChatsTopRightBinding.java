/*
 * Stores the chats-tab dialog's views as fields, with no inflating or lookups of its own; the
 * constructor takes every view plus an int variant. Nothing here reads variant, so its meaning is
 * set entirely by the code that creates the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for the chats tab's top-right dialog (layout dialog_chats_top_right): sort order, show-sent
 * switch, message search, archived chats, privacy and Done. MainTopRightClickListener looks the
 * views up itself and builds it; variant records which constructor call built it.
 */
public final class DialogChatsTopRightBinding {
  // Tells which caller built this binding.
  public final int variant;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * doneChats and viewArchivedChats are typed only as View, so callers get only View methods such
   * as setOnClickListener on them without a cast.
   */
  @NonNull
  public final View doneChats;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Spinner orderSpinner;

  @NonNull
  public final Button privacyButton;

  @NonNull
  public final SearchView searchMessages;

  @NonNull
  public final Switch showSent;

  @NonNull
  public final View viewArchivedChats;

  public DialogChatsTopRightBinding(@NonNull ConstraintLayout rootView, @NonNull View doneChats,
      @NonNull ConstraintLayout layout, @NonNull Spinner orderSpinner, @NonNull Button privacyButton,
      @NonNull SearchView searchMessages, @NonNull Switch showSent, @NonNull View viewArchivedChats,
      int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.doneChats = doneChats;
    this.layout = layout;
    this.orderSpinner = orderSpinner;
    this.privacyButton = privacyButton;
    this.searchMessages = searchMessages;
    this.showSent = showSent;
    this.viewArchivedChats = viewArchivedChats;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
