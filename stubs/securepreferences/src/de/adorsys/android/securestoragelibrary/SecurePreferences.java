// Stand-in for de.adorsys.android.securestoragelibrary.SecurePreferences (adorsys
// secure-storage-android), which no registry here serves. Own code, written from the app's calls
// (session/AuthStore.kt): keeps the values in a private SharedPreferences file, unencrypted.
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurePreferences {

    private SecurePreferences() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("SecurePreferences", Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void clearAllValues(Context context) {
        preferences(context).edit().clear().commit();
    }
}
