package app.editprofile

import app.messaging.startActivityNoAnimation
import com.minerel.minerel.MainActivity

/**
 * PhotoSwipeEnabledFragment - An EditProfileFragment whose isRegistrationFlow() returns swipeEnabled, true by default
 * -
 * Declaration: class PhotoSwipeEnabledFragment extends EditProfileFragment
 */
class PhotoSwipeEnabledFragment : EditProfileFragment() {

    /**
     * Mutable at runtime, so isRegistrationFlow() can change over the fragment's life.
     */
    var swipeEnabled: Boolean = true

    /**
     * Checks whether onboarding is active
     *
     * @return Boolean
     */
    override fun isRegistrationFlow(): Boolean = swipeEnabled

    /**
     * The end of sign-up (Continue on the last page of PostRegistration): on to the main screen,
     * closing the sign-up screen behind it.
     */
    fun finishPostRegistration() {
        val host = activity ?: return
        host.startActivityNoAnimation(MainActivity::class.java)
        host.finish()
    }
}
