/*
 * Exposes the views of the notification checks screen as typed fields. inflate builds the layout
 * and passes its root to bind. bind finds the back button and then the remaining texts and buttons
 * in a fixed order, throwing on the first that is absent. The constructor stores the views
 * unchecked, and @NonNull is not enforced at runtime, so a caller building one directly must
 * supply all twelve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.minerel.minerel.R;

/**
 * Binding for the "not receiving notifications?" checks (layout activity_notification_investigation).
 */
public final class ActivityNotificationInvestigationBinding {
  /**
   * getRoot returns this view. bind casts to ScrollView, so it must be handed the layout's root
   * view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView notifEnabledPhone;

  @NonNull
  public final TextView notifEnablePhoneOK;

  @NonNull
  public final Button notifEnablePhoneButton;

  @NonNull
  public final TextView notifEnabledRestricted;

  @NonNull
  public final TextView notifEnableRestrictedOK;

  /**
   * This is a second Button with its own id, separate from notifEnablePhoneButton. bind looks it
   * up after the restricted texts.
   */
  @NonNull
  public final Button notifEnablePhoneButton2;

  @NonNull
  public final TextView notifEnabledMinerel;

  @NonNull
  public final TextView notifEnableMinerelOK;

  @NonNull
  public final TextView notifEnable;

  @NonNull
  public final TextView notifEnableOtherTitle;

  @NonNull
  public final TextView notifEnableOtherBody;

  public ActivityNotificationInvestigationBinding(@NonNull ScrollView rootView, @NonNull Button back, @NonNull TextView notifEnabledPhone, @NonNull TextView notifEnablePhoneOK, @NonNull Button notifEnablePhoneButton, @NonNull TextView notifEnabledRestricted, @NonNull TextView notifEnableRestrictedOK, @NonNull Button notifEnablePhoneButton2, @NonNull TextView notifEnabledMinerel, @NonNull TextView notifEnableMinerelOK, @NonNull TextView notifEnable, @NonNull TextView notifEnableOtherTitle, @NonNull TextView notifEnableOtherBody) {
    this.rootView = rootView;
    this.back = back;
    this.notifEnabledPhone = notifEnabledPhone;
    this.notifEnablePhoneOK = notifEnablePhoneOK;
    this.notifEnablePhoneButton = notifEnablePhoneButton;
    this.notifEnabledRestricted = notifEnabledRestricted;
    this.notifEnableRestrictedOK = notifEnableRestrictedOK;
    this.notifEnablePhoneButton2 = notifEnablePhoneButton2;
    this.notifEnabledMinerel = notifEnabledMinerel;
    this.notifEnableMinerelOK = notifEnableMinerelOK;
    this.notifEnable = notifEnable;
    this.notifEnableOtherTitle = notifEnableOtherTitle;
    this.notifEnableOtherBody = notifEnableOtherBody;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element are not turned into layout
   * parameters.
   */
  @NonNull
  public static ActivityNotificationInvestigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationInvestigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. When
    // attachToParent is true, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_notification_investigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationInvestigationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break skips the return and reaches the throw with id still set to the failed lookup. Views
    // found before it are dropped.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The phone and restricted groups are each looked up as text, then OK text, then button.
      // notifEnabledMinerel and notifEnableMinerelOK have no button after them before the next
      // lookup.
      id = R.id.notifEnabledPhone;
      TextView notifEnabledPhone = ViewBindings.findChildViewById(rootView, id);
      if (notifEnabledPhone == null) {
        break missingId;
      }

      id = R.id.notifEnablePhoneOK;
      TextView notifEnablePhoneOK = ViewBindings.findChildViewById(rootView, id);
      if (notifEnablePhoneOK == null) {
        break missingId;
      }

      id = R.id.notifEnablePhoneButton;
      Button notifEnablePhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (notifEnablePhoneButton == null) {
        break missingId;
      }

      id = R.id.notifEnabledRestricted;
      TextView notifEnabledRestricted = ViewBindings.findChildViewById(rootView, id);
      if (notifEnabledRestricted == null) {
        break missingId;
      }

      id = R.id.notifEnableRestrictedOK;
      TextView notifEnableRestrictedOK = ViewBindings.findChildViewById(rootView, id);
      if (notifEnableRestrictedOK == null) {
        break missingId;
      }

      id = R.id.notifEnablePhoneButton2;
      Button notifEnablePhoneButton2 = ViewBindings.findChildViewById(rootView, id);
      if (notifEnablePhoneButton2 == null) {
        break missingId;
      }

      id = R.id.notifEnabledMinerel;
      TextView notifEnabledMinerel = ViewBindings.findChildViewById(rootView, id);
      if (notifEnabledMinerel == null) {
        break missingId;
      }

      id = R.id.notifEnableMinerelOK;
      TextView notifEnableMinerelOK = ViewBindings.findChildViewById(rootView, id);
      if (notifEnableMinerelOK == null) {
        break missingId;
      }

      // notifEnable and the two Other texts close the sequence, so a missing notifEnableOtherBody
      // is reported only after every earlier view was found.
      id = R.id.notifEnable;
      TextView notifEnable = ViewBindings.findChildViewById(rootView, id);
      if (notifEnable == null) {
        break missingId;
      }

      id = R.id.notifEnableOtherTitle;
      TextView notifEnableOtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (notifEnableOtherTitle == null) {
        break missingId;
      }

      id = R.id.notifEnableOtherBody;
      TextView notifEnableOtherBody = ViewBindings.findChildViewById(rootView, id);
      if (notifEnableOtherBody == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The argument order matches the
      // constructor's.
      return new ActivityNotificationInvestigationBinding((ScrollView) rootView, back, notifEnabledPhone, notifEnablePhoneOK, notifEnablePhoneButton, notifEnabledRestricted, notifEnableRestrictedOK, notifEnablePhoneButton2, notifEnabledMinerel, notifEnableMinerelOK, notifEnable, notifEnableOtherTitle, notifEnableOtherBody);
    }
    // getResourceName yields package:type/entry, so a missing back button gives a message ending
    // in id/back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
