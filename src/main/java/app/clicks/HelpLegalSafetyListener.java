/*
 * Click handler on the help-and-legal screen with three outcomes chosen by action: 0 finishes the
 * screen and opens a conversation with fixed arguments, 1 opens the safety tips page, and any
 * other value opens the terms of use page. All three run only when appState.isCalledWithinWindow
 * returns false for menuClick with 250, so they share one key.
 */
package app.clicks;

import android.app.Activity;
import android.view.View;

import app.messaging.UiUtilsKt;
import kotlin.jvm.internal.Intrinsics;

import com.minerel.minerel.HelpLegal;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;

public final class HelpLegalSafetyListener implements View.OnClickListener {

    public final HelpLegal target;

    // Selects which button this listener serves
    public final int action;

    public HelpLegalSafetyListener(HelpLegal target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                final Activity target = this.target;
                final int defaultValue = HelpLegal.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                // The check comes before finish, so a rejected click leaves the screen open and
                // starts no conversation.
                if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
                    target.finish();
                    UiUtilsKt.openConversation(target, 5838L, 0L, "bottymcbotface", "", "Botty", false, "", false);
                }

                return;
            }
            case 1: {
                HelpLegal target = this.target;
                int defaultValue = HelpLegal.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(target, "this$0");
                if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
                    // The text is read from resources at click time and paired with the
                    // Legal/Safety path; a null lookup fails the Kotlin null check before
                    // openLegalPage runs.
                    final String text = target.getString(R.string.safety_tips);
                    Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.safety_tips)");
                    UiUtilsKt.openLegalPage(target, "Legal/Safety", text);
                }

                return;
            }
        }

        // Default branch for any action other than 0 and 1, for example 2, showing the terms text
        // under Legal/Terms.
        HelpLegal target = this.target;
        int defaultValue = HelpLegal.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(target, "this$0");
        if (!MinerelApplication.appState.isCalledWithinWindow("menuClick", 250)) {
            final String text = target.getString(R.string.terms_of_use);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.terms_of_use)");
            UiUtilsKt.openLegalPage(target, "Legal/Terms", text);
        }

    }
}
