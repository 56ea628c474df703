/*
 * Holds the notice's scrolling root and its three controls as typed fields. With no inflate or
 * bind, nothing is looked up or checked here, and getRoot returns exactly the ScrollView passed to
 * the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import androidx.annotation.NonNull;

/**
 * Binding for the "conversation removed" notice (layout activity_conversation_gone).
 * MissingConversationActivity looks the views up itself and builds it with the constructor.
 */
public final class ActivityConversationGoneBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as a plain View, so callers can use only View methods on it without a cast.
   */
  @NonNull
  public final View backButton;

  @NonNull
  public final Button keepShowingButton;

  @NonNull
  public final Button stopShowingButton;

  public ActivityConversationGoneBinding(@NonNull ScrollView rootView, @NonNull View backButton,
      @NonNull Button keepShowingButton, @NonNull Button stopShowingButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.keepShowingButton = keepShowingButton;
    this.stopShowingButton = stopShowingButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
