package com.minerel.minerel

import android.net.Uri
import android.view.View
import app.main.mainContentBinding
import app.main.pendingPhotoUri

/**
 * Updates the UI when MainActivity receives a photo.
 */
internal class PhotoReceivedCoroutine(private val uri: Uri, private val activity: MainActivity) {

    /**
     * Every binding access is null-safe, so when no main content is bound the UI updates are
     * skipped but the pending photo URI is still recorded.
     */
    fun run() {
        mainContentBinding?.photoView?.visibility = View.VISIBLE
        mainContentBinding?.photoView?.setImageURI(uri)
        mainContentBinding?.placeholderView?.visibility = View.INVISIBLE
        mainContentBinding?.hintText?.text = activity.getString(R.string.topic_picture)
        // Set the URI as the pending photo
        pendingPhotoUri = this.uri
    }
}
