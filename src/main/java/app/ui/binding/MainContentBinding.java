/*
 * Turns dialog_post_topic into a binding over its sixteen children: text inputs, a spinner and a
 * checkbox, photo and audio views, record controls, an error line, a progress bar, and the post
 * and cancel buttons. Both inflate overloads pass the root to bind, which checks every child in
 * order and throws at the first one absent. A constructed binding therefore never holds a null
 * view. Callers reach the views through the public fields and the ScrollView through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * The new-topic form of the social tab (layout dialog_post_topic): title, text, tag, anonymous, an attached photo or recorded audio snippet, and post.
 */
public final class MainContentBinding {
  private final ScrollView rootView;

  public final EditText titleInput;
  public final EditText bodyInput;
  public final Spinner topicSpinner;
  public final CheckBox anonymousCheckbox;
  /**
   * placeholderView, sendButton, micButton and recordButton are typed as plain View, so their
   * lookups accept any view class under those ids.
   */
  public final View placeholderView;
  public final ImageView photoView;
  public final TextView hintText;
  public final View sendButton;
  public final ImageView audioIcon;
  public final TextView audioLabel;
  public final View micButton;
  public final View recordButton;
  public final TextView errorText;
  public final ProgressBar progressBar;
  /**
   * postButton and cancelButton are bound from ids whose names differ from the field names; see
   * the last two lookups in bind.
   */
  public final Button postButton;
  public final Button cancelButton;

  /**
   * Assigns fields by position with no checks, so argument order must match the parameter list;
   * bind passes them in the same order it looked them up.
   */
  public MainContentBinding(ScrollView rootView, EditText titleInput, EditText bodyInput, Spinner topicSpinner, CheckBox anonymousCheckbox, View placeholderView, ImageView photoView, TextView hintText, View sendButton, ImageView audioIcon, TextView audioLabel, View micButton, View recordButton, TextView errorText, ProgressBar progressBar, Button postButton, Button cancelButton) {
    this.rootView = rootView;
    this.titleInput = titleInput;
    this.bodyInput = bodyInput;
    this.topicSpinner = topicSpinner;
    this.anonymousCheckbox = anonymousCheckbox;
    this.placeholderView = placeholderView;
    this.photoView = photoView;
    this.hintText = hintText;
    this.sendButton = sendButton;
    this.audioIcon = audioIcon;
    this.audioLabel = audioLabel;
    this.micButton = micButton;
    this.recordButton = recordButton;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.postButton = postButton;
    this.cancelButton = cancelButton;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static MainContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the ScrollView root itself; it
    // joins the parent only through the addView below.
    View root = inflater.inflate(R.layout.dialog_post_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainContentBinding bind(View rootView) {
    // id tracks the view being looked up, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.titleInput;
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }
      id = R.id.bodyInput;
      EditText bodyInput = ViewBindings.findChildViewById(rootView, id);
      if (bodyInput == null) {
        break missingId;
      }
      id = R.id.topicSpinner;
      Spinner topicSpinner = ViewBindings.findChildViewById(rootView, id);
      if (topicSpinner == null) {
        break missingId;
      }
      id = R.id.anonymousCheckbox;
      CheckBox anonymousCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (anonymousCheckbox == null) {
        break missingId;
      }
      id = R.id.placeholderView;
      // Any view class passes here, since the local is typed View; only presence is checked.
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }
      id = R.id.photoView;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }
      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = R.id.sendButton;
      View sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }
      id = R.id.audioIcon;
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }
      id = R.id.audioLabel;
      TextView audioLabel = ViewBindings.findChildViewById(rootView, id);
      if (audioLabel == null) {
        break missingId;
      }
      id = R.id.micButton;
      View micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }
      id = R.id.recordButton;
      View recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Field and id names differ here: the view under R.id.postTopicButton is stored as
      // postButton, so searching the layout for postButton finds nothing.
      id = R.id.postTopicButton;
      Button postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }
      // Likewise, R.id.neverMindTopic is stored as cancelButton, and a missing view here is
      // reported as neverMindTopic, not cancelButton.
      id = R.id.neverMindTopic;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      // Reached only after all sixteen lookups succeed; the cast requires the layout root to be a
      // ScrollView.
      return new MainContentBinding((ScrollView) rootView, titleInput, bodyInput, topicSpinner, anonymousCheckbox, placeholderView, photoView, hintText, sendButton, audioIcon, audioLabel, micButton, recordButton, errorText, progressBar, postButton, cancelButton);
    }
    // For example, a layout missing both audioIcon and progressBar stops at audioIcon, and the
    // exception names that resource alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
