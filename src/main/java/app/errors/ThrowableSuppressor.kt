/*
 * Attaches a suppressed exception with Throwable.addSuppressed when the SDK level is unknown or at
 * least 19, and otherwise defers to the PlatformSupport implementation.
 */
package app.errors

import app.platform.PlatformSupport

open class ThrowableSuppressor : PlatformSupport() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = BuildVersion.sdkInt
        if (sdkInt == null || sdkInt >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private object BuildVersion {
        /**
         * Read once by reflection; a missing class, failed read, non-Int or non-positive value
         * yields null.
         */
        val sdkInt: Int? by lazy {
            val result = try {
                val buildVersion = Class.forName("android.os.Build\$VERSION")
                buildVersion.getField("SDK_INT").get(null)
            } catch (t: Throwable) {
                return@lazy null
            }

            if (result is Int && result > 0) result else null
        }
    }
}
