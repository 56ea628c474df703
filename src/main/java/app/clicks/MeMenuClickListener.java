/*
 * Maps a numeric action, fixed at construction, to one of four destinations reached from
 * MeActivity. onClick switches on action: 0 opens privacy, 1 opens profile editing without
 * animation, 2 closes this screen and opens communities through the main activity, and any other
 * value opens settings. Cases 0 and 2 and the default launch only when isCalledWithinWindow
 * returns false for their own key with 250, so a burst of taps it reports as within the window
 * yields a single launch.
 */
package app.clicks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.minerel.minerel.MainActivity;
import com.minerel.minerel.MeActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.community.CommunityActivity;
import com.minerel.minerel.editprofile.EditProfileActivity;
import com.minerel.minerel.settings.PrivacyActivity;
import com.minerel.minerel.settings.SettingsActivity;

import java.lang.ref.Reference;

import app.messaging.UiUtilsKt;

public final class MeMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MeActivity activity;

    public MeMenuClickListener(MeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    Context context = activity;
                    if (!MinerelApplication.appState.isCalledWithinWindow("privacy", 250)) {
                        context.startActivity(new Intent(context, PrivacyActivity.class));
                    }
                    return;
                }
            case 1:
                {
                    // Case 1 has no window check, so every tap starts the editor.
                    UiUtilsKt.startActivityNoAnimation(activity, EditProfileActivity.class);
                    return;
                }
            case 2:
                {
                    Activity current = activity;
                    if (!MinerelApplication.appState.isCalledWithinWindow("Communities", 250)) {
                        // The screen finishes before the lookup, so a null mainActivityRef or a
                        // cleared referent leaves this screen closed and no community screen
                        // opened.
                        current.finish();
                        Intent intent = new Intent(current, CommunityActivity.class);
                        Reference ref = ActivityRefs.mainActivityRef;
                        if (ref != null) {
                            Context context = (MainActivity) ref.get();
                            if (context != null) {
                                context.startActivity(intent);
                            }
                        }
                    }
                    return;
                }
            // Every action outside 0 to 2, negative values included, lands here and opens
            // settings.
            default:
                {
                    Context context = activity;
                    if (!MinerelApplication.appState.isCalledWithinWindow("settings", 250)) {
                        context.startActivity(new Intent(context, SettingsActivity.class));
                    }
                    return;
                }
        }
    }
}
