/*
 * Listens for editor actions on the activity's search field; on the search action it copies the
 * field's current text into the activity's search term and hides the keyboard.
 */
package app.clicks;

import android.view.KeyEvent;
import android.widget.TextView;

import app.messaging.UiUtilsKt;
import app.ui.binding.PagerScreenBinding;
import com.minerel.minerel.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        int defaultValue = MainActivity.defaultValue;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // 3 is the IME "search" action
        if (actionId == 3) {
            PagerScreenBinding binding = mainActivity.binding;
            if (binding != null) {
                mainActivity.setSearchTerm(binding.searchInput.getText().toString());
                UiUtilsKt.hideKeyboard(mainActivity);
            } else {
                // Reaching here means the activity's binding was never set, so the search term is
                // not updated.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Returns true for every action id, non-search ones included, so each editor action counts
        // as handled.
        return true;
    }
}
