/*
 * Saves all of the fragment's fields with fillOnlyEmpty set to true.
 */
package app.editprofile

class InitialLoadCoroutine(val fragment: EditProfileFragment) {
    suspend fun invoke() {
        fragment.saveAllFields(fillOnlyEmpty = true)
    }
}
