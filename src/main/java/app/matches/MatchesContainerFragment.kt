/*
 * Hosts the matches screen. Each time its view is created, it places either the stack or the list
 * fragment into root_frame according to isStackMode and keeps the chosen child in currentFragment.
 */
package app.matches

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.style.MinerelFragment
import com.minerel.minerel.MinerelApplication
import com.minerel.minerel.R

class MatchesContainerFragment : MinerelFragment() {

    var currentFragment : MinerelFragment? = null
    // 1: stack layout, 2: list layout
    private var layoutMode = 1

    companion object {
        fun newInstance() = MatchesContainerFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_matches_container, container, false)

        val fragMgr = childFragmentManager
        val ftrans = fragMgr.beginTransaction()

        val fragmentToAdd: MinerelFragment
        if (MinerelApplication.isStackMode()) {
            fragmentToAdd = StackMatchesFragment()
            fragmentToAdd.arguments = Bundle()
        } else {
            fragmentToAdd = ListMatchesFragment()
            fragmentToAdd.arguments = Bundle()
        }
        currentFragment = fragmentToAdd
        ftrans.replace(R.id.root_frame, fragmentToAdd)

        // layoutMode starts at 1 and changes to 2 only here, matching the list branch above.
        if (!MinerelApplication.isStackMode())
            layoutMode = 2
        // commit schedules the replacement rather than running it at once, so the child may not be
        // attached yet when onCreateView returns.
        ftrans.commit()

        return view
    }
}
