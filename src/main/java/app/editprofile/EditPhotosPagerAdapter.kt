package app.editprofile

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Adapter for the three pages of the edit profile screen:
 * - EditProfileFragment
 * - EditPhotos
 * - UserProfileFragment
 *
 * @param fm FragmentManager
 * @property profileFragment UserProfileFragment?
 * @property photosFragment EditProfileFragment?
 *
 * Declaration: class EditPhotosPagerAdapter extends FragmentPagerAdapter
 */
class EditPhotosPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Refreshed from instantiateItem as well as getItem, so after a restore the fields point at
     * the fragments the manager recreated rather than new ones.
     */
    var photosFragment: EditProfileFragment? = null
    var profileFragment: UserProfileFragment? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val result = super.instantiateItem(container, position)
        // Positions 0 and 2 fill these fields; position 1 (EditPhotos) is never kept.
        if (position == 0 && result is EditProfileFragment) {
            photosFragment = result
        }
        if (position == 2 && result is UserProfileFragment) {
            profileFragment = result
        }
        return result
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> EditProfileFragment.newInstance().also { photosFragment = it }
            1 -> EditPhotos()
            else -> UserProfileFragment.newInstance().also { profileFragment = it }
        }
    }

    /**
     * # Items
     *
     * @return 3
     */
    override fun getCount(): Int {
        // Must match the branches in getItem; any position above 1 yields a UserProfileFragment.
        return 3
    }
}
