/*
 * Handles the confirm button of the chats options dialog by reading the sort-order spinner
 * position and the show-sent switch and comparing them with the values captured when the dialog
 * was built. On any difference it stores both under "chatsorder" and "chatsoutbox" and asks the
 * chats fragment held by the activity's pager adapter to reload. The dialog is then dismissed
 * unless the activity's binding was never set.
 */
package app.clicks;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import app.chats.ChatsFragment;
import storage.SP;
import app.ui.binding.PagerScreenBinding;
import com.minerel.minerel.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import app.ui.binding.DialogChatsTopRightBinding;

public final class ChatOrderClickListener implements View.OnClickListener {
    public final DialogChatsTopRightBinding pickerBinding;
    public final boolean initialChecked;
    public final int initialPosition;
    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    /**
     * initialPosition and initialChecked are the baseline the click compares against, so they must
     * be the spinner and switch state at the moment the dialog was shown, or an unchanged dialog
     * would still trigger a save and reload.
     */
    public ChatOrderClickListener(DialogChatsTopRightBinding pickerBinding, int initialPosition, boolean initialChecked, MainActivity mainActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.pickerBinding = pickerBinding;
        this.initialPosition = initialPosition;
        this.initialChecked = initialChecked;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DialogChatsTopRightBinding pickerBinding = this.pickerBinding;
        int initialPosition = this.initialPosition;
        boolean initialChecked = this.initialChecked;
        MainActivity mainActivity = this.activity;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        int defaultValue = MainActivity.defaultValue;
        Intrinsics.checkNotNullParameter(pickerBinding, "$bd");
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        int selectedPosition = ((Spinner)pickerBinding.orderSpinner).getSelectedItemPosition();
        boolean checked = ((Switch)pickerBinding.showSent).isChecked();
        // Only persist and refresh when the sort order or the outbox switch changed
        if (selectedPosition != initialPosition || checked != initialChecked) {
            SP store = SP.INSTANCE;
            // Both keys are written together even if only one changed; moving the spinner from 0
            // to 2 with the switch untouched still rewrites chatsoutbox with its old value.
            SP.putInt("chatsorder", selectedPosition);
            SP.putBoolean("chatsoutbox", checked);
            PagerScreenBinding screenBinding = mainActivity.binding;
            // Stays null when the pager has no adapter or one of another type; the refresh is then
            // skipped, but the new values are already saved.
            MainPagerAdapter pagerAdapter = null;
            if (screenBinding != null) {
                androidx.viewpager.widget.PagerAdapter adapter = screenBinding.pager.getAdapter();
                if (adapter instanceof MainPagerAdapter) {
                    pagerAdapter = (MainPagerAdapter)adapter;
                }
                if (pagerAdapter != null) {
                    ChatsFragment chatsFragment = pagerAdapter.getChatsFragment();
                    // A null fragment means nothing reloads now, although the stored order has
                    // already changed.
                    if (chatsFragment != null) {
                        chatsFragment.refreshChats(true);
                    }
                }
            }
            else {
                // An unset activity binding ends the click with an exception after the preferences
                // were written, so dismiss below is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        dialog.dismiss();
    }
}
