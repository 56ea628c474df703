/*
 * Stores a nullable binder in a Bundle under the given key, for Java callers of BinderBundleKt.
 */
@file:JvmName("BinderBundleKt")

package bundles

import android.os.Bundle
import android.os.IBinder

fun putBinder(bundle: Bundle, key: String, binder: IBinder?): Unit {
    bundle.putBinder(key, binder)
}
