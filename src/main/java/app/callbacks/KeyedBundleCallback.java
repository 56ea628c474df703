/*
 * Single-method interface that passes a string key and its Bundle together.
 */
package app.callbacks;

import android.os.Bundle;

public interface KeyedBundleCallback {
    public void onKeyedBundle(String key, Bundle bundle);
}
