/*
 * Connects a SearchView in a dialog to the current fragment's adapter filter. Submitting applies
 * the query and closes the dialog, and clearing the field removes an active filter.
 */
package app.clicks

import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import com.minerel.minerel.MainActivity
import com.minerel.minerel.MinerelApplication

class SearchQueryListener(
    private val activity: MainActivity,
    private val dialog: AlertDialog,
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Repeat submits inside the 250 window are dropped. Returning true here, as everywhere in
        // this listener, tells SearchView the event was handled.
        if (MinerelApplication.isCalledWithinWindow("SubmitSearch", 250)) {
            return true
        }

        val fragment = activity.currentFragment
        if (fragment != null) {
            fragment.adapter.applySearchTerm(query)
            fragment.adapter.notifyDataSetChanged()
        }

        dialog.dismiss()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Only an emptied field acts, and only when a non-empty filter is active, so no needless
        // rebind happens.
        if (newText != null && newText.isEmpty()) {
            val fragment = activity.currentFragment
            val currentQuery = fragment?.adapter?.lastQuery ?: return true

            if (currentQuery.isEmpty()) {
                return true
            }

            fragment.adapter.applySearchTerm(null)
            fragment.adapter.notifyDataSetChanged()
        }

        return true
    }
}
