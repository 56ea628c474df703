/*
 * Click handler for buttons on the profile screen: action 0 opens profile editing without
 * animation, 1 opens profile editing with a Page extra of 2, 2 starts the ideal-match screen, and
 * any other value starts help-and-legal. Only the last two check appState.isCalledWithinWindow,
 * with the keys IdealMatch and help and 250. Actions 0 and 1 start a screen on every tap.
 */
package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

import com.minerel.minerel.HelpLegal;
import com.minerel.minerel.IdealMatch;
import com.minerel.minerel.MeActivity;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.editprofile.EditProfileActivity;

public final class MeActivityNavListener implements View.OnClickListener {

    public final MeActivity target;

    // Selects which button this listener serves
    public final int action;

    public MeActivityNavListener(MeActivity activity, int action) {
        this.action = action;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MeActivity activity = this.target;
                int initialState = MeActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Goes through startActivityNoAnimation with no extras, unlike case 1, which
                // builds its own Intent.
                UiUtilsKt.startActivityNoAnimation(activity, EditProfileActivity.class);
                return;
            }
            case 1: {
                Context context = this.target;
                int initialState = MeActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(context, "this$0");
                Intent intent = new Intent(context, EditProfileActivity.class);
                // The integer extra Page set to 2 is the only payload that sets this launch apart
                // from action 0.
                intent.putExtra("Page", 2);
                context.startActivity(intent);
                return;
            }
            case 2: {
                Context context = this.target;
                int initialState = MeActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(context, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("IdealMatch", 250)) {
                    context.startActivity(new Intent(context, IdealMatch.class));
                }

                return;
            }
        }

        // Default branch for any action outside 0 to 2, for example 3.
        final Context context = this.target;
        final int initialState = MeActivity.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(context, "this$0");
        if (!MinerelApplication.appState.isCalledWithinWindow("help", 250)) {
            context.startActivity(new Intent(context, HelpLegal.class));
        }
    }
}
