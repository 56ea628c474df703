/*
 * Click handler for buttons on the help-and-legal screen: action 0 finishes the screen, 1 opens
 * the bug report screen without animation, and any other value opens the privacy policy page. The
 * last two run only when appState.isCalledWithinWindow returns false for the key menuClick with
 * 250.
 */
package app.clicks;

import android.app.Activity;
import android.view.View;

import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

import com.minerel.minerel.HelpLegal;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.ReportBug;

public final class HelpLegalActionListener implements View.OnClickListener {

    public final HelpLegal target;

    // Selects which button this listener serves
    public final int action;

    public HelpLegalActionListener(HelpLegal target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        final HelpLegal target;
        final int defaultValue;
        switch (this.action) {
            case 0: {
                final Activity target2 = this.target;
                final int value = HelpLegal.DEFAULT_VALUE;
                // Finishing the screen has no repeat check, unlike the other two actions.
                Intrinsics.checkNotNullParameter(target2, "this$0");
                target2.finish();
                return;
            }
            case 1: {
                target = this.target;
                defaultValue = HelpLegal.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
                    UiUtilsKt.startActivityNoAnimation(target, ReportBug.class);
                }
                return;
            }
        }

        // Reached for every action other than 0 and 1, such as 2 or -1; it passes the same
        // menuClick key and 250 as the bug-report action.
        target = this.target;
        defaultValue = HelpLegal.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(target, "this$0");
        if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
            final String text = target.getString(R.string.privacy_policy);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.privacy_policy)");
            // The privacy text is looked up from resources at click time and passed with the
            // Legal/Privacy path; a null lookup fails the Kotlin null check before any page opens.
            UiUtilsKt.openLegalPage(target, "Legal/Privacy", text);
        }
    }
}
