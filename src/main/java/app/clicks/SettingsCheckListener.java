/*
 * Reacts to checked-state changes in two ways, chosen by kind fixed at construction. Kind 0
 * belongs to a PreferencesFragment: turning its switch on while the profile fails the checks below
 * opens a titled dialog that offers verification, and sets the verifiedOnly switch back off. Any
 * other kind belongs to a LinearItemHolder and copies the checked state into its item's highlight.
 */
package app.clicks;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.database.models.Profile;

import app.messaging.UiUtilsKt;
import app.settings.LinearItemHolder;
import app.settings.TextItem;
import app.ui.binding.PreferencesBinding;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * A PreferencesFragment for kind 0 and a LinearItemHolder otherwise; a wrong pairing fails the
     * cast in onCheckedChanged.
     */
    public final Object owner;

    public SettingsCheckListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                PreferencesFragment fragment = (PreferencesFragment) this.owner;
                // Unchecking does nothing, so turning the switch back off below does not run this
                // branch again.
                if (isChecked) {
                    Profile profile = MinerelApplication.profile;
                    Triple dialog = null;
                    // Three tests must all pass to open the dialog: verifiedNormal is not "1" (a
                    // null profile counts as not "1"), verifiedCeleb is non-null, and
                    // verifiedCeleb is empty. Example: "0" with "" opens the dialog, while "0"
                    // with null, or "1" with any value, leaves the switch on.
                    if (!Intrinsics.areEqual(profile != null ? profile.getVerifiedNormal() : null, "1")) {
                        Profile celebProfile = MinerelApplication.profile;
                        if ((celebProfile != null ? celebProfile.getVerifiedCeleb() : null) != null) {
                            Profile currentProfile = MinerelApplication.profile;
                            String verifiedCeleb;
                            if (currentProfile != null) {
                                verifiedCeleb = currentProfile.getVerifiedCeleb();
                            } else {
                                verifiedCeleb = null;
                            }
                            if (verifiedCeleb == null || verifiedCeleb.length() == 0) {
                                // Verified-only mode needs a verified profile: offer verification and turn the switch back off
                                FragmentActivity activity = fragment.getActivity();
                                // If the fragment has no activity, no dialog is built, but the
                                // switch is still turned off below.
                                if (activity != null) {
                                    String title = fragment.getString(R.string.verified_only);
                                    String message = fragment.getString(R.string.verification_required_for_verified);
                                    String verifyText = fragment.getString(R.string.verify_my_profile);
                                    // The returned Triple's second element is used as the confirm
                                    // button and its third as the cancel button; either may be
                                    // null and is then left without a listener.
                                    dialog = UiUtilsKt.showTitledDialog(activity, -1, title, message, verifyText, 0, 0, fragment.getString(R.string.never_mind));
                                }
                                if (dialog != null) {
                                    View cancelButton = (Button) dialog.getThird();
                                    if (cancelButton != null) {
                                        // Cancel only dismisses, through DialogDismissListener,
                                        // which reads the Triple's first element as the dialog.
                                        cancelButton.setOnClickListener(new DialogDismissListener(dialog, 0));
                                    }
                                }
                                if (dialog != null) {
                                    View confirmButton = (Button) dialog.getSecond();
                                    if (confirmButton != null) {
                                        confirmButton.setOnClickListener(new DialogActionClickListener(fragment, dialog, 2));
                                    }
                                }
                                // checkNotNull throws if binding is null when the switch is reset.
                                PreferencesBinding binding = fragment.binding;
                                Intrinsics.checkNotNull(binding);
                                ((Switch) binding.verifiedOnly).setChecked(false);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                LinearItemHolder holder = (LinearItemHolder) this.owner;
                TextItem item = holder.item;
                // The holder may have no item bound, and then the change is ignored.
                if (item != null) {
                    item.setHighlighted(isChecked);
                }
                return;
            }
        }
    }
}
