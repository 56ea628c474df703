/*
 * Keeps the no-further switch in step with the radius spinner.
 */
package app.clicks

import android.view.View
import android.widget.AdapterView
import com.minerel.minerel.MinerelApplication

/**
 * Radius selection handler
 */
class RadiusSelectionListener(private val fragment: PreferencesFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(view: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        // The check tests the spinner position itself, not a stored radius code. Each qualifying
        // pick re-derives the checked state from the profile, discarding any earlier toggle by the
        // user.
        if (position != 1 && position != 0 && position != 6 &&
                position != 7) {
            fragment.binding.noFurtherSwitch.visibility = View.VISIBLE
            fragment.binding.noFurtherSwitch.isChecked = MinerelApplication.profile?.lookingForFriends?.let { it == 2 } == true
        } else {
            fragment.binding.noFurtherSwitch.visibility = View.GONE
        }
    }

    /**
     * With nothing selected, the switch keeps its current state.
     */
    override fun onNothingSelected(view: AdapterView<*>?) {
    }
}
