/*
 * Three click listeners that hold an ActivitiesFragment2 and act on it when tapped. One forwards
 * its slot to openUserProfile, one starts the profile editor, and one resets the ratings on the
 * fragment's default scope.
 */
package activities

import android.content.Intent
import android.view.View
import app.coroutines.CoroutineLauncher
import com.minerel.minerel.editprofile.EditProfileActivity

/**
 * A member's picture on a squad card: opens the profile of the member in that slot.
 */
class FirstProfileClick(private val fragment: ActivitiesFragment2, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.openUserProfile(position)
    }
}

/**
 * The card stack's empty state: opens the profile editor.
 */
class EditProfileClickListener(private val fragment: ActivitiesFragment2, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // A fragment that is no longer attached has no context, so the tap then does nothing.
        val context = fragment.context ?: return
        context.startActivity(Intent(context, EditProfileActivity::class.java))
    }
}

/**
 * The card stack's empty state: resets the activity ratings and loads the suggestions again.
 */
class ResetActivitiesClickListener(private val fragment: ActivitiesFragment2, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        CoroutineLauncher.launch(fragment.defaultScope) { resetRatings(fragment) }
    }
}
