/*
 * Base activity that lets screens pick one image from the gallery and receive its URI through an
 * onPhotoReceived override. checkVerification lets only verified profiles reach the gallery;
 * anyone else sees a verification dialog instead. openGallery debounces repeated taps, then
 * launches a pick intent through a result launcher registered when the activity is constructed.
 */
package app.style

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import app.messaging.showTitledDialog as showTitledDialogSimple
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R

open class PhotoPickerActivity: MinerelActivity() {

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Cancelled results are ignored, and the URI passed on can
     * still be null.
     */
    var photoPicker = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onPhotoReceived(result.data?.data)
            Log.i("Meetly", "Photo intent is ${result.data?.data}")
        }
    }

    open fun onPhotoReceived(photo: Uri?) {
        Log.d("Meetly", "BASE onPhotoReceived")
    }

    fun checkVerification() {
        // The != true test also treats a missing profile as unverified.
        if (MinerelApplication.profile?.verified() != true) {
            val dialog = showTitledDialogSimple(
                R.drawable.verification,
                getString(R.string.verification_required),
                getString(R.string.verification_required_text),
                getString(R.string.verification_take_me),
                150, 150,
                getString(R.string.cancel)
            )
            dialog?.second?.setOnClickListener {
                dialog.first.dismiss()
            }
            dialog?.third?.setOnClickListener {
                dialog.first.dismiss()
            }
        }
        else {
            openGallery()
        }
    }

    fun openGallery() {
        // A second call within the SelectPicture window is ignored, so a double tap does not open
        // two pickers.
        if (MinerelApplication.isCalledWithinWindow("SelectPicture", 250)) {
            return
        }
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"

        photoPicker.launch(pickIntent)
    }


}
