/*
 * Hosts a single child fragment chosen by MinerelApplication.isStackMode(): ActivitiesListFragment
 * in stack mode and ActivitiesFragment2 otherwise, each given an empty arguments Bundle.
 * onCreateView inflates the container, keeps the choice in child, replaces activities_root_frame
 * with it and commits. selectTab passes a tab to MainActivity when the host activity is one.
 */
package activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R
import app.style.MinerelFragment as BaseFragment

class ActivitiesFragment : BaseFragment() {

    /**
     * Starts at 1 and is set to 2 only when onCreateView runs in stack mode.
     */
    @JvmField
    var displayMode = 1

    @JvmField
    var child: BaseFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View =
            inflater.inflate(R.layout.fragment_activities_container, container, false)

        val fragmentManager = childFragmentManager
        val tx: FragmentTransaction = fragmentManager.beginTransaction()

        val fragment: BaseFragment = if (!MinerelApplication.isStackMode())
            ActivitiesFragment2().apply {
            arguments = Bundle()
        } else {
            ActivitiesListFragment().apply {
                arguments = Bundle()
            }
        }

        child = fragment
        tx.replace(R.id.activities_root_frame, fragment)
        if (MinerelApplication.isStackMode())
            displayMode = 2
        // commit only schedules the swap, so the child attaches after rootView is returned.
        tx.commit()

        return rootView
    }

    /**
     * Shows main-screen tab [tab] (MainTab value), e.g. 3 for Social.
     */
    fun selectTab(tab: Int) {
        (activity as? MainActivity)?.showTab(tab)
    }

    companion object {
        fun newInstance() = ActivitiesFragment()
    }
}
