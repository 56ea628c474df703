/*
 * Fragment base that registers a result launcher for subclasses to start, forwarding the URI of a
 * successful pick to the onPhotoReceived override.
 */
package app.style

import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts

open class PhotoPickerFragment: MinerelFragment() {

    @JvmField
    var photoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results get here, and the URI can still be null.
            onPhotoReceived(result.data?.data)
            Log.i("Meetly", "Fragment photo intent is ${result.data?.data}")
        }
    }

    open fun onPhotoReceived(photo: Uri?) {
        Log.d("Meetly", "BASE onPhotoReceived")
    }

}
