/*
 * Logs each focus change of a view at debug level under the "Minerel" tag; one shared instance
 * serves every view it is set on.
 */
package app.conversation;

import android.util.Log;
import android.view.View;

import com.minerel.minerel.convo.ConversationActivity;

public final class FocusLogListener implements View.OnFocusChangeListener {
    public static final FocusLogListener INSTANCE = new FocusLogListener();

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int requestCode = ConversationActivity.REQUEST_CODE;
        Log.d("Minerel", "Focus changed to " + hasFocus);
    }
}
