package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Binding for the new-topic form the main screen shows on the Social tab: the views that show an
 * attached photo or recorded audio snippet.
 */
public final class MainContentBinding {
  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final TextView audioLabel;

  @NonNull
  public final View micButton;

  @NonNull
  public final View recordButton;

  @NonNull
  public final View sendButton;

  @NonNull
  public final ImageView photoView;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final TextView hintText;

  public MainContentBinding(@NonNull ImageView audioIcon, @NonNull TextView audioLabel,
      @NonNull View micButton, @NonNull View recordButton, @NonNull View sendButton,
      @NonNull ImageView photoView, @NonNull View placeholderView, @NonNull TextView hintText) {
    this.audioIcon = audioIcon;
    this.audioLabel = audioLabel;
    this.micButton = micButton;
    this.recordButton = recordButton;
    this.sendButton = sendButton;
    this.photoView = photoView;
    this.placeholderView = placeholderView;
    this.hintText = hintText;
  }
}
