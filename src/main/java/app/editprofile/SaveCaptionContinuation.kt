/*
 * Checks a photo caption against a chain of content filters and saves it for the current picture
 * through the api only when every check passes. The checks run in a fixed order and the first
 * match wins: each rejecting branch shows its alert and re-enables saving on EditProfileActivity
 * from the main scope, and nothing is sent. After a successful save the pictures are refreshed,
 * saving is re-enabled and a toast confirms it, while an exception is logged and reported through
 * showConnectivityIssues.
 */
package app.editprofile

import app.analytics.trackEvent
import storage.SP
import app.coroutines.CoroutineLauncher
import app.messaging.ContactFilter
import app.messaging.showAlertDialog
import app.messaging.showToast
import app.utils.StringUtils
import com.minerel.minerel.R
import com.minerel.minerel.editprofile.EditProfileActivity
import flirt.FlirtDetector

/**
 * SaveCaptionContinuation
 *
 * @property editPhotos EditPhotos
 * @property caption String
 *
 * Declaration: class SaveCaptionContinuation(private val editPhotos: EditPhotos, private val caption: String)
 */
class SaveCaptionContinuation(private val editPhotos: EditPhotos, private val caption: String) {

    /**
     * Checks the caption and saves it for the current picture
     *
     * @return Unit
     */
    @JvmSuppressWildcards
    suspend operator fun invoke() {
        // The literal is removed only for the isFlirting check below, and every later check and
        // the saved text use the caption exactly as given.
        val cleanedCaption = caption.replace("lind", "")

        if (FlirtDetector.sharedDetector.isFlirting(cleanedCaption, true, 0, true, null, false, false)) {
            // Only this first rejection is recorded with trackEvent, and the unaltered caption is
            // passed as its value.
            trackEvent("Flirty profile", caption, true)
            CoroutineLauncher.launch(editPhotos.mainScope)
            {
                editPhotos.context?.let { context ->
                    context.showAlertDialog(
                            editPhotos.getString(R.string.inappropriate_words),
                            editPhotos.getString(R.string.inappropriate_words_rectify),
                            editPhotos.getString(R.string.o_k),
                            false
                    )
                }

                // Restore
                (editPhotos.activity as? EditProfileActivity)?.toggleSaving(false)
            }
        } else {
            // This check is reached only when isFlirting found nothing, and a match here shows its
            // own alert built from the suicide_hotline strings instead of the inappropriate-words
            // one.
            if (FlirtDetector.sharedDetector.containsFlirtWord(caption)) {
                CoroutineLauncher.launch(editPhotos.mainScope) {
                    editPhotos.context?.let { context ->
                        context.showAlertDialog(
                                editPhotos.getString(R.string.suicide_hotline),
                                editPhotos.getString(R.string.suicide_hotline_explanation),
                                editPhotos.getString(R.string.o_k),
                                false
                        )
                    }

                    // Restore
                    (editPhotos.activity as? EditProfileActivity)?.toggleSaving(false)
                }
            } else if (ContactFilter.isContactInfo(caption) && SP.getBoolean("ShowNoExternalCommunication", true)) {
                // The contact-info check is skipped when the ShowNoExternalCommunication
                // preference reads false, which lets such a caption go on to the word check.
                CoroutineLauncher.launch(editPhotos.mainScope)
                {
                    editPhotos.context?.let { context ->
                        context.showAlertDialog(
                                editPhotos.getString(R.string.inappropriate_words),
                                editPhotos.getString(R.string.inappropriate_words_rectify),
                                editPhotos.getString(R.string.o_k),
                                false
                        )
                    }

                    // Restore
                    (editPhotos.activity as? EditProfileActivity)?.toggleSaving(false)
                }
            } else if (StringUtils.containsInappropriateWords(caption, true)) {
                // This is the last filter before saving, and its alert and restore steps are the
                // same as in the two branches above it.
                CoroutineLauncher.launch(editPhotos.mainScope)
                {
                    editPhotos.context?.let { context ->
                        context.showAlertDialog(
                                editPhotos.getString(R.string.inappropriate_words),
                                editPhotos.getString(R.string.inappropriate_words_rectify),
                                editPhotos.getString(R.string.o_k),
                                false
                        )
                    }

                    // Restore
                    (editPhotos.activity as? EditProfileActivity)?.toggleSaving(false)
                }
            } else {
                // The save, the refresh and the re-enabling of saving run in the calling
                // coroutine. Only the toast goes to the main scope, and it is skipped if the
                // fragment has no context by then.
                try {
                    // Save
                    editPhotos.api.saveComment(editPhotos.currentPicture?.id ?: 0L, caption)

                    // Refresh
                    editPhotos.refreshPictures(false)

                    // Restore
                    (editPhotos.activity as? EditProfileActivity)?.toggleSaving(false)

                    // Notify
                    CoroutineLauncher.launch(editPhotos.mainScope)
                    {
                        editPhotos.context?.let { context ->
                            context.showToast(editPhotos.getString(R.string.caption_saved))
                        }
                    }
                } catch (e: Exception) {
                    // Log error
                    CoroutineLauncher.logError(e)

                    // Notify
                    editPhotos.showConnectivityIssues()
                }

            }
        }
    }

}
