/*
 * Shows progress toward a length of 1000 and stores the length on the activity.
 */
package app.editprofile

import android.view.View
import com.minerel.minerel.editprofile.EditProfileActivity

fun EditProfileLengthUpdateTask(length: Int, activity: EditProfileActivity) {
        val binding = activity.binding
        binding.profileLengthCard.visibility = if (activity.selectedBucket == 0 && length < 1000)
            View.VISIBLE else View.GONE
        // Percentage of 1000: 450 gives 45, truncated by integer division.
        binding.profileLengthBar.progress = length * 100 / 1000
        activity.currentLength = length
    }
