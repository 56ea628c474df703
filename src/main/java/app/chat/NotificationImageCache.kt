/*
 * Keeps notification images as JPEG files in a CachedNotifications folder under the app's private
 * files directory. saveNotificationImage downloads a URL through Glide and writes the bitmap
 * asynchronously under a name from buildFileName. loadCachedImage later reads a name back, so the
 * writer and the reader must both build it from the same user and message ids. Reading never
 * throws: a missing folder, a missing file or an oversized image gives null.
 */
package app.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object NotificationImageCache {

    fun saveNotificationImage(context: Context, urlSection: String, userId: Long, messageId: Long) {

        // Empty strings and strings with no slash are not treated as loadable URLs, so nothing is
        // fetched or written.
        if(urlSection.isEmpty())
            return
        if(!urlSection.contains("/"))
            return

        val fileName = buildFileName(userId, messageId)

        Log.d("ChatApp", "Saving notification from " + urlSection + " to " + fileName)

        Glide
            .with(context)
            .asBitmap()
            .load(urlSection)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Bitmap>() {

                // Runs when Glide delivers the bitmap, after saveNotificationImage has already
                // returned; the folder is created on first use, and if mkdirs fails the write is
                // skipped.
                override fun onResourceReady(resource: Bitmap,
                                                      transition: Transition<in Bitmap>?) {
                    var imageFolderPath: String = context.filesDir.absolutePath + "/CachedNotifications"

                    val folder = File(imageFolderPath)

                    val folderReady: Boolean = if (!folder.exists()) folder.mkdirs() else true
                    if (folderReady) {
                        var stream5: OutputStream? = null
                        val file5 = File(folder, fileName)
                        val filePath = file5.absolutePath
                        try {
                            stream5 = FileOutputStream(file5)
                            // Quality is 80 out of 100, and an existing file with the same name is
                            // overwritten.
                            resource.compress(Bitmap.CompressFormat.JPEG, 80, stream5)
                            stream5.close()
                            Log.d("ChatApp", "Saved notification to " + filePath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Nothing is released here, since the bitmap is only used inside onResourceReady.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    fun loadCachedImage(context: Context, fileName: String) : Bitmap? {
        // Every failure path ends in null rather than throwing to the caller, including an
        // exception raised while decoding the file or reading its size.
        try {
            if(fileName.isEmpty())
                return null

            val folder = File(context.filesDir.absolutePath + "/CachedNotifications")
            if (!folder.exists())
                return null
            var file = File(folder, fileName)
            if(!file.exists())
                return null
            val myBitmap = BitmapFactory.decodeFile(file.absolutePath)
            if(myBitmap.height > 1000 || myBitmap.width > 1000) {
                // Don't bother loading notification images larger than 1000px in height or width.
                return null
            }
            return myBitmap
        } catch(e: Exception) {

        }
        return null

    }

    /**
     * For user 12 and message 345 this gives 12_345.jpg, the name that both the writer and the
     * reader use.
     */
    fun buildFileName(userId: Long, messageId: Long) : String {
        return "${userId}_${messageId}.jpg"
    }
}
