/*
 * Delivers a loaded Typeface to the listener of a TypefaceFactory.CallbackAdapter;
 * FontResultDispatcher posts it for a zero result code.
 */
package text.fonts;

import android.graphics.Typeface;

import app.util3.CoroutineUtils;
import resources.ResourceFonts;
import typeface.TypefaceFactory;

public final class FontLoadSuccessRunnable implements Runnable {
    public final CoroutineUtils callback;
    public final Typeface typeface;

    public FontLoadSuccessRunnable(CoroutineUtils callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        // The cast throws ClassCastException unless the callback is a CallbackAdapter; a null
        // listener skips delivery.
        ResourceFonts.TypefaceListener listener = ((TypefaceFactory.CallbackAdapter) this.callback).fontCallback;
        if (listener != null) {
            listener.onTypefaceRetrieved(this.typeface);
        }
    }
}
