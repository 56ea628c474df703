package app.editprofile

import android.util.Log
import android.view.View
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.editprofile.EditProfileActivity

suspend fun EditProfileSaveTask(activity: EditProfileActivity) {
    Log.d("Minerel", "Saved pressed 2 ${(activity.binding.pager.adapter as? EditPhotosPagerAdapter)?.photosFragment} ${activity.binding.pager.adapter as? EditPhotosPagerAdapter}")
    val binding = activity.binding

    (binding.pager.adapter as? EditPhotosPagerAdapter)?.photosFragment?.saveAllFields(initialLoad = true)

    // Shows the loading view and hides content without finishing the activity.
    CoroutineLauncher.launch(activity.mainScope) {
        binding.loading.visibility = View.VISIBLE
        binding.content.visibility = View.INVISIBLE
    }
}
