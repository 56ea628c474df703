/*
 * Builds the uploads URL from basePath, or from ActivityRefs.baseUrl when basePath is null or
 * blank, followed by Content/uploads/.
 */
package app.messaging

import app.clicks.ActivityRefs

class UploadPaths {
    companion object UploadPathResolver {
        @JvmField
        var basePath: String? = ""

        val uploadsPath: String
            get() {
                val base = basePath
                val str = if (base == null || base.isBlank()) ActivityRefs.baseUrl else base
                return "$str" + "Content/uploads/"
            }
    }
}
