/*
 * Handles clicks on dialog buttons for several screens. The action code picks both the behaviour
 * and the type that target must have: finish the ideal-match screen with a refresh, dismiss a
 * dialog held in a reference holder, close profile editing, open this app's system settings page,
 * or start an account suspension job from settings. The dialog's which argument is never read, so
 * a listener gives the same result for whichever button it is attached to.
 */
package app.clicks;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.coroutines.CoroutineLauncher;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;
import app.settings.SuspendAccountJob;

import com.minerel.minerel.IdealMatch;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.community.CommunityActivity;
import com.minerel.minerel.editprofile.EditProfileActivity;
import com.minerel.minerel.settings.SettingsActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Cast in onClick to the type its action expects. A mismatched pair, such as action 2 with a
     * Context that is not an EditProfileActivity, fails with ClassCastException on click.
     */
    public final Object target;

    // Selects which dialog button this listener serves
    public final int action;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                IdealMatch target = (IdealMatch) this.target;
                int defaultState = IdealMatch.DEFAULT_PAGE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.finishWithRefresh(target);
                // Passing 0 for both animations makes the screen close without a transition; case
                // 2 does the same after a plain finish.
                target.overridePendingTransition(0, 0);
                return;
            }
            case 1: {
                final ObjectRef target2 = (ObjectRef) this.target;
                final int defaultMode = CommunityActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(target2, "$block_local");
                // The holder's element is read at click time, so it may be filled after this
                // listener is built; if it is still null, an uninitialized-property exception
                // naming block_local is thrown and nothing is dismissed.
                Object element = target2.element;
                if (element == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("block_local");
                    throw null;
                }

                ((Dialog) element).dismiss();
                return;
            }
            case 2: {
                final Activity target2 = (EditProfileActivity) this.target;
                final int defaultIndex = EditProfileActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(target2, "this$0");
                target2.finish();
                target2.overridePendingTransition(0, 0);
                return;
            }
            case 3: {
                final Context target2 = (Context) this.target;
                Intrinsics.checkNotNullParameter(target2, "$context");

                try {
                    // Dismissed before the repeat check, so the dialog closes even when
                    // appState.isCalledWithinWindow for OpenSettings returns true and no settings
                    // screen opens.
                    dialog.dismiss();
                    if (!MinerelApplication.appState.isCalledWithinWindow("OpenSettings", 250)) {
                        try {
                            final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:com.minerel.minerel"));
                            intent.addFlags(268435456);
                            target2.startActivity(intent);
                        } catch (ActivityNotFoundException notFound) {
                            // If the details screen for this package cannot be resolved, falls
                            // back to the general application list; a failure there reaches the
                            // outer catch and is reported rather than thrown.
                            target2.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                        }
                    }
                } catch (Exception e) {
                    CoroutineLauncher.reportException(e);
                }

                return;
            }
        }

        // Any action outside 0 to 3, for example 4 or -1, lands here; the suspension job is handed
        // to the activity's scope before the dialog is dismissed.
        final SettingsActivity target2 = (SettingsActivity) this.target;
        final int defaultId = SettingsActivity.DEFAULT_ID;
        CoroutineLauncher.launch(target2.scope, (launchScope, continuation) -> new SuspendAccountJob(target2).run(continuation));
        dialog.dismiss();
    }
}
