/*
 * Feeds a two-page profile pager: position 0 is a PreferencesFragment and position 1 is a
 * QuestionnaireFragment. Both getItem and instantiateItem record the position-0 fragment. As a
 * result, preferencesFragment also points at an instance that the base adapter reuses instead of
 * building a new one.
 */
package app.clicks

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import questionnaire.QuestionnaireFragment

internal class ProfilePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private var profileDetailsFragment: PreferencesFragment? = null

    /** The preferences page, once the pager has made it. */
    val preferencesFragment: PreferencesFragment?
        get() = profileDetailsFragment

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        if (position == 0 && fragment is PreferencesFragment) {
            profileDetailsFragment = fragment
        }
        if (position == 1 && fragment is QuestionnaireFragment) {
        }
        return super.instantiateItem(container, position)
    }

    override fun getItem(position: Int): Fragment {
        // Any position other than 0 gets a questionnaire page; getCount limits positions to 0 and
        // 1.
        return if (position == 0) {
            val f = PreferencesFragment()
            profileDetailsFragment = f
            f
        } else QuestionnaireFragment()
    }

    override fun getCount(): Int = 2

}
