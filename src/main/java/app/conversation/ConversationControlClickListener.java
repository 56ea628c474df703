/*
 * Routes four conversation buttons through one listener, chosen by variant. The four are opening
 * the media panel in place of the input and action rows, showing the user action dialog, starting
 * a call, and resetting the conversation. Each branch works on the captured ConversationActivity.
 * The first branch reads its binding four times, and each read throws if the binding is not yet
 * set.
 */
package app.conversation;

import android.view.View;

import app.ui.binding.ConversationBinding;
import app.chat.UserCache;

import com.minerel.minerel.convo.ConversationActivity;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationControlClickListener implements View.OnClickListener {
    public final ConversationActivity activity;
    /**
     * Values 0 to 2 select their cases; every other value falls to the default, which resets the
     * conversation.
     */
    public final int variant;

    public ConversationControlClickListener(ConversationActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ConversationBinding conversationBinding = activity.binding;
                if (conversationBinding != null) {
                    // The input and action rows are hidden and the media panel is shown before
                    // state 2 is set and the search runs with the current gifSearchInput text.
                    conversationBinding.inputRow.setVisibility(View.GONE);
                    ConversationBinding conversationBinding2 = activity.binding;
                    if (conversationBinding2 != null) {
                        conversationBinding2.actionRow.setVisibility(View.GONE);
                        ConversationBinding conversationBinding3 = activity.binding;
                        if (conversationBinding3 != null) {
                            conversationBinding3.mediaPanel.setVisibility(View.VISIBLE);
                            activity.connectionState = 2;
                            ConversationBinding conversationBinding4 = activity.binding;
                            if (conversationBinding4 != null) {
                                activity.scheduleUpdate(conversationBinding4.gifSearchInput.getText().toString());
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A failed lookup at any of the four reads throws
                // UninitializedPropertyAccessException, and view changes already made stay made.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 1: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                UserCache appHelpers = UserCache.INSTANCE;
                WeakReference weakReference = new WeakReference(activity);
                long squadId = activity.squadId;
                // The flags come from squadId. A squadId of 5 with the current user as creator
                // gives (true, false, true), and 0 gives (false, false, false). A negative id
                // gives (true, false, false), since the creator test needs squadId above 0.
                appHelpers.showUserActionDialog(activity, weakReference, squadId != 0, false, squadId > 0 && activity.isCurrentUserCreator);
                return;
            }
            case 2: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // This variant passes true to startCall, where ConversationActionClickListener
                // variant 2 passes false.
                activity.startCall(true);
                return;
            }
            default: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.resetConversation();
                return;
            }
        }
    }
}
