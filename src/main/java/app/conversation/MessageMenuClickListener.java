/*
 * Acts on the item a user picks from a message's options list: copy, translate in the app or on
 * the web, report, reveal the quote, or nothing. The selected index is first remapped when the
 * message has no text or copying is off, and then dispatched by value through a chain of branches.
 * The message is read from the holder at click time. The report and reveal actions find the
 * conversation screen through ActivityRefs.conversationActivityRef and do nothing when it is gone.
 */
package app.conversation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.clicks.ActivityRefs;
import app.messaging.UiUtilsKt;
import app.util.AppHelpers;

import com.minerel.minerel.R;
import com.minerel.minerel.convo.ConversationActivity;

import app.coroutines.CoroutineLauncher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import app.chat.UserCache;

public final class MessageMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * When true, every choice is remapped to report or to nothing, so copy, translate and reveal
     * are never reached.
     */
    public final boolean copyDisabled;
    public final View v;
    public final MessageMenuHolder holder;

    public MessageMenuClickListener(boolean copyDisabled, View v, MessageMenuHolder holder) {
        this.copyDisabled = copyDisabled;
        this.v = v;
        this.holder = holder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean copyDisabled = this.copyDisabled;
        View v = this.v;
        MessageMenuHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(v, "$v");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        // Falls back to the empty string whenever the holder has no item or the item has no body.
        String str = "";
        // Copy, translate, web translate, inappropriate and reply are offered only for a message
        // with text; otherwise the menu holds [reload image,] inappropriate, so the choice is
        // mapped onto those actions (3 = report; reload is not handled here).
        ConversationMessage menuItem = holder.getItem();
        String menuBody = menuItem != null ? menuItem.body : null;
        if (copyDisabled || menuBody == null || menuBody.trim().isEmpty()) {
            boolean reloadOffered = menuItem instanceof ImageMessage && ((ImageMessage) menuItem).getNeedsReload();
            // Example: an image with no text that needs reload, picked at index 0, becomes -1 and
            // matches no branch. Any other pick, such as index 1, becomes 3 and opens the report
            // dialog.
            which = (reloadOffered && which == 0) ? -1 : 3;
        }
        // Copy runs only for index 0 of a text message; the body is copied and a toast confirms
        // it.
        if (!copyDisabled && which == 0) {
            Context context = v.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "v.context");
            ConversationMessage item = holder.getItem();
            if (item != null) {
                String body = item.body;
                if (body != null) {
                    str = body;
                }
            }
            UiUtilsKt.copyToClipboard(context, str);
            Context context2 = v.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "v.context");
            String string = v.getContext().getString(R.string.message_copied);
            Intrinsics.checkNotNullExpressionValue(string, "v.context.getString(R.string.message_copied)");
            UiUtilsKt.showToast(context2, string);
        } else if (!copyDisabled || which != 0) {
            if (which == 1) {
                // The installed check uses the holder's view context, while the actions below use
                // the context of the clicked view v.
                Context context = holder.getView().getContext();
                Intrinsics.checkNotNullExpressionValue(context, "view.context");
                // Without the translate app, the first attempt shows a three-option dialog handled
                // by TranslateDialogClickListener variant 0. Clearing firstRun then sends every
                // later attempt straight to openTranslate with the body.
                if (!AppHelpers.isTranslateInstalled(context)) {
                    if (AppHelpers.firstRun) {
                        Context dialogContext = holder.getView().getContext();
                        Intrinsics.checkNotNull(dialogContext);
                        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                        // The title and the three items come from string resources, and their
                        // order sets the indices TranslateDialogClickListener reads: 0 store, 1
                        // web, 2 never mind.
                        builder.setTitle(holder.getView().getContext().getString(R.string.translate_needed));
                        String[] strArr = {holder.getView().getContext().getString(R.string.translate_download), holder.getView().getContext().getString(R.string.translate_direct), holder.getView().getContext().getString(R.string.never_mind)};
                        builder.setItems(strArr, new TranslateDialogClickListener(holder, v, 0));
                        builder.create().show();
                        AppHelpers.firstRun = false;
                    } else {
                        ConversationMessage item = holder.getItem();
                        if (item != null) {
                            String body = item.body;
                            if (body != null) {
                                str = body;
                            }
                        }
                        Context context2 = v.getContext();
                        Intrinsics.checkNotNullExpressionValue(context2, "v.context");
                        AppHelpers.openTranslate(str, context2);
                    }
                } else {
                    // With the app installed, this branch only copies the body to the clipboard;
                    // any exception is logged through CoroutineLauncher.logException rather than
                    // thrown.
                    try {
                        Context context3 = v.getContext();
                        Intrinsics.checkNotNullExpressionValue(context3, "v.context");
                        ConversationMessage item = holder.getItem();
                        if (item != null) {
                            String body = item.body;
                            if (body != null) {
                                str = body;
                            }
                        }
                        UiUtilsKt.copyToClipboard(context3, str);
                    } catch (Exception e) {
                        CoroutineLauncher.logException(e);
                    }
                }
            } else if (which == 2) {
                ConversationMessage item = holder.getItem();
                if (item != null) {
                    String body = item.body;
                    if (body != null) {
                        str = body;
                    }
                }
                Context context4 = v.getContext();
                Intrinsics.checkNotNullExpressionValue(context4, "v.context");
                try {
                    String encoded = Uri.encode(str);
                    // Uri.encode escapes the text for both the q parameter and the fragment. For a
                    // body of "hola amigo" on an English device, the link ends
                    // ?q=hola%20amigo#auto/en/hola%20amigo.
                    Uri parse = Uri.parse("https://translate.google.com/?q=" + encoded + "#auto/" + Locale.getDefault().getLanguage() + "/" + encoded);
                    context4.startActivity(new Intent("android.intent.action.VIEW", parse));
                } catch (Exception e2) {
                    // Nothing can open the link; leave it.
                }
            } else {
                ConversationActivity conversationActivity = null;
                // Index 3 shows the report dialog for the conversation activity; a cleared or
                // unset reference shows nothing.
                if (which == 3) {
                    ActivityRefs refs = ActivityRefs.INSTANCE;
                    Reference<?> reference = ActivityRefs.conversationActivityRef;
                    if (reference != null) {
                        conversationActivity = (ConversationActivity) reference.get();
                    }
                    if (conversationActivity != null) {
                        UserCache appHelpers = UserCache.INSTANCE;
                        Context context5 = holder.getView().getContext();
                        Intrinsics.checkNotNullExpressionValue(context5, "view.context");
                        // The activity goes in a new WeakReference, so the dialog does not hold it
                        // strongly.
                        appHelpers.showReportDialog(context5, new WeakReference<>(conversationActivity), false, false);
                    }
                } else if (which == 4) {
                    ActivityRefs refs = ActivityRefs.INSTANCE;
                    Reference<?> reference = ActivityRefs.conversationActivityRef;
                    if (reference != null) {
                        ConversationActivity conversationActivity2 = (ConversationActivity) reference.get();
                        if (conversationActivity2 != null) {
                            ConversationMessage item = holder.getItem();
                            if (item != null) {
                                // Reveal only runs when the holder still has an item; it runs on
                                // the activity's mainScope, as it shows the quote's views.
                                CoroutineLauncher.launch(conversationActivity2.mainScope, (launchScope, continuation) -> RevealQuoteCoroutineKt.revealQuoteArea(conversationActivity2, item, continuation));
                            }
                        }
                    }
                }
            }
        }
    }
}
