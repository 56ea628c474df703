/*
 * One click listener serves four conversation controls, and the variant given at construction
 * picks which one runs. The four are leaving the chat, opening the peer's profile or the members
 * list, starting a call, and switching the search to the imgflip source. Every branch acts on the
 * same ConversationActivity, and the last one reads its binding, which must be set before the
 * click.
 */
package app.conversation;

import android.view.View;

import app.messaging.UiUtilsKt;
import app.ui.binding.ConversationBinding;

import com.minerel.minerel.R;
import com.minerel.minerel.convo.ConversationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationActionClickListener implements View.OnClickListener {
    public final ConversationActivity activity;
    /**
     * Values 0 to 2 pick their cases; any other value, negative included, runs the default branch.
     */
    public final int variant;

    public ConversationActionClickListener(ConversationActivity activity, int variant) {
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
                // The activity is told of the disconnect before finish() closes it.
                activity.onRemoteDisconnected();
                activity.finish();
                return;
            }
            case 1: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A squadId of 0 opens the single user's profile; any other value, negative too,
                // opens the members dialog.
                if (activity.squadId == 0) {
                    long userId = activity.userId;
                    String username = activity.username;
                    if (username == null) {
                        // A null username is passed on as the empty string.
                        username = "";
                    }
                    UiUtilsKt.openUserProfile(activity, userId, username, true);
                    return;
                }
                activity.showMembersDialog();
                return;
            }
            case 2: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startCall(false);
                return;
            }
            default: {
                ConversationActivity activity = this.activity;
                int requestCode = ConversationActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // State 4 is set first; then the text already in gifSearchInput is passed to
                // scheduleUpdate, and the provider icon is set to R.drawable.imgflip.
                activity.connectionState = 4;
                ConversationBinding conversationBinding = activity.binding;
                if (conversationBinding != null) {
                    activity.scheduleUpdate(conversationBinding.gifSearchInput.getText().toString());
                    ConversationBinding conversationBinding2 = activity.binding;
                    if (conversationBinding2 != null) {
                        conversationBinding2.searchProviderIcon.setImageResource(R.drawable.imgflip);
                        return;
                    } else {
                        // A binding not yet set raises Kotlin's
                        // UninitializedPropertyAccessException, so the throw null after it is
                        // never reached.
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
