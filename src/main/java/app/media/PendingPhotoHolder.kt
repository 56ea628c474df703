package app.media

import android.net.Uri

/**
 * The picture picked for a photo reply, kept from the moment the dialog opens until the upload
 * reads it.
 */
object PendingPhotoHolder {
    var uri: Uri? = null

    /**
     * Sorts a question put to the assistant (Botty) into one of the answer ids of
     * BottyTextComponents.getBottyText. The classifier's phrase lists are not in the tree, so every
     * question gets answer 1, "not understood".
     */
    fun classify(text: String): Int = 1
}
