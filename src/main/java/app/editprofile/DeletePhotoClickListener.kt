package app.editprofile

import android.content.DialogInterface
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.editprofile.EditProfileActivity
import kotlin.jvm.internal.Ref.IntRef

/**
 * Yes on the delete-photo question (PhotoClickListener passes kind 2): deletes the picture in the
 * slot [index] holds, with the saving indicator on meanwhile (EditPhotosDeleteTask).
 */
class DeletePhotoClickListener(
    private val fragment: EditPhotos,
    private val index: IntRef,
    kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        (fragment.activity as? EditProfileActivity)?.toggleSaving(true)
        CoroutineLauncher.launch(fragment.defaultScope) { EditPhotosDeleteTask(index, fragment) }
    }
}
