/*
 * Click handler on the help-and-legal screen with three outcomes chosen by action: 0 opens the bug
 * report screen, 1 opens the privacy policy page, and any other value opens the help screen. Each
 * runs only when appState.isCalledWithinWindow returns false for its key with 250. Actions 0 and 1
 * both pass menuClick, while the help screen passes help.
 */
package app.clicks;

import android.view.View;

import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

import com.minerel.minerel.HelpLegal;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.ReportBug;
import com.minerel.minerel.tutorial.HelpActivity;

public final class HelpLegalLinkListener implements View.OnClickListener {

    public final HelpLegal target;

    // Selects which button this listener serves
    public final int action;

    public HelpLegalLinkListener(HelpLegal target, int action) {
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
                if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
                    // Started through startActivityNoAnimation with this screen as the context.
                    UiUtilsKt.startActivityNoAnimation(target, ReportBug.class);
                }

                return;
            }
            case 1: {
                HelpLegal target = this.target;
                int defaultValue = HelpLegal.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
                    // The policy text comes from resources at click time and goes to openLegalPage
                    // with the Legal/Privacy path; a null lookup fails the Kotlin null check
                    // before a page opens.
                    String text = target.getString(R.string.privacy_policy);
                    Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.privacy_policy)");
                    UiUtilsKt.openLegalPage(target, "Legal/Privacy", text);
                }

                return;
            }
        }

        // Default branch for any action outside 0 and 1, for example 2.
        final HelpLegal target = this.target;
        final int defaultValue = HelpLegal.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(target, "this$0");
        if (!MinerelApplication.appState.isCalledWithinWindow("help", 250)) {
            UiUtilsKt.startActivityNoAnimation(target, HelpActivity.class);
        }

        return;
    }
}
