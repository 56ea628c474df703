/*
 * Wraps the conversation layout's child views as final fields, so the screen can reach the header,
 * call controls, thread list, quote bar, media panel and input row without lookups of its own.
 * inflate always inflates detached and then calls bind. bind looks up the 41 required children one
 * by one in field order and stops at the first absent one with a NullPointerException naming it.
 * Once built, the binding holds no other state: every field refers to a view inside the tree
 * returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the conversation screen (layout activity_conversation): the thread list (recyclerView), the input row, the quote bar,
 * the GIF/sticker/meme panel (its results in messageList) and the call controls.
 */
public final class ConversationBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * container is never looked up; bind passes rootView for it as well, so container and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button back;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  /**
   * onlineIndicator is typed only as View, so any widget carrying that id binds here, and callers
   * get only View methods on it without a cast.
   */
  @NonNull
  public final View onlineIndicator;

  @NonNull
  public final TextView onlineStatus;

  @NonNull
  public final TextView timeSince;

  /**
   * A TextClock keeps its own text current as time passes, so callers configure it rather than set
   * its text.
   */
  @NonNull
  public final TextClock theirClock;

  @NonNull
  public final Button phoneCallButton;

  @NonNull
  public final Button videoCallButton;

  @NonNull
  public final Button moreButton;

  @NonNull
  public final LinearLayout callControls;

  @NonNull
  public final Button speakerButton;

  @NonNull
  public final TextView speakerLabel;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final Button phoneButton;

  @NonNull
  public final TextView disconnectedView;

  /**
   * Typed as ConstraintLayout, so the view with this id must be one for the cast in bind to
   * succeed.
   */
  @NonNull
  public final ConstraintLayout chatsConstraintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Named after its id; bind looks it up as R.id.progressBar1.
   */
  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final LinearLayout quoteLayout;

  @NonNull
  public final TextView quoteName;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final Button unquoteButton;

  @NonNull
  public final LinearLayout mediaPanel;

  @NonNull
  public final ImageView searchProviderIcon;

  @NonNull
  public final EditText gifSearchInput;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView gifStatusView;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final Button quickSettingsButton;

  @NonNull
  public final Button skipMessageButton;

  @NonNull
  public final Button messageModeButton;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final Button sendGIF;

  @NonNull
  public final Button sendPicture;

  @NonNull
  public final LinearLayout inputRow;

  @NonNull
  public final EditText messageInput;

  /**
   * send and sendButton are two distinct Buttons with their own ids; bind looks up sendButton
   * first.
   */
  @NonNull
  public final Button send;

  /**
   * The constructor stores its arguments without checks; a direct caller passing null gets a
   * binding with a null field. Many parameters share a type, so a swapped order would still
   * compile. bind's final call must therefore keep this exact order.
   */
  public ConversationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull Button back, @NonNull ImageView profilePicture, @NonNull TextView userName, @NonNull TextView titleText, @NonNull TextView statusText, @NonNull View onlineIndicator, @NonNull TextView onlineStatus, @NonNull TextView timeSince, @NonNull TextClock theirClock, @NonNull Button phoneCallButton, @NonNull Button videoCallButton, @NonNull Button moreButton, @NonNull LinearLayout callControls, @NonNull Button speakerButton, @NonNull TextView speakerLabel, @NonNull TextView phoneText, @NonNull Button phoneButton, @NonNull TextView disconnectedView, @NonNull ConstraintLayout chatsConstraintLayout, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar1, @NonNull LinearLayout quoteLayout, @NonNull TextView quoteName, @NonNull TextView quoteText, @NonNull Button unquoteButton, @NonNull LinearLayout mediaPanel, @NonNull ImageView searchProviderIcon, @NonNull EditText gifSearchInput, @NonNull ImageButton imageButton, @NonNull TextView gifStatusView, @NonNull RecyclerView messageList, @NonNull Button sendButton, @NonNull Button quickSettingsButton, @NonNull Button skipMessageButton, @NonNull Button messageModeButton, @NonNull LinearLayout actionRow, @NonNull Button sendGIF, @NonNull Button sendPicture, @NonNull LinearLayout inputRow, @NonNull EditText messageInput, @NonNull Button send) {
    this.rootView = rootView;
    this.container = container;
    this.back = back;
    this.profilePicture = profilePicture;
    this.userName = userName;
    this.titleText = titleText;
    this.statusText = statusText;
    this.onlineIndicator = onlineIndicator;
    this.onlineStatus = onlineStatus;
    this.timeSince = timeSince;
    this.theirClock = theirClock;
    this.phoneCallButton = phoneCallButton;
    this.videoCallButton = videoCallButton;
    this.moreButton = moreButton;
    this.callControls = callControls;
    this.speakerButton = speakerButton;
    this.speakerLabel = speakerLabel;
    this.phoneText = phoneText;
    this.phoneButton = phoneButton;
    this.disconnectedView = disconnectedView;
    this.chatsConstraintLayout = chatsConstraintLayout;
    this.recyclerView = recyclerView;
    this.progressBar1 = progressBar1;
    this.quoteLayout = quoteLayout;
    this.quoteName = quoteName;
    this.quoteText = quoteText;
    this.unquoteButton = unquoteButton;
    this.mediaPanel = mediaPanel;
    this.searchProviderIcon = searchProviderIcon;
    this.gifSearchInput = gifSearchInput;
    this.imageButton = imageButton;
    this.gifStatusView = gifStatusView;
    this.messageList = messageList;
    this.sendButton = sendButton;
    this.quickSettingsButton = quickSettingsButton;
    this.skipMessageButton = skipMessageButton;
    this.messageModeButton = messageModeButton;
    this.actionRow = actionRow;
    this.sendGIF = sendGIF;
    this.sendPicture = sendPicture;
    this.inputRow = inputRow;
    this.messageInput = messageInput;
    this.send = send;
  }

  /**
   * Returns the LinearLayout passed as rootView, which is the same object as container when built
   * by bind.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from one and is attached
   * nowhere; the caller must add it, for example with setContentView(getRoot()).
   */
  @NonNull
  public static ConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters unless attachToParent is true; in that case it must
   * be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than parent, which is what bind
    // expects as rootView; adding it by hand afterwards gives the same result either way.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind can also wrap a view inflated elsewhere, as long as it is this layout's root and its
   * children carry the expected ids.
   */
  @NonNull
  public static ConversationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labelled block turns every failed lookup into a break that lands on the error code with
    // id still set to the failed lookup; only when all 41 succeed does the return inside the block
    // run.
    missingId: {
      // Lookups run in field order, so only the first absent child is reported. For example, with
      // both quoteName and send missing, the message names quoteName, and send is never looked up.
      id = R.id.back;
      // findChildViewById is generic, so its result is cast to Button at this assignment; a child
      // with this id but a different widget type throws ClassCastException here instead of the
      // missing-view error.
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.profilePicture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.onlineIndicator;
      View onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      id = R.id.onlineStatus;
      TextView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.timeSince;
      TextView timeSince = ViewBindings.findChildViewById(rootView, id);
      if (timeSince == null) {
        break missingId;
      }

      id = R.id.theirClock;
      TextClock theirClock = ViewBindings.findChildViewById(rootView, id);
      if (theirClock == null) {
        break missingId;
      }

      id = R.id.phoneCallButton;
      Button phoneCallButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallButton == null) {
        break missingId;
      }

      id = R.id.videoCallButton;
      Button videoCallButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCallButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.callControls;
      LinearLayout callControls = ViewBindings.findChildViewById(rootView, id);
      if (callControls == null) {
        break missingId;
      }

      id = R.id.speakerButton;
      Button speakerButton = ViewBindings.findChildViewById(rootView, id);
      if (speakerButton == null) {
        break missingId;
      }

      id = R.id.speakerLabel;
      TextView speakerLabel = ViewBindings.findChildViewById(rootView, id);
      if (speakerLabel == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.phoneButton;
      Button phoneButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneButton == null) {
        break missingId;
      }

      id = R.id.disconnectedView;
      TextView disconnectedView = ViewBindings.findChildViewById(rootView, id);
      if (disconnectedView == null) {
        break missingId;
      }

      id = R.id.chatsConstraintLayout;
      ConstraintLayout chatsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatsConstraintLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // recyclerView and messageList are separate RecyclerViews found by separate ids. Because
      // both share a type, swapping their ids in the layout would still bind, with each list in
      // the other's field.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.quoteLayout;
      LinearLayout quoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (quoteLayout == null) {
        break missingId;
      }

      id = R.id.quoteName;
      TextView quoteName = ViewBindings.findChildViewById(rootView, id);
      if (quoteName == null) {
        break missingId;
      }

      id = R.id.quoteText;
      TextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.unquoteButton;
      Button unquoteButton = ViewBindings.findChildViewById(rootView, id);
      if (unquoteButton == null) {
        break missingId;
      }

      id = R.id.mediaPanel;
      LinearLayout mediaPanel = ViewBindings.findChildViewById(rootView, id);
      if (mediaPanel == null) {
        break missingId;
      }

      id = R.id.searchProviderIcon;
      ImageView searchProviderIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchProviderIcon == null) {
        break missingId;
      }

      id = R.id.gifSearchInput;
      EditText gifSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (gifSearchInput == null) {
        break missingId;
      }

      id = R.id.imageButton;
      // ImageButton is not a Button, so a plain Button carrying this id fails the cast here.
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.gifStatusView;
      TextView gifStatusView = ViewBindings.findChildViewById(rootView, id);
      if (gifStatusView == null) {
        break missingId;
      }

      id = R.id.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.quickSettingsButton;
      Button quickSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (quickSettingsButton == null) {
        break missingId;
      }

      id = R.id.skipMessageButton;
      Button skipMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (skipMessageButton == null) {
        break missingId;
      }

      id = R.id.messageModeButton;
      Button messageModeButton = ViewBindings.findChildViewById(rootView, id);
      if (messageModeButton == null) {
        break missingId;
      }

      id = R.id.actionRow;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.sendGIF;
      Button sendGIF = ViewBindings.findChildViewById(rootView, id);
      if (sendGIF == null) {
        break missingId;
      }

      id = R.id.sendPicture;
      Button sendPicture = ViewBindings.findChildViewById(rootView, id);
      if (sendPicture == null) {
        break missingId;
      }

      id = R.id.inputRow;
      LinearLayout inputRow = ViewBindings.findChildViewById(rootView, id);
      if (inputRow == null) {
        break missingId;
      }

      id = R.id.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.send;
      // send is the last lookup; passing it means every required child was present.
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout twice, once for rootView and once for container, and the
      // cast throws ClassCastException if the layout root is another type. The remaining arguments
      // follow the constructor's parameter order exactly.
      return new ConversationBinding((LinearLayout) rootView, (LinearLayout) rootView, back, profilePicture, userName, titleText, statusText, onlineIndicator, onlineStatus, timeSince, theirClock, phoneCallButton, videoCallButton, moreButton, callControls, speakerButton, speakerLabel, phoneText, phoneButton, disconnectedView, chatsConstraintLayout, recyclerView, progressBar1, quoteLayout, quoteName, quoteText, unquoteButton, mediaPanel, searchProviderIcon, gifSearchInput, imageButton, gifStatusView, messageList, sendButton, quickSettingsButton, skipMessageButton, messageModeButton, actionRow, sendGIF, sendPicture, inputRow, messageInput, send);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
