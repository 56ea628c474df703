package app.clicks

import android.view.View
import com.minerel.minerel.VerifyProfile

/**
 * Shows the loading bar of `VerifyProfile`'s layout and hides its preview image.
 */
class PreviewImageTask(private val profile: VerifyProfile){
    fun run() {
        // The loading bar and the preview image are toggled together so that only one of them
        // shows.
        profile.binding.uploadProgress.visibility = View.VISIBLE
        profile.binding.previewImage.visibility = View.INVISIBLE
    }
}
