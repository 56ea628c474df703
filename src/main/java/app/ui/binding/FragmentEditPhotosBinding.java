/*
 * Wraps the fragment_edit_photos layout, whose top view is a ScrollView, and exposes its
 * twenty-one required children as final fields. The picture slots and their delete controls come
 * in matched pairs, picture1 with picDelete1 through picture6 with picDelete6. They are held as
 * separate fields rather than arrays, so code that walks the slots must name each one. inflate
 * builds the tree and calls bind. bind resolves every child in declaration order and only then
 * constructs the binding, so any binding in hand has every view present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.minerel.minerel.R;

/**
 * Binding for the photo manager (layout fragment_edit_photos): six picture slots with their delete
 * buttons, the selected picture with its controls, and the notices.
 */
public final class FragmentEditPhotosBinding {
  /**
   * The root here is a ScrollView, not a ConstraintLayout, so getRoot returns a different type
   * than the chats and edit-profile bindings do.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView welcomeMinerel;

  @NonNull
  public final TextView editPhotosNotification;

  @NonNull
  public final ImageView picture1;

  @NonNull
  public final ImageView picture2;

  @NonNull
  public final ImageView picture3;

  @NonNull
  public final ImageView picture4;

  @NonNull
  public final ImageView picture5;

  @NonNull
  public final ImageView picture6;

  /**
   * The delete controls are TextViews, not Buttons, so only TextView and View methods such as
   * setOnClickListener are available on them.
   */
  @NonNull
  public final TextView picDelete1;

  @NonNull
  public final TextView picDelete2;

  @NonNull
  public final TextView picDelete3;

  @NonNull
  public final TextView picDelete4;

  @NonNull
  public final TextView picDelete5;

  @NonNull
  public final TextView picDelete6;

  /**
   * A single ImageView kept apart from the six slots. Nothing in this binding ties it to any
   * particular slot.
   */
  @NonNull
  public final ImageView currentPicture;

  @NonNull
  public final Button rotateLeft;

  @NonNull
  public final Button rotateRight;

  @NonNull
  public final Button setAsProfile;

  /**
   * The caption is an EditText, so its text can be read back with getText. saveCaption is a
   * separate Button.
   */
  @NonNull
  public final EditText captionText;

  @NonNull
  public final Button saveCaption;

  @NonNull
  public final TextView viewpicturerules;

