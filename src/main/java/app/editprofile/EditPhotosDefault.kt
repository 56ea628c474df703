/*
 * Concrete subclass of the EditPhotos fragment with its enabled property switched on.
 */
package app.editprofile

import app.editprofile.EditPhotos as EditPhotosFragment

class EditPhotosDefault : EditPhotosFragment() {
    override var enabled = true
}
