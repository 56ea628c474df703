/*
 * Uploads the verification photo, sets the cached profile's verifiedNormal to "2" and reports the
 * outcome to the user. The upload runs in the calling coroutine, while every UI change is posted
 * through CoroutineLauncher.launch on the activity's scope. Success shows a confirmation dialog,
 * and any exception is logged and shown as a connectivity error.
 */
package app.clicks

import android.net.Uri
import android.util.Log
import app.coroutines.CoroutineLauncher
import app.messaging.showAlertDialog
import app.messaging.showConnectivityError
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import com.minerel.minerel.VerifyProfile
import okhttp3.MediaType.Companion.toMediaType
import java.io.File

internal suspend fun previewUploadCoroutine(verifyProfile: VerifyProfile, act: VerifyProfile) {
    try {
        val file = File(verifyProfile.photoPath)
        Log.d("Buddyhub", "Verify file size is " + file.length())
        // If this call throws, the profile update and the confirmation dialog are skipped.
        verifyProfile.api.uploadFile("PhotosSessionless/SaveVerificationImage_api", "image1.jpg", Uri.fromFile(file), act, "image/jpg".toMediaType(), null, null, true)


        Log.i("Buddyhub", "File uploaded")
        val profile = MinerelApplication.profile
        if (profile != null) {
            profile.verifiedNormal = "2"
        }
        CoroutineLauncher.launch(verifyProfile.scope) {
            verifyProfile.showAlertDialog(
                verifyProfile.getString(R.string.verif_sent),
                verifyProfile.getString(R.string.verif_sent_explanation),
                verifyProfile.getString(R.string.o_k),
                true
            )
        }
    } catch (e: Exception) {
        CoroutineLauncher.logError(e)

        CoroutineLauncher.launch(verifyProfile.scope) {
            verifyProfile.showConnectivityError()
        }
    }

    // This runs after both paths, so the progress indicator is hidden and the preview shown again
    // whether or not the upload succeeded.
    CoroutineLauncher.launch(verifyProfile.scope) {
        verifyProfile.binding.uploadProgress.setVisibility(4)
        verifyProfile.binding.previewLayout.setVisibility(0)
    }
}
