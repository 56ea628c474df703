/*
 * Posts a FontResult to the Handler's thread, as FontLoadSuccessRunnable when its code is 0 or as
 * FontLoadFailRunnable carrying the code otherwise.
 */
package text.fonts;

import android.graphics.Typeface;
import android.os.Handler;

import app.util3.CoroutineUtils;

public final class FontResultDispatcher {
    public final CoroutineUtils callback;
    public final Handler handler;

    public FontResultDispatcher(CoroutineUtils callbackCompat, Handler handler) {
        this.callback = callbackCompat;
        this.handler = handler;
    }

    public final void dispatchResult(FontRequestLoader.FontResult result) {
        int i = 0;
        if (result.resultCode == 0) {
            i = 1;
        }
        if (i != 0) {
            Typeface typeface = result.typeface;
            this.handler.post(new FontLoadSuccessRunnable(this.callback, typeface));
            return;
        }
        // The code passes through unchanged, e.g. -2 when the provider reported status 1.
        this.handler.post(new FontLoadFailRunnable(this.callback, result.resultCode));
    }
}
