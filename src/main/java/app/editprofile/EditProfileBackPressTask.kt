package app.editprofile

import android.view.View
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.editprofile.EditProfileActivity

suspend fun EditProfileBackPressTask(activity: EditProfileActivity) {
        val binding = activity.binding

        (binding.pager.adapter as? EditPhotosPagerAdapter)?.photosFragment
                ?.saveAllFields(initialLoad = true)

        CoroutineLauncher.launch(activity.mainScope) {
            binding.loading.visibility = View.VISIBLE
            binding.content.visibility = View.INVISIBLE
            activity.finish()
            // Zero animations close the screen without a transition.
            activity.overridePendingTransition(0, 0)
        }
    }
