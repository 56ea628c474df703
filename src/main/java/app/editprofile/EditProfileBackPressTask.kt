/*
 * Saves all photo-page fields when the pager holds an EditPhotosPagerAdapter, then on the main
 * scope resets the save controls and closes the activity.
 */
package app.editprofile

import android.view.View
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.editprofile.EditProfileActivity

suspend fun EditProfileBackPressTask(activity: EditProfileActivity) {
        val binding = activity.binding

        (binding.viewPager.adapter as? EditPhotosPagerAdapter)?.photosFragment
                ?.saveAllFields(initialLoad = true)

        CoroutineLauncher.launch(activity.mainScope) {
            binding.save.visibility = View.VISIBLE
            binding.savingProgressBar.visibility = View.INVISIBLE
            activity.finish()
            // Passing 0 for both animations closes the screen without a transition.
            activity.overridePendingTransition(0, 0)
        }
    }
