package com.minerel.minerel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import android.os.Bundle
import android.util.Log
import android.view.View
import app.ui.binding.VerifyProfileBinding
import androidx.activity.result.contract.ActivityResultContracts
import app.clicks.ClickDispatcher
import app.clicks.ClickDispatcher2
import app.messaging.showAlertDialog
import app.messaging.showConnectivityError
import okhttp3.MediaType.Companion.toMediaType
import app.style.PhotoPickerActivity
import app.coroutines.launch
import app.coroutines.recordException

class VerifyProfile : PhotoPickerActivity() {
  companion object {
    @JvmField
    val DEFAULT_VERIFY_CODE = 0
  }

  private var pendingText = ""

  lateinit var binding : VerifyProfileBinding

  private val takePictureContract = TakePictureToUri()

  /** Where the camera writes the photo (set when the capture starts). */
  @JvmField
  var photoPath: String = ""

  @JvmField
  val photoPickerLauncher =
    registerForActivityResult(takePictureContract) { uri: Uri? ->
      uri?.let {
        onPhotoReceived(uri)
      }
    }

  override fun onPhotoReceived(photoFileUri: Uri?) {

    Log.i("Minerel","Photo selected at $photoFileUri")

    launch(mainScope) {
      // UI changes are posted to mainScope and skipped once the activity is finishing.
      if (!isFinishing) {
        binding.uploadProgress.visibility = View.VISIBLE
        binding.uploadVerifButton.visibility = View.INVISIBLE
      }
    }

    launch(defaultScope) {
      try {

        // Runs on defaultScope so the upload never blocks the main thread; any exception skips the
        // profile update and success dialog and shows the connectivity error instead.
        api.uploadFile("PhotosSessionless/SaveVerificationImage_api", "image1.jpg", photoFileUri!!, this@VerifyProfile, "image/jpg".toMediaType(), null, null, true)
        Log.i("Minerel","File uploaded")
        // Marks the cached profile as "2" only after the upload returned without throwing; a null
        // profile is left untouched.
        MinerelApplication.profile?.apply {
          verifiedNormal = "2"
        }

        launch(mainScope) {
          // Inform user with dialog alert
          if (!isFinishing) this@VerifyProfile.showAlertDialog(getString(R.string.verif_sent), getString(R.string.verif_sent_explanation), getString(R.string.o_k),true)
        }
      }
      catch (e: Exception) {
        recordException(e)
        launch(mainScope) {
          this@VerifyProfile.showConnectivityError()
        }
      }

      // Reached after both success and failure, so the spinner is always hidden and the upload
      // button restored once the attempt ends.
      launch(mainScope) {
        binding.uploadProgress.visibility = View.INVISIBLE
        binding.uploadVerifButton.visibility = View.VISIBLE
      }
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Gives the new contract instance the target the camera is still writing to.
    takePictureContract.target = savedInstanceState?.getParcelable("captureTarget")

    binding = VerifyProfileBinding.inflate(layoutInflater)
    setContentView(binding.root)

    val clicky = ClickDispatcher(this,3)

    binding.takeVerifButton.setOnClickListener(clicky)
    binding.uploadVerifButton.setOnClickListener(clicky)

    // One dispatcher is shared by both buttons, so taps on either go through the same handler.
    val darkClicky = ClickDispatcher2(this,1)
    binding.takeVerifCamera.setOnClickListener(darkClicky)
    binding.uploadVerifAlbum.setOnClickListener(darkClicky)

  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable("captureTarget", takePictureContract.target)
  }

}

/**
 * The camera capture of the verification photo: the camera writes the photo to the uri it is
 * launched with, and on success that uri is handed on (null when the capture is cancelled).
 */
class TakePictureToUri : ActivityResultContract<Uri, Uri?>() {
  private val takePicture = ActivityResultContracts.TakePicture()
  /** The uri the camera was last launched with; kept across recreation until its result arrives. */
  var target: Uri? = null

  override fun createIntent(context: Context, input: Uri): Intent {
    target = input
    return takePicture.createIntent(context, input)
  }

  override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
    if (takePicture.parseResult(resultCode, intent)) target else null
}
