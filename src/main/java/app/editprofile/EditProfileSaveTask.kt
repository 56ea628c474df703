/*
 * Saves all photo-page fields, then resets the save button and progress bar on the main scope;
 * unlike the back-press path, it leaves the activity open.
 */
package app.editprofile

import android.util.Log
import android.view.View
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.editprofile.EditProfileActivity

suspend fun EditProfileSaveTask(activity: EditProfileActivity) {
    // Either logged value is null if the adapter cast fails.
    Log.d("Minerel", "Saved pressed 2 ${(activity.binding.viewPager.adapter as? EditPhotosPagerAdapter)?.photosFragment} ${activity.binding.viewPager.adapter as? EditPhotosPagerAdapter}")
    val binding = activity.binding

    (binding.viewPager.adapter as? EditPhotosPagerAdapter)?.photosFragment?.saveAllFields(initialLoad = true)

    CoroutineLauncher.launch(activity.mainScope) {
        binding.save.visibility = View.VISIBLE
        binding.savingProgressBar.visibility = View.INVISIBLE
    }
}
