/*
 * Dispatches five conversation buttons from one listener by variant. The five are the members
 * dialog for a squad, sending, hiding the quote view, the group add dialog, and switching the
 * search to the giphy source. Sending and hiding the quote run as coroutines, on the activity's
 * scope and mainScope respectively, so onClick returns before they finish. The rest run at once on
 * the click thread.
 */
package app.conversation;

import kotlin.Unit;

import android.view.View;

import activities.SquadAddKt;
import app.ui.binding.ConversationBinding;

import com.minerel.minerel.R;
import com.minerel.minerel.convo.ConversationActivity;

import app.coroutines.CoroutineLauncher;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationModeClickListener implements View.OnClickListener {
    public final ConversationActivity activity;
    /**
     * Values 0 to 3 select their cases; any other value, negative included, runs the giphy branch.
     */
    public final int variant;

    public ConversationModeClickListener(ConversationActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View v) {
        switch (this.variant) {
            case 0: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only a positive squadId shows members; 0 or a negative id does nothing. This
                // differs from ConversationActionClickListener variant 1, which opens the dialog
                // for any nonzero id.
                if (activity.squadId > 0) {
                    activity.showMembersDialog();
                    return;
                }
                return;
            }
            case 1: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // sendClicked runs on activity.scope with the activity captured by the lambda; the
                // click itself returns at once.
                CoroutineLauncher.launch(activity.scope, (launchScope, continuation) -> SendClickedCoroutineKt.sendClicked(activity, continuation));
                return;
            }
            case 2: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The quote view is hidden on the main scope, like send: only the main thread may
                // touch views.
                CoroutineLauncher.launch(activity.mainScope, (launchScope, continuation) -> { activity.hideQuoteView(); return Unit.INSTANCE; });
                return;
            }
            case 3: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Passes userId and squadId as they are, with no check on either.
                SquadAddKt.showGroupAddDialog(activity, activity.userId, activity.squadId);
                return;
            }
            default: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // State 3 is set before scheduleUpdate gets the current gifSearchInput text, and
                // the icon becomes R.drawable.giphy. The default branch of
                // ConversationActionClickListener does the same with state 4 and imgflip.
                activity.connectionState = 3;
                ConversationBinding conversationBinding = activity.binding;
                if (conversationBinding != null) {
                    activity.scheduleUpdate(conversationBinding.gifSearchInput.getText().toString());
                    ConversationBinding conversationBinding2 = activity.binding;
                    if (conversationBinding2 != null) {
                        conversationBinding2.searchProviderIcon.setImageResource(R.drawable.giphy);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }
}
