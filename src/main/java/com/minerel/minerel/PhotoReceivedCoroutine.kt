package com.minerel.minerel

import android.net.Uri
import android.view.View

/**
 * Updates the UI when MainActivity receives a photo.
 */
internal class PhotoReceivedCoroutine(private val uri: Uri, private val activity: MainActivity) {

    /**
     * Every binding access is null-safe, so when no main content is bound the UI updates are
     * skipped but the pending photo URI is still recorded.
     */
    fun run() {
        activity.mainContentBinding?.photoView?.visibility = View.VISIBLE
        activity.mainContentBinding?.photoView?.setImageURI(uri)
        activity.mainContentBinding?.placeholderView?.visibility = View.INVISIBLE
        activity.mainContentBinding?.hintText?.text = activity.getString(R.string.topic_picture)
        // Set the URI as the pending photo
        activity.pendingPhotoUri = this.uri
    }
}
