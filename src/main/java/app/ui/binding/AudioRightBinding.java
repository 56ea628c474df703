/*
 * Wraps the user's own audio message row: a holder frame, a snapshot image, a play button and two
 * time texts. inflate loads the row layout, optionally adds it to a parent, and hands the root to
 * bind. bind resolves the five children in a fixed order and creates the binding only if all of
 * them are found; otherwise it throws for the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the user's own audio message row (layout row_audio_right).
 */
public final class AudioRightBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout holderFrame;

  @NonNull
  public final ImageView audioSnapshot;

  @NonNull
  public final Button playButton;

  @NonNull
  public final TextView playTimeDuration;

  @NonNull
  public final TextView playTimeText;

  /**
   * playTimeDuration and playTimeText are both TextViews, so their positions must match bind's
   * call; the compiler would not catch a swap.
   */
  public AudioRightBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout holderFrame, @NonNull ImageView audioSnapshot, @NonNull Button playButton, @NonNull TextView playTimeDuration, @NonNull TextView playTimeText) {
    this.rootView = rootView;
    this.holderFrame = holderFrame;
    this.audioSnapshot = audioSnapshot;
    this.playButton = playButton;
    this.playTimeDuration = playTimeDuration;
    this.playTimeText = playTimeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row; the caller must add getRoot() to a container before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row root, not the parent. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.row_audio_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRightBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.holderFrame;
      LinearLayout holderFrame = ViewBindings.findChildViewById(rootView, id);
      if (holderFrame == null) {
        break missingId;
      }

      id = R.id.audioSnapshot;
      ImageView audioSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (audioSnapshot == null) {
        break missingId;
      }

      // Example: a layout without playButton passes the holderFrame and audioSnapshot checks, then
      // breaks here, and the message names playButton.
      id = R.id.playButton;
      Button playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playTimeDuration;
      TextView playTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (playTimeDuration == null) {
        break missingId;
      }

      id = R.id.playTimeText;
      TextView playTimeText = ViewBindings.findChildViewById(rootView, id);
      if (playTimeText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, the type getRoot returns, or this cast throws.
      return new AudioRightBinding((ConstraintLayout) rootView, holderFrame, audioSnapshot, playButton, playTimeDuration, playTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
