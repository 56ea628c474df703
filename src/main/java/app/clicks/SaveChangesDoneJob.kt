/*
 * Ends a successful save by restoring the save button, turning off the IdealMatch activity's
 * saving state and showing the saved toast.
 */
package app.clicks

import android.view.View
import app.messaging.showToast
import com.minerel.minerel.IdealMatch
import com.minerel.minerel.R

internal suspend fun PreferencesFragment.saveChangesDone() {
    this.binding?.saveButton?.visibility = View.VISIBLE
    (activity as? IdealMatch)?.toggleSaving(false)
    (activity as? IdealMatch)?.let {
        it.showToast(getString(R.string.privacy_saved))
    }
}
