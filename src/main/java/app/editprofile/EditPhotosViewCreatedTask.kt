/*
 * Refreshes consents in the app state, only when the fragment has a context.
 */
package app.editprofile

import com.minerel.minerel.MinerelApplication
import app.editprofile.EditPhotos as EditPhotosFragment

suspend fun EditPhotosFragment.EditPhotosViewCreatedTask() {
    if (context != null)
        MinerelApplication.appState.refreshConsents(requireContext())
}
