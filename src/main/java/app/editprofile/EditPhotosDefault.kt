package app.editprofile

/**
 * Photo editing variant with editing enabled.
 */
class EditPhotosDefault : EditPhotosFragment() {
    override var enabled = true
}
