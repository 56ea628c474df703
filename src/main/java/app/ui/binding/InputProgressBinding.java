/*
 * Plain holder for the views of the photo reply dialog, filled only through its constructor
 * because no inflate or bind method exists here; getRoot hands back the ScrollView root.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

/**
 * Views of the photo reply dialog (layout dialog_post_comment): the caption field, its progress
 * bar, the picture and the two buttons.
 */
public final class InputProgressBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button neverMindTopic;

  @NonNull
  public final Button postTopicButton;

  @NonNull
  public final ImageView topicImage;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameter order differs from field order: progressBar comes before editText, so positional
   * calls must follow this signature.
   */
  public InputProgressBinding(@NonNull ScrollView rootView, @NonNull Button neverMindTopic,
      @NonNull Button postTopicButton, @NonNull ImageView topicImage,
      @NonNull ProgressBar progressBar, @NonNull EditText editText) {
    this.rootView = rootView;
    this.neverMindTopic = neverMindTopic;
    this.postTopicButton = postTopicButton;
    this.topicImage = topicImage;
    this.editText = editText;
    this.progressBar = progressBar;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
