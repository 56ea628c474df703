/*
 * Single-method interface that passes one Bundle to a listener.
 */
package app.callbacks;

import android.os.Bundle;

public interface BundleCallback {

    public void onBundle(Bundle bundle);
}
