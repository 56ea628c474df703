/*
 * Click handler on the help-and-legal screen with four outcomes chosen by action: 0 opens the help
 * screen, 1 opens the terms of use page, 2 finishes the screen and opens a conversation with fixed
 * arguments, and any other value opens the safety tips page. Each runs only when
 * appState.isCalledWithinWindow returns false. The help screen uses the key help; the other three
 * share menuClick, all with 250.
 */
package app.clicks;

import android.app.Activity;
import android.view.View;

import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

import com.minerel.minerel.HelpLegal;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.tutorial.HelpActivity;

public final class HelpLegalMenuListener implements View.OnClickListener {

    public final HelpLegal target;

    // Selects which button this listener serves
    public final int action;

    public HelpLegalMenuListener(HelpLegal target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                HelpLegal target = this.target;
                int defaultValue = HelpLegal.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("help", 250)) {
                    UiUtilsKt.startActivityNoAnimation(target, HelpActivity.class);
                }

                return;
            }
            case 1: {
                HelpLegal target = this.target;
                int defaultValue = HelpLegal.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
                    // Each legal page pairs a resource string with a path under Legal/, here
                    // Legal/Terms; the default branch follows the same pattern with Legal/Safety.
                    String text = target.getString(R.string.terms_of_use);
                    Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.terms_of_use)");
                    UiUtilsKt.openLegalPage(target, "Legal/Terms", text);
                }

                return;
            }
            case 2: {
                final Activity target = this.target;
                final int defaultValue = HelpLegal.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
                    // The screen is finished before openConversation runs, yet the same activity
                    // is still passed as its context; the literal ids and names go through
                    // unchanged.
                    target.finish();
                    UiUtilsKt.openConversation(target, 5838L, 0L, "bottymcbotface", "", "Botty", false, "", false);
                }

                return;
            }
        }

        // Reached for any action above 2 or below 0.
        final HelpLegal target = this.target;
        final int defaultValue = HelpLegal.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(target, "this$0");
        if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
            final String text = target.getString(R.string.safety_tips);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.safety_tips)");
            UiUtilsKt.openLegalPage(target, "Legal/Safety", text);
        }
    }
}
