/*
 * Delivers a failure code to the typeface listener held by a TypefaceFactory.CallbackAdapter;
 * FontResultDispatcher posts it to a Handler so the listener runs on that thread.
 */
package text.fonts;

import app.util3.CoroutineUtils;
import resources.ResourceFonts;
import typeface.TypefaceFactory;

public final class FontLoadFailRunnable implements Runnable {
    public final CoroutineUtils callback;
    public final int resultCode;

    public FontLoadFailRunnable(CoroutineUtils callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        ResourceFonts.TypefaceListener listener = ((TypefaceFactory.CallbackAdapter) this.callback).fontCallback;
        // A null listener turns the run into a no-op.
        if (listener != null) {
            listener.onTypefaceRequestFailed(this.resultCode);
        }
    }
}
