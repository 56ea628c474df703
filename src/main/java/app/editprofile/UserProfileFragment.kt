/*
 * Shows the user's profile layout and, once the view exists, starts a coroutine on defaultScope
 * that builds a PreviewProfileRefreshTask, imported here as FullPageItem, for this fragment.
 */
package app.editprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.coroutines.CoroutineLauncher
import app.editprofile.PreviewProfileRefreshTask as FullPageItem
import app.style.MinerelFragment
import com.minerel.minerel.R

/**
 * Fragment to display the user's profile information.
 */
class UserProfileFragment : MinerelFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.user_profile, container, false)
    }

    override fun onViewCreated(view: View) {
        CoroutineLauncher.launch(defaultScope) {
            // FullPageItem is the preview refresh task, run for this fragment.
            FullPageItem(this@UserProfileFragment)
        }
    }

    companion object {
        fun newInstance(): UserProfileFragment = UserProfileFragment()
    }

}