  /**
   * Parameter order matters: picture1 to picture6 come before picDelete1 to picDelete6. Swapping
   * two ImageViews or two TextViews would still compile but would bind the wrong views.
   */
  public FragmentEditPhotosBinding(@NonNull ScrollView rootView, @NonNull TextView welcomeMinerel, @NonNull TextView editPhotosNotification, @NonNull ImageView picture1, @NonNull ImageView picture2, @NonNull ImageView picture3, @NonNull ImageView picture4, @NonNull ImageView picture5, @NonNull ImageView picture6, @NonNull TextView picDelete1, @NonNull TextView picDelete2, @NonNull TextView picDelete3, @NonNull TextView picDelete4, @NonNull TextView picDelete5, @NonNull TextView picDelete6, @NonNull ImageView currentPicture, @NonNull Button rotateLeft, @NonNull Button rotateRight, @NonNull Button setAsProfile, @NonNull EditText captionText, @NonNull Button saveCaption, @NonNull TextView viewpicturerules) {
    this.rootView = rootView;
    this.welcomeMinerel = welcomeMinerel;
    this.editPhotosNotification = editPhotosNotification;
    this.picture1 = picture1;
    this.picture2 = picture2;
    this.picture3 = picture3;
    this.picture4 = picture4;
    this.picture5 = picture5;
    this.picture6 = picture6;
    this.picDelete1 = picDelete1;
    this.picDelete2 = picDelete2;
    this.picDelete3 = picDelete3;
    this.picDelete4 = picDelete4;
    this.picDelete5 = picDelete5;
    this.picDelete6 = picDelete6;
    this.currentPicture = currentPicture;
    this.rotateLeft = rotateLeft;
    this.rotateRight = rotateRight;
    this.setAsProfile = setAsProfile;
    this.captionText = captionText;
    this.saveCaption = saveCaption;
    this.viewpicturerules = viewpicturerules;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPhotosBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false keeps root as the ScrollView itself; with true, the inflater would return parent, and
    // the cast in bind would fail.
    View root = inflater.inflate(R.layout.fragment_edit_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view whose top is not a ScrollView passes all the lookups and then fails the cast with
   * ClassCastException.
   */
  @NonNull
  public static FragmentEditPhotosBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // With twenty-one lookups, id always names the last one tried. The thrown message therefore
    // points at the first gap in this order, not at every missing view.
    missingId: {
      id = R.id.welcomeMinerel;
      TextView welcomeMinerel = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMinerel == null) {
        break missingId;
      }

      id = R.id.editPhotosNotification;
      TextView editPhotosNotification = ViewBindings.findChildViewById(rootView, id);
      if (editPhotosNotification == null) {
        break missingId;
      }

      id = R.id.picture1;
      ImageView picture1 = ViewBindings.findChildViewById(rootView, id);
      if (picture1 == null) {
        break missingId;
      }

      id = R.id.picture2;
      ImageView picture2 = ViewBindings.findChildViewById(rootView, id);
      if (picture2 == null) {
        break missingId;
      }

      id = R.id.picture3;
      ImageView picture3 = ViewBindings.findChildViewById(rootView, id);
      if (picture3 == null) {
        break missingId;
      }

      id = R.id.picture4;
      ImageView picture4 = ViewBindings.findChildViewById(rootView, id);
      if (picture4 == null) {
        break missingId;
      }

      id = R.id.picture5;
      ImageView picture5 = ViewBindings.findChildViewById(rootView, id);
      if (picture5 == null) {
        break missingId;
      }

      id = R.id.picture6;
      ImageView picture6 = ViewBindings.findChildViewById(rootView, id);
      if (picture6 == null) {
        break missingId;
      }

      // Delete controls are checked only after all six pictures are found. A layout lacking both
      // picture3 and picDelete1 therefore reports picture3.
      id = R.id.picDelete1;
      TextView picDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (picDelete1 == null) {
        break missingId;
      }

      id = R.id.picDelete2;
      TextView picDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (picDelete2 == null) {
        break missingId;
      }

      id = R.id.picDelete3;
      TextView picDelete3 = ViewBindings.findChildViewById(rootView, id);
      if (picDelete3 == null) {
        break missingId;
      }

      id = R.id.picDelete4;
      TextView picDelete4 = ViewBindings.findChildViewById(rootView, id);
      if (picDelete4 == null) {
        break missingId;
      }

      id = R.id.picDelete5;
      TextView picDelete5 = ViewBindings.findChildViewById(rootView, id);
      if (picDelete5 == null) {
        break missingId;
      }

      id = R.id.picDelete6;
      TextView picDelete6 = ViewBindings.findChildViewById(rootView, id);
      if (picDelete6 == null) {
        break missingId;
      }

      // Example: if every slot and delete control is present but currentPicture is not, id holds
      // R.id.currentPicture when the break happens.
      id = R.id.currentPicture;
      ImageView currentPicture = ViewBindings.findChildViewById(rootView, id);
      if (currentPicture == null) {
        break missingId;
      }

      id = R.id.rotateLeft;
      Button rotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (rotateLeft == null) {
        break missingId;
      }

      id = R.id.rotateRight;
      Button rotateRight = ViewBindings.findChildViewById(rootView, id);
      if (rotateRight == null) {
        break missingId;
      }

      id = R.id.setAsProfile;
      Button setAsProfile = ViewBindings.findChildViewById(rootView, id);
      if (setAsProfile == null) {
        break missingId;
      }

      id = R.id.captionText;
      EditText captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.saveCaption;
      Button saveCaption = ViewBindings.findChildViewById(rootView, id);
      if (saveCaption == null) {
        break missingId;
      }

      id = R.id.viewpicturerules;
      TextView viewpicturerules = ViewBindings.findChildViewById(rootView, id);
      if (viewpicturerules == null) {
        break missingId;
      }

      // Reached only when none of the twenty-one lookups returned null.
      return new FragmentEditPhotosBinding((ScrollView) rootView, welcomeMinerel, editPhotosNotification, picture1, picture2, picture3, picture4, picture5, picture6, picDelete1, picDelete2, picDelete3, picDelete4, picDelete5, picDelete6, currentPicture, rotateLeft, rotateRight, setAsProfile, captionText, saveCaption, viewpicturerules);
    }
    // getResourceName gives the full name of the id. For instance, a missing viewpicturerules
    // yields a message ending in id/viewpicturerules.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
