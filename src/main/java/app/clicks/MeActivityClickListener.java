/*
 * Click handler for buttons on the profile screen: action 0 finishes it, 1 starts the ideal-match
 * screen, and any other value starts the help-and-legal screen. Each runs only when
 * appState.isCalledWithinWindow returns false, with the key Back, IdealMatch or help and 250.
 */
package app.clicks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.minerel.minerel.HelpLegal;
import com.minerel.minerel.IdealMatch;
import com.minerel.minerel.MeActivity;
import com.minerel.minerel.MinerelApplication;

public final class MeActivityClickListener implements View.OnClickListener {

    public final MeActivity target;

    // Selects which button this listener serves
    public final int action;

    public MeActivityClickListener(MeActivity activity, int action) {
        this.action = action;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Activity target = this.target;
                int initialState = MeActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                // Back has its own key, so it is checked apart from the navigation keys used
                // below.
                if (!MinerelApplication.appState.isCalledWithinWindow("Back", 250)) {
                    target.finish();
                }
                return;
            }
            case 1: {
                Context target = this.target;
                int initialState = MeActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("IdealMatch", 250)) {
                    // Started with a plain explicit Intent on the activity, so this screen stays
                    // under the new one rather than being finished.
                    target.startActivity(new Intent(target, IdealMatch.class));
                }
                return;
            }
        }

        // Default branch for any action other than 0 and 1, for example 2.
        Context target = this.target;
        int initialState = MeActivity.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(target, "this$0");
        if (!MinerelApplication.appState.isCalledWithinWindow("help", 250))
            target.startActivity(new Intent(target, HelpLegal.class));
    }
}
