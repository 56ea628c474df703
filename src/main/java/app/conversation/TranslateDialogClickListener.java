/*
 * One DialogInterface listener serves two unrelated dialogs, and variant decides how the two
 * untyped fields are cast. Variant 0 handles the translate-app prompt from
 * MessageMenuClickListener, with first a MessageMenuHolder and second the clicked View. Any other
 * variant handles a registration failure, with first a Context and second a
 * RegistrationFragmentStep2. Passing the wrong types for a variant fails with ClassCastException
 * at the cast.
 */
package app.conversation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import storage.SP;
import app.registration.RegistrationFragmentStep2;
import app.messaging.UiUtilsKt;
import app.util.AppHelpers;
import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.TrackKt;

public final class TranslateDialogClickListener implements DialogInterface.OnClickListener {

    public final int variant;

    public final Object first;

    public final Object second;

    public TranslateDialogClickListener(Object first, Object second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int variant = this.variant;
        // Stays empty unless the holder's item has a body.
        String text = "";
        switch (variant) {
            case 0:
                {
                    MessageMenuHolder holder = (MessageMenuHolder) this.first;
                    View v = (View) this.second;
                    Intrinsics.checkNotNullParameter(holder, "this$0");
                    Intrinsics.checkNotNullParameter(v, "$v");
                    // Index 0 opens the store and index 1 opens the web translation; index 2 or
                    // any other index does nothing beyond dismissing.
                    if (which != 0) {
                        if (which == 1) {
                            ConversationMessage item = holder.getItem();
                            if (item != null) {
                                String body = item.body;
                                if (body != null) {
                                    text = body;
                                }
                            }
                            Context context = v.getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "v.context");
                            try {
                                String encoded = Uri.encode(text);
                                // Same link as in MessageMenuClickListener: the encoded text goes
                                // in both the q parameter and the fragment after auto/, with the
                                // device's language code between.
                                String url = "https://translate.google.com/?q=" + encoded + "#auto/"
                                        + Locale.getDefault().getLanguage() + "/" + encoded;
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            } catch (Exception e) {
                                // Nothing can open the link; leave it.
                            }
                        }
                    } else {
                        Context context = holder.getView().getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "view.context");
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=com.google.android.apps.translate")));
                        } catch (Exception e) {
                            // No store app: open the store page in the browser instead.
                            context.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.translate")));
                        }
                        // translateStatus is set to -1 only after one of the two launches
                        // succeeds. If the https fallback also throws, the status stays unchanged
                        // and the dialog is not dismissed.
                        AppHelpers.translateStatus = -1;
                    }
                    // Dismissal closes the prompt for every index, after whichever action ran.
                    dialogInterface.dismiss();
                    return;
                }
            default:
                {
                    Context context = (Context) this.first;
                    Fragment fragment = (RegistrationFragmentStep2) this.second;
                    MinerelApplication.AppState appState = MinerelApplication.appState;
                    SP analytics = SP.INSTANCE;
                    // The PotentiallyBanned flag is saved before the dialog is shown, so it stays
                    // set even if showing fails.
                    SP.putBoolean("PotentiallyBanned", true);
                    String title = fragment.getString(R.string.validation_14);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.validation_14)");
                    String message = fragment.getString(R.string.minerel_not_ready);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.minerel_not_ready)");
                    String button = fragment.getString(R.string.o_k);
                    Intrinsics.checkNotNullExpressionValue(button, "getString(R.string.o_k)");
                    // Title, message and button text are read from the fragment's resources, but
                    // the dialog is shown with the Context held in first.
                    UiUtilsKt.showFlirtDialog(context, R.drawable.plus18, title, message, button, 70, 70);
                    // The registration_failure_regular event is logged with two empty extra values
                    // after the dialog is requested.
                    TrackKt.logEvent("registration_failure_regular", "", "");
                    return;
                }
        }
    }
}
