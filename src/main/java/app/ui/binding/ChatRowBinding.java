/*
 * Keeps the views of one chat-list row as final fields so they can be reached without repeated
 * lookups. There is no inflate or bind here. The constructor only stores what it is given, and the
 * @NonNull annotations are not enforced at run time. Nothing therefore checks that the views are
 * non-null or belong to the same row.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.minerel.minerel.ui.IconTextView;

/**
 * Binding for one row of the chats list (layout chatrecyclerview_item_row). ChatListAdapter looks
 * the views up itself and builds it with the constructor.
 */
public final class ChatRowBinding {
  /**
   * rootView stays private; callers reach it through getRoot, which returns the same
   * ConstraintLayout that was passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView asl;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final IconTextView onlineBG;

  @NonNull
  public final IconTextView onlineFG;

  @NonNull
  public final IconTextView openIcon;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView timeStamp;

  @NonNull
  public final TextView unreadText;

  /**
   * view3 is typed only as View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View view3;

  public ChatRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView asl, @NonNull TextView displayName,
      @NonNull TextView messageText, @NonNull IconTextView onlineBG, @NonNull IconTextView onlineFG,
      @NonNull IconTextView openIcon, @NonNull ImageView profilePicture, @NonNull TextView timeStamp,
      @NonNull TextView unreadText, @NonNull View view3) {
    this.rootView = rootView;
    this.asl = asl;
    this.displayName = displayName;
    this.messageText = messageText;
    this.onlineBG = onlineBG;
    this.onlineFG = onlineFG;
    this.openIcon = openIcon;
    this.profilePicture = profilePicture;
    this.timeStamp = timeStamp;
    this.unreadText = unreadText;
    this.view3 = view3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
