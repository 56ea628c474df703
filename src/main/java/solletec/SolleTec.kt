/*
 * Adds a device contact for a user, optionally with that user's profile image. createContact
 * checks the contact permissions and asks getProfile for an image location. It turns that location
 * into a full URL, downloads the bytes synchronously and passes them to insert. Failures show a
 * dialog through CoroutineLauncher or are logged, and the method returns false. getProfile picks a
 * single image path from the user's profile in a fixed order of preference.
 */
package solletec

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.database.APIResponseUser
import com.minerel.minerel.database.models.Profile
import app.clicks.ActivityRefs
import contacts.insert
import kotlinx.coroutines.CoroutineScope
import app.messaging.UploadPaths
import okhttp3.Request
import app.coroutines.CoroutineLauncher
import java.util.Locale

object SolleTec {

    suspend fun createContact(firstName: String, lastName: String, phone: String, userID: String, activity: Activity, coroutineContext: CoroutineScope): Boolean {
        try {
            val readContactPermission = ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS")
            val writeContactPermission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_CONTACTS")

            // A value of 0 means granted, so lacking either permission stops the method before any
            // lookup or download.
            if (readContactPermission != 0 || writeContactPermission != 0) {
                // The dialog is launched on the given scope and is not awaited, so false is
                // returned before the user answers.
                CoroutineLauncher.launch(coroutineContext) {

                    val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                    builder.setTitle(activity.getString(R.string.permissions_needed))
                    builder.setMessage(activity.getString(R.string.permissions_needed_explanation))
                    builder.setPositiveButton(activity.getString(R.string.o_k), ContactDialogListener(activity))
                    builder.show()
                }

                return false
            }

            var contactImagePathOrURL = ""

            val userImage = getProfile(userID)

            if (userImage != null) {

                // Absolute "http" addresses are used as they are. A bare name such as "a.jpg" gets
                // UploadPaths.basePath as prefix, or ActivityRefs.baseUrl when that is null or
                // blank, plus "Content/uploads/a.jpg".
                contactImagePathOrURL = if (userImage.startsWith("http")) userImage else (if (UploadPaths.basePath.isNullOrBlank()) ActivityRefs.baseUrl
                    else UploadPaths.basePath) + "Content/uploads/" + userImage
            }

            var profileImage: ByteArray? = null

            // Images whose address mentions "profile" are not downloaded
            if (contactImagePathOrURL.isNotEmpty() && !contactImagePathOrURL.toLowerCase(Locale.ROOT).contains("profile")) {
                val apiInstance = MinerelApplication.appState.api

                // The shared client is set up lazily, only when the first download needs it.
                if (!apiInstance.initializedOkHttpClient) apiInstance.asyncInitializeOKHttp()

                val request =
                    Request.Builder().url(contactImagePathOrURL).get().build()

                // This is a blocking call, wrapped for Firebase performance monitoring.
                val response = FirebasePerfOkHttpClient.execute(apiInstance.okHttpClient.newCall(request))

                // A status outside 200–299 throws. The catch below then logs it and returns false,
                // with no contact inserted and no dialog shown.
                if (response.isSuccessful) {

                    val responseBody = response.body

                    // A missing body leaves profileImage null, and the contact is still inserted
                    // without a picture.
                    profileImage = responseBody?.bytes()
                    responseBody?.close()
                } else throw Exception("Error with API request " + response.code + " " + contactImagePathOrURL)
            }

            // profileImage is null whenever no path was found, the path was skipped or the body
            // was empty.
            val insertSuccessful = insert(firstName, lastName, phone, profileImage, activity)

            if (!insertSuccessful) {
                CoroutineLauncher.launch(coroutineContext) {

                    val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                    builder.setTitle(activity.getString(R.string.contact_failed))
                    builder.setMessage(activity.getString(R.string.contact_failed_explanation))
                    builder.setPositiveButton(activity.getString(R.string.yes), ContactDialogListener(activity))
                    // Yes reuses the permissions listener, while No is handled by
                    // CancelClickListener.
                    builder.setNegativeButton(activity.getString(R.string.no), CancelClickListener)
                    builder.show()
                }

                return false
            }

            return true
        } catch (e: Exception) {

            // Any exception, including one from the download, only gets logged here, and the
            // caller receives false.
            CoroutineLauncher.logError(e)
        }

        return false
    }

    suspend fun getProfile(parentID: String): String? {

        var mainImagePath: String?

        try {
            val parentResult: APIResponseUser? = MinerelApplication.appState.api.getUser(parentID)

            val model: Profile? = parentResult?.model

            // Returns null when the lookup gives no model, an empty username or no picture.
            if (model != null && model.username.isNotEmpty() && model.profilePicture != null) {

                // The preference order is the large thumbnail, then pictureLocation only if it
                // contains "-800.", then the mid thumbnail, then the small one. For example, with
                // the large thumbnail empty, "x-800.jpg" is chosen, but "x.jpg" falls through to
                // the mid thumbnail.
                if (model.profilePicture!!.largeThumbnailLocation.isNotEmpty()) {
                    mainImagePath = model.profilePicture!!.largeThumbnailLocation
                } else if (model.profilePicture!!.pictureLocation.isNotEmpty() && model.profilePicture!!.pictureLocation.contains("-800.")) {
                    mainImagePath = model.profilePicture!!.pictureLocation
                } else if (model.profilePicture!!.midThumbnailLocation.isNotEmpty()) {
                    mainImagePath = model.profilePicture!!.midThumbnailLocation
                } else if (model.profilePicture!!.smallThumbnailLocation.isNotEmpty()) {
                    mainImagePath = model.profilePicture!!.smallThumbnailLocation
                } else {
                    mainImagePath = null
                }

                return mainImagePath
            }

            return null
        } catch (e: Exception) {

            // A failed lookup is logged and yields null, so createContact carries on without an
            // image.
            CoroutineLauncher.logError(e)
        }

        return null
    }

}
