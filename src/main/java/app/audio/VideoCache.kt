/*
 * Builds the external-files folder path where a temporary video recording is cached.
 */
package app.audio

import android.content.Context

object VideoCache {
    class CacheDirs {
        fun cachedVideoPath(ctx: Context) = ctx.getExternalFilesDir(null)!!.absolutePath + "/CachedVideo"
    }

    val cacheDirs = CacheDirs()
    private val idToDate = HashMap<String, String>()
}
