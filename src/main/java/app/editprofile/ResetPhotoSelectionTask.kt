package app.editprofile

/**
 * ResetPhotoSelectionTask
 *
 * @property editPhotos EditPhotos
 *
 * Declaration: class ResetPhotoSelectionTask(private val editPhotos: EditPhotos)
 */
class ResetPhotoSelectionTask(private val editPhotos: EditPhotos) {

    /**
     * Refreshes the pictures
     *
     * @return Unit
     */
    @JvmSuppressWildcards
    suspend operator fun invoke() {
        // The false argument differs from ProfilePictureSaveTask, which passes true after setting
        // a profile picture.
        editPhotos.refreshPictures(false)
    }

}
