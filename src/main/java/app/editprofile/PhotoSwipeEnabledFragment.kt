package app.editprofile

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
}
